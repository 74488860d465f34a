package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Asks for confirmation before deleting a shop.
 * The shops with the current ids are never deleted.
 */
public final class DeleteShopConfirmScreen
	extends ConfirmScreen
{	
	public DeleteShopConfirmScreen(Display display, Controller controller,
		ShoppingStore shopList)
	{				
		super(display,controller,shopList,"Are you sure?\nThis will delete the shop with all its data.",null);
	}
	
	public final boolean applyClear(ShoppingStore navigator)
	{	 	 		
		return true;
	}
			
	public final boolean applyDelete(ShoppingStore navigator, int activeIndex)
	{		
		// The local holds the id of the shop at activeIndex.
		byte nextId=navigator.getShop(activeIndex).recordId;
		
		// Deletion is refused and returns false when that id matches either current shop id.
		if (nextId==navigator.activeShopId || nextId==ShoppingStore.nextShopId()) return false;
									
		navigator.removeShop(activeIndex);		
		
		return true;
	}		
		
}
