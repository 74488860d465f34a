/*
 * The tests drive the application through Phone: they start it, choose rows, press commands, type
 * into fields and exit, then check screen titles, rows and the state of the ShoppingStore. The
 * first test walks the basket from the main menu to exit and starts the application again to check
 * what the save kept. The other tests call the store directly to check selection state, the guess
 * and the statistics written at save. Phone.store() is fetched again after each start, so a store
 * variable from an earlier run is not reused.
 */
package sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Item;
import unnamed.ShoppingListScreen;
import unnamed.ShoppingStore;

public class FillBasketTest {

	@Test
	public void fillTheBasketFromTheMainMenuAndExitWithItFull() {
		Phone.start();
		Phone.choose("Fill Basket");
		// The basket title is a prefix followed by the basket total, so $0.00 means nothing is
		// ticked yet.
		assertEquals("B.L.  Pr.: $0.00", Phone.current().getTitle());
		Phone.choose("fruit");
		assertEquals("B.L. fruit", Phone.current().getTitle());
		Phone.choose("$2.45 apple"); // unticked: the editor opens, OK with no change ticks it
		Phone.press("OK");
		assertEquals("B.L.  Pr.: $2.45", Phone.current().getTitle());
		Phone.choose("$2.45 apple"); // ticked: unticks it
		assertEquals("B.L.  Pr.: $0.00", Phone.current().getTitle());
		Phone.choose("$1.38 apricot");
		// Changing the price and times to buy makes OK save an edited item rather than only tick
		// it; the asserted $2.00 shows apricot is ticked at its new price.
		Phone.type("Price", "2");
		Phone.type("Times to buy", "3");
		Phone.press("OK");
		assertEquals("B.L.  Pr.: $2.00", Phone.current().getTitle());
		assertTrue(Phone.rows().contains("$2.00 apricot"));
		// These commands loop only over the rows of the current section, from firstIndex for
		// sectionCount elements.
		Phone.press("UNSELECT ALL");
		assertEquals("B.L.  Pr.: $0.00", Phone.current().getTitle());
		Phone.press("SELECT ALL");
		assertEquals("B.L.  Pr.: $13.29", Phone.current().getTitle());
		// NEXT and PREVIOUS pass the section level to the parent, which shows the neighbouring
		// category.
		Phone.press("NEXT");
		assertEquals("B.L. baker", Phone.current().getTitle());
		Phone.press("PREVIOUS");
		assertEquals("B.L. fruit", Phone.current().getTitle());
		Phone.press("BACK");

		final ShoppingStore store = Phone.store();
		Phone.press("UNSELECT ALL");
		Phone.press("YES");
		// The test polls for the cleared total instead of asserting it at once.
		Phone.waitFor("the ticks cleared", () -> store.basketTotal == 0);
		assertEquals(0, store.getSelectionState());
		Phone.press("GUESS WHAT BUY");
		assertFalse(Phone.element("apricot").isChecked()); // times to buy 3, not bought 1
		assertTrue(Phone.element("apple").isChecked());
		// GUESS WHAT BUY must check exactly the elements whose isExhausted is true, which the loop
		// asserts for each element.
		for (int i = 0; i < store.getElementCount(); i++)
			assertEquals(store.getElement(i).isExhausted(), store.getElement(i).isChecked());

		Phone.press("ADD");
		assertTrue(Phone.current() instanceof ShoppingListScreen);
		Phone.press("BACK");
		Phone.choose("fruit");
		// ADD in a basket section opens the shopping list section of the same category with the
		// basket as return target. Picking apricot and pressing OK brings apricot back into the
		// basket at its edited price.
		Phone.press("ADD");
		assertEquals("S.L. fruit", Phone.current().getTitle());
		Phone.choose("apricot");
		Phone.press("OK");
		Phone.press("BACK");
		assertEquals("B.L.  Pr.: $2.00", Phone.current().getTitle());
		assertTrue(Phone.rows().contains("$2.00 apricot"));
		// a pick moved to another section is the item ticked
		store.checkElementAt(indexOf(store, Phone.element("pear")));
		Phone.press("ADD");
		Phone.choose("pear");
		Phone.pick("Section", 3); // breakfast
		Phone.press("OK");
		Phone.press("BACK");
		assertEquals("B.L.  Pr.: $4.50", Phone.current().getTitle());
		assertEquals(3, Phone.element("pear").getSection());
		for (int i = 0; i < store.getElementCount(); i++)
			assertEquals(store.getElement(i).name, store.getElement(i).name.matches("apricot|pear"),
					store.getElement(i).isStarred());
		Phone.choose("$2.45 apple");
		// DELETE opens a confirmation, and YES removes the row from the basket section.
		Phone.press("DELETE"); // takes it out of the basket
		Phone.press("YES");
		assertFalse(Phone.rows().contains("$2.45 apple"));

		// The loop runs once per category, selecting all and stepping forward, so every section is
		// ticked and state 1 means a full basket.
		Phone.choose("Previous Section");
		for (int i = 0; i < store.getCategoryCount(); i++) {
			Phone.press("SELECT ALL");
			Phone.press("NEXT");
		}
		assertEquals(1, store.getSelectionState());
		Phone.press("BACK");
		Phone.press("BACK");
		Phone.exit();

		// After the restart the store is reloaded. Apricot keeps its price of 200 hundredths and
		// stays checked, but it is no longer starred.
		Phone.start();
		ShoppingStore next = Phone.store();
		assertEquals(0, next.getSelectionState());
		Item apricot = Phone.element("apricot");
		assertEquals(200, apricot.price);
		assertTrue(apricot.isChecked());
		assertFalse(apricot.isStarred());
		assertEquals(2, apricot.limit); // (3 + 3 * 2) / 4
		assertEquals(1, apricot.uses);
		assertFalse(Phone.element("apple").isChecked());
		assertEquals(2, Phone.element("apple").uses);
		Phone.choose("Fill Basket");
		assertEquals("B.L.  Pr.: $0.00", Phone.current().getTitle());
	}

	@Test
	public void selectionStateAndSectionsWithUntickedItems() {
		Phone.start();
		ShoppingStore store = Phone.store();
		for (int i = 0; i < store.getCheckedCount(); i++)
			if (store.getCheckedElement(i).isStarred())
				store.toggleCheckedElement(i);
		assertEquals(0, store.getSelectionState());
		for (int i = 0; i < store.getCheckedCount(); i++)
			store.toggleCheckedElement(i);
		assertEquals(1, store.getSelectionState());
		// After every item is ticked no section is marked. Once the last item is unticked, only
		// that item's section is marked.
		boolean[] used = store.getMissingCategories();
		for (int s = 0; s < used.length; s++)
			assertFalse(used[s]);

		int last = store.getCheckedCount() - 1;
		store.toggleCheckedElement(last);
		assertEquals(2, store.getSelectionState());
		used = store.getMissingCategories();
		for (int s = 0; s < used.length; s++)
			assertEquals(s == store.getCheckedElement(last).getSection(), used[s]);
	}

	@Test
	public void guessChecksExactlyTheItemsWhoseTimesToBuyAreReached() {
		Phone.start();
		ShoppingStore store = Phone.store();
		Item due = store.getElement(0), early = store.getElement(1), untracked = store.getElement(2);
		due.limit = 2;
		due.uses = 2;
		early.limit = 3;
		early.uses = 2;
		untracked.limit = 0;
		untracked.uses = 5;
		if (!due.isChecked())
			store.checkElementAt(0);
		// Ticking the due element first lets the test show that the guess clears the star: the
		// basket total is $0.00.
		store.toggleElement(0); // ticked before the guess
		store.reapplyChecked();
		assertEquals(" Pr.: $0.00", store.getBasketTotalText());
		assertTrue(due.isChecked());
		assertFalse(early.isChecked());
		assertFalse(untracked.isChecked());
		int total = 0;
		for (int i = 0; i < store.getElementCount(); i++) {
			Item item = store.getElement(i);
			assertEquals(item.isExhausted(), item.isChecked());
			assertFalse(item.isStarred());
			if (item.isChecked())
				total += item.totalPrice();
		}
		// The list total must equal the sum of totalPrice over the checked elements.
		assertEquals(" Pr.: " + ShoppingStore.formatPrice(total), store.getListTotalText());
	}

	@Test
	public void onlyAFullBasketUpdatesTheStatisticsAtSave() {
		Phone.start();
		ShoppingStore store = Phone.store();
		Item beer = Phone.element("beer"), coke = Phone.element("coke"), tea = Phone.element("tea");
		if (coke.isChecked())
			store.checkElementAt(indexOf(store, coke)); // not in the basket
		beer.limit = 4;
		beer.uses = 8;
		coke.limit = 2;
		coke.uses = 1;
		tea.limit = 0;
		tea.uses = 3;
		beer.markDirty();
		coke.markDirty();
		tea.markDirty();
		tickAll(store, false);
		// Unticking one item leaves the basket partly filled, which restarts as state 2 with the
		// statistics unchanged.
		store.toggleCheckedElement(store.getCheckedCount() - 1); // a part of the basket only
		Phone.exit();

		Phone.start();
		store = Phone.store();
		assertEquals(2, store.getSelectionState());
		assertEquals(8, Phone.element("beer").uses);
		assertEquals(4, Phone.element("beer").limit);
		assertEquals(1, Phone.element("coke").uses);
		tickAll(store, true);
		Phone.exit();

		Phone.start();
		store = Phone.store();
		assertEquals(0, store.getSelectionState());
		beer = Phone.element("beer");
		// Only this second exit, with every item ticked, changes limit and uses.
		assertEquals(7, beer.limit); // (4 + 3 * 9) / 4
		assertEquals(1, beer.uses);
		assertTrue(beer.isChecked());
		assertFalse(beer.isStarred());
		assertEquals(2, Phone.element("coke").uses); // not bought
		assertEquals(2, Phone.element("coke").limit);
		assertEquals(3, Phone.element("tea").uses); // no statistics
		assertEquals(0, Phone.element("tea").limit);
	}

	/**
	 * Compares by identity and returns -1 when the item is not in the store.
	 */
	private static int indexOf(ShoppingStore store, Item item) {
		for (int i = 0; i < store.getElementCount(); i++)
			if (store.getElement(i) == item)
				return i;
		return -1;
	}

	private static void tickAll(ShoppingStore store, boolean ticked) {
		// Toggles only items whose star differs from the wanted state, so a second call changes
		// nothing.
		for (int i = 0; i < store.getCheckedCount(); i++)
			if (store.getCheckedElement(i).isStarred() != ticked)
				store.toggleCheckedElement(i);
	}
}
