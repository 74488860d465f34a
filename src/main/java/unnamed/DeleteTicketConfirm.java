/*
 * Confirmation screen for deleting a ticket. It has no clear message, and confirming a delete
 * removes the ticket at the given index from the store.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public final class DeleteTicketConfirm extends ConfirmScreen
{
	public DeleteTicketConfirm(Display display, Navigator navigator,
			ShoppingStore store)
	{
		super(display, navigator, store,
				"Are you sure?\nThis will delete the ticket from here.", null);
	}

	public final boolean applyClear(ShoppingStore shoppingStore)
	{
		return true;
	}

	public final boolean applyDelete(ShoppingStore shoppingStore, int itemIndex)
	{
		shoppingStore.removeTicket(itemIndex);
		return true;
	}
}
