/*
 * The confirmation screen for basket deletions, with one prompt for removing a single entry and
 * one for clearing all selections. Both actions work directly on the basket and return true.
 */
package sm.basketForm;

import javax.microedition.lcdui.Display;

import sm.GenericSureForm;
import sm.MakeActivable;
import sm.data.Basket;

public final class SureForm extends GenericSureForm
{
 public SureForm(Display d,MakeActivable parent,Basket basket)
 {super(d,parent,basket,"Are you sure?\nThis will delete the element from here.","Are you sure?\nThis will clear all the selections.");}

 public final boolean deleteAll(Basket basket)
 {basket.clearInBasketSelections();
  return true;
 }

 public final boolean deleteOne(Basket basket,int index)
 {basket.removeElementInBasket(index);
  return true;
 }
}
