/*
 * Implicit list with one entry per basket category, paired with a Vector categoryLists that holds
 * one per-category screen, built by the subclass's createCategoryList, at the same position.
 * Selecting an entry activates the matching screen with action 15. The list also serves the
 * screens' requests for the next or previous category (13/14, wrapping around) and forwards action
 * 17 to a given screen. As the basket's category listener, it keeps the entries and the vector in
 * step on insert, rename, delete and reload. editor, unselector and categoryLists are public and
 * are not assigned here, so they must be set before commands, rebuild or category events arrive.
 */
package sm;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import sm.data.Basket;
import sm.data.Category;
import sm.data.CategoryListener;
import sm.data.Constants;

public abstract class GenericCategoryList extends GenericList implements
                                                     CategoryListener {
    // Data
    public  MakeActivable   editor;
    public  MakeActivable   unselector;
    public  Vector       categoryLists;
    
    // Constructors
    public GenericCategoryList(Display display,
                         MakeActivable parent,
                         Basket basket) {
        super(display,
                parent,
                basket);
        
        // These commands are added alongside BACKCMD, which GenericList already installs.
        addCommand(Constants.ADDCMD);
        addCommand(Constants.UNSELECTCMD);
        basket.setCategoryListener(this);
    }
    
    // Commandlistener
    public void commandAction(Command command,
                              Displayable displayable) {
        // Any command other than Back, Add and Unselect, such as the implicit select, opens the
        // per-category screen at the selected index with action 15.
        if (command == Constants.BACKCMD)
            parent.setActive(0, null, (byte) 0);
        else if (command == Constants.ADDCMD) {
            // Action 7 first makes this list the editor's parent, and action 1 then opens the
            // editor for a new element. In this order, the editor returns here when it closes.
            editor.setActive(0, this, (byte) 7);
            editor.setActive(0, this, (byte) 1);
        }
        else if (command == Constants.UNSELECTCMD)
            unselector.setActive(0,null,(byte) 5);
        else
            ((MakeActivable)categoryLists.elementAt(getSelectedIndex())).setActive(0,null,(byte) 15);
    }
    
    // Abstract Methods
    public  abstract MakeActivable createCategoryList(Display dsp,
            Basket bs,
            int index,
            MakeActivable edt);
            
    // Helper methods
    public final void rebuild() {
        // The screens are recreated from the current category count before super.rebuild refills
        // the titles, so the vector and the entries have the same length.
        categoryLists.removeAllElements();
        int size = basket.getCategorySize();
        for (int i=0;i<size;i++)
            categoryLists.addElement
            (this.createCategoryList(display,
                    basket,
                    i,
                    editor));
        super.rebuild();
    }
    
    // Activator
    public void setActive(int index,
                          Object genericObject,
                          byte action) {
        switch (action) {
            // With 4 categories, index 1 moves to 2, and index 3 wraps to 0.
            case 13:    // next section, wrapping to the first
                if (index<basket.getCategorySize()-1) {
                    index = index + 1;
                    setSelectedIndex(index, true);
                    ((MakeActivable)categoryLists.elementAt(index)).setActive(0,null,
                    (byte) 15);
                } else {
                    setSelectedIndex(0, true);
                    ((MakeActivable)categoryLists.elementAt(0)).setActive(0, null,
                    (byte) 15);
                }
                break;
            case 14:    // previous section, wrapping to the last
                // Index 0 wraps to the last category, basket.getCategorySize() - 1.
                if (index>0) {
                    index = index - 1;
                    setSelectedIndex(index, true);
                    ((MakeActivable)categoryLists.elementAt(index)).setActive(0,null,
                    (byte) 15);
                } else {
                    setSelectedIndex(basket.getCategorySize()-1, true);
                    ((MakeActivable)categoryLists.elementAt(basket.getCategorySize()-1)).setActive(0,null,
                    (byte) 15);
                }
                break;
            // Passes the caller object through to the screen at index, so that screen can enter
            // its selecting mode.
            case 17:
                ((MakeActivable)categoryLists.elementAt(index)).setActive(0, genericObject, (byte) 17);
                break;
            default:
                super.setActive(index, genericObject, action);
        }
    }
    
    // CategoryListener
    public final void categoryAction(int catIndex, Category category, byte action) {
        switch (action) {
            // The title and the new screen are inserted at the same position, which keeps the
            // entries and categoryLists aligned.
            case 1:
                insert(catIndex, category.name, null);
                categoryLists.insertElementAt(createCategoryList(display, basket, catIndex, editor), catIndex);
                break;
            case 3:
                set(catIndex, category.name, null);
                break;
            case 4:
                // The removed screen receives action 18 before it leaves the vector.
                delete(catIndex);
                ((MakeActivable)categoryLists.elementAt(catIndex)).setActive(0, null, (byte) 18);
                categoryLists.removeElementAt(catIndex);
                break;
            case 5:
                rebuild();
                break;
        }
    }
    
    // GenericList abstract methods
    public final String getTitle(int index) {
        return(basket.getCategory(index).name);
    }
    
    /**
     * Category entries have no icons.
     */
    public final Image getIcon(int index) {
        return(null);
    }
    
    public final int getCount(){
        return(basket.getCategorySize());
    }
}
