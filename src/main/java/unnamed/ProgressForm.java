/*
 * Wait form driven through setActive. A start event with a positive value sets a status text,
 * resets the gauge with that value as its maximum and shows the form, and event 12 advances the
 * gauge by one. A start with a value of zero or less calls the parent's setActive at once with
 * value 0 and null data, without showing the form.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

/**
* Wait screen with a gauge and a status text, shown while the databases
* are loaded, saved, backed up or restored.
*/
public final class ProgressForm
    extends BaseScreen
{
    /**
     * Non-interactive gauge; its maximum of 1 is replaced at every start.
     */
    private Gauge gauge = new Gauge(null, false, 1, 0);
    private StringItem statusText= new StringItem(null, null);

    public
    ProgressForm(Display display, Controller controller)
    {
        super("Wait", display, controller, null);
        append(gauge);
        append(statusText);
    }

    public final void setActive(int value, Object data, byte event)
    {
        switch(event)
        {
        // Event 0 only shows the form again, leaving gauge and text untouched.
        case 0:
            break;

        case 10:
        case 20:
        case 21:
            // The value is the gauge maximum, so zero or less means there is nothing to track.
            if(value > 0)
            {
                switch(event)
                {
                case 10:
                    statusText.setText("Loading DataBases...");
                    break;

                case 20:
                    statusText.setText("Backuping DataBases...\nDO NOT press "+
                                       "stopNow link the phone to a PC thru an USB cable. On the PC "+
                                       "start a terminal emulation program on the phone COM port. Set "+
                                       "the terminal program to save on a file the incoming text. "+
                                       "Push a character on the PC keyboard to get all phone backup "+
                                       "in text form.");
                    break;

                case 21:
                    statusText.setText("Restoring DataBases...\nNow link the phone to a PC thru "+
                                       "an USB cable. On the PC start a terminal emulation program "+
                                       "on the phone COM port. Send the backup text file previously "+
                                       "saved by backup option to restore that database.");
                    break;
                }

                // The value is reset before the new maximum is set, so every run starts from an
                // empty bar.
                gauge.setValue(0);
                gauge.setMaxValue(value);
                break;
            }
            // Nothing to do: immediately inform it finished
            parent.setActive(0, null, (byte)10);
            return;

        // Saving start: handled like the loading start, but a value of zero or less reports event
        // 11 to the parent.
        case 11:
            if(value > 0)
            {
                if(event == 11)
                    statusText.setText("Saving DataBases...\nDO NOT press stop");
                else
                    statusText.setText("Backuping DataBases...\nDO NOT press "+
                                       "stopNow link the phone to a PC thru an USB cable. On the PC "+
                                       "start a terminal emulation program on the phone COM port. Set "+
                                       "the terminal program to save on a file the incoming text. "+
                                       "Push a character on the PC keyboard to get all phone backup "+
                                       "in text form.");

                gauge.setValue(0);
                gauge.setMaxValue(value);
                break;
            }
            // Nothing to do: immediately inform it finished
            parent.setActive(0, null, (byte)11);
            return;

        case 12:
            // Each step adds one and returns before setCurrent, so steps only update the gauge.
            gauge.setValue(gauge.getValue()+1);
            return;

        // Unknown events change nothing and do not show the form.
        default:
            return;

        } // switch

        // Reached only by event 0 and by starts with a positive value.
        display.setCurrent(this);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // Never
    }
}
