/*
 * Callback for ticket changes, giving the index, the ticket and the action byte.
 */
package unnamed;

public interface TicketListener {
	public void update(int index, Ticket obj, byte action);
}
