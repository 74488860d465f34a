/*
 * Base form for the application's screens. It stores the display, parent and basket, registers
 * itself as its own item-state and command listener, and tracks whether the user edited anything.
 * setActive clears changed and stores index and action, which subclasses read later in
 * commandAction; itemStateChanged sets changed for any edit made in between.
 */
package sm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import sm.data.Basket;

public abstract class GenericForm extends Form implements
                                        ItemStateListener,
                                        CommandListener,
                                        MakeActivable {
    // Data
    public MakeActivable parent;
    public Display        display;
    public Basket          basket;
    public boolean       changed;  // If somethins has changed
    public int             index;  // Index of the object item
    public byte           action;  // Action that was selected earlier
    
    // Constructors
    public GenericForm(String title, Display display, MakeActivable parent, Basket basket) {
        super(title);
        this.display = display;
        this.parent  = parent;
        this.basket  = basket;
        setItemStateListener(this);
        setCommandListener(this);
    }
    
    // ItemStateChanged
    public final void itemStateChanged(Item item) {
        // MIDP calls this only for user edits, so fields filled by setString during setActive do
        // not set changed.
        changed = true;
    }
    
    // Activator
    public void setActive(int index, Object genericObject, byte action) {
        this.changed = false; // Nothing has changed yet
        this.index   = index;
        this.action  = action;
    }
    
    // Commandlistener
    public abstract void commandAction(Command command, Displayable displayable);
}
