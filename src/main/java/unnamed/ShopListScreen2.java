package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;

/**
 * Displays the list of categories, one section screen each
 * 
 */
public final class ShopListScreen2
	extends ItemListScreen
{	
	
	/**
	 * Creates the list display together with its editor
	 * and its delete confirmation screen.
	 * @param display Parameter required by implementation
	 * @param controller Parameter required by implementation
	 * @param shopList Parameter required by implementation
	 */
	public ShopListScreen2
		(Display display, Controller controller, ShoppingDb shopList)
	{
		super(display,controller,shopList);
		// Created before reloadItems, which fills this vector.
		this.items=new Vector(1,10);
		
		// Created before ElementSlot, which receives it as its delete confirmation screen.
		shopsTarget=new ItemDeleteConfirm(display,this,shopList);
		this.parent=new ElementSlot(display,this,shopList,this.shopsTarget);
		
		this.updateTitle();
		
		this.reloadItems();
	}
	
	public final Controller createItem
		(Display display, ShoppingDb navigator, int index, Controller parent)
	{
		return new ItemListener(display,this,navigator,index,parent);
	}
	
	public final void updateTitle()
	{
		StringBuffer sb=new StringBuffer();
		sb.append(Labels.shoppingListPrefix);
		sb.append(super.navigator.getCheckedLabel());
		
		super.setTitle(sb.toString());
	}

	public final void reloadItems()
	{
		// Each rebuilt ItemListener registers itself again, so the old registrations are cleared
		// first.
		super.navigator.clearElementListeners();
		super.reloadItems();
	}
	
}
