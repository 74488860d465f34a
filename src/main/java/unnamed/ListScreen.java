/*
 * Base list of categories with one row per store category, each row backed by a child navigator
 * that the subclass creates and keeps in items at the same index. Category change events insert,
 * rename, delete or rebuild rows and children together, so the two stay aligned. Events 13 and 14
 * move the selection forward or back with wraparound and tell the newly selected child to show
 * itself with event 15.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public abstract class ListScreen extends AbstractListScreen implements ChangeListener {
	/**
	 * Assigned from outside; commandAction uses editor for ADD and unselectTarget for UNSELECT
	 * ALL, sending the latter event 5.
	 */
	public Navigator editor, unselectTarget;
	/**
	 * Holds one child per row, in row order, so getSelectedIndex also indexes this vector.
	 */
	public Vector items;

	public ListScreen(Display display, Navigator parent, ShoppingStore store) {
		super(display, parent, store);
		addCommand(UiResources.addCmd);
		addCommand(UiResources.unselectAllCmd);
		store.addCategoryListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == UiResources.backCmd)
			parent.setActive(0, null, (byte) 0);
		else if (c == UiResources.addCmd) {
			// The editor gets a blank item of the selected section and this screen as its return
			// target first, and then is shown.
			editor.setActive(getSelectedIndex(), null, (byte) 19);
			editor.setActive(0, this, (byte) 7);
			editor.setActive(0, this, (byte) 1);
		} else if (c == UiResources.unselectAllCmd)
			unselectTarget.setActive(0, null, (byte) 5);
		else
			((Navigator)items.elementAt(getSelectedIndex())).setActive(0, null, (byte) 15);
	}

	public abstract Navigator createItem(Display display, ShoppingStore store, int index, Navigator editor);

	public void refresh() {
		// items must be set by the subclass before refresh or onChange runs. The old children are
		// told to detach with event 18, as on a removed category, before they are dropped.
		for (int index = 0; index < items.size(); index++)
			((Navigator)items.elementAt(index)).setActive(0, null, (byte) 18);
		items.removeAllElements();
		deleteAll();
		// createItem receives each category index in turn, so child i belongs to category i.
		for (int index = 0, size = store.getCategoryCount(); index < size; index++)
			items.addElement(createItem(display, store, index, editor));
		super.refresh();
	}

	public void setActive(int index, Object data, byte event) {
		switch (event) {
		case 9:
			refresh();
			break;
		case 13:
			// Next wraps around: with 3 categories, index 2 goes back to 0.
			if (index < store.getCategoryCount() - 1) {
				index++;
				setSelectedIndex(index, true);
				((Navigator)items.elementAt(index)).setActive(0, null, (byte) 15);
			} else {
				setSelectedIndex(0, true);
				((Navigator)items.elementAt(0)).setActive(0, null, (byte) 15);
			}
			break;
		case 14:
			if (index > 0) {
				index--;
				setSelectedIndex(index, true);
				((Navigator)items.elementAt(index)).setActive(0, null, (byte) 15);
			} else {
				// Previous wraps around: with 3 categories, index 0 jumps to 2.
				setSelectedIndex(store.getCategoryCount() - 1, true);
				((Navigator)items.elementAt(store.getCategoryCount() - 1)).setActive(0, null, (byte) 15);
			}
			break;
		case 17:
			((Navigator)items.elementAt(index)).setActive(0, data, (byte) 17);
			break;
		default:
			super.setActive(index, data, event);
		}
	}

	public final void onChange(int index, Category category, byte event) {
		switch (event) {
		case 1:
			insert(index, category.name, null);
			// The row and the child are inserted at the same index, so the ones after both shift
			// by one together.
			items.insertElementAt(createItem(display, store, index, editor), index);
			break;
		case 3:
			set(index, category.name, null);
			break;
		case 4:
			delete(index);
			((Navigator)items.elementAt(index)).setActive(0, null, (byte) 18);
			items.removeElementAt(index);
			break;
		// Events 5 and 9 rebuild every row and child from the store.
		case 5:
		case 9:
			refresh();
			break;
		}
	}

	public final Image getItemImage(int index) {
		return null;
	}

	public final String getItemLabel(int index) {
		return store.getCategory(index).name;
	}

	public final int getItemCount() {
		return store.getCategoryCount();
	}
}
