/*
 * Shows the elements of one category from the basket's in-list, with an icon marking each
 * element's in-list flag, and registers itself to hear in-list changes. Changes reported by the
 * basket go through standardAction, and adding an element drives the shared editor through a fixed
 * series of modes.
 */
package sm.expenceForm;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import sm.GenericElementList;
import sm.MakeActivable;
import sm.data.Basket;
import sm.data.Constants;
import sm.data.Element;
import sm.data.InListListener;
import sm.data.Strings;

public final class ExpenceElementList extends GenericElementList implements InListListener
{
	public ExpenceElementList(Display display, MakeActivable parent, 
							  Basket basket, int index,
							  MakeActivable editor) {
		super(display, parent, basket, index, editor);

		basket.setInListListener(this);
	}

	public final void setActive(int n, Object o, byte mode) 
	{
		switch(mode) 
		{
		default :
			super.setActive(n, o, mode);
			break;
		// Mode 18 never reaches the superclass; it only removes this list from the basket's
		// category and in-list listeners.
		case 18 :
			basket.delCategoryListener(this);
			basket.delInListListener(this);
		}
	}

	public final Image getIcon(int elementListIndex) 
	{
		// Row positions are relative to this category, so firstIndex is added to reach the basket
		// position; getCategoryAt and getElement take basket positions directly.
		return (basket.getElementInList(elementListIndex+firstIndex).getInList() ? 
				Constants.ISELECTED : Constants.IUNSELECTED);
	}

	public final String getTitle(int elementListIndex) 
	{
		return (basket.getElementInList(elementListIndex+firstIndex).name);
	}

	public final int getCount() 
	{
		// The row count comes from the inherited sectionCount, not from the basket size that
		// getElementCount reports.
		return sectionCount;
	}

	public final byte getCategoryAt(int elementIndex)
	{
		return basket.getElementInList(elementIndex).getCategory();
	}

	public final int getElementCount() 
	{
		return basket.getElementInListSize();
	}

	public final void inListAction(int elementListIndex, Element element, byte mode)
	{
		standardAction(elementListIndex, element, mode);
	}

	public final Element getElement(int n)
	{
		return basket.getElementInList(n);
	}
	
	public final boolean isSelected(Element element)
	{
		return element.getInList();
	}
	
	public final void selectItem(int elementIndex) 
	{
		basket.toggleInList(elementIndex);
	}

	public final void updateTitle() {
		this.setTitle(Strings.EL+basket.getPriceInListString());
	}
	
	public final void addItem(boolean selecting, Element element)
	{
		// The form receives the element first, then mode 17 or 7 depending on selecting, and mode 1
		// last.
		editor.setActive(categoryIndex, element, (byte) 19);
			
		if (selecting)
			editor.setActive(0, this, (byte) 17);			
		else
			editor.setActive(0, this, (byte) 7);			

		editor.setActive(0, this, (byte) 1);			
	}

	public final String getListTitle()
	{
		return (Strings.EL+basket.getCategory(categoryIndex).name);
	}

}
