/*
 * Shows a wait screen with a message and a gauge, driven entirely by the action code given to
 * setActive. A start, backup, restore or save request sets the gauge maximum to pw and resets the
 * value to zero. Each later STEPGAUGE call moves it forward by one. When pw is zero or less there
 * is nothing to count, so the matching code is sent straight back to the parent and the screen is
 * never shown.
 */
package sm;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

public final class ProgressBar extends GenericForm
{
 private Gauge gauge;
 private StringItem message;

 public ProgressBar(Display d,MakeActivable parent)
 {super("Wait",d,parent,null);
  message=new StringItem(null,null);
  append(message);
  // The gauge is non-interactive and starts with a maximum of 1. Each operation replaces that
  // maximum in setActive.
  gauge=new Gauge(null,false,1,0);
  append(gauge);
 }

 /**
  * The handler is empty, so no command can take the user away from this screen.
  */
 public final void commandAction(Command c,Displayable d)
 {}

 public final void setActive(int pw,Object where,byte what)
 {switch(what)
  {
   case MakeActivable.NOTHING:
    super.display.setCurrent(this);
    break;
   case MakeActivable.STARTGAUGE:
   case MakeActivable.BACKUPGAUGE:
   case MakeActivable.RESTOREGAUGE:
    if(pw>0)
     {switch(what)
      {
       case MakeActivable.STARTGAUGE:
        message.setText("Loading DataBases...");
        break;
       case MakeActivable.BACKUPGAUGE:
        message.setText("Backuping DataBases...\nDO NOT press stop\nNow link the phone to a PC thru an USB cable. On the PC start a terminal emulation program on the phone COM port. Set the terminal program to save on a file the incoming text. Push a character on the PC keyboard to get all phone backup in text form.");
        break;
       case MakeActivable.RESTOREGAUGE:
        message.setText("Restoring DataBases...\nNow link the phone to a PC thru an USB cable. On the PC start a terminal emulation program on the phone COM port. Send the backup text file previously saved by backup option to restore that database.");
        break;
       default:
      }
      gauge.setValue(0);
      // Example: with pw 40, the gauge starts at 0 and is full after 40 STEPGAUGE calls.
      gauge.setMaxValue(pw);
      super.display.setCurrent(this);
     }
    else
     // nothing to wait for: the parent is told at once that this load, backup or restore finished
     super.parent.setActive(0,null,what);
    break;
   case MakeActivable.ENDGAUGE:
    if(pw>0)
     {if(what==MakeActivable.ENDGAUGE)
       message.setText("Saving DataBases...\nDO NOT press stop");
      else
       message.setText("Backuping DataBases...\nDO NOT press stopNow link the phone to a PC thru an USB cable. On the PC start a terminal emulation program on the phone COM port. Set the terminal program to save on a file the incoming text. Push a character on the PC keyboard to get all phone backup in text form.");
      gauge.setValue(0);
      gauge.setMaxValue(pw);
      super.display.setCurrent(this);
     }
    else
     super.parent.setActive(0,null,MakeActivable.ENDGAUGE);
    break;
   case MakeActivable.STEPGAUGE:
    // There is no bound check here. A Gauge clamps any value above its maximum, so extra steps
    // leave it full.
    gauge.setValue(gauge.getValue()+1);
    break;
   default:
  }
 }
}
