package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Editor bound to the element at the active index
 */
public final class ElementSlot
	extends ItemHolder
{
	

	/**
	 * Creates the element editor
	 * @param display Parameter required by implementation
	 * @param controller Parameter required by implementation
	 * @param shopList Parameter required by implementation
	 * @param delConfirm the delete confirmation screen
	 */
	public ElementSlot
			(Display display, Controller controller, ShoppingStore shopList, Controller delConfirm)
	{
		super(display,controller,shopList,delConfirm);
	}



	/**
	 * Every operation here acts on the element at activeIndex of the store.
	 */
	public final void updateItem(Item activeItem)
	{
		this.activeIndex = this.store.replaceElement(this.activeIndex,activeItem);
	}



	/**
	 * Returns whatever store.addElement returns for the new element.
	 */
	public final int addItem(Item activeItem)
	{
		return this.store.addElement(activeItem);
	}



	public final void finishEdit()
	{
		this.store.checkElementAt(this.activeIndex);
	}



	public final void reloadSections()
	{
		this.store.toggleElement(this.activeIndex);
		
	}

	public final Item currentItem()
	{
		return this.store.getElement(this.activeIndex);
	}	
}
