/*
 * The top-level basket screen, which lists categories using the generic category list with
 * basket-specific confirm, editor and per-category screens. Its title shows the running price of
 * the items in the basket. The add command is forwarded to the add target with SETBACK and this
 * list as where, so that screen can return here.
 */
package sm.basketForm;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import sm.GenericCategoryList;
import sm.MakeActivable;
import sm.data.Basket;
import sm.data.Constants;
import sm.data.Strings;

public final class BasketCategoryList extends GenericCategoryList
{
 public MakeActivable addTarget;

 public BasketCategoryList(Display d,MakeActivable from,
  Basket basket,MakeActivable add)
 {super(d,from,basket);
  addTarget=add;
  super.categoryLists=new Vector(1,2);
  super.unselector=new SureForm(d,this,basket);
  super.editor=new ElementForm(d,this,basket,super.unselector);
  updateTitle();
  rebuild();
 }

 public final MakeActivable createCategoryList(Display d,Basket basket,
  int selectedCategory,MakeActivable editor)
 {return new BasketElementList(d,this,basket,selectedCategory,editor,addTarget);}

 public final void updateTitle()
 {StringBuffer buffer=new StringBuffer();
  buffer.append((Object)Strings.BL);
  buffer.append(basket.getPriceInBasketString());
  super.setTitle(buffer.toString());
 }

 public final void commandAction(Command c, Displayable d)
 {if(c==Constants.ADDCMD)
   addTarget.setActive(MakeActivable.NOTHING,this,MakeActivable.SETBACK);
  else
   super.commandAction(c,d);
 }
}
