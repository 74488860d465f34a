package sm.data;

/**
* Listener for the actions taken by the user on tickets
*/
public interface TicketListener
{
	/**
	* Invoked when the ticket state is changed
	* @param	state	The type of the action
	* @param	ticket		The ticket selected
	* @param	number	Additional action data
	*/
	public void ticketAction(int state, Ticket ticket, byte number);
}
