/*
 * Lists the basket's tickets with an icon showing whether each is usable, and opens the ticket
 * form to insert or edit. As the basket's ticket listener it mirrors insertions, replacements,
 * removals and usability changes in its rows.
 */
package sm.ticketForm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import sm.GenericList;
import sm.MakeActivable;
import sm.data.Basket;
import sm.data.Constants;
import sm.data.Ticket;
import sm.data.TicketListener;

public final class  TicketList extends GenericList implements TicketListener
{

	private MakeActivable ticketForm;

	public  TicketList(Display display, MakeActivable parent, 
					   Basket basket) {
		super(display, parent, basket);
		updateTitle();
        rebuild();
		ticketForm = new TicketForm(display, this, basket);
		this.addCommand(Constants.INSERTBCMD);
		this.addCommand(Constants.INSERTACMD);
		basket.setTicketListener(this);
	}

	public final void commandAction(Command c, Displayable d)
	{
		int n = this.getSelectedIndex();
		if (c == Constants.BACKCMD)
			parent.setActive(0, null, (byte) 0);
		else if (c == Constants.INSERTBCMD)
			ticketForm.setActive(n, null, (byte) 2);
		else if (c == Constants.INSERTACMD)
			ticketForm.setActive(n+1, null, (byte) 2);
		else 
		{
			// Selecting a usable ticket only toggles it, while an unusable one opens the form in
			// edit mode 3 with that ticket; Insert-after passes n+1 so the new ticket lands below
			// the selection.
			if (basket.getUsable(n))
				basket.toggleUsable(n);
			else
				ticketForm.setActive(n, basket.getTicket(n), (byte) 3);
		}
	}

	public final void ticketAction(int index, Ticket ticket, byte action)
	{
		switch (action)
		{
		case 2:
			// Inserted and replaced rows always get the selected icon; only action 6 picks the
			// icon from the ticket's usable flag.
			this.insert(index, ticket.name, Constants.ISELECTED);
			break;
		case 3:			
			this.set(index, ticket.name, Constants.ISELECTED);
			break;
		case 4:
			this.delete(index);
			break;
		case 6:
			if (ticket.usable)
				this.set(index, ticket.name, Constants.ISELECTED);
			else
				this.set(index, ticket.name, Constants.IUNSELECTED);
			break;
		}
	}

	public final int getCount()
	{
		return basket.getTicketSize();
	}

	public final String getTitle(int index)
	{
		return (basket.getTicket(index).name);
	}

	public final Image getIcon(int index)
	{
		return (basket.getTicket(index).usable ? Constants.ISELECTED : Constants.IUNSELECTED);
	}


	public final void updateTitle() {
		this.setTitle("Ticket");
	}

}
