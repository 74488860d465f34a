package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;

/**
 * Displays the list of categories, one section screen each
 * 
 */
public final class ShoppingListScreen
	extends ListScreen
{	
	
	/**
	 * Creates the list display together with its editor
	 * and its delete confirmation screen.
	 * @param display Parameter required by implementation
	 * @param controller Parameter required by implementation
	 * @param shopList Parameter required by implementation
	 */
	public ShoppingListScreen
		(Display display, Navigator controller, ShoppingStore shopList)
	{
		super(display,controller,shopList);
		// Created before refresh, which fills this vector.
		this.items=new Vector(1,10);
		
		// Created before ElementSlot, which receives it as its delete confirmation screen.
		unselectTarget=new ItemDeleteConfirm(display,this,shopList);
		this.editor=new ElementSlot(display,this,shopList,this.unselectTarget);
		
		this.updateTitle();
		
		this.refresh();
	}
	
	public final Navigator createItem
		(Display display, ShoppingStore store, int index, Navigator editor)
	{
		return new ItemListScreen(display,this,store,index,editor);
	}
	
	public final void updateTitle()
	{
		StringBuffer sb=new StringBuffer();
		sb.append(Labels.shoppingListPrefix);
		sb.append(super.store.getListTotalText());
		
		super.setTitle(sb.toString());
	}

	public final void refresh()
	{
		// Each rebuilt ItemListScreen registers itself again, so the old registrations are cleared
		// first.
		super.store.clearElementListeners();
		super.refresh();
	}
	
}
