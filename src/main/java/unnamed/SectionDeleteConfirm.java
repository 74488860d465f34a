/*
 * Section confirmation screen: a confirmed clear calls clearCategories and a confirmed delete
 * removes the section at the index. Each passes on the store's boolean result instead of always
 * returning true.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public final class SectionDeleteConfirm
    extends ConfirmScreen
{
    public
    SectionDeleteConfirm(Display display, Controller controller, ShoppingStore shopData)
    {
        super(display, controller, shopData,
              "Are you sure?\n"+
              "All the elements with this section will be modified.",
              "Are you sure?\n"+
              "Deleting the section all the elements will be modified.");
    }

    public final boolean applyClear(ShoppingStore shopData)
    {
        return shopData.clearCategories();
    }

    public final boolean applyDelete(ShoppingStore shopData, int index)
    {
        return shopData.removeCategory(index);
    }

}
