/*
 * Lets the user pick a serial port from the platform's port list and choose backup or restore,
 * then starts the matching asynchronous store operation when OK is pressed. Back returns to the
 * parent with event 0.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class SyncScreen extends BaseScreen {
	private ChoiceGroup connectionChoice = new ChoiceGroup("Select Connection Stream", Choice.EXCLUSIVE);
	private ChoiceGroup actionChoice;

	public SyncScreen(Display display, Navigator parent, ShoppingStore store) {
		super("Synchronize", display, parent, store);
		
	    // The MIDP property lists the comm ports separated by commas; it is null when the platform
	    // reports none, which leaves the choice empty.
	    String ports = System.getProperty("microedition.commports");
    	if (ports != null) {
    		int index;
    		do {
	    		// Example: "x,y" appends "x" and leaves "y"; the next pass finds no comma, appends
	    		// "y", and index -1 ends the loop.
	    		if ((index = ports.indexOf(',')) > -1) {
		    		connectionChoice.append(ports.substring(0, index), null);
		    		ports = ports.substring(index + 1, ports.length());
	    		} else {
	    			connectionChoice.append(ports, null);
	    		}
    		} while (index != -1);
    	}
		
		actionChoice = new ChoiceGroup("Select what to do on the current shop", Choice.EXCLUSIVE);
		actionChoice.append("BACKUP", null);
		actionChoice.append("RESTORE", null);

		append(connectionChoice);
		append(actionChoice);
		addCommand(UiResources.okCmd);
		addCommand(UiResources.backCmd);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == UiResources.backCmd) {
			parent.setActive(0, null, (byte) 0);
		} else if (connectionChoice.getSelectedIndex() >= 0) {
			// If the platform lists no ports, the connection choice is empty and OK does nothing.
			if (actionChoice.getSelectedIndex() == 0)
				store.backupToPortAsync(connectionChoice.getString(connectionChoice.getSelectedIndex()));
			else
				store.restoreFromPortAsync(connectionChoice.getString(connectionChoice.getSelectedIndex()));
		}
	}

	public final void setActive(int index, Object data, byte event) {
		// Data is dropped and null is passed to the base class.
		super.setActive(index, null, event);
		display.setCurrent(this);
	}
}
