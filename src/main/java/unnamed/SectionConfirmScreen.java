/*
 * Confirmation screen for sections. It passes a clear message and a delete message to
 * ConfirmScreen, and applies the confirmed action by clearing all categories or removing one,
 * returning the store's result.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public final class SectionConfirmScreen extends ConfirmScreen {

	// Constructor and methods.

	public SectionConfirmScreen(Display display, Navigator parent,
			ShoppingStore store) {
		super(display, parent, store, "Are you sure?\nAll the elements " +
						"with this section will be modified.", "Are you sure?" +
						"\nDeleting the section all the elements will be " +
						"modified.");
	}

	public final boolean applyClear(ShoppingStore store) {
		return store.clearCategories();
	}

	public final boolean applyDelete(ShoppingStore store, int index) {
		return store.removeCategory(index);
	}
}
