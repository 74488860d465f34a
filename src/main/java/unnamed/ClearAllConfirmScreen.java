/*
 * Confirms clearing the whole store: a confirmed delete (mode 4) calls clearAll, while a clear
 * (mode 5) does nothing and reports success.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public final class ClearAllConfirmScreen extends ConfirmScreen {
	public ClearAllConfirmScreen(Display display, Navigator parent, ShoppingStore store) {
		super(display, parent, store, "Are you sure?\nThis will delete all the elements, categories (excepting one) and tickets.", null);
	}

	public final boolean applyClear(ShoppingStore store) {
		return true;
	}

	public final boolean applyDelete(ShoppingStore store, int index) {
		store.clearAll();
		return true;
	}
}
