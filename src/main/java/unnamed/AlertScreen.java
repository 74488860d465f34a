/*
 * A warning screen that shows itself when activated and hands control back to its parent with
 * event 0 on any command.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class AlertScreen extends BaseScreen {
	public AlertScreen(Display display, Controller parent) {
		super(null, display, parent, null);
		removeCommand(UiResources.okCmd);
		addCommand(UiResources.backCmd);
	}

	public final void setActive(int index, Object data, byte event) {
		display.setCurrent(this);
	}

	/**
	 * Every command returns to the parent, whatever it is, since the back command is the only one
	 * added here.
	 */
	public final void commandAction(Command c, Displayable d) {
		parent.setActive(0, null, (byte) 0);
	}
}
