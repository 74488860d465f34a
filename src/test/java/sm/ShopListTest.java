/*
 * Tests the shop list through the Shop List screen and through direct ShoppingStore calls. A start
 * and an exit before the class save the Basic Shop, and each test removes the shops it added
 * before exiting. The records helper reads counts straight from RMS for the stores named "e", "c"
 * and "t" followed by a shop's recordId, which shows whether a shop's data was written or deleted.
 */
package sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Category;
import unnamed.DbRecord;
import unnamed.ShoppingStore;
import unnamed.UiResources;

public class ShopListTest {
	/** A first start saved on exit, so every test starts from the stored Basic Shop. */
	@BeforeClass
	public static void firstStart() {
		// Phone.exit saves on EXIT, so each later Phone.start loads this stored shop from the
		// in-memory records.
		Phone.start();
		Phone.exit();
	}

	@Test
	public void copyUseAndDeleteAShopFromTheMenu() throws Exception {
		Phone.start();
		int items = Phone.store().getElementCount();
		int sections = Phone.store().getCategoryCount();
		Phone.choose("Shop List");
		Phone.press("ADD");
		Phone.type("Name", "Corner Shop");
		// The copy choice holds one first entry and then the shops in order, so entry 1 copies
		// Basic Shop.
		Phone.pick("Copy data from:", 1);
		Phone.press("OK");
		assertEquals(Arrays.asList(new String[] { "Basic Shop", "Corner Shop" }), Phone.rows());

		// After USE NOW on Corner Shop, the copy has the same item and section counts as Basic
		// Shop.
		useNow(1, "Corner Shop");
		assertEquals(items, Phone.store().getElementCount());
		assertEquals(sections, Phone.store().getCategoryCount());
		Phone.choose("Shop List");
		// The list marks the active shop with selectImage and the others with unselectImage.
		assertSame(UiResources.selectImage, ((List) Phone.current()).getImage(1));
		assertSame(UiResources.unselectImage, ((List) Phone.current()).getImage(0));
		useNow(0, "Basic Shop");
		assertEquals(items, Phone.store().getElementCount());

		Phone.choose("Shop List");
		// Deleting the active Basic Shop is refused with a Warning screen, and both rows stay.
		Phone.select(0);
		Phone.press("DELETE");
		Phone.press("YES");
		assertEquals("Warning", Phone.current().getTitle());
		Phone.press("BACK");
		assertEquals(2, Phone.rows().size());
		byte id = Phone.store().getShop(1).recordId;
		Phone.select(1);
		Phone.press("DELETE");
		Phone.press("YES");
		assertEquals(Arrays.asList(new String[] { "Basic Shop" }), Phone.rows());
		// Deleting Corner Shop also deletes its item store, which records reports as -1.
		assertEquals(-1, records("e" + id));
		Phone.press("BACK");
		Phone.exit();
	}

	@Test
	public void shopFormStoresOnlyNewNamesAndFollowsTheShops() {
		Phone.start();
		Phone.choose("Shop List");
		Phone.press("ADD");
		Phone.type("Name", "Corner Shop");
		Phone.press("OK");
		Phone.press("ADD");
		// With two shops, the copy choice has three entries.
		assertEquals(3, ((ChoiceGroup) Phone.item("Copy data from:")).size());
		// An empty name adds no shop.
		Phone.type("Name", "");
		Phone.press("OK");
		assertEquals(2, Phone.rows().size());

		Phone.select(1);
		Phone.type("Name", "Side Shop");
		Phone.press("OK");
		Phone.select(1);
		// An empty name on edit keeps the previous name, Side Shop.
		Phone.type("Name", "");
		Phone.press("OK");
		assertEquals("Side Shop", Phone.rows().get(1));
		Phone.press("ADD");
		assertEquals("Side Shop", ((ChoiceGroup) Phone.item("Copy data from:")).getString(2));
		Phone.press("BACK");
		Phone.press("BACK");
		exit();
	}

	@Test
	public void removeShopRefusesTheActiveAndTheLastShop() {
		Phone.start();
		ShoppingStore store = Phone.store();
		int activeId = store.activeShopId;
		// With no active shop, removing the only shop still fails, so the last shop is kept; the
		// active id is then restored.
		store.activeShopId = -1;
		assertFalse(store.removeShop(0));
		store.activeShopId = activeId;
		int other = store.duplicateShop(new DbRecord("Other"), -1);
		assertFalse(store.removeShop(store.indexOfActiveShop()));
		assertTrue(store.removeShop(other));
		assertEquals(1, store.getShopCount());
		Phone.exit();
	}

	@Test
	public void duplicateShopCopiesTheChosenShopOrNothing() throws Exception {
		Phone.start();
		ShoppingStore store = Phone.store();
		DbRecord empty = new DbRecord("Empty");
		// Copying from -1 copies nothing and creates no item store for the new shop.
		store.duplicateShop(empty, -1);
		assertEquals(-1, records("e" + empty.recordId));

		// The unsaved section is inserted before the copy and removed after it, yet the copy's
		// section store holds one more record than the sections left, so the copy takes the data
		// in memory.
		store.insertCategory(0, new Category("unsaved"));
		DbRecord copy = new DbRecord("Copy");
		store.duplicateShop(copy, store.indexOfActiveShop());
		store.removeCategory(0);
		assertEquals(store.getElementCount(), records("e" + copy.recordId));
		assertEquals(store.getCategoryCount() + 1, records("c" + copy.recordId));
		assertEquals(store.getTicketCount(), records("t" + copy.recordId));

		DbRecord second = new DbRecord("Second");
		store.duplicateShop(second, 1);
		assertEquals("Copy", store.getShop(1).name);
		assertEquals(store.getCategoryCount() + 1, records("c" + second.recordId));
		// Removing shop 1, which the test expects to be Copy, also deletes Copy's section store.
		assertTrue(store.removeShop(1));
		assertEquals(-1, records("c" + copy.recordId));
		exit();
	}

	@Test
	public void useNowOnANewEmptyShopGivesItAMainSection() {
		Phone.start();
		Phone.choose("Shop List");
		Phone.press("ADD");
		Phone.type("Name", "Night Owl");
		Phone.press("OK");
		// USE NOW on the new empty shop, then adding milk, leaves exactly one section, named main
		// section, holding milk at index 0.
		useNow(1, "Night Owl");
		Phone.addItem("milk");
		assertEquals(1, Phone.store().getCategoryCount());
		assertEquals("main section", Phone.store().getCategory(0).name);
		assertEquals(0, Phone.element("milk").getSection());
		Phone.choose("Shop List");
		// Basic Shop becomes active again, so the exit helper can remove Night Owl.
		useNow(0, "Basic Shop");
		exit();
	}

	/** Removes the shops a test added (all but the active one) and exits, saving. */
	private static void exit() {
		// The loop counts down, so a removal never shifts an index it has yet to visit; removeShop
		// refuses the active shop, which therefore stays.
		for (int i = Phone.store().getShopCount() - 1; i >= 0; i--)
			Phone.store().removeShop(i);
		Phone.exit();
	}

	/**
	 * Highlights the row, presses USE NOW and then waits, because the switch finishes on the app's
	 * threads, until the main menu shows with the shop's name as its title.
	 */
	private static void useNow(int row, final String title) {
		((List) Phone.current()).setSelectedIndex(row, true);
		Phone.press("USE NOW");
		Phone.waitFor("the menu of " + title, new Phone.Check() {
			public boolean done() {
				return Phone.current() instanceof unnamed.MainMenu && title.equals(Phone.current().getTitle());
			}
		});
	}

	/** The number of records in a store, or -1 when it does not exist. */
	private static int records(String name) throws Exception {
		try {
			// Opening with create set to false throws RecordStoreNotFoundException for a missing
			// store, which is returned as -1.
			RecordStore rs = RecordStore.openRecordStore(name, false);
			int n = rs.getNumRecords();
			rs.closeRecordStore();
			return n;
		} catch (RecordStoreNotFoundException e) {
			return -1;
		}
	}
}
