/*
 * Form for a ticket's name, value and count. setActive opens it with action 2 to insert a new
 * ticket, or with action 3 to edit the given ticket, which also offers Delete. Delete hands the
 * index to a warning screen, and Back returns to the parent. Any other command builds a Ticket
 * from the fields and applies it by activeMode, or otherwise only calls refreshTicket, and then
 * returns to the parent with action 0.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 *
 * Display the editor screen used for adding and editing tickets
 */
public final class TicketEditScreen
	extends BaseScreen
{

	private TextField nameField;
	private TextField countField;
	private TextField valueField;
	private Controller nextTarget;
	
	public TicketEditScreen(Display display, Controller controller,
		ShoppingStore articleStore)
	{
		super("Ticket",display,controller,articleStore);
		
		this.nameField=new TextField("Name",null,15,TextField.ANY);
		this.valueField=new TextField("Value ",null,7,TextField.DECIMAL);
		// NUMERIC with a maximum size of 2 keeps the count between -9 and 99, so it always fits a
		// byte.
		this.countField=new TextField("# of Tickets "+"(0 for illimited)"+":",null,2,TextField.NUMERIC);
		
		this.append(nameField);
		this.append(valueField);
		this.append(countField);	
    			
		this.addCommand(Commands.cmdOk);
		this.nextTarget=new DeleteTicketWarning(display,controller,articleStore);
	}

	public final void commandAction(Command command,
		Displayable next)
	{
	
		if (command==Commands.cmdDelete)
		{
			this.nextTarget.setActive
				(this.activeIndex,null,(byte)4);
		} else
		if (command==Commands.cmdBack)
		{
			this.parent.setActive
				(0,null,(byte)0);
		} else
		{
		
			String name;
			name=this.nameField.getString();
			
			if (this.dirty || !this.valueField.getString().equals(name) )
			{
			Ticket temp=new Ticket();
			
			temp.setName(name);
			// The value text is converted by parsePrice; formatPrice gives the reverse conversion
			// when the form is filled.
			temp.setPrice(PriceFormat.parsePrice(this.valueField.getString()));
			
			String countS=this.countField.getString();
			// An empty count stores limit 1. Otherwise the absolute value is stored, so "-5"
			// gives 5.
			if (countS.length()==0) {
				temp.setLimit((byte)1);
			} else
			{
				temp.setLimit((byte)Math.abs(Integer.parseInt(countS)));
			}
			
			switch(this.activeMode)
			{
			case 2: this.store.insertTicket(this.activeIndex,temp); break;
			case 3: this.store.setTicket(this.activeIndex,temp); break;
			case 4: this.store.removeTicket(this.activeIndex); break;
			}
			} // end if dirty or !eq
			else
			{			
				this.store.refreshTicket(this.activeIndex);
			}
			
			this.parent.setActive(0,null,(byte)0);
			
		}
	}

	public final void setActive(int activeIndex, Object activeItem, byte activeMode)
	{
		// The item is not passed to the superclass; in edit mode it must be a Ticket and its
		// fields are copied here.
		super.setActive(activeIndex,null,activeMode);
		this.removeCommand(Commands.cmdBack);
		this.removeCommand(Commands.cmdDelete);
		
		switch (activeMode)
		{							
		case 3: 
			this.addCommand(Commands.cmdDelete);
			Ticket temp=(Ticket)activeItem;
			this.nameField.setString(temp.name);
			this.valueField.setString(PriceFormat.formatPrice(temp.price));
			// The stored limit is shown as typed digits, so saving without changes keeps the same
			// count.
			this.countField.setString(Integer.toString(temp.limit));

			break;
			
		case 2: 
			this.addCommand(Commands.cmdBack);
			this.nameField.setString("");
			// The default value is built from two zeros joined by ShoppingStore.getDecimalSeparator().
			this.valueField.setString("0"+ShoppingStore.getDecimalSeparator()+"0");
			this.countField.setString("");
			break;
		}
		this.display.setCurrent(this);
	}

}
