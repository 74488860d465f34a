/*
 * Form for entering or editing one element: a name, a price, a quantity and an exclusive section
 * choice that mirrors the basket's categories. setActive stores the index and action through
 * GenericForm. Depending on the action, it then takes a new parent (7, 17), opens a blank form for
 * adding (1), loads an element for editing (3), or loads fields without showing the form (19). On
 * OK, commandAction builds a new Element from the fields and passes it to the subclass's
 * addElement or updateElement according to the stored action, or calls toggleElement when nothing
 * changed, and then returns to the parent. As the category listener, it keeps the section choices
 * in step with the basket.
 */
package sm;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import sm.data.Basket;
import sm.data.Calculator;
import sm.data.Category;
import sm.data.CategoryListener;
import sm.data.Constants;
import sm.data.Element;

public abstract class GenericElementForm extends GenericForm implements
                                                       CategoryListener {
    
    // Private data
    private TextField   nameField;
    private TextField  priceField;
    private TextField    qtyField;
    private ChoiceGroup  choices;
    private boolean    inBasket;
    /**
     * Confirmation screen that receives delete requests for the element being edited.
     */
    private MakeActivable      sureForm;
    /**
     * Set by action 17 and consumed by the next OK, which then also calls toggleInBasket.
     */
    private boolean selecting;
    
    // Constructors
    public GenericElementForm(Display display,
                                MakeActivable   parent,
                                Basket basket,
                                MakeActivable      sureForm) {
        super("Item", display, parent, basket);
        this.sureForm = sureForm;
        nameField = new TextField("Name",
        null,
        Constants.SNAMELEN,
        TextField.ANY);
        priceField = new TextField("Price ",
        null,
        Constants.SPRICELEN,
        TextField.DECIMAL);
        qtyField = new TextField("# of Items",
        null,
        Constants.SNOFITEM,
        TextField.NUMERIC);
        choices   = new  ChoiceGroup("Section",
        Choice.EXCLUSIVE);
        // The choices are filled before the group is appended, so the form first appears with
        // every category listed.
        fillSections();
        append(nameField);
        append(priceField);
        append(qtyField);
        append(choices);
        addCommand(Constants.OKCMD);
        basket.setCategoryListener(this);
    }
    
    // Private methods
    private final void fillSections() {
        int size = basket.getCategorySize();
        // Removes every existing choice from last to first, then appends one choice per basket
        // category in order.
        int len = choices.size() - 1;
        for (int i=len;i>-1;i--)
            choices.delete(i);
        for (int i=0;i<size;i++)
            choices.append(basket.getCategory(i).name, null);
    }
    
    // Activator
    public final void setActive(int index,
                                Object genericObject,
                                byte action) {
        // genericObject is not passed up; GenericForm only resets changed and stores index and
        // action, which commandAction reads later.
        super.setActive(index, null, action);
        // Back and Delete are removed on every activation; only case 1 re-adds Back and only case
        // 3 re-adds Delete.
        removeCommand(Constants.BACKCMD);
        removeCommand(Constants.DELETECMD);
        switch (action) {
            // Sets selecting, then falls through to take the caller as the new parent.
            // Neither case shows the form.
            case 17:
                selecting = true;
                // falls through
            case 7:
                parent = (MakeActivable)genericObject;
                break;
            case 1:
                addCommand(Constants.BACKCMD);
                display.setCurrent(this);
                break;
            case 3:
                addCommand(Constants.DELETECMD);
                Element element = (Element)genericObject;
                // inBasket is kept from the loaded element and copied into the element built on
                // OK.
                inBasket = element.getInBasket();
                nameField.setString(element.name);
                priceField.setString(Calculator.stringPrice(element.price));
                qtyField.setString(Integer.toString(element.quantity));
                choices.setSelectedIndex(element.getCategory(), true);
                display.setCurrent(this);
                break;
            case 19:
                // A null object resets the fields to defaults: empty name, a zero price written
                // with the basket's decimal separator, quantity 1, and the section at index.
                if (genericObject==null) {
                    nameField.setString("");
                    priceField.setString("0"+basket.getDecSep()+"0");
                    qtyField.setString("1");
                    choices.setSelectedIndex(index, true);
                    break;
                }
                element = (Element)genericObject;
                inBasket = element.getInBasket();
                nameField.setString(element.name);
                priceField.setString(Calculator.stringPrice(element.price));
                qtyField.setString(Integer.toString(element.quantity));
                choices.setSelectedIndex(element.getCategory(), true);
                break;
        }
        
    }
    
    // Commandlistener
    public final void commandAction(Command command,
                                    Displayable displayable) {
        // Back returns to the parent without saving anything.
        if (command == Constants.BACKCMD) {
            parent.setActive(0, null, (byte) 0);
            return;
        }
        if (command == Constants.DELETECMD) {
            // The sure form receives this element's index and the current parent, so it can return
            // there after deleting.
            sureForm.setActive(index, parent, (byte) 4);
            return;
        }
        
        String name = nameField.getString();
        // Stores an element only if the user edited a field or the name differs from getElement().
        // Otherwise it calls toggleElement.
        if (changed || !getElement().name.equals(name)) {   // Sth has changed
            // The price text is converted by Calculator.shortPrice, and the chosen section index
            // is stored as the category.
            Element element = new Element();
            element.setName(name);
            element.setPrice(Calculator.shortPrice(priceField.getString()));
            String quantity = qtyField.getString();
            // The absolute value is cast to byte, so "-5" becomes 5 and values above 127 wrap (300
            // becomes 44).
            if (quantity.length()>0) // An empty field means the default value
                element.setQuantity((byte)(Math.abs(Integer.parseInt(quantity))));
            else
                element.setQuantity((byte)1);
            element.setCategory((byte)choices.getSelectedIndex());
            element.setInBasket(inBasket);
            // action is the value stored by the last setActive: 1 adds a new element, 3 updates
            // the edited one, and any other value stores nothing here.
            switch (action) {
                case 1:
                    // addElement's return value becomes the stored index.
                    index = addElement(element);
                    break;
                case 3:
                    updateElement(element);
                    break;
            }
        } else
            toggleElement();
        // The flag is cleared before toggleInBasket, so a later plain edit does not toggle again.
        if (selecting) {
            selecting = false;
            toggleInBasket();
        }
        // Every path through OK ends by returning to the parent with action 0.
        parent.setActive(0, null, (byte) 0);
    }
    
    // Methods in children
    public abstract Element getElement();
    
    public abstract void updateElement(Element element);
    
    public abstract int addElement(Element element);
    
    public abstract void toggleInBasket();
    
    public abstract void toggleElement();
    
    // CategoryListener
    public final void categoryAction(int index,
                                     Category category,
                                     byte action) {
        // Action 2 inserts a section choice, 3 renames one, 4 deletes one and 5 refills all of
        // them from the basket.
        switch (action) {
            case 2:
                choices.insert(index, category.name, null);
                break;
            case 3:
                choices.set(index, category.name, null);
                break;
            case 4:
                choices.delete(index);
                break;
            case 5:
                fillSections();
                break;
        }
    }
}
