/*
 * Lists the tickets, with an image showing whether each one is used. Selecting a used ticket asks
 * the store to refresh it instead of editing it. An unused ticket opens the ticket editor with
 * state 3, and the insert commands open the editor with state 2 at the insertion index. Ticket
 * events from the store keep each row at its ticket's index.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

// Browsing in the tickets.
public final class TicketScreen extends AbstractListScreen
		implements ItemChangeListener {

	private Navigator editor;

	// Constructor and methods.

	public TicketScreen(Display display, Navigator parent,
			ShoppingStore store) {
		super(display, parent, store);
		updateTitle();
		refresh();
		// The editor is created after the list is filled and gets this screen as its parent.
		editor = new TicketForm(display, this, store);
		addCommand(UiResources.insertBeforeCmd);
		addCommand(UiResources.insertAfterCmd);
		store.addTicketListener(this);
	}

	// Events.

	public final void commandAction(Command c, Displayable d) {
		int index = getSelectedIndex();
		if (c == UiResources.backCmd)
			parent.setActive(0, null, (byte) 0);
		else if (c == UiResources.insertBeforeCmd)
			editor.setActive(index, null, (byte) 2);
		else if (c == UiResources.insertAfterCmd)
			editor.setActive(Math.min(index + 1, size()), null,
					(byte) 2);
		else if (store.isTicketUsed(index))
			store.refreshTicket(index);
		else
			editor.setActive(index, store.getTicket(
					index), (byte) 3);
	}

	public final void onItemChanged(int index, Ticket it, byte state) {
		switch (state) {
			case 2:
				// New and renamed rows always show the selected image. Only state 6 and a full
				// refresh pick the image from the used flag.
				insert(index, it.name, UiResources.selectImage);
				break;
			case 3:
				set(index, it.name, UiResources.selectImage);
				break;
			case 4:
				delete(index);
				break;
			case 6:
				if (it.used)
					set(index, it.name, UiResources.selectImage);
				else
					set(index, it.name, UiResources.unselectImage);
				break;
			case 9:
				refresh();
				break;
		}
	}

	public final int getItemCount() {
		return store.getTicketCount();
	}

	public final String getItemLabel(int index) {
		return store.getTicket(index).name;
	}

	public final Image getItemImage(int index) {
		if (store.getTicket(index).used)
			return UiResources.selectImage;
		else
			return UiResources.unselectImage;
	}

	public final void updateTitle() {
		setTitle("Ticket");
	}
}
