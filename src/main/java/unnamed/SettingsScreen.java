/*
 * Edits the shop currency and offers two reset actions as a multiple-choice group: clearing the
 * shop's data or restoring standard values. OK saves the currency when it changed or the inherited
 * dirty flag is set. It then opens the matching confirm screen when exactly one action is ticked,
 * or returns to the parent when none is. Back returns without saving. Each activation reloads the
 * current currency and unticks both actions.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class SettingsScreen extends BaseScreen {

	private TextField currencyField;
	private ChoiceGroup resetChoice;
	private Navigator clearAction, initAction;

	// Constructor and methods.

	public SettingsScreen(Display display, Navigator parent,
			ShoppingStore store) {
		super("Ticket", display, parent, store);
		// Building sub-views.
		clearAction = new ClearAllConfirmScreen(display, parent, store);
		// Both confirm screens get this screen's parent as their parent, not this screen.
		initAction = new ResetConfirmScreen(display, parent, store);
		// Building static controls.
		currencyField = new TextField("Currency", null, 6,
				TextField.ANY);
		resetChoice = new ChoiceGroup("Warning",
				Choice.MULTIPLE);
		resetChoice.append("Clear all data of the current shop", null);
		resetChoice.append("Initialize this shop to standard values", null);
		// Adding items.
		append(currencyField);
		append(resetChoice);
		addCommand(UiResources.okCmd);
		addCommand(UiResources.backCmd);
	}

	// Events.

	public final void commandAction(Command c, Displayable d) {
		String currency = currencyField.getString();
		if (c == UiResources.okCmd) {
			// Update shop currency.
			if (dirty
					|| !ShoppingStore.getCurrencyPrefix().equals(
							currency))
				store.setCurrency(currency);
			// Force the user to choose between clearing the data and
			// initializing the shop.
			if (resetChoice.isSelected(0) && resetChoice.isSelected(1)) {
				// Ticking both actions only unticks them and stays on this screen, so the user has
				// to pick one.
				resetChoice.setSelectedIndex(0, false);
				resetChoice.setSelectedIndex(1, false);
			} else if (resetChoice.isSelected(0))
				clearAction.setActive(0, null, (byte) 4);
			else if (resetChoice.isSelected(1))
				initAction.setActive(0, null, (byte) 4);
			else
				parent.setActive(0, null, (byte) 0);
		} else
			// Back is default command.
			parent.setActive(0, null, (byte) 0);
	}

	public final void setActive(int index, Object obj, byte state) {
		super.setActive(index, null, state);
		// Forcing non selected elements.
		currencyField.setString(ShoppingStore.getCurrencyPrefix());
		resetChoice.setSelectedIndex(0, false);
		resetChoice.setSelectedIndex(1, false);
		display.setCurrent(this);
	}
}
