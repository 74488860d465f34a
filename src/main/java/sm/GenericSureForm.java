/*
 * Confirmation form that asks before deleting one element (action 4) or everything (action 5),
 * showing the matching message as its single item. On Yes it calls the subclass's deleteOne or
 * deleteAll. On No, or when the deletion succeeds, it returns to the parent; if the deletion
 * fails, it shows an error form. A non-null object passed to setActive becomes the new parent.
 */
package sm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import sm.data.Basket;
import sm.data.Constants;

public abstract class GenericSureForm extends  GenericForm {

    // Private Data
    private  String firstMessage;
    private  String secondMessage;
    private  TextForm errorForm = null;

    // Constructors
    public GenericSureForm(Display  display,
                           MakeActivable parent,
                           Basket basket,
                           String Message1,
                           String Message2) {
        super("Warning", display, parent, basket);
        this.firstMessage  = Message1;
        this.secondMessage = Message2;
        // Placeholder item, so the first setActive has an item 0 to delete.
        append("");                                              // Make a space for the messages
        addCommand(Constants.NOCMD);
        addCommand(Constants.YESCMD);
    }
    
    // Activator
    public final void setActive(int index,
                          Object genericObject,
                          byte action) {
        super.setActive(index, null, action);
        if (genericObject != null)
            parent = (MakeActivable)genericObject;
        // The message is replaced on each activation: the old item 0 is deleted, and one message
        // is appended for action 4 or 5.
        delete(0);
        switch(action) {
            case 4:
                append(firstMessage);
                display.setCurrent(this);
                break;
            case 5:
                append(secondMessage);
                display.setCurrent(this);
                break;
        }
    }
    
    // Abstract methods
    public abstract boolean deleteOne(Basket basket,
                                      int index);
    public abstract boolean deleteAll(Basket basket);

    // CommandListener
    public final void commandAction(Command command,
                                    Displayable displayable) {                                       
        // success starts as true, so No, or Yes with any stored action other than 4 or 5, simply
        // returns to the parent.
        boolean success = true;
        if (command == Constants.YESCMD) {
            switch (action) {
                case 4:
                    success = deleteOne(basket, index);
                    break;
                case 5:
                    success = deleteAll(basket);
                    break;
            }
        }
        if (success)
            parent.setActive(0, null, (byte) 0);
        else {
            // The error form is built on the first failure and reused afterwards.
            if (errorForm == null) {
                errorForm = new TextForm(display,parent);
                errorForm.setTitle("Warning");
                errorForm.append("This operation cannot be performed because at list one element is required.");
            }
            errorForm.setActive(0,null, (byte) 0);
        }
    }
}
