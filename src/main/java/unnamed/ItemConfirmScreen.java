/*
 * Confirmation screen for basket elements. Confirming a delete unchecks the element at the index,
 * and confirming a clear asks the store to clear the basket asynchronously; both report success.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public final class ItemConfirmScreen extends ConfirmScreen
{
	public ItemConfirmScreen(Display display, Navigator navigator,
			ShoppingStore shoppingStore)
	{
		super(
				display,
				navigator,
				shoppingStore,
				"Are you sure?\nThis will delete the element from here.",
				"Are you sure?\nThis will clear all the selected elements.");
	}

	public final boolean applyClear(ShoppingStore store)
	{
		store.clearBasketAsync();
		return true;
	}

	public final boolean applyDelete(ShoppingStore store,
			int index)
	{
		store.uncheckElement(index);
		return true;
	}
}
