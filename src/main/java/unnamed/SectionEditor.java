package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * This screen control one section for edition or for addition.
 */
public final class SectionEditor extends BaseScreen {
    /** Name of the section */
    private TextField nameField;
    /** Choose to update the statistic for some element or not */
    private ChoiceGroup statsChoice;
    /** Screen to confirm section deletion */
    private Controller deleteConfirm;
    /** Last computed state */
    private int statsMode;

    /**
     * Create a new section editor
     * @param display display bound to the device console
     * @param parent main form to return to the series of choices
     * @param store reference to the section to edit storage
     */
    public SectionEditor(Display display, Controller parent, ShoppingStore store) {
        super("Section", display, parent, store);
        // The delete confirmation returns to parent, not to this editor.
        deleteConfirm = new SectionDeleteConfirm(display, parent, store);
        nameField = new TextField("Name", null, 15, TextField.ANY);
        // Toggle list of stats
        statsChoice = new ChoiceGroup("Compute statistics for", Choice.EXCLUSIVE);
        // Choice order must match the values 0, 1 and 2 used by selectStatsMode and
        // applyStatsToItems.
        statsChoice.append("No element", null);
        statsChoice.append("Some element", null);
        statsChoice.append("All elements", null);
        // Only the name is appended here; the statistics choice is appended at index 1 by
        // selectStatsMode when the section has elements.
        append(nameField);
        addCommand(Commands.cmdOk);
    }
    
    /**
     * Two operations supported : append a new section and modify one existing section.
     * @param controlledIndex the section to edit
     * @param dataRef the section to edit, null otherwise
     * @param mode how to used the data screen (add, update or remove a section)
     */
    public final void setActive(int controlledIndex, Object dataRef, byte mode) {
        super.setActive(controlledIndex, null, mode);
        Category data;
        switch(mode) {
        // Mode 0 redisplays the form without resetting the fields.
        case 0:
            // Redisplay the form
            super.display.setCurrent(this);
            break;
        case 2:
            // Insert a new section at the given index
            nameField.setString("");
            // No removal for new category
            removeCommand(Commands.cmdDelete);
            removeCommand(Commands.cmdBack);
            // A new section has no elements, so a statistics choice left from an earlier edit is
            // removed.
            if(size() > 1) delete(1);
            // Add Back without delete command
            addCommand(Commands.cmdBack);
            super.display.setCurrent(this);
            break;
        case 3:
            data = (Category)dataRef;
            nameField.setString(data.name);
            removeCommand(Commands.cmdDelete);
            removeCommand(Commands.cmdBack);
            // The previous statistics choice is removed before selectStatsMode may append it
            // again, so the form never holds two copies.
            if(size() > 1) delete(1);
            // controlledIndex is the section whose elements are scanned.
            selectStatsMode(controlledIndex);
            // Add a remove to the command
            addCommand(Commands.cmdDelete);
            super.display.setCurrent(this);
            break;
        // Mode 4 returns to the parent, for example after the deletion was confirmed.
        case 4:
            super.parent.setActive(0, null, (byte) 0);
            break;
        }
    }
    
    /**
     * Invoke the window responsible for deleting the currently editing section, cancel
     * the change or apply it.
     * @param c pressed key to invoke command
     * @param s not used
     */
    public final void commandAction(Command c, Displayable s) {
        Controller newScreen;
        int newIndex = 0;
        Object newData = null;
        byte newEvent;
        // Ask for the deletion of the section
        if(c == Commands.cmdDelete) {
            // The confirmation screen receives the section index with mode 4.
            newScreen = deleteConfirm;
            newIndex = activeIndex;
            newEvent = 4;
        }
        // Discard the changes
        else if(c == Commands.cmdBack) {
            newScreen = parent;
            newIndex = 0;
            newEvent = 0;
        }
        else {
            // Accept the new value and return to main screen
            String name = nameField.getString();
            // Check if the operation need to take place
            switch(activeMode) {
                
            // The new section is inserted at the index chosen when the editor was opened.
            case 2:
                // Insert the new section
                store.insertCategory(activeIndex, new Category(name));
                break;

            // size() > 1 means the statistics choice is on the form; elements change only when the
            // selection differs from the computed state.
            case 3:
                // Apply statistics to the elements of the section
                if(size() > 1 && statsMode != statsChoice.getSelectedIndex())
                    applyStatsToItems(activeIndex);
                // Test if anything has really been changed
                if(!dirty && store.getCategory(activeIndex).name.equals(name)) {
                    // With an unchanged name and no dirty flag, the category is not replaced.
                    parent.setActive(0, null, (byte) 0);
                }
                else {
                    // Replace the section
                    store.setCategory(activeIndex, new Category(name));
                }
                break;
            }
            // Return to the parent screen
            newScreen = parent;
            newEvent = 0;
        }
        // Every branch ends with this single dispatch; newData is always null.
        newScreen.setActive(newIndex, newData, newEvent);
    }

    /**
     * Select the statistics choice matching the elements of a section
     * @param categoryIndex the index of the section to work on
     */
    private void selectStatsMode(int categoryIndex) {
        // Both flags start true; if the section has no elements both stay true and the choice is
        // never appended.
        boolean allWithStats = true;
        boolean allWithoutStats = true;
        Item tmp;
        // Every element in the store is scanned, not only this section's.
        int count = store.getElementCount();
        // Scan all the elements
        for(int i = 0; i < count; i++) {
            tmp = store.getElement(i);
            // For each element in the section
            if(tmp.getSection() == categoryIndex) {
                // Look if it has stats
                if(tmp.limit == 0) {
                    allWithStats = false;
                    // Exit early
                    if(allWithoutStats == false) break;
                }
                else {
                    allWithoutStats = false;
                    // Exit early
                    if(allWithStats == false) break;
                }
            }
        }
        // Some elements have statistics, others not
        if(allWithStats == false && allWithoutStats == false) {
            // A mixed section selects "Some element" (1).
            statsMode = 1;
        }
        else {
            // No element has statistics
            if(allWithStats == false) {
                // Elements were found and none computes statistics, so "No element" (0) is
                // selected.
                statsMode = 0;
            }
            // All elements have statistics
            else if(allWithoutStats == false) {
                // Every element has a non-zero interval, so "All elements" (2) is selected.
                statsMode = 2;
            }
            // No element in this section
            else {
                // An empty section returns without appending the choice.
                return;
            }
        }
        // The selection is set before the choice is appended to the form.
        statsChoice.setSelectedIndex(statsMode, true);
        append(statsChoice);
    }

    /**
     * Apply the chosen statistics mode to all the elements of a section
     * @param categoryIndex the index of the section to work on
     */
    private void applyStatsToItems(int categoryIndex) {
        Item tmp;
        // Mode 1 leaves each element's interval as it is.
        int state = statsChoice.getSelectedIndex();
        // Some element: leave the elements unchanged
        if(state == 1) return;
        int count = store.getElementCount();
        for(int i = 0; i < count; i++) {
            tmp = store.getElement(i);
            // Check if we need to modify state
            if(tmp.getSection() == categoryIndex) {
                // No element computes statistics
                if(state == 0) {
                    // Elements are marked dirty only when their interval actually changes.
                    if(tmp.limit > 0) {
                        tmp.limit = (byte)0;
                        tmp.markDirty();
                    }
                }
                // All elements compute statistics
                else {
                    if(tmp.limit == 0) {
                        // Enabling statistics sets the interval to 1 only when it is 0; existing
                        // intervals are kept.
                        tmp.limit = (byte)1;
                        tmp.markDirty();
                    }
                }
            }
        }
    }
}
