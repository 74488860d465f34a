/*
 * Lists the items of the section whose level equals level, between a fixed "Previous Section" row
 * at 0 and a "Next Section" row at the end. computeRange finds where that section's items start in
 * the whole item sequence (firstIndex) and how many there are (count), so list row r stands for
 * item r - 1 + firstIndex. Rows and commands move to a neighbouring section through the parent,
 * toggle checks or open the editor. applyUpdate and onChange keep the range and level in step with
 * item and section changes. Reorder mode, entered through setActive, changes where Back goes and
 * blocks section jumps.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public abstract class SectionBrowser extends AbstractListScreen
		implements ChangeListener {

	public int level, firstIndex, count;
	public Navigator editor;

	// Screen memorized for order change.
	private Navigator returnTarget;
	/**
	 * While this is true, Back returns to returnTarget instead of parent, and section jumps are
	 * ignored.
	 */
	private boolean reorderMode;

	// Constructor.

	public SectionBrowser(Display display, Navigator parent,
			ShoppingStore store, int level, Navigator editor) {
		super(display, parent, store);
		this.level = level;
		this.editor = editor;
		// firstIndex and count must be set before the list is built and before any command maps
		// rows to items.
		computeRange();
		updateTitle();
		// Build the whole list.
		insert(0, "Previous Section", UiResources.previousImage);
		insert(1, "Next Section", UiResources.nextImage);
		refresh();
		addCommand(UiResources.addCmd);
		addCommand(UiResources.nextCmd);
		addCommand(UiResources.previousCmd);
		addCommand(UiResources.cloneCmd);
		addCommand(UiResources.selectAllCmd);
		addCommand(UiResources.clearSelectionCmd);
		store.addCategoryListener(this);
	}

	// Generic methods.

	public abstract int itemCount();

	public abstract byte levelAt(int index);

	public final void computeRange() {
		// Compute range.
		int size = itemCount();
		// Items are expected to be grouped by level in ascending order. The scan stops at the end
		// of the first run of this level, or at the first higher level when there is none. For
		// levels 0,0,1,1,3, level 1 gives firstIndex 2 and count 2, and level 2 gives firstIndex 4
		// and count 0.
		count = 0;
		firstIndex = 0;
		int i, it;
		for (i = 0; i < size; ++i) {
			if ((it = levelAt(i)) == level) {
				if (count == 0)
					firstIndex = i;
				count += 1;
			}
			else if (count != 0)
				break;
			else if (it > level) {
				firstIndex = i;
				break;
			}
		}
		// When no item is at or above this level, the empty section is placed after the last item.
		if ((i == size) && (count == 0))
			firstIndex = i;
	}

	public final void commandAction(Command c, Displayable d) {
		// Handler for selectAll and clearSelection.
		if ((c == UiResources.clearSelectionCmd)
				|| (c == UiResources.selectAllCmd))
			for (int i = 0; i < count; ++i) {
				int rindex = i + firstIndex;
				Item it = itemAt(rindex);
				// Only items whose state differs from the target are toggled, so repeating the
				// command changes nothing.
				if ((isChecked(it) && (c == UiResources.clearSelectionCmd))
						|| (!isChecked(it) && (c == UiResources.selectAllCmd)))
					toggleItem(rindex);
			}
		// Handler for command in general.
		else if (c == UiResources.backCmd) {
			if (!reorderMode)
				parent.setActive(0, null, (byte) 0);
			else {
				// Reorder mode is left before control is handed back, so this browser is in normal
				// mode when it is next shown.
				reorderMode = false;
				returnTarget.setActive(0, null, (byte) 0);
			}
		}
		else if (c == UiResources.addCmd)
			applyChange(reorderMode, null);
		else if (c == UiResources.cloneCmd) {
			int index = getSelectedIndex();
			// Section entries have no item to clone.
			if ((index == 0) || (index == (size() - 1)))
				applyChange(reorderMode, null);
			else
				applyChange(reorderMode, itemAt(index + firstIndex - 1));
		} else if (c == UiResources.nextCmd) {
			// Not available in ordering mode.
			if (!reorderMode)
				parent.setActive(level, null, (byte) 13);
		} else if (c == UiResources.previousCmd) {
			if (!reorderMode)
				parent.setActive(level, null, (byte) 14);
		} else {
			int index = getSelectedIndex();
			// Jump to previous section or next section.
			if (index == 0) {
				if (!reorderMode)
					parent.setActive(level, null, (byte) 14);
			} else if (index == (size() - 1)) {
				if (!reorderMode)
					parent.setActive(level, null, (byte) 13);
			} else {
				// Row 1 is the first item of the section, so the list row is shifted by firstIndex
				// - 1 to reach the item index.
				index += (firstIndex - 1);
				Item it = itemAt(index);
				// Uncheck a checked item.
				if (isChecked(it))
					toggleItem(index);
				else {
					// The editor is told which mode it was opened from before it receives the
					// item.
					if (reorderMode)
						editor.setActive(0, this, (byte) 17);
					else
						editor.setActive(0, this, (byte) 7);
					editor.setActive(index, it, (byte) 3);
				}
			}
		}
	}

	public abstract void applyChange(boolean ordering, Item it);

	public abstract Item itemAt(int index);

	public abstract boolean isChecked(Item it);

	public abstract void toggleItem(int index);

	/**
	 * index is the item's position in the whole sequence. newIndex is its place within this
	 * section, and listIndex adds one for the Previous Section row. Changes to items of earlier
	 * sections only shift firstIndex, and changes to later sections leave the list alone.
	 */
	public final void applyUpdate(int index, Item item, byte state) {
		int newIndex = index - firstIndex;
		int listIndex = newIndex + 1;
		// The item remain in section.
		if ((item == null) || (item.getSection() == level)) {
			switch (state) {
				case 1:
					insert(listIndex, getItemLabel(newIndex),
							getItemImage(newIndex));
					setSelectedIndex(listIndex, true);
					count += 1;
					break;
				case 6:
					set(listIndex, getItemLabel(newIndex), getItemImage(
							newIndex));
					break;
				case 4:
					delete(listIndex);
					count -= 1;
					break;
				case 3:
					set(listIndex, getItemLabel(newIndex),
							UiResources.selectImage);
					break;
				case 5:
					refresh();
					break;
				// State 16 recomputes the range from scratch before the rows are rebuilt.
				case 16:
					computeRange();
					refresh();
					break;
			}
		}
		// Range change because item leave out section.
		else if (item.getSection() < level) {
			switch (state) {
				case 1:
					firstIndex += 1;
					break;
				case 4:
					firstIndex -= 1;
					break;
			}
		}
		// Updating title.
		updateTitle();
	}

	public abstract String buildTitle();

	public void setActive(int index, Object obj, byte state) {
		switch (state) {
			// Entering ordering mode.
			case 17:
				// The caller passed in obj becomes the Back target. The case falls through to 15
				// to retitle and show the list.
				returnTarget = (Navigator) obj;
				reorderMode = true;
			case 15:
				setTitle(buildTitle());
				display.setCurrent(this);
				break;
			default:
				super.setActive(index, obj, state);
				break;
		}
	}

	// Section structure updates.

	public final void onChange(int index, Category sect, byte state) {
		// Shift the level when a section is inserted or removed before it.
		if (state == 2) {
			// A section inserted or removed at or before this level renumbers this one. For
			// example, level 2 becomes level 3 when a section is inserted at 1.
			if (index <= level)
				level += 1;
		} else if (state == 4) {
			if (index <= level)
				level -= 1;
		}
	}

	// Shop update.

	public final void refresh() {
		// Fetching section items.
		int curSize = size();
		// Rows are deleted from the end, keeping row 0 and the last row, and then refilled from
		// row 1. The local count shadows the field, which is not updated here.
		for (int i = curSize - 2; i > 0; --i)
			delete(i);
		int count = getItemCount();
		for (int i = 0; i < count; ++i)
			insert(i + 1, getItemLabel(i), getItemImage(i));
	}
}
