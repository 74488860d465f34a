package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Confirmation screen asked before clearing the whole store.
 */
public final class ClearConfirm extends ConfirmScreen {
	/**
	 * Create a new confirmation screen for deleting all the elements, categories (but one) and tickets
	 * @param display the console device of this application
	 * @param parent the main screen to call when the operations is done for updating the value
	 * @param store reference to the shopping list entry manager
	 */
	public ClearConfirm(Display display, Controller parent, ShoppingStore store) {
		// No second choice is passed to the confirmation screen.
		super(display, parent, store, "Are you sure?\nThis will delete all the elements, categories (excepting one) and tickets.", null);
	}

	/**
	 * Confirm the deletion by clearing the whole store
	 * @return true always
	 */
	public final boolean applyDelete(ShoppingStore store, int dummy) {
		// The index argument is ignored; the whole store is cleared.
		store.clearAll();
		return true;
	}
	
	/**
	 * Confirm when clearing
	 * @return true always
	 */
	public final boolean applyClear(ShoppingStore store) {
		// Clearing needs no additional check beyond this confirmation.
		return true;
	}
}
