/*
 * Base implicit list for the application's screens. It holds the display, parent and basket, adds
 * BACKCMD and listens to its own commands. Subclasses supply the count, titles, icons and title
 * update, and rebuild refills every entry from them. setActive treats action 7 as a request to
 * take the passed object as the new parent; for every action it then refreshes the title and shows
 * the list.
 */
package sm;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import sm.data.Basket;
import sm.data.Constants;

public abstract class GenericList extends List implements
                                            CommandListener,
                                            MakeActivable {
    // Data
    public  MakeActivable parent;
    public  Display        display;
    public  Basket          basket;
    
    // Constructors
    public GenericList (Display display,
            MakeActivable parent,
            Basket basket) {
        // The title starts as null; subclasses provide it through updateTitle, which setActive
        // calls.
        super(null,
                Choice.IMPLICIT);
        this.display = display;
        this.parent  = parent;
        this.basket  = basket;
        
        addCommand(Constants.BACKCMD);
        setCommandListener(this);
    }
    
    // Methods in children
    public  abstract int getCount();
    
    public  abstract String getTitle(int index);
    
    public  abstract Image  getIcon(int index);
    
    public  abstract void updateTitle();               // This is to be overriden by the children
    
    // Commandlistener
    public abstract void commandAction(Command       command,
            Displayable displayable);
            
    // Helper Methods
    public void  rebuild() {
        // Delete Loop
        int len = size() - 1;
        // Deletes from the end down to position 0, then appends all getCount titles.
        for (int i = len; i >= 0; i--)
            delete(i);
        // Append Loop
        int upper = getCount();
        // Entries are appended in index order, so entry i matches getTitle(i) and getIcon(i).
        for (int i = 0; i < upper; i++)
            append(getTitle(i), getIcon(i));
    }
    
    // Activator
    public void setActive(int index,
            Object genericObject,
            byte action) {
        switch (action) {
            case 7:
                // For action 7, genericObject must be a MakeActivable; it becomes the screen that
                // Back returns to.
                this.parent = (MakeActivable)genericObject;
                break;
        }
        // Every action, action 7 included, refreshes the title and makes the list the current
        // screen.
        updateTitle();
        display.setCurrent(this);
    }
}
