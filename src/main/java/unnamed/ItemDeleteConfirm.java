/*
 * Confirmation screen for items: a confirmed clear starts the store's asynchronous update of
 * checked items, and a confirmed delete removes the element at the given index. Both report
 * success by returning true.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public final class ItemDeleteConfirm
    extends ConfirmScreen
{
    public
    ItemDeleteConfirm(Display display, Controller controller, ShoppingStore shopData)
    {
        super(display, controller, shopData,
              "Are you sure?\n"+
              "This will delete the element from here.",
              "Are you sure?\n"+
              "This will clear the items selected in basket or all the items if nothing is selected in basket.");
    }

    public final boolean applyClear(ShoppingStore shopData)
    {
        shopData.updateCheckedAsync();
        return true;
    }

    public final boolean applyDelete(ShoppingStore shopData, int index)
    {
        shopData.removeElement(index);
        return true;
    }

}
