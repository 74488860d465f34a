/*
 * Item editor over the store's checked elements, where the active index addresses that checked
 * list. Updates replace the checked element in place, finishing toggles its checked state, and
 * adding or reloading sections does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public final class ItemSelector extends ItemHolder {

	public ItemSelector(Display display, Controller parent,
			ShoppingStore store, Controller clearTarget)
	{
		super(display, parent, store, clearTarget);
	}

	public final void updateItem(Item item)
	{
		store.replaceCheckedElement(activeIndex, item);
	}

	public final int addItem(Item item)
	{
		return 0;
	}

	public final void finishEdit()
	{
		store.toggleCheckedElement(activeIndex);
	}

	public final void reloadSections()
	{
		// do nothing
	}

	public final Item currentItem()
	{
		return store.getCheckedElement(activeIndex);
	}
}
