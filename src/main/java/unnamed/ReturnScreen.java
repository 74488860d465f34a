/*
 * Message screen with only a back command: setActive shows it, and any command sends the parent
 * setActive(0, null, 0).
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
* Message screen whose only command gets back to the controller.
*/
public final class ReturnScreen
    extends BaseScreen
{
    public ReturnScreen(Display display, Controller controller)
    {
        super(null, display, controller, null);
        // Swaps OK for Back, so the single command leads back to the parent.
        super.removeCommand(Commands.cmdOk);
        super.addCommand(Commands.cmdBack);
    }

    public final void setActive(int value, Object data, byte event)
    {
        super.display.setCurrent(this);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        parent.setActive(0, null, (byte)0);
    }
}
