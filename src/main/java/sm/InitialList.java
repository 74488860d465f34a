/*
 * Builds the main menu: an implicit list whose eight entries match, in order, the eight screens
 * held in forms. Choosing an entry shows the screen at the selected index. The compute command
 * opens a separate compute screen, and the exit command asks the parent to tear everything down.
 * Each child screen gets this list as its parent, so it can come back here through setActive,
 * which just shows the list again.
 */
package sm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import sm.basketForm.BasketCategoryList;
import sm.categoryForm.CategoryList;
import sm.data.Basket;
import sm.data.Constants;
import sm.expenceForm.ExpenceCategoryList;
import sm.setupForm.SetupForm;
import sm.synchronizeForm.SynchronizeForm;
import sm.ticketForm.TicketList;

public final class InitialList extends List
 implements CommandListener, MakeActivable
{
 private MakeActivable parent;
 private Display display;

 private MakeActivable[] forms;
 private ComputeForm computeForm;

 public InitialList(Display d,MakeActivable from, Basket basket,MakeActivable progressBar)
 {super("ShoppingList",List.IMPLICIT);
  computeForm=null;
  display=d;
  parent=from;
  // Array slots 0 to 7 must follow the same order as the append calls below, because commandAction
  // uses getSelectedIndex directly as the array index.
  forms=new MakeActivable[8];
  forms[0]=new ExpenceCategoryList(d,this,basket);
  // The basket screen receives forms[0] as its add target, so the expense list must be built
  // before it.
  forms[1]=new BasketCategoryList(d,this,basket,forms[0]);
  forms[2]=new TicketList(d,this,basket);
  forms[3]=new CategoryList(d,this,basket);
  forms[4]=new SynchronizeForm(d,this,basket,progressBar);
  forms[5]=new SetupForm(d,this,basket);
  TextForm f;
  f=new TextForm(d,this);
  f.setTitle("Help");
  f.append("This program is given as it is, WITHOUT any warranty. Here follows the steps to use it. Set your shop sections in SECTION LIST in the order you usually go thru them. Put in TICKET LIST your discounts/banknotes in the desidered order and quantity (0 means no limit), eventually select the ones you will use. For every section add in the SHOPPING LIST the items you usually buy. In shppping list select the ones you'll buy next time: they will appear on basket list. In the BASKET LIST select them again while you're putting them in the shopping basket. Use EVAL to calculate the required cash and the number of discount tickets. Every time the program is started with an empty set of elements, categories and ticket default values are load for all of them.");
  forms[6]=f;
  f=new TextForm(d,this);
  f.setTitle("About");
  f.append(Constants.ISIMONE);
  f.append("ShoppingList was written by Mario Rossi (mario.rossi@mail.example) and it is under GNU GPL licence. This is version 1.3.2, build 75, created on 10th May 2006 in Turin, Italy. If you like this program support its develop sending a postcard or donation to Mario Rossi, via Roma 1, 00100 Roma, Italy.");
  forms[7]=f;
  computeForm=new ComputeForm(d,this,basket);
  append("Shopping List",Constants.IEXPLIST);
  append("Fill Basket",Constants.IBASKET);
  append("Ticket List",Constants.IMONEYSAVER);
  append("Section List",Constants.ICATEGORY);
  append("Synchronize",Constants.ISYNC);
  append("Setup",Constants.ISETUP);
  append("Help",Constants.IHELP);
  append("About",Constants.IABOUT);
  addCommand(Constants.EXITCMD);
  addCommand(Constants.COMPUTECMD);
  setCommandListener(this);
 }

 public final void commandAction(Command c,Displayable d)
 {
  // In an IMPLICIT list, choosing an entry fires the list's select command rather than EXITCMD or
  // COMPUTECMD, so it takes the last branch.
  if(c==Constants.EXITCMD)
   parent.setActive(0,null,MakeActivable.DESTROYALL);
  else if(c==Constants.COMPUTECMD)
   computeForm.setActive(MakeActivable.NOTHING,null,MakeActivable.NOTHING);
  else
   forms[getSelectedIndex()].setActive(MakeActivable.NOTHING,null,MakeActivable.NOTHING);
 }

 /**
  * All arguments are ignored, so returning here from any child screen only shows the menu again.
  */
 public final void setActive(int pw,Object where,byte what)
 {display.setCurrent(this);}
}
