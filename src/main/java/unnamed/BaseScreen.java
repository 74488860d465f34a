/*
 * Shared base for form screens that edit store data. It wires itself as its own item-state and
 * command listener, tracks whether the user changed a field since the screen was last activated,
 * and keeps the record index and mode the screen was opened with. It also defines the byte codes
 * used both as record actions and as requests passed through setActive.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

////////////////////////////////////////
// base class for edit screens (console)
////////////////////////////////////////

public abstract class BaseScreen extends Form implements ItemStateListener,
		CommandListener, Navigator {

	public boolean dirty;
	public Controller parent;
	public Display display;
	public ShoppingStore store;

	public int activeIndex;
	public byte activeMode;

	public BaseScreen(String title, Display display, Controller parent,
			ShoppingStore store)
	{
		super(title);
		this.display = display;
		this.parent = parent;
		this.store = store;
		setItemStateListener(this);
		setCommandListener(this);
	}

	public final void itemStateChanged(Item item)
	{
		// MIDP calls this only for user edits, not for setString or similar calls made by the
		// code, so dirty marks real user changes.
		dirty = true;
	}

	public void setActive(int index, Object current, byte mode)
	{
		dirty = false;
		activeIndex = index;
		activeMode = mode;
	}

	public abstract void commandAction(Command c, Displayable disp);

	// items

	public final static byte ITEM_CREATE = 1;
	public final static byte ITEM_MODIFY = 3;
	public final static byte ITEM_DELETE = 4;
	public final static byte ITEM_CLEAR = 5;

	// requests

	public final static byte REQUEST_ITEM_EVAL = 7;
	public final static byte REQUEST_DATA_RESET = 9;

}
