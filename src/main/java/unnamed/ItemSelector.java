package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Edits the sorted element at activeIndex in place. Adding is not supported: addItem stores
 * nothing and returns 0.
 */
public final class ItemSelector extends ItemEditor {

	public ItemSelector(Display display, Controller parent,
			ShoppingDb store, Controller clearTarget)
	{
		super(display, parent, store, clearTarget);
	}

	public final void updateItem(ItemRecord item)
	{
		store.setSortedElement(activeIndex, item);
	}

	public final int addItem(ItemRecord item)
	{
		return 0;
	}

	public final void finishEdit()
	{
		store.refreshSortedElement(activeIndex);
	}

	public final void reloadSections()
	{
		// do nothing
	}

	public final ItemRecord currentItem()
	{
		return store.getSortedElement(activeIndex);
	}
}
