/*
 * Lists the store's elements for one section level, showing each one with a ticked or unticked
 * image, and titles the screen with the list total. It listens for element changes and hands them
 * to the inherited update logic. Editing passes the editor the item, a mode and this screen as
 * return target before showing it.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public final class ItemListScreen extends SectionBrowser {

	public ItemListScreen(Display display, Navigator parent, ShoppingStore store, int level, Navigator editor) {
		super(display, parent, store, level, editor);
		store.addElementListener(this);
		// Starts on the second row whenever there are at least two rows.
		if (size() > 1)
			setSelectedIndex(1, true);
	}

	public final void setActive(int index, Object data, byte event) {
		switch (event) {
		case 18:
			// Event 18 detaches this screen from both store listener lists and is not passed to
			// the base class.
			store.removeCategoryListener(this);
			store.removeElementListener(this);
			break;
		default:
			super.setActive(index, data, event);
		}
	}

	public final Image getItemImage(int index) {
		// The row index is relative to the visible rows; adding firstIndex turns it into a store
		// index, e.g. firstIndex 3 and row 0 read element 3.
		if (store.getElement(index + firstIndex).isChecked())
			return UiResources.selectImage;
		else
			return UiResources.unselectImage;
	}

	public final String getItemLabel(int index) {
		return store.getElement(index + firstIndex).getLabel();
	}

	public final int getItemCount() {
		return count;
	}

	public final byte levelAt(int index) {
		// Unlike the row-based getters, this takes an absolute store index.
		return store.getElement(index).getSection();	
	}

	public final int itemCount() {
		return store.getElementCount();
	}

	public final void notifyItem(int index, Item item, byte event) {
		super.applyUpdate(index, item, event);
	}

	public final Item itemAt(int index) {
		return store.getElement(index);
	}

	public final boolean isChecked(Item item) {
		return item.isChecked();
	}

	public final void toggleItem(int index) {
		store.checkElementAt(index);
	}

	public final void updateTitle() {
		StringBuffer b = new StringBuffer();
		b.append((Object) Labels.shoppingListPrefix);
		b.append(store.getListTotalText());
		super.setTitle(b.toString());
	}

	public final void applyChange(boolean changeOnly, Item item) {
		// Order matters: event 19 hands over the item for this level, then 17 (change) or 7 (add)
		// sets this screen as the return target, then 1 shows the editor.
		editor.setActive(level, item, (byte) 19);
		if (changeOnly)
			editor.setActive(0, this, (byte) 17);
		else
			editor.setActive(0, this, (byte) 7);
		editor.setActive(0, this, (byte) 1);
	}

	/**
	 * Unlike updateTitle, which appends the list total, this title names the current section's
	 * category.
	 */
	public final String buildTitle() {
		StringBuffer b = new StringBuffer();
		b.append((Object) Labels.shoppingListPrefix);
		b.append(store.getCategory(level).name);
		return b.toString();
	}
}
