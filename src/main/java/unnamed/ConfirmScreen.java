/*
 * Base for yes/no confirmations: setActive with event 4 or 5 puts the delete or clear message on
 * screen, and commandAction runs the matching subclass action when YES is chosen. A true result
 * returns to the parent with event 0; a false one shows a shared warning screen instead.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public abstract class ConfirmScreen extends BaseScreen {
	private String deleteMessage;
	private String clearMessage;
	private AlertScreen warningScreen = null;
	public abstract boolean applyClear(ShoppingStore store);
	public abstract boolean applyDelete(ShoppingStore store, int index);

	public ConfirmScreen(Display display, Controller parent, ShoppingStore store, String deleteMessage, String clearMessage) {
		super("Warning", display, parent, store);
		this.deleteMessage = deleteMessage;
		this.clearMessage = clearMessage;
		// Placeholder at index 0, so the delete(0) in setActive has an item to remove before each
		// new message is appended.
		append("");
		addCommand(UiResources.noCmd);
		addCommand(UiResources.yesCmd);
	}

	public final void setActive(int index, Object data, byte event) {
		super.setActive(index, null, event);
		// Non-null data replaces the return target, so one confirm screen can serve several
		// callers.
		if (data != null) parent = (Navigator)data;
		delete(0);

		switch (event) {
		case 4:
			append(deleteMessage);
			display.setCurrent(this);
			break;
		case 5:
			append(clearMessage);
			display.setCurrent(this);
			break;
		}
	}

	public final void commandAction(Command c, Displayable d) {
		// NO, or any command other than YES, leaves result true and simply returns to the parent.
		boolean result = true;
		if (c == UiResources.yesCmd) {
			switch(activeMode) {
				case 4: result = applyDelete(store, activeIndex); break;
				case 5: result = applyClear(store); break;
			}
		}
		if (result)
			parent.setActive(0, null, (byte) 0);
		else {
			// The warning screen is built once and reused, and it returns to the parent that was
			// current when it was first built.
			if (warningScreen == null) {
				warningScreen = new AlertScreen(display, parent);
				warningScreen.setTitle("Warning");
				warningScreen.append("This operation cannot be performed because at list one element is required or the requirede element is (or will be) in use.");
			}
			warningScreen.setActive(0, null, (byte) 0);
		}
	}
}
