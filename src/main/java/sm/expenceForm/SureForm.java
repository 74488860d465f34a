/*
 * Confirmation for the expense list: confirming one removes element n from the in-list, confirming
 * all clears the in-list selections, and both report success.
 */
package sm.expenceForm;

import javax.microedition.lcdui.Display;

import sm.GenericSureForm;
import sm.MakeActivable;
import sm.data.Basket;

public final class SureForm extends GenericSureForm {

    public SureForm(Display display, MakeActivable parent, Basket basket) {
		super(display, parent, basket,
			  "Are you sure?\nThis will delete the element from here.",
			  "Are you sure?\nThis will clear the items selected in basket or all the items if nothing is selected in basket.");
    }

	public final boolean deleteOne(Basket basket, int n)
	{
		basket.removeElementInList(n);
		return true;
	}

	public final boolean deleteAll(Basket basket)
	{
		basket.clearInListSelections();
		return true;
	}

}
