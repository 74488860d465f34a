/*
 * Edits one category name on a form whose mode code, given to setActive, picks the setup: 2 opens
 * an empty name for inserting, 3 fills it from a Category and offers DELETE, and 4 returns
 * straight to the parent. commandAction then acts on the inherited index and action. OK inserts or
 * rewrites the category in the basket, DELETE passes the index to a SureForm in mode 4, and BACK
 * or a finished edit hands control back to the parent in mode 0.
 */
package sm.categoryForm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import sm.GenericForm;
import sm.MakeActivable;
import sm.data.Basket;
import sm.data.Category;
import sm.data.Constants;

public final class CategoryForm extends GenericForm
{
    private TextField nameField;
    private MakeActivable sureForm; // SureForm

    public CategoryForm(Display display, MakeActivable frontend, Basket backend)
    {
        super("Section",display,frontend,backend);
        sureForm=new SureForm(display,frontend,backend);
        // Input is capped at SCATEGORYLEN, 15 characters, with no input constraint.
        nameField=new TextField("Name",null,Constants.SCATEGORYLEN,TextField.ANY);
        append(nameField);
        addCommand(Constants.OKCMD);
    }

    // overriding
    public void setActive(int position,Object element,byte mode)
    {
        // The element is kept out of the superclass call; only mode 3 reads it, as a Category
        // whose name fills the field, so it must be a non-null Category there.
        super.setActive(position,null,mode);
        switch(mode)
        {
        case 0:
            display.setCurrent(this);
            break;
        case 2:
            nameField.setString("");
            // Both commands are removed before one is added back, so exactly one of BACK or DELETE
            // is offered, whatever the form showed before.
            removeCommand(Constants.DELETECMD);
            removeCommand(Constants.BACKCMD);
            addCommand(Constants.BACKCMD);
            display.setCurrent(this);
            break;
        case 3:
            nameField.setString(((Category)element).name);
            removeCommand(Constants.DELETECMD);
            removeCommand(Constants.BACKCMD);
            addCommand(Constants.DELETECMD);
            display.setCurrent(this);
            break;
        case 4:
            parent.setActive(0,null,(byte)0);
            break;
        } // switch
    } // method

    // overriding
    public void commandAction(Command c, Displayable d)
    {
        if(c==Constants.DELETECMD)
        {
            sureForm.setActive(index,null,(byte)4);
            return;
        }
        else if(c==Constants.BACKCMD)
        {
            parent.setActive(0,null,(byte)0);
            return;
        }
        String name=nameField.getString();
        switch(action)
        {
        case 2:
            basket.insertCategory(index,new Category(name));
            break;
        case 3:
            // The category is rewritten only if changed is set or the name actually changed.
            if(changed||(basket.getCategory(index).name.equals(name)==false))
                basket.setCategory(index,new Category(name));
            else
            {
                parent.setActive(0,null,(byte)0);
                break;
            }
        } // switch
        parent.setActive(0,null,(byte)0);
    } // method
} // class
