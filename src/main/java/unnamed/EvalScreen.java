/*
 * Shows how the basket total is split over tickets. Two fixed items at form indices 0 and 1 hold
 * the total price and the cash share, and one StringItem per ticket follows from index 2. Each
 * activation asks the store for a fresh allocation array and fills the fixed items from it.
 * Depending on the store's selection state, it then shows either the form or a warning alert that
 * returns to it. Ticket events from the store keep the per-ticket items at the right index.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

public final class EvalScreen extends BaseScreen
		implements ItemChangeListener {

	private StringItem totalPriceItem, cashItem;
	private Alert warningAlert, itemsAlert, splitAlert;

	// Constructor and methods.

	public EvalScreen(Display display, Navigator parent,
			ShoppingStore store) {
		super("Eval", display, parent, store);
		// Building static controls.
		totalPriceItem = new StringItem("Total Price", null);
		cashItem = new StringItem("Cash", null);
		// Building alerts.
		warningAlert = new Alert("Warning", "", null, AlertType.WARNING);
		// A FOREVER timeout keeps each alert up until the user dismisses it, after which the
		// display returns to this form.
		warningAlert.setTimeout(Alert.FOREVER);
		itemsAlert = new Alert("Items to use last ticket", "", null,
				AlertType.INFO);
		itemsAlert.setTimeout(Alert.FOREVER);
		splitAlert = new Alert("Split", "", null, AlertType.INFO);
		splitAlert.setTimeout(Alert.FOREVER);
		// Adding items.
		append(totalPriceItem);
		append(cashItem);
		addCommand(UiResources.backCmd);
		// Ticket commands.
		addCommand(UiResources.suggestCmd);
		addCommand(UiResources.moreTicketsCmd);
		// The ticket items are built before this form registers as a listener, so the form already
		// matches the store when the first change event arrives.
		buildItemLabels();
		store.addTicketListener(this);
	}

	// Value updates.

	private final void trimItems() {
		// Remove from end to limit number of rearrangement.
		for (int i = size() - 1; i >= 2; --i)
			delete(i);
	}

	/**
	 * Drops everything after the two fixed items and appends the tickets in store order, so form
	 * index i + 2 stays bound to ticket i.
	 */
	private final void buildItemLabels() {
		trimItems();
		// Adding all ticket items.
		int ticketCount = store.getTicketCount();
		for (int i = 0; i < ticketCount; ++i) {
			StringItem it = new StringItem(
					store.getTicket(i).name, null);
			// Line break after each item.
			it.setLayout(javax.microedition.lcdui.Item.LAYOUT_NEWLINE_AFTER);
			append(it);
		}
	}

	/**
	 * Entry 0 of the allocation is the cash shown in cashItem, so ticket i reads entry i + 1. With
	 * two tickets, entries 1 and 2 go to form items 2 and 3. The array must hold at least
	 * ticketCount + 1 entries.
	 */
	private final void updateValues(int[] tickets) {
		// Updating ticket value.
		int ticketCount = store.getTicketCount();
		for (int i = 0; i < ticketCount; ++i)
			((StringItem) get(i + 2)).setText(Integer.toString(
					tickets[i + 1]));
	}

	// Events.

	public final void commandAction(Command c, Displayable d) {
		if (c == UiResources.suggestCmd)
			display.setCurrent(itemsAlert, this);
		else if (c == UiResources.moreTicketsCmd) {
			// The receipt text is rebuilt on every request, so it reflects the store at that
			// moment.
			splitAlert.setString(store.buildReceipt());
			display.setCurrent(splitAlert, this);
		} else
			// Back is default command.
			parent.setActive(0, null, (byte) 0);
	}

	public final void setActive(int index, Object obj, byte state) {
		// First, update prices.
		int[] tickets = store.allocateTickets();
		totalPriceItem.setText(ShoppingStore.formatPrice(
				store.basketTotal).toString());
		cashItem.setText(ShoppingStore.formatPrice(
				tickets[0]).toString());
		// Updating messages depending on started or not started.
		itemsAlert.setString(store.suggestItems(
				tickets[(tickets.length - 1)]));
		// State 1 shows the form directly. States 0 and 2 show the warning first, with this form
		// as the screen to return to. Any other state leaves the display as it is.
		switch (store.getSelectionState()) {
			case 1:
				display.setCurrent(this);
				break;
			case 0:
				StringBuffer noStart = new StringBuffer();
				noStart.append("The shopping list is computed")
						.append(" because no element is selected in")
						.append(" the basket.");
				warningAlert.setString(noStart.toString());
				display.setCurrent(warningAlert, this);
				break;
			case 2:
				StringBuffer str = new StringBuffer();
				str.append("The basket is not full.\nMissing categories: ");
				// Listing the missing categories.
				boolean[] missingCategories = store.getMissingCategories();
				// The names listed are those of the categories flagged true in getMissingCategories.
				for (int i = 0; i < missingCategories.length; ++i)
					if (missingCategories[i])
						str.append(store.getCategory(i).name)
								.append("\n");
				warningAlert.setString(str.toString());
				display.setCurrent(warningAlert, this);
				break;
		}
		// The ticket values are written after the display switch, so the form is updated in place
		// whether it is showing or sits behind the alert.
		updateValues(tickets);
	}

	public final void onItemChanged(int index, Ticket it, byte state) {
		// Skipping the two static controls.
		index += 2;
		// State 2 inserts a new row, 3 relabels it and 4 removes it. State 6 leaves the form
		// unchanged.
		switch (state) {
			case 2:
				StringItem newItem = new StringItem(
						it.name, null);
				// Line break after each item.
				newItem.setLayout(javax.microedition.lcdui.Item.LAYOUT_NEWLINE_AFTER);
				insert(index, newItem);
				break;
			case 3:
				StringItem cItem = (StringItem) get(index);
				cItem.setLabel(it.name);
				break;
			case 4:
				delete(index);
			case 6:
				break;
		}
	}
}
