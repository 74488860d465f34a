package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Asks for confirmation before replacing all the elements
 * with the standard values
 */
public final class ResetConfirmScreen
	extends ConfirmScreen
{	
	public ResetConfirmScreen(Display display, Controller controller,
		ShoppingStore shopList)
	{				
		super(display,controller,shopList,"Are you sure?\nThis will delete all the elements to load the standard values.",null);
	}
	
	/**
	 * Nothing is cleared here; confirmation always succeeds.
	 */
	public final boolean applyClear(ShoppingStore store)
	{	 	 		
		return true;
	}
			
	/**
	 * activeIndex is ignored: all elements are replaced with the defaults, and the result is
	 * always true.
	 */
	public final boolean applyDelete(ShoppingStore store, int activeIndex)
	{
		store.loadSampleData();
		
		return true;
	}	
		
}
