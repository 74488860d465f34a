package sm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Item;
import unnamed.ShoppingStore;
import unnamed.Ticket;
import unnamed.UiResources;

/** Ticket List (insert, edit, in use, delete) and EVAL (cash, tickets, warnings, SUGGEST, MORE TICKETS). */
public class TicketEvalTest {
	private static final Object[] SAMPLE_TICKETS = { "20 dollars", 2000, 2, "10 dollars", 1000, 2, "1  dollar", 100,
			10, "25 cents", 25, 8, "10 cents", 10, 4, "1  cent", 1, 10 };

	@BeforeClass
	public static void start() {
		Phone.start();
	}

	/** Each test starts on the main menu with the first-run tickets, every item listed and none ticked. */
	@Before
	public void reset() {
		ShoppingStore store = Phone.store();
		for (int i = 0; i < store.getElementCount(); i++) {
			if (!store.getElement(i).isChecked())
				store.checkElementAt(i);
			if (store.getElement(i).isStarred())
				store.toggleElement(i);
		}
		tickets(SAMPLE_TICKETS);
		((unnamed.MainMenu) Phone.field(MIDletBridge.getCurrentMIDlet(), "mainMenu")).setActive(0, null, (byte) 0);
		Phone.settle();
	}

	/** Index of the first item named name with the given price. */
	private static int element(String name, int price) {
		ShoppingStore store = Phone.store();
		for (int i = 0; i < store.getElementCount(); i++)
			if (store.getElement(i).name.equals(name) && store.getElement(i).price == price)
				return i;
		throw new IllegalArgumentException(name);
	}

	/** Ticks (puts in the basket) the items given as name, price pairs. */
	private static void tick(Object[] items) {
		for (int i = 0; i < items.length; i += 2)
			Phone.store().toggleElement(element((String) items[i], ((Integer) items[i + 1]).intValue()));
	}

	/** Replaces the store's tickets: each is name, value in hundredths, count (0 = no limit). */
	private static void tickets(Object[] tickets) {
		ShoppingStore store = Phone.store();
		while (store.getTicketCount() > 0)
			store.removeTicket(0);
		for (int i = 0; i < tickets.length; i += 3)
			store.insertTicket(i / 3, new Ticket((String) tickets[i], ((Integer) tickets[i + 1]).shortValue(),
					((Integer) tickets[i + 2]).byteValue()));
	}

	/** Text of the alert on screen; dismisses it. */
	private static String dismiss() {
		Alert alert = (Alert) Phone.current();
		String text = alert.getString();
		((CommandListener) Phone.field(alert, "listener")).commandAction(Alert.DISMISS_COMMAND, alert);
		Phone.settle();
		return text;
	}

	/** EVAL's lines after Total Price and Cash: "ticket=count". */
	private static java.util.List evalLines() {
		Form form = (Form) Phone.current();
		java.util.List lines = new java.util.ArrayList();
		for (int i = 0; i < form.size(); i++)
			lines.add(form.get(i).getLabel() + "=" + ((StringItem) form.get(i)).getText());
		return lines;
	}

	private static void enterTicket(String name, String value, String count) {
		Phone.type("Name", name);
		Phone.type("Value", value);
		Phone.type("# of Tickets", count);
		Phone.press("OK");
	}

	@Test
	public void ticketListInsertsTogglesEditsAndDeletesTickets() {
		ShoppingStore store = Phone.store();
		Phone.choose("Ticket List");
		List list = (List) Phone.current();
		list.setSelectedIndex(0, true);
		Phone.press("INSERT AFTER");
		enterTicket("5 dollars", "5", "0");
		assertEquals(Arrays.asList("20 dollars", "5 dollars", "10 dollars", "1  dollar", "25 cents", "10 cents",
				"1  cent"), Phone.rows());
		Ticket five = store.getTicket(1);
		assertEquals(500, five.price);
		assertEquals(0, five.limit);
		assertTrue(five.used);
		assertSame(UiResources.selectImage, list.getImage(1));

		// a ticket in use goes out of use; one out of use opens, and OK stores it back in use
		Phone.select(1);
		assertFalse(store.isTicketUsed(1));
		assertSame(UiResources.unselectImage, list.getImage(1));
		Phone.select(1);
		assertEquals("5.00", ((TextField) Phone.item("Value")).getString());
		enterTicket("five", "5.5", "3");
		assertSame(list, Phone.current());
		assertEquals("five", Phone.rows().get(1));
		assertEquals(550, five.price);
		assertEquals(3, five.limit);
		assertTrue(five.used);
		assertSame(UiResources.selectImage, list.getImage(1));

		// a blank count means one ticket
		list.setSelectedIndex(0, true);
		Phone.press("INSERT BEFORE");
		enterTicket("coupon", "2.5", "");
		assertEquals("coupon", Phone.rows().get(0));
		assertEquals(250, store.getTicket(0).price);
		assertEquals(1, store.getTicket(0).limit);

		// DELETE asks, then removes
		Phone.select(2);
		Phone.select(2);
		Phone.press("DELETE");
		assertEquals("Warning", Phone.current().getTitle());
		Phone.press("YES");
		java.util.List kept = Arrays.asList("coupon", "20 dollars", "10 dollars", "1  dollar", "25 cents", "10 cents",
				"1  cent");
		assertEquals(kept, Phone.rows());
		assertEquals(7, store.getTicketCount());

		// stored in their places
		Phone.press("BACK");
		Phone.exit();
		Phone.start();
		Phone.choose("Ticket List");
		assertEquals(kept, Phone.rows());
	}

	@Test
	public void evalShowsCashTicketsWarningsSuggestionsAndSplit() {
		ShoppingStore store = Phone.store();
		Phone.choose("Ticket List");
		((List) Phone.current()).setSelectedIndex(0, true);
		Phone.press("INSERT AFTER");
		enterTicket("5 dollars", "5", "0");
		Phone.press("BACK");

		// nothing ticked: the whole shopping list is computed
		Phone.press("EVAL");
		assertEquals("The shopping list is computed because no element is selected in the basket.", dismiss());
		assertEquals("Eval", Phone.current().getTitle());
		Phone.press("BACK");

		// $37.75 in the basket: all of dept freeze, a glass and lasagne
		tick(new Object[] { "asparagus", 729, "capsicum", 389, "fish", 509, "fries", 162, "hamburger", 299, "pea",
				229, "pizza", 449, "plaice thread", 539, "spinach", 240, "pastic glass", 61, "lasagne", 169 });
		Phone.press("EVAL");
		String warning = dismiss();
		assertTrue(warning, warning.startsWith("The basket is not full.\nMissing categories: vegetables\n"));
		assertTrue(warning, warning.contains("picnic\n"));
		assertFalse(warning, warning.contains("dept freeze"));
		assertEquals(Arrays.asList("Total Price=$37.75", "Cash=$0.00", "20 dollars=1", "5 dollars=3", "10 dollars=0",
				"1  dollar=2", "25 cents=3", "10 cents=0", "1  cent=0"), evalLines());

		// one more cent fills the last ticket: every item not in the basket, cheapest first
		Phone.press("SUGGEST");
		assertEquals("Items to use last ticket", Phone.current().getTitle());
		String suggested = dismiss();
		assertTrue(suggested, suggested.startsWith("capsicum $0.11\nwater $0.18\neggplant $0.25\n"));
		assertEquals(store.getElementCount() - 11 - 3, suggested.split("\n").length); // ham, speck, bresaola: $0.00

		// the 11 items fit within one use of all tickets, so one split
		Phone.press("MORE TICKETS");
		String split = dismiss();
		assertTrue(split, split.startsWith("$7.29 asparagus\n"));
		assertTrue(split, split.endsWith("$0.61 pastic glass\nTotal Price$37.75\nTicket9\nCash$0.00\n\n"));

		// ticket lines follow renames and deletes
		Phone.press("BACK");
		store.setTicket(0, new Ticket("twenty", (short) 2000, (byte) 2));
		store.removeTicket(1);
		Phone.press("EVAL");
		dismiss();
		assertEquals(Arrays.asList("Total Price=$37.75", "Cash=$0.00", "twenty=1", "10 dollars=1", "1  dollar=7",
				"25 cents=3", "10 cents=0", "1  cent=0"), evalLines());
	}

	@Test
	public void allocateTicketsFollowsLimitsUseAndOrder() {
		ShoppingStore store = Phone.store();
		tick(new Object[] { "bread", 900, "tuna", 437, "asparagus", 729, "plaice thread", 539, "pizza", 449,
				"container", 284 });
		// 1000 capped at 2; 500 unlimited; 200 out of use; 100 up to 5; a zero-valued ticket last
		tickets(new Object[] { "ten", 1000, 2, "five", 500, 0, "two", 200, 3, "one", 100, 5, "zero", 0, 0 });
		store.refreshTicket(2);
		// remainder 75; the last slot is what one more "one" still needs: 100 - 75
		assertArrayEquals(new int[] { 75, 2, 3, 0, 2, 0, 25 }, store.allocateTickets());

		for (int i = 0; i < store.getTicketCount(); i++)
			if (store.isTicketUsed(i))
				store.refreshTicket(i);
		assertArrayEquals(new int[] { 3775, 0, 0, 0, 0, 0, 0 }, store.allocateTickets());
	}

	@Test
	public void suggestItemsListsUntickedItemsAboveTheFilterByTier() {
		ShoppingStore store = Phone.store();
		Object[] setup = { "kiwi", 1050, 1, 1, "orange", 1100, 1, 1, "pear", 1010, 2, 2, // exhausted
				"apple", 1300, 3, 1, "cherry", 1020, 3, 2, // limited
				"melon", 1500, 0, 1, "lemon", 1030, 0, 5, // no limit
				"banane", 1000, 0, 1, "apricot", 2000, 0, 1 }; // at the filter; ticked
		for (int i = 0; i < setup.length; i += 4) {
			Item item = store.getElement(firstNamed((String) setup[i]));
			item.price = ((Integer) setup[i + 1]).shortValue();
			item.limit = ((Integer) setup[i + 2]).byteValue();
			item.uses = ((Integer) setup[i + 3]).byteValue();
		}
		store.toggleElement(firstNamed("apricot"));
		assertEquals("kiwi $10.50\norange $11.00\npear $10.10\napple $13.00\ncherry $10.20\n"
				+ "lemon $10.30\nmelon $15.00\n", store.suggestItems(1000));
	}

	private static int firstNamed(String name) {
		ShoppingStore store = Phone.store();
		for (int i = 0; i < store.getElementCount(); i++)
			if (store.getElement(i).name.equals(name))
				return i;
		throw new IllegalArgumentException(name);
	}

	@Test
	public void buildReceiptSplitsTickedItemsIntoGroupsOverTheTicketsValue() {
		tickets(new Object[] { "ten", 1000, 1 });
		tick(new Object[] { "bread", 900, "tuna", 437, "asparagus", 729, "pizza", 449, "container", 284 });
		assertEquals("$9.00 bread\n$2.84 container\nTotal Price$11.84\nTicket1\nCash$1.84\n\n"
				+ "2x$4.37 tuna\n$4.49 pizza\nTotal Price$13.23\nTicket1\nCash$3.23\n\n"
				+ "$7.29 asparagus\nTotal Price$7.29\nTicket0\nCash$7.29\n\n", Phone.store().buildReceipt());

		// a single group over the tickets' value gets one block
		tick(new Object[] { "asparagus", 729, "pizza", 449, "container", 284 });
		assertEquals("$9.00 bread\n2x$4.37 tuna\nTotal Price$17.74\nTicket1\nCash$7.74\n\n",
				Phone.store().buildReceipt());
	}

	@Test
	public void formatPricePutsTwoDecimalsAfterTheCurrency() {
		assertEquals("$0.05", ShoppingStore.formatPrice(5).toString());
		assertEquals("$0.42", ShoppingStore.formatPrice(42).toString());
		assertEquals("$12.34", ShoppingStore.formatPrice(1234).toString());
	}
}
