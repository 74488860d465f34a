package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * This list control the display and the user interaction about the
 * tickets of the basket.
 * The items of the list are the ticket name.
 */
public final class TicketList extends AbstractListScreen implements ItemChangeListener {
	/** A single screen to edit ticket */
	private Controller itemEditor;

	/**
	 * Use to create the list of ticket on top of the list.
	 * @param display the display bound to the console of the device
	 * @param boss a main screen to return to the choices
	 * @param store reference to the shopping list entry manager
	 */
	public TicketList(Display display, Navigator boss, ShoppingStore store) {
		super(display, boss, store);
		// The title and entries are filled before the editor is created.
		updateTitle();
		refresh();
		// Define the ticket editor
		itemEditor = new TicketEditScreen(display, this, store);
		// Add all commands
		addCommand(Commands.cmdInsertBefore);
		addCommand(Commands.cmdInsertAfter);
		// Listening to the store keeps the entries aligned with ticket indices.
		store.addTicketListener(this);
	}

	/**
	 * Handle the back and insert commands; selecting a ticket either toggles
	 * a flagged ticket or opens the ticket editor
	 * 
	 * @param c key pressed
	 * @param s descriptor for the displayable responsible for the event. Never used
	 */
	public final void commandAction(Command c, Displayable s) {
		// Retrieve the selected ticket
		int sectionIndex = super.getSelectedIndex();
		byte actionMode;
		Controller newScreen;
		Object dataRef = null;
		// Back returning to the main screen
		if(c == UiResources.backCmd) {
			// Back passes index 0 with mode 0.
			sectionIndex = 0;
			newScreen = parent;
			actionMode = 0;
		}
		// Insert a new ticket before the current
		else if(c == Commands.cmdInsertBefore) {
			newScreen = itemEditor;
			// Inserting before uses the current index, so the new ticket takes the selected
			// ticket's place.
			actionMode = 2;
		}
		// Insert after
		else if(c == Commands.cmdInsertAfter) {
			// Insert after the current ticket
			sectionIndex = Math.min(sectionIndex + 1, super.size());
			newScreen = itemEditor;
			actionMode = 2;
		}
        // A flagged ticket is handled directly by the store
		else if(store.isTicketUsed(sectionIndex)) {
			// A flagged ticket is refreshed in the store without opening the editor; the icon
			// change arrives through update with event 6.
			store.refreshTicket(sectionIndex);
			return;
		}
		// Edit a ticket
		else {
			// Mode 3 edits the selected ticket.
			dataRef = store.getTicket(sectionIndex);
			newScreen = itemEditor;
			actionMode = 3;
		}
		// Display the next window
		newScreen.setActive(sectionIndex, dataRef, actionMode);
	}

    /**
     * Listen to every modification to the ticket only. Update the list as the underlying model
     * change.
     */
    public final void onItemChanged(int ticketIndex, Ticket data, byte event) {
        // Events: 3 renames, 4 deletes, 2 inserts, 6 redraws the icon for the used state, 9
        // reloads everything.
        switch(event) {
        case 3:
            set(ticketIndex, data.name, Commands.imgSelect);
            break;
        case 4:
            delete(ticketIndex);
            break;
        case 2:
            insert(ticketIndex, data.name, Commands.imgSelect);
            break;
        case 6:
            // Update the icon of the toggled ticket
            if(data.used) {
                set(ticketIndex, data.name, Commands.imgSelect);
            }
            else {
                set(ticketIndex, data.name, Commands.imgUnselect);
            }
            break;
        case 9:
            // Rebuild the whole list
            refresh();
            break;
        }
    }

	/**
	 * @see AbstractListScreen#getItemCount()
	 */
	public final int getItemCount() {
		return store.getTicketCount();
	}

	/**
	 * @see AbstractListScreen#getItemLabel(int)
	 */
	public final String getItemLabel(int index) {
		return store.getTicket(index).name;
	}

	/**
	 * @see AbstractListScreen#getItemImage(int)
	 */
	public final Image getItemImage(int index) {
		// Used tickets show the select icon, others the unselect icon.
		return store.getTicket(index).used? Commands.imgSelect: Commands.imgUnselect;
	}

	/**
	 * Set the title of the list
	 */
	public final void updateTitle() {
		setTitle("Ticket");
	}
}
