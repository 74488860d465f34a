/*
 * Edits or creates one ticket with a name, a value and a count. setActive fills the fields
 * according to the mode, and commandAction builds a new Ticket from them, applies it to the basket
 * according to the inherited action, then returns to the parent.
 */
package sm.ticketForm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import sm.GenericForm;
import sm.MakeActivable;
import sm.data.Basket;
import sm.data.Calculator;
import sm.data.Constants;
import sm.data.Ticket;

public final class TicketForm extends GenericForm 
{

	private MakeActivable sureForm;
	private TextField nameField, valueField, numberField;
	
	public TicketForm(Display display, MakeActivable parent, Basket basket) {
		super("Ticket", display, parent, basket);

		nameField = new TextField("Name", null, Constants.SNAMELEN, TextField.ANY);
		valueField = new TextField("Value ", null, Constants.SPRICELEN, TextField.DECIMAL);
		numberField = new TextField("# of Tickets (0 for illimited):", null, Constants.SNOFTICKET, TextField.NUMERIC);
		
		this.append(nameField);
		this.append(valueField);
		this.append(numberField);
	    this.addCommand(Constants.OKCMD);

		sureForm = new SureForm(display, parent, basket);
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (c == Constants.DELETECMD)
			sureForm.setActive(index, null, (byte) 4);
		else if (c == Constants.BACKCMD)
			parent.setActive(0, null, (byte) 0);
		else 
		{
			String tmp = nameField.getString();

			if (changed || !valueField.getString().equals(tmp))
			{
				Ticket newTicket = new Ticket();

				newTicket.setName(tmp);
				newTicket.setValue(Calculator.shortPrice(valueField.getString()));

				// An empty count becomes 1; otherwise the absolute value is cast to byte, so 300
				// wraps to 44.
				tmp = numberField.getString();
				if (tmp.length() == 0)
					newTicket.setNumber((byte)1);
				else
					newTicket.setNumber((byte)Math.abs(Integer.parseInt(tmp)));
				
				// Action 2 inserts at index, 3 replaces the ticket at index and 4 removes it; any
				// other action builds the ticket but changes nothing.
				switch (action)
				{
				case 2:
					basket.insertTicket(index, newTicket);
					break;
				case 3:
					basket.setTicket(index, newTicket);
					break;
				case 4:
					basket.removeTicket(index);

				}
			}
			else // Editing with the value text equal to the name only toggles usability
			{
				basket.toggleUsable(index);
			}
			parent.setActive(0, null, (byte) 0);
		}
	}

	public final void setActive(int n, Object o, byte mode)
	{
		super.setActive(n, null, mode);

		// Both optional commands are removed first so only the one for the current mode remains:
		// mode 2 adds Back and mode 3 adds Delete, while other modes keep the previous field text.
		this.removeCommand(Constants.BACKCMD);
		this.removeCommand(Constants.DELETECMD);

		Ticket tmp;

		switch (mode)
		{
		case 2:
			this.addCommand(Constants.BACKCMD);
			nameField.setString("");
			// A new ticket starts at zero, written with the basket's decimal separator.
			valueField.setString("0"+basket.getDecSep()+"0");
			numberField.setString("");
			break;
		case 3:
			this.addCommand(Constants.DELETECMD);
			tmp = (Ticket)o;
			nameField.setString(tmp.name);
			valueField.setString(Calculator.stringPrice(tmp.value));
			numberField.setString(Integer.toString(tmp.number));
			
			break;
		}

		display.setCurrent(this);
	}
}
