/*
 * List screen of the store's sections. Rows come from getCategoryCount and getCategory, and
 * commands are routed either to a section editor or back to the parent. Category changes come back
 * through onChange, which updates single rows or refreshes the whole list, because the list
 * registers itself as the store's category listener.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public final class SectionList
    extends AbstractListScreen
        implements ChangeListener
{
    private Controller editor;

    public
    SectionList(Display display, Controller controller, ShoppingStore shopData)
    {
        super(display, (Navigator)controller, shopData);
        updateTitle();
        refresh();
        addCommand(Commands.cmdInsertBefore);
        addCommand(Commands.cmdInsertAfter);
        // The editor receives this list as its controller.
        editor = new SectionEditor(display, this, shopData);
        shopData.addCategoryListener(this);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // Example with row 2 selected: insert before calls editor.setActive(2, null, 2), insert
        // after calls (3, null, 2), and any other command calls (2, section 2, 3). Back calls
        // parent.setActive(0, null, 0).
        int index = getSelectedIndex();

        // Back goes to the calling controller, everything else to the editor
        ((command == UiResources.backCmd) ?
             super.parent :
             editor).setActive((command == UiResources.backCmd) ?
                              0 :
                              (command == Commands.cmdInsertBefore) ?
                                   index :
                                   (command == Commands.cmdInsertAfter) ?
                                        index+1 : index,
                         (command == UiResources.backCmd ||
                          command == Commands.cmdInsertBefore ||
                          command == Commands.cmdInsertAfter) ?
                             null :   // Never used if insert operation
                             super.store.getCategory(index),
                         (command == UiResources.backCmd) ?
                             (byte)0 :
                             (command == Commands.cmdInsertBefore ||
                              command == Commands.cmdInsertAfter) ?
                                 (byte)2 :
                                 (byte)3);
    }

    //
    // Handled events: 2 insert, 3 modify, 4 delete, 5 and 9 reload the whole list
    //
    public final void onChange(int index, Category category, byte event)
    {
        // Any event not listed leaves the list unchanged.
        switch(event)
        {
        case 2:
            // Insert and modify use the category's name as the label and no image, matching
            // getItemLabel and getItemImage.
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

    public final Image getItemImage(int index)
    {
        // Sections have no icon
        return null;
    }

    public final String getItemLabel(int index)
    {
        return super.store.getCategory(index).name;
    }

    public final int getItemCount()
    {
        // The count is read from the store on each call, so it follows the current categories.
        return super.store.getCategoryCount();
    }

    public final void updateTitle()
    {
        setTitle("Section");
    }
}
