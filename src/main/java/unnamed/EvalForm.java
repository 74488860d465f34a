package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * Eval form describes the total price of the basket. The top part is a string
 * item containing the total. The remaining part of the form displays what each
 * ticket of the basket should pay.
 */
public final class EvalForm extends BaseScreen implements ItemChangeListener {
	/** Allocate one string item TOTAL to describe the price */
	private StringItem totalPriceItem;
	/** Amount to pay in cash */
	private StringItem cashItem;
	/** Describe if one category has a shopping state that cannot compute a shopping list */
	private Alert warningAlert;
	/** Describe how to use the last ticket */
	private Alert infoAlert;

	/**
	 * Create a new EvalForm form
	 * @param display the console device of this application
	 * @param parent main screen that will display the result
	 * @param store reference to the shopping list entry manager
	 */
	public EvalForm(Display display, Controller parent, ShoppingStore store) {
		super("Eval", display, parent, store);
		// Alert for non closed shopping list
		warningAlert = new Alert("Warning", "", null, AlertType.WARNING);
		// FOREVER keeps the alert on screen until the user dismisses it.
		warningAlert.setTimeout(Alert.FOREVER);
		// Information about how to use the last ticket
		infoAlert = new Alert("Items to use last ticket", "", null, AlertType.INFO);
		infoAlert.setTimeout(Alert.FOREVER);
		// Total and cash always sit at form indices 0 and 1; ticket items follow from index 2.
		totalPriceItem = new StringItem("Total Price", null);
		cashItem = new StringItem("Cash", null);
		// Add all items
		append(totalPriceItem);
		append(cashItem);
		addCommand(Commands.cmdBack);
		addCommand(Commands.cmdSuggest);
		// Append a string item for each ticket
		rebuildItems();
		// Start listening to changes from the basket
		store.addTicketListener(this);
	}

	/**
	 * Clear the lines one by one starting from the bottom and excepting the
	 * first entries
	 */
	private final void clearItems() {
		// Deletion goes from the bottom and stops at index 2, so the two fixed items are kept.
		int count = size();
		// Clear one line at a time
		for(int i = count - 1; i >= 2; --i) delete(i);
	}

	/**
	 * Allocate as many items as the tickets in order to display the contents of
	 * each part
	 */
	private final void rebuildItems() {
		// Clear the layout
		clearItems();
		int tickets = store.getTicketCount();
		StringItem item;
		// Append a new string item for each ticket
		for(int i = 0; i < tickets; i++) {
			item = new StringItem(store.getTicket(i).name, null);
			// Each ticket line ends with a line break.
			item.setLayout(Item.LAYOUT_NEWLINE_AFTER);
			append(item);
		}
	}

	/**
	 * Display a value for each ticket by updating the new string item
	 * @param tickets contains the info to display
	 */
	private final void updateValues(int[] tickets) {
		// Form index 2 reads values[1], because values[0] is the cash amount; ticket i therefore
		// uses values[i + 1].
		int index = 2;
		// Update the string item with the new value of the ticket
		int tickets_ = store.getTicketCount();
		// The form must hold one ticket item per ticket after the two fixed items.
		for(int i = 0; i < tickets_; i++) {
			StringItem item = (StringItem)get(index);
			item.setText(Integer.toString(tickets[index - 1]));
			index++;
		}
	}

	/**
	 * Manage key selection
	 * 
	 * @param c key pressed
	 * @param s descriptor for the displayable responsible for the event. Never
	 *        used
	 */
	public final void commandAction(Command c, Displayable s) {
		// Display the suggestion on how to use the last ticket
		if(c == Commands.cmdSuggest)
			display.setCurrent(infoAlert, this);
		// Go back to the main panel
		else
			super.parent.setActive(0, null, (byte) 0);
	}

	/**
	 * Compute and display the split of the basket
	 * 
	 * @param controlled not used
	 * @param arg not used
	 * @param mode not used
	 */
	public final void setActive(int controlled, Object arg, byte mode) {
		// values[0] is cash and the last entry feeds the report on using the last ticket.
		int[] values = store.allocateTickets();
		// Update the total
		totalPriceItem.setText(ShoppingStore.formatPrice(store.basketTotal).toString());
		cashItem.setText(ShoppingStore.formatPrice(values[0]).toString());
		// Update the description on how to use the last ticket
		infoAlert.setString(store.suggestItems(values[values.length - 1]));
		String missing;
		switch(store.getSelectionState()) {
		// Nothing to warn about
		case 1:
			// State 1 shows the form directly; any state other than 0, 1 or 2 shows nothing but
			// still updates the values.
			display.setCurrent(this);
			break;
		// No element selected
		case 0:
			missing = "The shopping list is computed because no element is selected in the basket.";
			warningAlert.setString(missing);
			// After the alert is dismissed, this form is shown.
			display.setCurrent(warningAlert, this);
			break;
		// Some categories are missing
		case 2:
			StringBuffer buffer = new StringBuffer();
			buffer.append("The basket is not full.\nMissing categories: ");
			boolean[] checked = store.getMissingCategories();
			for(int i = 0; i < checked.length; i++) {
				// Each category flagged true is listed by name, one per line.
				if(checked[i]) buffer.append(store.getCategory(i).name).append("\n");
			}
			missing = buffer.toString();
			warningAlert.setString(missing);
			display.setCurrent(warningAlert, this);
			break;
		}
		// Update value when refreshing the view
		updateValues(values);
	}

    public final void onItemChanged(int ticketIndex, Ticket data, byte event) {
        StringItem item;
        // Ticket indices are shifted past the total and cash items.
        ticketIndex += 2;
        switch(event) {
        case 3:
            item = (StringItem)get(ticketIndex);
            item.setLabel(data.name);
            break;
        case 4:
            delete(ticketIndex);
            break;
        case 2:
            item = new StringItem(data.name, null);
            item.setLayout(Item.LAYOUT_NEWLINE_AFTER);
            insert(ticketIndex, item);
            break;
        // Event 6 does not change a label; amounts are refreshed only by setActive.
        case 6:
            // Nothing to update
            break;
        }
    }
}
