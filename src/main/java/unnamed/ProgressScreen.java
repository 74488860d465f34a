/*
 * A wait screen with a gauge and status text driven by events. Events 10, 20 and 21 with a
 * positive index start loading, backup or restore using index as the number of steps; 11 starts
 * saving; 12 advances the gauge by one. A start event whose index is 0 or less is sent straight to
 * the parent instead of being shown.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

public final class ProgressScreen extends BaseScreen {
	/**
	 * Non-interactive gauge, starting at value 0 with a max of 1 until a start event sets the real
	 * step count.
	 */
	private Gauge progress = new Gauge(null, false, 1, 0);
	private StringItem statusText = new StringItem(null, null); 

	public ProgressScreen(Display display, Navigator navigator) {
		super("Wait", display, navigator, null);
		append(progress);
		append(statusText);
	}

	public final void setActive(int index, Object data, byte event) {
		switch (event) {
		case 0:
			break;
		case 10:
		case 20:
		case 21:
			// Example: event 10 with index 40 resets the gauge to 0 of 40 and shows this screen;
			// event 10 with index 0 calls the parent with event 10 and returns without showing it.
			if (index > 0) {
				switch (event) {
				case 10:
					statusText.setText("Loading DataBases...");
					break;
				case 20:
					statusText.setText("Backuping DataBases...\nDO NOT press stop\nNow link the phone to a PC thru an USB cable. On the PC start a terminal emulation program on the phone COM port. Set the terminal program to save on a file the incoming text. Push a character on the PC keyboard to get all phone backup in text form.");
					break;
				case 21:
					statusText.setText("Restoring DataBases...\nNow link the phone to a PC thru an USB cable. On the PC start a terminal emulation program on the phone COM port. Send the backup text file previously saved by backup option to restore that database.");
					break;
				}
				// The value is reset before the new maximum is set, so a run starts empty whatever
				// the previous run reached.
				progress.setValue(0);
				progress.setMaxValue(index);
			} else {
				parent.setActive(0, null, event);
				return;
			}
			break;
		case 11:
			if (index > 0) {
				if (event == 11) statusText.setText("Saving DataBases...\nDO NOT press stop");
				else statusText.setText("Backuping DataBases...\nDO NOT press stopNow link the phone to a PC thru an USB cable. On the PC start a terminal emulation program on the phone COM port. Set the terminal program to save on a file the incoming text. Push a character on the PC keyboard to get all phone backup in text form.");
				progress.setValue(0);
				progress.setMaxValue(index);
			} else {
				parent.setActive(0, null, (byte) 11);
				return;
			}
			break;
		case 12:
			// A MIDP Gauge caps setValue at its maximum, so extra steps leave the bar full.
			progress.setValue(progress.getValue() + 1);
			return;
		default:
			return;
		}
		// Reached only by event 0 and by start events with a positive index; the other events have
		// already returned.
		display.setCurrent(this);
	}

	public final void commandAction(Command c, Displayable d) {
		//commands are ignored while the process runs
	}
}
