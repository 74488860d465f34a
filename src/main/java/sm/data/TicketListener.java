package sm.data;

/**
* Listener for the actions taken by the user on tickets
*/
public interface TicketListener
{
	/**
	* Invoked when the ticket state is changed
	* @param	position	The position of the ticket
	* @param	ticket		The ticket selected
	* @param	mode	The type of the action
	*/
	public void ticketAction(int position, Ticket ticket, byte mode);
}
