/*
 * Lets the user pick a serial port from those the device reports and start a backup or restore of
 * the basket over it. The chosen port name and the target given at construction are handed to the
 * basket, which does the transfer.
 */
package sm.synchronizeForm;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import sm.GenericForm;
import sm.MakeActivable;
import sm.data.Basket;
import sm.data.Constants;

public final class SynchronizeForm extends GenericForm 
{

	private MakeActivable target;
	private ChoiceGroup portChoice;
    
	public SynchronizeForm(Display display, MakeActivable parent, Basket basket, MakeActivable target) {
		super("Synchronize", display, parent, basket);

		this.target = target;

		portChoice = new ChoiceGroup("Select Connection Stream", Choice.EXCLUSIVE);
		
		// The property is a comma-separated list of port names
		String p = System.getProperty("microedition.commports");
		int i;
		// Each pass appends the text before the first comma and drops it, and the last piece is
		// appended once no comma remains; for "COM0,COM1" this appends COM0, then COM1, and stops.
		// A null property leaves the choice empty, so backup and restore then do nothing.
		if (p != null) 
		{
			do 
			{
				i = p.indexOf(',');
				if (i > -1) 
				{
					portChoice.append(p.substring(0, i), null);
					p = p.substring(i+1, p.length());
				} 
				else 
				{
					portChoice.append(p, null);
				}
			} 
			while             (i != -1);
		}
		
		this.append(portChoice);
	    this.addCommand(Constants.BACKUPCMD);
	    this.addCommand(Constants.RESTORECMD);
	    this.addCommand(Constants.BACKCMD);
	}

	/**
	 * With no port nothing runs. Any other command than Back or Restore runs a backup; both get the port
	 * name.
	 */
	public final void commandAction(Command c, Displayable d)
	{
		if (c == Constants.BACKCMD)
			parent.setActive(0, null, (byte) 0);
		else if (portChoice.getSelectedIndex() < 0)
			return;
		else if (c == Constants.RESTORECMD)
			basket.restoreAll(target, portChoice.getString(portChoice.getSelectedIndex()));
		else 
			basket.backupAll(target, portChoice.getString(portChoice.getSelectedIndex()));
	}
	
	public final void setActive(int n, Object o, byte mode)
	{
		super.setActive(n, null, mode);

		display.setCurrent(this);
	}
}
