/*
 * Base for implicit list screens whose rows come from subclass hooks for count, label and image;
 * the constructor adds the back command and makes the list its own command listener.
 */
package unnamed;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public abstract class AbstractListScreen extends List implements
		CommandListener, Navigator
{
	public Navigator parent;
	public Display display;
	public ShoppingStore store;

	public AbstractListScreen(Display display, Navigator navigator,
			ShoppingStore store)
	{
		// An implicit list: a selection fires the select command at once.
		super(null, List.IMPLICIT);
		this.display = display;
		this.parent = navigator;
		this.store = store;
		super.addCommand(UiResources.backCmd);
		super.setCommandListener(this);
	}

	public abstract int getItemCount();

	public abstract String getItemLabel(int i);

	public abstract Image getItemImage(int i);

	public abstract void updateTitle();

	public void refresh()
	{
		// Rows are cleared first so that repeated refreshes never duplicate entries.
		deleteAll();
		int itemCount = getItemCount();
		for (int i = 0; i < itemCount; i++)
			super.append(getItemLabel(i), getItemImage(i));
	}

	public void setActive(int i, Object data, byte mode)
	{
		// Mode 7 takes data as the new parent and then still retitles and shows the screen. Mode 9
		// only rebuilds the rows, without retitling or showing it.
		switch (mode)
		{
		case 7:
			this.parent = (Navigator) data;
			break;
		case 9:
			refresh();
			return;
		}
		updateTitle();
		this.display.setCurrent(this);
	}
}
