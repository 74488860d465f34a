/*
 * Lets the user edit the currency symbol kept in the basket, and offers a wipe of all data behind
 * a confirmation form. The field is refreshed from the basket each time the form is shown, so text
 * left from an earlier visit is replaced.
 */
package sm.setupForm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import sm.GenericForm;
import sm.MakeActivable;
import sm.data.Basket;
import sm.data.Constants;

public final class SetupForm extends GenericForm 
{

	private MakeActivable sureForm;
	private TextField currencyField;
	
	public SetupForm(Display display, MakeActivable parent, Basket basket) {
		super("Ticket", display, parent, basket);

		sureForm = new SureForm(display, parent, basket);
		currencyField = new TextField("Currency", null, Constants.SCURRENCY, TextField.ANY);
		
		this.append(currencyField);
		this.addCommand(Constants.OKCMD);
	    this.addCommand(Constants.BACKCMD);
	    this.addCommand(Constants.CLEARALLCMD);
	}

	public final void commandAction(Command c, Displayable d)
	{
		// The field is read before branching so OK can compare it with the stored currency; the
		// basket is written only when the inherited changed flag is set or the text differs.
		String tmp = currencyField.getString();
		if (c == Constants.OKCMD)
		{
			if (changed || !basket.getCurrency().equals(tmp)) 
 			{
				basket.setCurrencySymbol(tmp);
 			}
			parent.setActive(0, null, (byte) 0);
 		}
		else if (c == Constants.CLEARALLCMD)
			sureForm.setActive(0, null, (byte) 4);
		else
			parent.setActive(0, null, (byte) 0);
	}

	public final void setActive(int n, Object o, byte mode)
	{
		super.setActive(n, null, mode);
		currencyField.setString(basket.getCurrency());
		display.setCurrent(this);
	}
}
