package unnamed;

import javax.microedition.lcdui.Display;

public final class DeleteElementWarning extends ConfirmScreen {

	public DeleteElementWarning(Display display, Controller parent, ShoppingDb db)
	{
		super(display, parent, db, "Are you sure?\nThis will delete the element from here.", "Are you sure?\nThis will clear all the selected elements.");
	}

	/**
	 * Always reports success, so the confirm screen returns to its parent.
	 */
	public final boolean confirmClear(ShoppingDb store)
	{
		store.resetCheckedAsync();
		return true;
	}

	/**
	 * Removes by sorted position and always reports success.
	 */
	public final boolean confirmDelete(ShoppingDb store, int activeIndex)
	{
		store.removeSortedElement(activeIndex);
		return true;
	}
}
