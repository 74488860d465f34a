/*
 * Form for adding or editing a ticket with a name, a decimal value and a usage count. setActive
 * fills the fields for mode 2 (new) or mode 3 (edit) and shows the form. OK builds a Ticket from
 * the fields and inserts, replaces or removes it according to the active mode, then returns to the
 * parent in mode 0.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class TicketForm extends BaseScreen
{
	private TextField nameField = new TextField("Name", null, 15, TextField.ANY);
	private TextField valueField;
	private TextField countField;
	private Navigator deleteScreen;

	public TicketForm(Display display, Navigator navigator, ShoppingStore store)
	{
		super("Ticket", display, navigator, store);
		this.valueField = new TextField("Value ", null, 7, TextField.DECIMAL);
		this.countField = new TextField("# of Tickets (0 for illimited):",
				null, 2, TextField.NUMERIC);
		super.append(this.nameField);
		super.append(this.valueField);
		super.append(this.countField);
		super.addCommand(UiResources.okCmd);
		this.deleteScreen = new DeleteTicketConfirm(display, navigator, store);
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if (command == UiResources.deleteCmd)
			this.deleteScreen.setActive(super.activeIndex, null, (byte) 4);
		else if (command == UiResources.backCmd)
			super.parent.setActive(0, null, (byte) 0);
		else
		{
			String string = this.nameField.getString();
			// When nothing was marked dirty and the value text equals the name text, the ticket is
			// only refreshed in the store instead of being rebuilt.
			if (!super.dirty
					&& this.valueField.getString().equals(string))
			{
				super.store.refreshTicket(super.activeIndex);
				super.parent.setActive(0, null, (byte) 0);
			}
			else
			{
				Ticket ticket = new Ticket();
				ticket.setName(string);
				ticket.setPrice(PriceUtil.parsePrice(this.valueField
						.getString()));
				String countText = this.countField.getString();
				// An empty count gives a limit of 1, and a negative entry such as -5 becomes 5.
				// The two-character field keeps the value within a byte.
				if (countText.length() == 0)
					ticket.setLimit((byte) 1);
				else
					ticket.setLimit((byte) Math.abs(Integer
							.parseInt(countText)));
				switch (super.activeMode)
				{
				case 2:
					super.store.insertTicket(super.activeIndex, ticket);
					break;
				case 3:
					super.store.setTicket(super.activeIndex, ticket);
					break;
				case 4:
					super.store.removeTicket(super.activeIndex);
				}
				super.parent.setActive(0, null, (byte) 0);
			}
		}
	}

	public final void setActive(final int index, final Object data,
			final byte mode)
	{
		super.setActive(index, null, mode);
		super.removeCommand(UiResources.backCmd);
		super.removeCommand(UiResources.deleteCmd);
		switch (mode)
		{
		case 2:
			super.addCommand(UiResources.backCmd);
			this.nameField.setString("");
			// New tickets start at zero in the store's decimal format, for example "0.0" with a
			// "." separator.
			this.valueField.setString(new StringBuffer().append("0").append(
					ShoppingStore.getDecimalSeparator()).append("0")
					.toString());
			this.countField.setString("");
			break;
		case 3:
		{
			super.addCommand(UiResources.deleteCmd);
			Ticket ticket = (Ticket) data;
			this.nameField.setString(ticket.name);
			this.valueField.setString(PriceUtil.formatPrice(ticket.price));
			// The limit is shown as plain digits, so it parses back to the same value on OK.
			this.countField.setString(Integer.toString(ticket.limit));
		}
			break;
		}
		super.display.setCurrent(this);
	}
}
