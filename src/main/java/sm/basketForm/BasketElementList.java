/*
 * Lists the basket elements of one category, showing a selected or unselected icon from each
 * element's in-basket flag. The constructor registers the list with the basket as an in-basket
 * listener. After that, REBUILDALL from the basket rebuilds the whole list, and any other action
 * goes through standardAction. UNREGISTER removes both listener registrations. Selecting a row
 * toggles that element's flag in the basket, and adding opens the add target at this category.
 */
package sm.basketForm;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import sm.GenericElementList;
import sm.MakeActivable;
import sm.data.Basket;
import sm.data.Constants;
import sm.data.Element;
import sm.data.InBasketListener;
import sm.data.Strings;

public final class BasketElementList extends GenericElementList
 implements InBasketListener
{
 private MakeActivable addTarget;

 public BasketElementList(Display d,MakeActivable parent,Basket basket,int selectedCategory,MakeActivable editor,MakeActivable buylist)
 {super(d,parent,basket,selectedCategory,editor);
  addTarget=buylist;
  removeCommand(Constants.CLONECMD);
  // The list stays registered from this point until it receives UNREGISTER.
  basket.setInBasketListener(this);
 }

 public final void setActive(int pw,Object where,byte what)
 {switch(what)
  {
   default:
    super.setActive(pw,where,what);
    break;
   // Even though this case comes after default, it still catches UNREGISTER, and that code never
   // reaches super.setActive.
   case MakeActivable.UNREGISTER:
    basket.delCategoryListener(this);
    basket.delInBasketListener(this);
  }
 }

 /**
  * getElement, getCategoryAt and selectItem take an absolute basket index. getIcon and getTitle take
  * an index relative to firstIndex.
  */
 public final Element getElement(int index)
 {return super.basket.getElementInBasket(index);}

 public final boolean isSelected(Element element)
 {return element.getInBasket();}

 public final void selectItem(int index)
 {super.basket.toggleInBasket(index);}

 public final Image getIcon(int index)
 {if(basket.getElementInBasket(index+super.firstIndex).getInBasket())
   return Constants.ISELECTED;
  else
   return Constants.IUNSELECTED;
 }

 public final String getTitle(int index)
 {return super.basket.getElementInBasket(index+super.firstIndex).getPriceName();}

 /**
  * Returns sectionCount, the number of rows in this category's section. The size of the whole
  * basket comes from getElementCount instead.
  */
 public final int getCount()
 {return super.sectionCount;}

 public final byte getCategoryAt(int index)
 {return super.basket.getElementInBasket(index).getCategory();}

 public final int getElementCount()
 {return super.basket.getElementInBasketSize();}

 public final void inBasketAction(int index,Element element,byte action)
 {switch(action)
  {
   case MakeActivable.REBUILDALL:
    rebuild();
    break;
   default:
    standardAction(index,element,action);
  }
 }

 public final void updateTitle()
 {StringBuffer buffer=new StringBuffer();
  buffer.append((Object)Strings.BL);
  buffer.append(basket.getPriceInBasketString());
  super.setTitle(buffer.toString());
 }

 public final void addItem(boolean inBasket,Element element)
 {addTarget.setActive(super.categoryIndex,this,MakeActivable.SETBACKANDWINDOW);}

 public final String getListTitle()
 {StringBuffer buffer=new StringBuffer();
  buffer.append((Object)Strings.BL);
  buffer.append(basket.getCategory(super.categoryIndex).name);
  return buffer.toString();
 }
}
