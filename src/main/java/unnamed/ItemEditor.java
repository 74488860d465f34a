package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Edits the basket's checked elements by index; refresh does nothing and indexOf always returns 0.
 */
public final class ItemEditor extends ItemHolder {
	public ItemEditor(Display display, Navigator parent, ShoppingStore store, Navigator back) {
		super(display, parent, store, back);
	}

	public final void storeItem(Item item) {
		store.replaceCheckedElement(index, item);
	}

	public final int indexOf(Item item) {
		return 0;
	}

	/**
	 * Deleting here unchecks the element rather than removing it from the store.
	 */
	public final void deleteItem() {
		store.toggleCheckedElement(index);
	}

	public final void refresh() {
	}

	public final Item loadItem() {
		return store.getCheckedElement(index);
	}
}
