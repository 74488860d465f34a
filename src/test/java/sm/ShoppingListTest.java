/*
 * Tests the shopping list through its screens and through ShoppingStore calls, on a MIDlet started
 * once for the class and never exited here. Later tests therefore see whatever earlier ones left,
 * so the store tests read the checked count and the totals when they begin and compare against
 * those values.
 */
package sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Item;
import unnamed.ShoppingStore;

public class ShoppingListTest {

	@BeforeClass
	public static void start() {
		Phone.start();
	}

	@Test
	public void addEditMoveAndDeleteAnItemFromTheMainMenu() {
		ShoppingStore store = Phone.store();
		Phone.choose("Shopping List");
		assertEquals("vegetables", Phone.rows().get(0));
		Phone.press("UNSELECT ALL");
		Phone.press("YES");
		// UNSELECT ALL from the section list finishes in the background, so the test waits for the
		// checked count to reach 0.
		Phone.waitFor("unselect all", () -> store.getCheckedCount() == 0);
		Phone.choose("baker");
		assertEquals("S.L. baker", Phone.current().getTitle());
		assertEquals("Previous Section", Phone.rows().get(0));

		// A new item is checked, so 1.20 at quantity 2 puts $2.40 in the list total in the title.
		Phone.press("ADD");
		Phone.type("Name", "bread");
		Phone.type("Price", "1.20");
		Phone.type("Quantity", "2");
		Phone.press("OK");
		assertEquals("S.L.  Pr.: $2.40", Phone.current().getTitle());
		// Choosing a checked row unchecks it and drops the total to $0.00.
		Phone.choose("#2 bread");
		assertEquals(0, store.getCheckedCount());
		assertEquals("S.L.  Pr.: $0.00", Phone.current().getTitle());

		Phone.choose("#2 bread"); // an unchecked item opens the editor
		assertEquals("1.20", ((TextField) Phone.item("Price")).getString());
		Phone.type("Price", "1.50");
		// Saving the edit checks bread again at 1.50 × 2 = $3.00, and section 3, breakfast (the
		// section after baker), takes it off this list.
		Phone.pick("Section", 3);
		Phone.press("OK");
		assertEquals("S.L.  Pr.: $3.00", Phone.current().getTitle());
		assertFalse(Phone.rows().contains("#2 bread"));
		Phone.press("NEXT");
		assertEquals("S.L. breakfast", Phone.current().getTitle());
		// The first choice unchecks bread and the second opens its editor, where DELETE removes
		// it, bringing the count back to 117.
		Phone.choose("#2 bread");
		Phone.choose("#2 bread");
		Phone.press("DELETE");
		Phone.press("YES");
		assertEquals("S.L.  Pr.: $0.00", Phone.current().getTitle());
		assertFalse(Phone.rows().contains("#2 bread"));
		assertEquals(117, store.getElementCount());

		Phone.choose("cake"); // opens the unchecked item; OK with no change checks it
		Phone.press("OK");
		assertEquals(1, store.getCheckedCount());
		// CLONE opens a copy of cake; saving it adds a new checked item, giving 118 items and 2
		// checked.
		Phone.press("CLONE");
		Phone.type("Name", "cake 2");
		Phone.press("OK");
		assertEquals(118, store.getElementCount());
		assertTrue(Phone.rows().contains("cake 2"));
		assertEquals(2, store.getCheckedCount());
		// Here SELECT ALL gives 8 checked items and UNSELECT ALL gives none, both without a
		// confirmation step.
		Phone.press("SELECT ALL");
		assertEquals(8, store.getCheckedCount());
		Phone.press("UNSELECT ALL");
		assertEquals(0, store.getCheckedCount());
		Phone.press("PREVIOUS");
		assertEquals("S.L. baker", Phone.current().getTitle());
		Phone.press("BACK");
		Phone.choose("vegetables");
		Phone.choose("Previous Section"); // wraps round to the last section
		assertEquals("S.L. " + store.getCategory(store.getCategoryCount() - 1).name, Phone.current().getTitle());
		Phone.choose("Next Section");
		assertEquals("S.L. vegetables", Phone.current().getTitle());
		Phone.press("BACK");
		((javax.microedition.lcdui.List) Phone.current()).setSelectedIndex(2, true);
		Phone.press("ADD"); // on the section list: a blank item of the selected section
		assertEquals("", ((TextField) Phone.item("Name")).getString());
		// The blank item's Section choice starts at the highlighted section list row, 2.
		assertEquals(2, ((javax.microedition.lcdui.ChoiceGroup) Phone.item("Section")).getSelectedIndex());
	}

	@Test
	public void storeKeepsTheCheckedTotalAndTheSectionOrder() {
		ShoppingStore store = Phone.store();
		int total = store.getCheckedCount();
		String before = store.getListTotalText();
		// The last constructor value is the section. addElement returns the index where the item
		// lands, and the new item is checked, so the checked count grows by one.
		int index = store.addElement(new Item("aaa", (short) 100, (short) 0, (short) 200, (byte) 1, (byte) 1, (byte) 2));
		assertEquals("aaa", store.getElement(index).name);
		assertEquals(2, store.getElement(index).getSection());
		assertEquals(total + 1, store.getCheckedCount());
		store.checkElementAt(index); // unchecks
		// Unchecking takes the item's price back out, so the list total text is back to its
		// starting value.
		assertEquals(before, store.getListTotalText());
		assertFalse(store.getElement(index).isChecked());

		// the same section: updated in place, checked again
		store.replaceElement(index, new Item("aab", (short) 50, (short) 0, (short) 100, (byte) 1, (byte) 1, (byte) 2));
		assertEquals("aab", store.getElement(index).name);
		assertTrue(store.getElement(index).isChecked());
		store.checkElementAt(index);
		assertEquals(before, store.getListTotalText());

		// another section: it moves after the items of the sections before it
		store.replaceElement(index, new Item("aab", (short) 50, (short) 0, (short) 100, (byte) 1, (byte) 1, (byte) 3));
		assertFalse("aab".equals(store.getElement(index).name));
		int moved = 0;
		while (!store.getElement(moved).name.equals("aab"))
			moved++;
		assertEquals(3, store.getElement(moved).getSection());
		assertEquals(total + 1, store.getCheckedCount());
		// aab is checked after the replace; unchecking it before removal is what lets the total
		// text match the starting value.
		store.checkElementAt(moved);
		int count = store.getElementCount();
		store.removeElement(moved);
		assertEquals(count - 1, store.getElementCount());
		assertEquals(before, store.getListTotalText());

		// a checked item edited, moved, edited in the basket and removed while ticked: each total
		// holds its price once and the checked list one entry, until it is removed
		int checked = store.getCheckedCount();
		int ticked = store.basketTotal;
		index = store.addElement(new Item("aac", (short) 100, (short) 0, (short) 200, (byte) 1, (byte) 1, (byte) 2));
		store.toggleElement(index); // ticks it
		index = store.replaceElement(index, new Item("aac", (short) 50, (short) 0, (short) 100, (byte) 1, (byte) 1, (byte) 2));
		assertEquals(ticked, store.basketTotal); // the edit unticks it
		// The move to section 3 keeps the item on the checked list exactly once.
		moved = store.replaceElement(index, new Item("aac", (short) 50, (short) 0, (short) 100, (byte) 1, (byte) 1, (byte) 3));
		assertEquals(checked + 1, store.getCheckedCount());
		// Searches backwards through the checked list for this same Item object, since the test
		// does not fix its place there.
		int inBasket = store.getCheckedCount() - 1;
		while (store.getCheckedElement(inBasket) != store.getElement(moved))
			inBasket--;
		// Ticked again in the basket and then edited there, the item counts in basketTotal once,
		// with its edited value of 100.
		store.toggleCheckedElement(inBasket);
		store.replaceCheckedElement(inBasket, new Item("aac", (short) 100, (short) 0, (short) 100, (byte) 1, (byte) 1, (byte) 3));
		assertEquals(ticked + 100, store.basketTotal);
		// Unchecking by checked-list index also takes the item out of basketTotal.
		store.uncheckElement(inBasket);
		assertEquals(ticked, store.basketTotal);
		// The item is checked and ticked again, then removed while ticked; the removal takes it
		// out of the checked list and of both totals.
		store.checkElementAt(moved);
		store.toggleElement(moved);
		store.removeElement(moved);
		assertEquals(checked, store.getCheckedCount());
		assertEquals(ticked, store.basketTotal);
		assertEquals(before, store.getListTotalText());
	}

	@Test
	public void unselectAllUnchecksTheTickedItemsOrAllWhenNoneIsTicked() {
		final ShoppingStore store = Phone.store();
		// checkElementAt toggles, so if two toggles left item 0 unchecked, two more check both
		// items again; this assumes items 0 and 1 start in the same state.
		store.checkElementAt(0);
		store.checkElementAt(1);
		if (!store.getElement(0).isChecked()) {
			store.checkElementAt(0);
			store.checkElementAt(1);
		}
		store.toggleElement(1); // ticks it
		final int checked = store.getCheckedCount();
		// With one item ticked, updateCheckedAsync unchecks only that item, so item 0 stays
		// checked.
		store.updateCheckedAsync();
		Phone.waitFor("the ticked item unchecked", () -> store.getCheckedCount() == checked - 1);
		assertTrue(store.getElement(0).isChecked());
		assertFalse(store.getElement(1).isChecked());
		// With no item ticked, the same call unchecks every item.
		store.updateCheckedAsync();
		Phone.waitFor("all unchecked", () -> store.getCheckedCount() == 0);
	}
}
