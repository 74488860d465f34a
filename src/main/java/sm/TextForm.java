/*
 * Shows static text with a single Back command. Any command returns to the parent, and activation
 * just displays the form. The creator sets the title and text after construction.
 */
package sm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import sm.data.Constants;

public final class TextForm extends GenericForm
{
 public TextForm(Display d,MakeActivable parent)
 {super(null,d,parent,null);
  removeCommand(Constants.OKCMD);
  addCommand(Constants.BACKCMD);
 }

 public final void commandAction(Command c,Displayable d)
 {parent.setActive(MakeActivable.NOTHING,null,MakeActivable.NOTHING);}

 public final void setActive(int pw,Object where,byte what)
 {super.display.setCurrent(this);}
}
