/*
 * Confirmation for deleting one ticket: confirming removes ticket n from the basket, while the
 * confirm-all path has no message and only returns true.
 */
package sm.ticketForm;

import javax.microedition.lcdui.Display;

import sm.GenericSureForm;
import sm.MakeActivable;
import sm.data.Basket;

public final class SureForm extends GenericSureForm {

    public SureForm(Display display, MakeActivable parent, Basket basket) {
		super(display, parent, basket,
			  "Are you sure?\nThis will delete the ticket from here.",
			  null);
    }

	public final boolean deleteOne(Basket basket, int n)
	{
		basket.removeTicket(n);
		return true;
	}

	public final boolean deleteAll(Basket basket)
	{
		return true;
	}

}
