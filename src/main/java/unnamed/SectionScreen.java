/*
 * Lists the store's categories as sections, with insert-before and insert-after commands, and
 * hands every edit to a section editor that it owns. It listens to category changes to insert,
 * rename, delete or reload rows.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public final class SectionScreen extends AbstractListScreen implements ChangeListener {
	private Navigator editor;

	public SectionScreen(Display display, Navigator parent, ShoppingStore store) {
		super(display, parent, store);
		// The title and rows are built before the screen registers as a category listener, so it
		// starts in step with the store.
		updateTitle();
	    refresh();
	    addCommand(UiResources.insertBeforeCmd);
	    addCommand(UiResources.insertAfterCmd);
		
	    editor = new SectionEditor(display, this, store);
		store.addCategoryListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		int index = getSelectedIndex();
		if (c == UiResources.backCmd)
			parent.setActive(0, null, (byte) 0);
		else if (c == UiResources.insertBeforeCmd)
			editor.setActive(index, null, (byte) 2);
		else if (c == UiResources.insertAfterCmd)
			editor.setActive(index + 1, null, (byte) 2);
		else
			editor.setActive(index, store.getCategory(index), (byte) 3);
	}

	public final void onChange(int index, Category category, byte event) {
		switch (event) {
		// Event 1 is ignored here, and rows are inserted only on event 2.
		case 1:
			break;
		case 2:
			insert(index, category.name, null);
			break;
		case 3:
			set(index, category.name, null);
			break;
		case 4:
			delete(index);
			break;
		case 5:
			refresh();
			break;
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

	public final void updateTitle() {
		super.setTitle("Section");
	}
}
