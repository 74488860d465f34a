/*
 * Confirmation screen for basket entries: a confirmed delete unchecks the element at the active
 * index, and a confirmed clear empties the basket asynchronously; both return true.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public final class DeleteElementWarning extends ConfirmScreen {

	public DeleteElementWarning(Display display, Controller parent, ShoppingStore db)
	{
		super(display, parent, db, "Are you sure?\nThis will delete the element from here.", "Are you sure?\nThis will clear all the selected elements.");
	}

	public final boolean applyClear(ShoppingStore store)
	{
		store.clearBasketAsync();
		return true;
	}

	public final boolean applyDelete(ShoppingStore store, int activeIndex)
	{
		store.uncheckElement(activeIndex);
		return true;
	}
}
