/*
 * Confirmation screen for tickets: a confirmed delete removes the ticket at the active index,
 * while clear has no message and only returns true.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public final class DeleteTicketWarning extends ConfirmScreen {

	public DeleteTicketWarning(Display display, Controller parent, ShoppingStore db)
	{
		super(display, parent, db, "Are you sure?\nThis will delete the ticket from here.", null);
	}

	public final boolean applyClear(ShoppingStore store)
	{
		return true;
	}

	public final boolean applyDelete(ShoppingStore store, int activeIndex)
	{
		store.removeTicket(activeIndex);
		return true;
	}
}
