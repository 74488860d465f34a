/*
 * Setup form that edits the currency prefix and offers two exclusive warnings: clear the current
 * shop, or reset it to defaults. OK saves the currency and then goes to the matching confirmation
 * screen, or back to the parent if neither warning is selected. Any other command returns to the
 * parent without saving.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

////////////////////////////////////////
// setup screen
////////////////////////////////////////

public final class SettingsForm extends BaseScreen {

	private TextField currencyField;
	private ChoiceGroup warningChoice;

	private Controller clearAction, initAction;

	public SettingsForm(Display display, Controller parent, ShoppingStore db)
	{
		super("Ticket", display, parent, db);

		// Both confirmation screens get this form's parent, not the form itself, as their parent
		// controller.
		clearAction = new ClearConfirm(display, parent, db);
		initAction = new ResetConfirmScreen(display, parent,
				db);

		currencyField = new TextField("Currency", null, 6, TextField.ANY);

		warningChoice = new ChoiceGroup("Warning", ChoiceGroup.MULTIPLE);
		warningChoice.append("Clear all data of the current shop", null);
		warningChoice.append("Initialize this shop to standard values", null);
		append(currencyField);
		append(warningChoice);

		addCommand(Commands.cmdOk);
		addCommand(Commands.cmdBack);
	}

	public final void commandAction(Command c, Displayable caller)
	{
		// Read before the command check but used only for OK; BACK discards it.
		String newHdr = currencyField.getString();
		if (c == Commands.cmdOk) {
			// only field or real change
			if (dirty || !ShoppingStore.getCurrencyPrefix().equals(newHdr))
				store.setCurrency(newHdr);

			// Selecting both warnings is rejected: the choices are cleared and the form stays open
			// so the user can pick again, and the currency has already been saved by this point.
			if (warningChoice.isSelected(0) && warningChoice.isSelected(1)) {
				warningChoice.setSelectedIndex(0, false);
				warningChoice.setSelectedIndex(1, false);
				return;
			}
			Controller out = parent;
			Object obj = null;
			int act = 0;
			byte mode = 0;
			// Clear is checked first, but the case above ensures at most one warning is set here.
			if (warningChoice.isSelected(0)) {
				out = clearAction;
				mode = BaseScreen.ITEM_DELETE;
			} else if (warningChoice.isSelected(1)) {
				out = initAction;
				mode = BaseScreen.ITEM_DELETE;
			}
			out.setActive(act, obj, mode);
			return;
		}

		parent.setActive(0, null, (byte) 0);
	}

	// show the current currency and clear the warnings
	public final void setActive(int index, Object current, byte mode)
	{
		super.setActive(index, null, mode);
		currencyField.setString(ShoppingStore.getCurrencyPrefix());
		warningChoice.setSelectedIndex(0, false);
		warningChoice.setSelectedIndex(1, false);
		display.setCurrent(this);
	}
}
