package sm.categoryForm;

import javax.microedition.lcdui.Display;

import sm.GenericSureForm;
import sm.MakeActivable;
import sm.data.Basket;

/**
 * Confirmation before changing categories. deleteAll(basket) clears every category;
 * deleteOne(basket,index) removes the one at index.
 */
public final class SureForm extends GenericSureForm
{
    public SureForm(Display display, MakeActivable frontend, Basket backend)
    {
        super(display,frontend,backend,"Are you sure?\nAll the elements with this section will be modified.",
                                       "Are you sure?\nDeleting the section all the elements will be modified.");
    }

    // overriding
    public boolean deleteAll(Basket basket)
    {
        return basket.clearCategory();
    }

    // overriding
    public boolean deleteOne(Basket basket,int index)
    {
        return basket.removeCategory(index);
    }
} // class
