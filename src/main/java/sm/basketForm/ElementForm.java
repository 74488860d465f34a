/*
 * The basket version of the generic element editor, where every action works on the basket entry
 * at the inherited index. Saving replaces that entry and toggling flips its in-basket flag.
 * addElement stores nothing and returns 0.
 */
package sm.basketForm;

import javax.microedition.lcdui.Display;

import sm.GenericElementForm;
import sm.MakeActivable;
import sm.data.Basket;
import sm.data.Element;

public final class ElementForm extends GenericElementForm
{
 public ElementForm(Display d,MakeActivable parent,Basket basket,MakeActivable sure)
 {super(d,parent,basket,sure);}

 public final void updateElement(Element element)
 {super.basket.setElementInBasket(super.index,element);}

 public final int addElement(Element element)
 {return 0;}

 public final void toggleElement()
 {super.basket.toggleInBasket(super.index);}

 /**
  * Nothing needs toggling for basket entries.
  */
 public final void toggleInBasket()
 {}

 public final Element getElement()
 {return super.basket.getElementInBasket(super.index);}
}
