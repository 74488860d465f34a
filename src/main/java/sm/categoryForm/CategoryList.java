/*
 * Shows the basket's categories as a list and opens one CategoryForm, built with this list, to
 * insert or edit them. The rows come from getCount and getTitle, which read the basket. The list
 * registers itself as the basket's CategoryListener, so the basket's insert, replace, delete and
 * rebuild notices keep the rows in step with the data.
 */
package sm.categoryForm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import sm.GenericList;
import sm.MakeActivable;
import sm.data.Basket;
import sm.data.Category;
import sm.data.CategoryListener;
import sm.data.Constants;

public final class CategoryList extends GenericList implements CategoryListener
{
    private MakeActivable categoryForm; // CategoryForm

    public CategoryList(Display display, MakeActivable frontend, Basket backend)
    {
        super(display,frontend,backend);
        updateTitle();
        rebuild();
        addCommand(Constants.INSERTBCMD);
        addCommand(Constants.INSERTACMD);
        categoryForm=new CategoryForm(display,this,backend);
        // setting listener
        backend.setCategoryListener(this);
    }

    // overriding
    public void commandAction(Command c, Displayable d)
    {
        // The selected row decides the target: with row 2 selected, INSERT BF opens the form at 2,
        // INSERT AF opens it at 3, and any other command, such as the list's select action, edits
        // category 2.
        int index=getSelectedIndex();
        if(c==Constants.BACKCMD)
        {
            super.parent.setActive(0,null,(byte)0);
            return;
        }
        else if(c==Constants.INSERTBCMD)
        {
            categoryForm.setActive(index,null,(byte)2);
            return;
        }
        else if(c==Constants.INSERTACMD)
        {
            categoryForm.setActive(index+1,null,(byte)2);
            return;
        }
        else
        {
            categoryForm.setActive(index,basket.getCategory(index),(byte)3); // backend
            return;
        }
    } // method

    // interface CategoryListener
    public void categoryAction(int index,Category category,byte action)
    {
        // Action codes match the form modes: 2 inserts, 3 replaces, 4 deletes a row. 5 calls rebuild()
        // and touches no single row.
        switch(action)
        {
        case 2:
            insert(index,category.name,null);
            break;
        case 3:
            set(index,category.name,null);
            break;
        case 4:
            delete(index);
            break;
        case 5:
            rebuild();
        } // switch
    } // method

    // overriding
    public Image getIcon(int index)
    {
        // No row carries an icon.
        return null;
    }

    // overriding
    public String getTitle(int index)
    {
        // Row text is read from the basket at each call, so it reflects whatever category is at
        // that index now.
        return basket.getCategory(index).name; // backend
    }

    // overriding
    public int getCount()
    {
        return basket.getCategorySize(); // backend
    }

    // overriding
    public void updateTitle()
    {
        setTitle("Section List");
    }
} // class
