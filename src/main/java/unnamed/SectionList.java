package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * List of the shop sections (categories); it listens to the database so every change is reflected
 * here.
 */
public final class SectionList
    extends ListScreen
        implements CategoryListener
{
    private Controller editor;

    public
    SectionList(Display display, Controller controller, ShoppingDb shopData)
    {
        super(display, controller, shopData);
        initTitle();
        refresh();
        addCommand(Commands.insertBefore);
        addCommand(Commands.insertAfter);
        editor = new SectionEditor(display, this, shopData);
        // Registered last so no change event arrives before the list and editor exist.
        shopData.addCategoryListener(this);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // The editor receives event 2 for insert with the target index (after the selection for
        // insertAfter) and event 3 for modify with the selected category.
        int index = getSelectedIndex();

        // Back goes to the calling controller, everything else to the editor
        ((command == Commands.back) ?
             super.controller :
             editor).setActive((command == Commands.back) ?
                              0 :
                              (command == Commands.insertBefore) ?
                                   index :
                                   (command == Commands.insertAfter) ?
                                        index+1 : index,
                         (command == Commands.back ||
                          command == Commands.insertBefore ||
                          command == Commands.insertAfter) ?
                             null :   // Never used if insert operation
                             super.db.getCategory(index),
                         (command == Commands.back) ?
                             (byte)0 :
                             (command == Commands.insertBefore ||
                              command == Commands.insertAfter) ?
                                 (byte)2 :
                                 (byte)3);
    }

    //
    // Handled events: 2 insert, 3 modify, 4 delete, 5 and 9 reload the whole list
    //
    public final void applyChange(int index, Category category, byte event)
    {
        switch(event)
        {
        // The index is the position in the list, which matches the category order in the database.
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
        case 9:
            refresh();
            break;
        }
    }

    /**
     * Each section shows only its name.
     */
    public final Image iconAt(int index)
    {
        // Sections have no icon
        return null;
    }

    public final String textAt(int index)
    {
        return super.db.getCategory(index).name;
    }

    public final int count()
    {
        return super.db.categoryCount();
    }

    public final void initTitle()
    {
        setTitle("Section");
    }
}
