package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * List of the sorted elements of a section of the basket.
 */
public final class SortedSectionScreen extends AbstractSectionScreen {
	/** Controller opened with this screen when an item is opened */
	private Controller parentScreen;

    /**
     * Create a new section screen The displayed items will depends of the
     * sections of the element.
     * @param display the console device of this application
     * @param boss main form (the parent of this menu)
     * @param store the reference to the shopping list manager
     * @param categoryIndex the section to edit
     * @param manager screen to use to control section buttons
     * @param parentScreen the screen opened when an item is opened
     */
	public SortedSectionScreen(Display display, Controller boss, ShoppingStore store, int categoryIndex, Controller manager,
			Controller parentScreen) {
		super(display, boss, store, categoryIndex, manager);
		this.parentScreen = parentScreen;
		// No clone command on this screen
		removeCommand(Commands.cmdClone);
		// Initialize with something by selecting the middle of the screen
		if(size() > 0) {
			// Selects the middle entry: size 5 gives 2, size 4 gives 2, size 1 gives 0.
			int middle = (size() + 2) / 2 - 1;
			setSelectedIndex(middle, true);
		}
	}

	/**
	 * Use to remove change listeners on the item database when the screen
	 * is closed
	 * 
	 * @param controlledIndex the index of the item to edit
	 * @param dataRef the new data
	 * @param mode how to use this data
	 */
	public final void setActive(int controlledIndex, Object dataRef, byte mode) {
		// Mode 18 unregisters this screen from the store and shows nothing; every other mode goes
		// to the superclass.
		switch(mode) {
		// Clean up when quitting, remove the listeners
		case 18:
			store.removeCategoryListener(this);
			break;
		// Delegate other stuff to parent
		default:
			super.setActive(controlledIndex, dataRef, mode);
			break;
		}
	}

	/**
	 * Retrieve a sorted element
	 * @param i the index of the item to retrieve
	 * @return the element at this location
	 */
	public final Item getItemAt(int i) {
		// The index is a position in the store's sorted order.
		return store.getCheckedElement(i);
	}

	/**
	 * Check the second flag of an item
	 * @param item the item to check
	 * @return the second flag of the item
	 */
	public final boolean isSelected(Item item) {
		return item.isStarred();
	}

	/**
	 * Called when clicking on an item
	 * 
	 * @param index the index of the element is updated or clicked
	 */
	public final void toggleItem(int index) {
		// The toggle is applied through the store; the display changes only when the store
		// notifies this list.
		store.toggleCheckedElement(index);
	}

	/**
	 * Return a visual icon associated with a visual status
	 * @param index the index of the item whose status is updated
	 * @return associated icon
	 */
	public final Image getItemImage(int index) {
		// Get the index of the element according to index (plus first child)
		Item item = store.getCheckedElement(index + firstIndex);
		// A row index plus firstIndex gives the sorted element; with firstIndex 3, row 0 is sorted
		// element 3.
		return item.isStarred()? Commands.imgSelect: Commands.imgUnselect;
	}

	/**
	 * Compute the string to display for the item at an index.
	 * @param index the index of the item whose status is wanted
	 * @return string to be displayed by the section
	 */
	public final String getItemLabel(int index) {
		// Get the index of the element according to index (plus first child)
		Item item = store.getCheckedElement(index + firstIndex);
		return item.describe();
	}

	/**
	 * @return the number of lines to display
	 */
	public final int getItemCount() {
		// The number of rows comes from sectionCount, not from the sorted element count.
		return sectionCount;
	}

	/**
	 * Retrieve the section of an element according to an index
	 * @param sectionIndex the index of the element
	 * @return <code>element.getSection()</code>
	 */
	public final byte getSectionAt(int sectionIndex) {
		// sectionIndex here is a sorted element index, with no firstIndex offset.
		return store.getCheckedElement(sectionIndex).getSection();
	}

	/**
	 * @return the number of sorted elements
	 */
	public final int itemCount() {
		return store.getCheckedCount();
	}

	/**
	 * Handle updates to items displayed in the list
	 */
	public final void itemChanged(int index, Item itemref, byte event) {
		// Event 9 rebuilds the whole list; other events go to the superclass.
		if(9 == event) refresh();
		else super.onItemChanged(index, itemref, event);
	}

	/**
	 * Display the prefix followed by the total label
	 */
	public final void updateTitle() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(Labels.basketListPrefix);
		buffer.append(store.getBasketTotalText());
		setTitle(buffer.toString());
	}

	/**
	 * Open the screen that will handle the item
	 * @param mustEnable not used
	 * @param addToList not used
	 */
	public final void openItem(boolean mustEnable, Item addToList) {
		// The opened screen receives level, this list and mode 17; an ItemEditor given mode 17
		// marks its sections for reload and returns to this list.
		parentScreen.setActive(level, this, (byte) 17);
	}

    /**
     * Compute the string to display in the title of this section screen.
     * @return the prefix followed by the name of the section
     */
    public final String getTitleText() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(Labels.basketListPrefix);
        // level is used as a category index.
        buffer.append(store.getCategory(level).name);
        return buffer.toString();
    }
}
