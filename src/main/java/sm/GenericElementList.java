/*
 * List showing one category's section of elements, with a fixed "Previous Section" item at
 * position 0 and a fixed "Next Section" item at the end. The subclass supplies elements in one
 * flat sequence, which computeSection assumes is grouped and ordered by category. computeSection
 * finds where this category's run starts (firstIndex) and how long it is (sectionCount), and list
 * position p maps to element p - 1 + firstIndex. standardAction keeps the items and these numbers
 * in step as elements change, while categoryAction shifts categoryIndex when categories are
 * inserted or deleted before it. In selecting mode, entered with action 17, section navigation is
 * disabled and Back returns to returnTo.
 */
package sm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import sm.data.Basket;
import sm.data.Category;
import sm.data.CategoryListener;
import sm.data.Constants;
import sm.data.Element;

public abstract class GenericElementList extends GenericList implements
                                                       CategoryListener {
    
    // Data
    private MakeActivable returnTo;
    /**
     * Activated with action 7 or 17 (making this list its parent) and then with action 3 to edit
     * an element.
     */
    public  MakeActivable editor;
    public  int     categoryIndex;
    public  int          firstIndex;
    public  int         sectionCount;
    private boolean         selecting;
    
    // Constructors
    public GenericElementList(Display display,
                               MakeActivable parent,
                               Basket basket,
                               int categoryIndex,
                               MakeActivable editor) {
        super(display,
                parent,
                basket);
        this.categoryIndex = categoryIndex;
        this.editor        = editor;
        computeSection();
        updateTitle();
        // The navigation items are placed first; rebuild then fills elements between them.
        insert(0,"Previous Section", Constants.IPREVIOUS);
        insert(1,"Next Section",     Constants.INEXT);
        rebuild();
        addCommand(Constants.ADDCMD);
        addCommand(Constants.NEXTCMD);
        addCommand(Constants.PREVIOUSCMD);
        addCommand(Constants.CLONECMD);
        
        basket.setCategoryListener(this);
    }
    
    // Section helpers: finds the first element and the element count of this category
    public final void computeSection() {
        // Example: with categories [0,0,1,1,1,3], categoryIndex 1 gives firstIndex 2 and
        // sectionCount 3. categoryIndex 2 stops at i = 5 (category 3) with firstIndex 5 and
        // sectionCount 0, which is where a new element of category 2 would go.
        int size = getElementCount();
        sectionCount = 0;
        firstIndex = 0;
        int i,section;
        for (i=0;i<size;i++) {
            section = getCategoryAt(i);
            if (section == categoryIndex) {
                if (sectionCount == 0)
                    firstIndex = i;
                sectionCount++;
            } else {
                if (sectionCount != 0)
                    break;
                if (section > categoryIndex) {
                    firstIndex = i;
                    break;
                }
            }
        }
        // If no element has this category or a later one, firstIndex becomes the element count;
        // with the example above, categoryIndex 4 gives 6.
        if ((i==size) && (sectionCount==0))
            firstIndex = i;
    }
    
    public abstract byte getCategoryAt(int index);
    
    public abstract int getElementCount();
    
    // Command listener
    public final void commandAction(Command command,
                                    Displayable displayable) {
        if (command == Constants.BACKCMD) {
            // In selecting mode, Back leaves the mode and returns to the screen saved by action 17
            // instead of the parent.
            if (selecting) {
                selecting = false;
                returnTo.setActive(0, null, (byte) 0);
            } else
                parent.setActive(0, null, (byte) 0);
            return;
        }
        if (command == Constants.ADDCMD) {
            addItem(selecting,null);
            return;
        }
        if (command == Constants.CLONECMD) {
            // Cloning on a navigation item adds a blank element; otherwise the selected element is
            // copied. For example, position 1 with firstIndex 2 copies element 2.
            int index = getSelectedIndex();
            if ((index==0)||(index==size()-1))
                addItem(selecting,null);
            else
                addItem(selecting,getElement(index + firstIndex - 1));
            return;
        }
        // Next and Previous ask the parent for actions 13 and 14 with this categoryIndex; both are
        // ignored while selecting.
        if (command == Constants.NEXTCMD) {
            if (!selecting)
                parent.setActive(categoryIndex, null, (byte) 13);
            return;
        }
        if (command == Constants.PREVIOUSCMD) {
            if (!selecting)
                parent.setActive(categoryIndex, null, (byte) 14);
            return;
        }
        // Any other command is the implicit select: position 0 acts as Previous, the last position
        // acts as Next, and everything else is an element.
        int index = getSelectedIndex();
        if (index == 0) {
            if (!selecting)
                parent.setActive(categoryIndex, null, (byte) 14);
        } else if (index == size()-1) {
            if (!selecting)
                parent.setActive(categoryIndex, null, (byte) 13);
        } else {
            index = index - 1 + firstIndex;
            Element element = getElement(index);
            // Elements that isSelected accepts go to selectItem. Others open the editor, first
            // with 17 or 7 so the editor returns here, then with 3 to load the element.
            if (isSelected(element))
                selectItem(index);
            else {
                if (selecting)
                    editor.setActive(0, this, (byte) 17);
                else
                    editor.setActive(0, this, (byte) 7);
                editor.setActive(index, element, (byte) 3);
            }
        }
    }
    
    // Abstract methods
    public abstract boolean isSelected(Element element);
    
    public abstract String getListTitle();
    
    public abstract Element getElement(int index);
    
    public abstract void addItem(boolean selecting,Element element);
    
    public abstract void selectItem(int index);
    
    // GenericElementList Methods
    public final void standardAction(int genElemIndex,
                                     Element element,
                                     byte action) {
        // Converts a flat element index to a list position. Example: genElemIndex 5 with
        // firstIndex 2 gives index 3, which is list position 4 after the Previous item.
        int index = genElemIndex - firstIndex;
        int listIndex = index + 1;
        // Changes in this category, or with no element given, update the items here. Changes in
        // other categories only move firstIndex, when they lie before this section.
        if ((element == null)||(element.getCategory() == categoryIndex))
            switch (action) {
                case 1:
                    insert(listIndex,getTitle(index), getIcon(index));
                    sectionCount++;
                    break;
                case 4:
                    delete(listIndex);
                    sectionCount--;
                    break;
                case 5:
                    rebuild();
                    break;
                case 3:
                    set(listIndex,getTitle(index), Constants.ISELECTED);
                    break;
                case 6:
                    set(listIndex,getTitle(index), getIcon(index));
                    break;
                case 16:
                    // Action 16 recomputes firstIndex and sectionCount before refilling the items.
                    computeSection();
                    rebuild();
                    break;
            } else switch(action) {
                case 1:
                    // An insert in an earlier category pushes this section's start one place
                    // later, and a delete there pulls it one place earlier.
                    if (element.getCategory() < categoryIndex)
                        firstIndex++;
                    break;
                case 4:
                    if (element.getCategory() < categoryIndex)
                        firstIndex--;
                    break;
            }
        // The title is refreshed after every call, whichever branch ran.
        updateTitle();
    }
    
    // Activator
    public void setActive(int index,
                            Object genericObject,
                            byte action) {
        switch(action) {
            case 17:
                // Remembers where Back should return once selecting ends.
                returnTo  = (MakeActivable) genericObject;
                selecting = true;
                // falls through
            case 15:
                setTitle(getListTitle());
                display.setCurrent(this);
                break;
            default:
                super.setActive(index, genericObject, action);
                break;
        }
    }
    
    // CategoryListener
    public final void categoryAction(int index,
                                     Category category,
                                     byte action) {
        switch (action){
            case 2:
                // Example: inserting a category at index 2 while categoryIndex is 2 makes it 3.
                if (index <= this.categoryIndex)
                    categoryIndex ++;
                break;
            case 4:
                if (index <= this.categoryIndex)
                    categoryIndex --;
                break;
        }
    }
    
    // Rebuilds the items between the two navigation items
    public final void rebuild() {
        // Delete Loop
        int len = size() - 2;
        for (int i = len; i > 0; i--)
            delete(i);
        // Insert Loop
        int upper = getCount();
        // Each insert at i + 1 lands before the Next item, which stays at the end.
        for (int i = 0; i < upper; i++)
            insert(i+1, getTitle(i), getIcon(i));
    }
}
