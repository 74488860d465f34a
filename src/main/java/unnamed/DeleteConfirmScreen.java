/*
 * Confirms single-element actions: mode 4 removes the element at the active index, and mode 5
 * starts an asynchronous update of checked basket items. Both always report success.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public final class DeleteConfirmScreen extends ConfirmScreen {
	public DeleteConfirmScreen(Display display, Navigator parent, ShoppingStore store) {
		super(display, parent, store, "Are you sure?\nThis will delete the element from here.",
				"Are you sure?\nThis will clear the items selected in basket or all the items if nothing is selected in basket.");
	}

	public final boolean applyClear(ShoppingStore store) {
		store.updateCheckedAsync();
		return true;
	}

	public final boolean applyDelete(ShoppingStore store, int index) {
		store.removeElement(index);
		return true;
	}
}
