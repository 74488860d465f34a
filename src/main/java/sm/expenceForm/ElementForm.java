/*
 * Edits one element of the basket's in-list, addressing it by the inherited index position; each
 * method hands the call straight to the shared basket.
 */
package sm.expenceForm;

import javax.microedition.lcdui.Display;

import sm.GenericElementForm;
import sm.MakeActivable;
import sm.data.Basket;
import sm.data.Element;

public final class ElementForm extends GenericElementForm {

	public ElementForm(Display display, MakeActivable parent,
					   Basket basket, MakeActivable sureForm) {
		super(display, parent, basket, sureForm);
	}

	public final void updateElement(Element element)
	{
		// The basket returns the element's position after the update, so index is reassigned to
		// keep later toggles and reads on the same element.
		index = basket.setElementInList(index, element);
	}

	public final int addElement(Element element)
	{
		return basket.addElement(element);
	}	

	public final void toggleElement() 
	{
		basket.toggleInList(index);
	}

	public final void toggleInBasket() 
	{
		basket.toggleInBasketFromList(index);
	}

	public final Element getElement()
	{
		return basket.getElementInList(index);
	}
}
