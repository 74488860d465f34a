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
	
	public final boolean applyClear(ShoppingStore store)
	{	 	 		
		return true;
	}
			
	public final boolean applyDelete(ShoppingStore store, int activeIndex)
	{		
		// The local holds the id of the shop at activeIndex.
		byte shopId=store.getShop(activeIndex).recordId;
		
		// Deletion is refused and returns false when that id matches either current shop id.
		if (shopId==store.activeShopId || shopId==ShoppingStore.storedActiveShopId()) return false;
									
		store.removeShop(activeIndex);		
		
		return true;
	}		
		
}
