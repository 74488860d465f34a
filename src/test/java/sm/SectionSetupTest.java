/*
 * Drives the running MIDlet through its Section List, Setup, Help and About screens with the Phone
 * helpers, and checks both the screens and the ShoppingStore behind them. Each test begins with
 * Phone.start, and records stay in memory across starts, so the tests that change the shop undo
 * their edits or reload the sample data before they exit. Item objects are taken from the store
 * before a screen step, and later asserts read those same objects to see how the step changed
 * them.
 */
package sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import unnamed.Category;
import unnamed.Item;
import unnamed.MainMenu;
import unnamed.ShoppingStore;

public class SectionSetupTest {
	/** Moves the list's highlight to row, without selecting it. */
	private static void highlight(int row) {
		((List) Phone.current()).setSelectedIndex(row, true);
	}

	/**
	 * Returns the text of the current Form's last item, which holds the message on the Help, About
	 * and confirmation screens tested here; if that item is not a StringItem, the cast throws
	 * ClassCastException.
	 */
	private static String text() {
		Form form = (Form) Phone.current();
		return ((StringItem) form.get(form.size() - 1)).getText();
	}

	@Test
	public void sectionListInsertsMovesRenamesSetsStatisticsAndDeletes() {
		// Apple is fetched before the insert so that its section number can be checked after the
		// sections are renumbered.
		Phone.start();
		ShoppingStore store = Phone.store();
		Item apple = Phone.element("apple");
		Phone.choose("Section List");
		// With row 0 highlighted, INSERT AFTER puts the new section at index 1, so apple's section
		// moves from 1 to 2.
		highlight(0);
		Phone.press("INSERT AFTER");
		Phone.type("Name", "frozen");
		Phone.press("OK");
		assertEquals("frozen", Phone.rows().get(1));
		assertEquals(2, apple.getSection());
		Phone.press("BACK");

		// move potato into the new section from the shopping list
		Phone.choose("Shopping List");
		// The new section also shows in the Shopping List, at row 1 after vegetables.
		assertEquals("frozen", Phone.rows().get(1));
		Phone.choose("vegetables");
		// The first choice unchecks potato, as choosing a checked row does in ShoppingListTest,
		// and the second choice, on the now unchecked item, opens its editor.
		Phone.choose("potato");
		Phone.choose("potato");
		// Section choice 1 is frozen, the section just inserted.
		Phone.pick("Section", 1);
		Phone.press("OK");
		Phone.press("BACK");
		Phone.choose("frozen");
		assertEquals(Arrays.asList("Previous Section", "potato", "Next Section"), Phone.rows());
		// This is the Item object that the asserts after the rename, the statistics change and the
		// delete read.
		Item potato = Phone.element("potato");
		Phone.press("BACK");
		Phone.press("BACK");

		// rename it and stop statistics for its items
		Phone.choose("Section List");
		Phone.choose("frozen");
		// The test reads the choices as 0 for no items, 1 for a mix and 2 for all items; frozen
		// holds only potato, which has statistics, so 2 is expected.
		assertEquals(2, ((ChoiceGroup) Phone.item("Compute statistics for")).getSelectedIndex());
		Phone.type("Name", "ice");
		Phone.pick("Compute statistics for", 0);
		Phone.press("OK");
		assertEquals("ice", Phone.rows().get(1));
		// Stopping statistics is expected to set potato's limit to 0, yet potato still shows in
		// Fill Basket below.
		assertEquals(0, potato.limit);
		Phone.press("BACK");
		Phone.choose("Fill Basket");
		Phone.choose("ice");
		assertEquals(Arrays.asList("Previous Section", "$2.40 potato", "Next Section"), Phone.rows());
		Phone.press("BACK");
		Phone.press("BACK");

		// delete it: potato goes back to the section before
		Phone.choose("Section List");
		Phone.choose("ice");
		// Deleting ice moves potato to section 0, the section before it, and shifts apple down
		// from 2 to 1.
		Phone.press("DELETE");
		Phone.press("YES");
		assertEquals("fruit", Phone.rows().get(1));
		assertEquals(0, potato.getSection());
		assertEquals(1, apple.getSection());

		// vegetables now mixes items with and without statistics; "All" gives potato 1 again
		Phone.choose("vegetables");
		// Vegetables now holds potato with limit 0 next to items with statistics, so the mixed
		// choice 1 is shown; picking 2 sets potato's limit back to 1.
		assertEquals(1, ((ChoiceGroup) Phone.item("Compute statistics for")).getSelectedIndex());
		Phone.pick("Compute statistics for", 2);
		Phone.press("OK");
		assertEquals(1, potato.limit);
		Phone.press("BACK");
		Phone.choose("Shopping List");
		assertEquals("fruit", Phone.rows().get(1));
		Phone.choose("vegetables");
		assertTrue(Phone.rows().contains("potato"));
		Phone.press("BACK");
		Phone.press("BACK");
		Phone.choose("Fill Basket");
		Phone.choose("vegetables");
		assertTrue(Phone.rows().contains("$2.40 potato"));
		Phone.press("BACK");
		Phone.press("BACK");
		Phone.exit();
	}

	@Test
	public void setupChangesCurrencyClearsAndInitializesTheShop() {
		Phone.start();
		ShoppingStore store = Phone.store();
		Phone.choose("Setup");
		// The currency text becomes the prefix of every shown price: the basket title reads
		// EUR0.00 and apple reads EUR2.45.
		Phone.type("Currency", "EUR");
		Phone.press("OK");
		assertTrue(Phone.current() instanceof MainMenu);
		Phone.choose("Fill Basket");
		assertEquals("B.L.  Pr.: EUR0.00", Phone.current().getTitle());
		Phone.choose("fruit");
		assertEquals("EUR2.45 apple", Phone.rows().get(1));
		Phone.press("BACK");
		Phone.press("BACK");

		// both ticked: the ticks are cleared and nothing is done
		Phone.choose("Setup");
		Displayable setup = Phone.current();
		// When both Warning entries are ticked, OK stays on the same Setup form, clears both ticks
		// and leaves all 117 items.
		Phone.pick("Warning", 0);
		Phone.pick("Warning", 1);
		Phone.press("OK");
		assertSame(setup, Phone.current());
		ChoiceGroup warning = (ChoiceGroup) Phone.item("Warning");
		assertFalse(warning.isSelected(0) || warning.isSelected(1));
		assertEquals(117, store.getElementCount());

		// Entry 0 alone asks to delete all elements; after YES the shop has no items, tickets or
		// checked items, and only the vegetables section remains.
		Phone.pick("Warning", 0);
		Phone.press("OK");
		assertTrue(text().startsWith("Are you sure?\nThis will delete all the elements"));
		Phone.press("YES");
		assertTrue(Phone.current() instanceof MainMenu);
		assertEquals(0, store.getElementCount());
		assertEquals(0, store.getTicketCount());
		assertEquals(0, store.getCheckedCount());
		Phone.choose("Shopping List");
		assertEquals(Arrays.asList("vegetables"), Phone.rows());
		assertEquals("S.L.  Pr.: EUR0.00", Phone.current().getTitle());
		Phone.press("BACK");

		// Entry 1 asks to delete the elements and load the sample. After YES the shop has 117
		// items, 6 tickets and 14 sections, and the prefix is $ again, which also undoes the EUR
		// set above.
		Phone.choose("Setup");
		Phone.pick("Warning", 1);
		Phone.press("OK");
		assertTrue(text().startsWith("Are you sure?\nThis will delete all the elements to load"));
		Phone.press("YES");
		assertTrue(Phone.current() instanceof MainMenu);
		assertEquals(117, store.getElementCount());
		assertEquals(6, store.getTicketCount());
		assertEquals(117, store.getCheckedCount());
		assertEquals("$", ShoppingStore.getCurrencyPrefix());
		Phone.choose("Section List");
		assertEquals(14, Phone.rows().size());
		assertEquals("drink", Phone.rows().get(13));
		Phone.press("BACK");
		Phone.exit();
	}

	@Test
	public void helpAndAboutShowTheirTextsAndGoBack() {
		// No data changes here and the test does not exit; the next Phone.start saves and ends the
		// MIDlet left on the main menu.
		Phone.start();
		Phone.choose("Help");
		assertEquals("Help", Phone.current().getTitle());
		assertTrue(text().indexOf("Set your current shop sections in SECTION LIST") > 0);
		Phone.press("BACK");
		assertTrue(Phone.current() instanceof MainMenu);
		Phone.choose("About");
		assertEquals("About", Phone.current().getTitle());
		assertTrue(text().indexOf("This is version 1.7.2") > 0);
		Phone.press("BACK");
		assertTrue(Phone.current() instanceof MainMenu);
	}

	@Test
	public void sectionInsertAndRemoveRenumberItemsAndClearAllKeepsOneSection() {
		// The store is called directly, without screens. Inserting at 1 shifts every section from
		// index 1 on: apple goes from 1 to 2 and crackers from 2 to 3, while potato stays in
		// section 0.
		Phone.start();
		ShoppingStore store = Phone.store();
		Item potato = Phone.element("potato");
		Item apple = Phone.element("apple");
		Item crackers = Phone.element("crackers");
		store.insertCategory(1, new Category("frozen"));
		assertEquals("frozen", store.getCategory(1).name);
		assertEquals(15, store.getCategoryCount());
		assertEquals(0, potato.getSection());
		assertEquals(2, apple.getSection());
		assertEquals(3, crackers.getSection());

		// removing "fruit" moves its items to "frozen", the section before, and later ones down
		assertTrue(store.removeCategory(2));
		assertEquals("baker", store.getCategory(2).name);
		assertEquals(0, potato.getSection());
		assertEquals(1, apple.getSection());
		assertEquals(2, crackers.getSection());

		// removing the first section keeps its items in the section that becomes the first
		assertTrue(store.removeCategory(0));
		assertEquals(0, potato.getSection());
		assertEquals(0, apple.getSection());
		store.insertCategory(0, new Category("vegetables"));

		// clearAll drops the items and tickets but keeps one section, and removeCategory refuses
		// to remove that last section.
		store.clearAll();
		assertEquals(0, store.getElementCount());
		assertEquals(0, store.getTicketCount());
		assertEquals(1, store.getCategoryCount());
		assertEquals("vegetables", store.getCategory(0).name);
		assertFalse(store.removeCategory(0));
		assertEquals(1, store.getCategoryCount());

		// The sample data is reloaded before exit, so the saved shop is whole again for the tests
		// that follow.
		store.loadSampleData();
		Phone.exit();
	}
}
