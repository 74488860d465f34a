/*
 * Confirmation for a full wipe: confirming one calls removeAll on the basket, while the
 * confirm-all path has no message and does nothing but return true.
 */
package sm.setupForm;

import javax.microedition.lcdui.Display;

import sm.GenericSureForm;
import sm.MakeActivable;
import sm.data.Basket;

public final class SureForm extends GenericSureForm {

    public SureForm(Display display, MakeActivable parent, Basket basket) {
		super(display, parent, basket, 
			  "Are you sure?\nThis will delete all the elements, categories (excepting one) and tickets.",
			  null);
    }

	public final boolean deleteOne(Basket basket, int n)
	{
		basket.removeAll();
		return true;
	}

	public final boolean deleteAll(Basket basket)
	{
		return true;
	}

}
