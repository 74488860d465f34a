package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Edits the basket's checked elements by index; adding stores nothing and returns 0.
 */
public final class ItemEditor extends ItemHolder {
	public ItemEditor(Display display, Navigator parent, ShoppingStore store, Navigator back) {
		super(display, parent, store, back);
	}

	public final void updateItem(Item item) {
		store.replaceCheckedElement(activeIndex, item);
	}

	public final int addItem(Item item) {
		return 0;
	}

	/**
	 * OK with nothing changed toggles the element's tick in the basket.
	 */
	public final void finishEdit() {
		store.toggleCheckedElement(activeIndex);
	}

	public final void reloadSections() {
	}

	public final Item currentItem() {
		return store.getCheckedElement(activeIndex);
	}
}
