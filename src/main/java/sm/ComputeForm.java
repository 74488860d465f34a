/*
 * Shows the basket's total price, a cash value and one line per ticket holding that ticket's
 * computed amount. Items 0 and 1 are always the total and the cash line, and ticket i sits at item
 * i + 2; clearing, rebuilding, updating and ticketAction all depend on that layout. The
 * constructor registers the form as the basket's ticket listener, so ticket inserts, renames and
 * deletes are mirrored into the form as they happen. Each activation calls basket.compute() and
 * fills in the totals and amounts. It then shows either the form itself or a warning alert that
 * leads back to it, depending on howIsTheBasket.
 */
package sm;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import sm.data.Basket;
import sm.data.Constants;
import sm.data.Ticket;
import sm.data.TicketListener;

public final class ComputeForm extends GenericForm implements
                                                  TicketListener {
    
    // Private data
    private StringItem totalPriceItem = new StringItem("Total Price", null);
    private StringItem cashItem       = new StringItem("Cash", null);
    
    private Alert warningAlert;
    
    // Constructors
    public ComputeForm(Display display,
                       MakeActivable parent,
                       Basket basket) {
        super("Eval", display, parent, basket);
        warningAlert =
                new Alert("Warning",
                                "",
                                null,
                                AlertType.WARNING);
        // With a FOREVER timeout the alert stays up until the user dismisses it, and display then
        // moves to the form passed as the second argument of setCurrent.
        warningAlert.setTimeout(Alert.FOREVER);
        append(totalPriceItem);
        append(cashItem);
        addCommand(Constants.BACKCMD);
        // The ticket lines are built after the two total items, so ticket i ends up at item i + 2.
        buildTicketItems();
        basket.setTicketListener(this);
    }
    
    // Private methods
    private final void clearTicketItems() {
        // Deletes from the last item down to index 2, which keeps the two total items. Going
        // downward keeps the remaining indexes valid: with 5 items it deletes 4, 3, then 2.
        int len = size() - 1;
        for (int i = len; i > 1; i--)
            delete(i);
    }
    
    private final void buildTicketItems() {
        clearTicketItems();
        int t_size = basket.getTicketSize();
        StringItem ticketItem;
        for (int i=0;i<t_size;i++) {
            ticketItem = new StringItem(basket.getTicket(i).name, null);
            ticketItem.setLayout(Item.LAYOUT_NEWLINE_AFTER);
            append(ticketItem);
        }
    }
    
    /**
     * amounts[0] is the cash value. Ticket i's amount is amounts[i + 1] and is written to form
     * item i + 2.
     */
    private final void updateAmounts(int[] amounts) {
        // amounts must hold at least t_size + 1 entries. With 3 tickets, amounts[1..3] go to items
        // 2..4.
        int t_size = basket.getTicketSize();
        for (int i=0;i<t_size;i++)
            ((StringItem)get(i+2)).setText(Integer.toString(amounts[i+1]));
    }
    
    // ComandListener
    public final void commandAction(Command command,
                                    Displayable displayable) {
        // Every command on this form, Back included, returns to the parent with action 0.
        parent.setActive(0, null, (byte) 0);
    }
    
    // Activator
    public final void setActive(int index,
                                Object genericObject,
                                byte action) {
        // A single compute result supplies both the cash value (amounts[0]) and the per-ticket
        // amounts used below.
        int[] amounts = basket.compute();
        totalPriceItem.setText(Basket.convertToText(basket.priceInBasket)
        .toString());
        cashItem.setText(Basket.convertToText(amounts[0]).toString());
        // The EMPTY and NOTFULL cases show the alert first and then this form; FULL shows the form
        // directly.
        switch (basket.howIsTheBasket()) {
            case Basket.EMPTY:     // nothing selected in the basket
                warningAlert.setString("The shopping list is computed because no element is selected in the basket.");
                display.setCurrent(warningAlert , this);
                break;
            case Basket.NOTFULL:     // some categories are missing
                StringBuffer sbuf = new StringBuffer();
                sbuf.append("The basket is not full.\nMissing categories: ");
                // The name of every category whose flag is true is added to the message, one per
                // line.
                boolean[] categStats = basket.categoryFillStatus();
                for (int i=0;i<categStats.length;i++)
                    if (categStats[i])
                        sbuf.append(basket.getCategory(i).name).append("\n");
                warningAlert.setString(sbuf.toString());
                display.setCurrent(warningAlert, this);
                break;
            case Basket.FULL:
                display.setCurrent(this);
                break;
        }
        // Amounts are written after setCurrent; the items still change on screen because form
        // contents can be updated while the form is displayed.
        updateAmounts(amounts);
    }
    
    // TicketListener
    public final void ticketAction(int index,
                                   Ticket ticket,
                                   byte action) {
        // The first two items are the totals
        index = index + 2;
        // Action 2 inserts a new ticket line, 3 relabels it, 4 deletes it and 6 is ignored. For
        // example, ticket index 1 maps to item 3.
        StringItem stringItem;
        switch (action) {
            case 2:
                stringItem = new StringItem(ticket.name, null);
                stringItem.setLayout(Item.LAYOUT_NEWLINE_AFTER);
                insert(index, stringItem);
                break;
            case 3:
                ((StringItem)get(index)).setLabel(ticket.name);
                break;
            case 4:
                delete(index);
                break;
            case 6:
                break;
        }
    }
}
