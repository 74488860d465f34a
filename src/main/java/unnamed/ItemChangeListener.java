package unnamed;

// Updates for tickets.
public interface ItemChangeListener {

	/**
	 * state is a change code; index is the position in the ticket list.
	 */
	public void onItemChanged(int index, Ticket c, byte state);
}
