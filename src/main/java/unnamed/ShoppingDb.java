/*
 * Keeps one shop's shopping data in memory (shops, categories, items and tickets) and keeps it in
 * step with record stores, a serial-port text backup and registered listeners. Settings are read
 * first, because the active shop id names that shop's item, category and ticket stores. Each edit
 * updates the in-memory vectors, marks records dirty, keeps the checkedPrice and basketTotal sums
 * current, and then fires listener events with an index and a code. Load, save, shop switching,
 * import and export run on their own threads through the static run helpers. Each method that
 * changes items must keep checkedElements equal to the checked subset of elements.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.StreamConnection;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import sm.ShoppingList;

public final class ShoppingDb {

	/**
	 * Replaces the static settings record, which every instance shares, so building a second
	 * instance resets it.
	 */
	public ShoppingDb() {
		checkedPrice = 0;
		basketTotal = 0;
		settings = new SettingsRecord();
		shops = new Vector<Shop>(10, 20);
		shopListeners = new Vector<ShopListener>(2, 2);
		categories = new Vector<Category>(10, 20);
		categoryListeners = new Vector<CategoryListener>(2, 2);
		elements = new Vector<ItemRecord>(10, 20);
		elementListeners = new Vector<ElementSectionScreen>(2, 2);
		checkedElements = new Vector<ItemRecord>(10, 20);
		sortListeners = new Vector<SortedSectionScreen>(2, 2);
		tickets = new Vector<Ticket>(10, 20);
		ticketListeners = new Vector<TicketListener>(2, 2);
	}

	/**
	 * Starts a thread that loads the stores, seeds defaults when everything is empty, and ensures
	 * one category exists, in that order, before signalling the progress bar.
	 */
	public final void loadAsync() {
		new Thread() {

			public final void run() {
				runLoad(db);
				runLoadDefaults(db);
				runEnsureMain(db);
				ShoppingList.getProgressBar().setActive(0, null, (byte) 10);
			}

			private final ShoppingDb db;

			{
				// db is set before start() so run() never sees it unset.
				db = ShoppingDb.this;
				start();
			}
		};
	}

	/**
	 * The settings store is loaded first, because the current shop id taken from it names the
	 * per-shop item, category and ticket stores.
	 */
	private final void loadRecords() {
		try {
			ShoppingList.getProgressBar().setActive(6, null, (byte) 10);
			settings.open("s");
			ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
			(new Shop()).load("h", shops);
			ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
			// From here on, the active shop id read from settings picks which e, c and t stores
			// are read, for example e3, c3 and t3 for shop 3.
			currentShopId = SettingsRecord.getActiveShopId();
			(new ItemRecord()).load((new StringBuffer()).append("e").append(currentShopId).toString(), elements);
			ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
			(new Category()).load((new StringBuffer()).append("c").append(currentShopId).toString(), categories);
			ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
			(new Ticket()).load((new StringBuffer()).append("t").append(currentShopId).toString(), tickets);
			ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
		} catch (RecordStoreException ignored) {
		}
		// Both totals are rebuilt from the item flags. The checked flag puts an item on the list and
		// the starred flag ticks it off.
		int i = elements.size();
		basketTotal = 0;
		checkedPrice = 0;
		for (int j = 0; j < i; j++) {
			ItemRecord item;
			if ((item = (ItemRecord) elements.elementAt(j)).isChecked()) {
				// checkedElements is not cleared here, so it must be empty before a load, which
				// saveRecords ensures.
				item.insertSorted(checkedElements);
				checkedPrice += item.totalCost();
			}
			if (item.isStarred())
				basketTotal += item.totalCost();
		}
	}

	/**
	 * Saves on a separate thread and then signals the progress bar.
	 */
	public final void saveAsync() {
		new Thread() {

			public final void run() {
				runSave(db);
				ShoppingList.getProgressBar().setActive(0, null, (byte) 11);
			}

			private final ShoppingDb db;

			{
				db = ShoppingDb.this;
				start();
			}
		};
	}

	/**
	 * Runs only when getCheckState() is 1, meaning the ticked total equals the checked total. Each
	 * item whose incrementCount() returns true is marked dirty, and a starred one also gets
	 * recalcTarget(). Afterwards every tick is cleared and basketTotal drops to 0.
	 */
	private final void commitChecked() {
		if (getCheckState() != 1)
			return;
		int i = elementCount();
		for (int j = 0; j < i; j++) {
			ItemRecord item;
			if ((item = getElement(j)).incrementCount()) {
				if (item.isStarred())
					item.recalcTarget();
				item.markDirty();
			}
		}

		clearCheckedState();
	}

	/**
	 * Commits a fully ticked list before anything is written, so the updated items are the ones
	 * that get saved. Any RecordStoreException or IllegalMonitorStateException stops the remaining
	 * saves without being reported.
	 */
	private final void saveRecords() {
		ShoppingList.getProgressBar().setActive(7, null, (byte) 11);
		commitChecked();
		try {
			// Old records are wiped through StoreRecord before each group is saved again.
			StoreRecord.deleteAllRecords();
			ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
			(new Shop()).save(shops);
			ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
			(new SettingsRecord()).save();
			ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
			(new ItemRecord()).save(elements);
			// Emptied because loadRecords rebuilds this list by inserting without clearing it, so
			// a reload after a save would otherwise hold each checked item twice.
			checkedElements.removeAllElements();
			ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
			(new Category()).save(categories);
			ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
			(new Ticket()).save(tickets);
			ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
		} catch (RecordStoreException recordstoreexception) {
		} catch (IllegalMonitorStateException illegalmonitorstateexception) {
		}
	}

	/**
	 * exportToPort writes this currency string as the header line, and importBackup reads it back
	 * and passes it to open.
	 */
	public static String getHeader() {
		return SettingsRecord.getCurrency();
	}

	public static String getFooter() {
		return SettingsRecord.getDecimalSeparator();
	}

	/**
	 * Stores s as the currency, marks the settings dirty and notifies shop and sort listeners, so
	 * that prices shown through formatPrice pick up the new prefix.
	 */
	public final void open(String s) {
		settings.setCurrency(s);
		SettingsRecord.markInstanceDirty();
		fireShopChanged(0, null, (byte) 9);
		fireSortChanged(0, null, (byte) 9);
	}

	private final void selectShop(int i) {
		settings.setActiveShopId(getShop(i).shopId);
	}

	/**
	 * Reloads for the shop at index i on a new thread and then signals the given controller.
	 */
	public final void openAsync(int i, Controller controller) {
		new Thread() {

			public final void run() {
				runOpen(db, shopIndex);
				ctrl.setActive(0, null, (byte) 9);
			}

			private int shopIndex;
			private Controller ctrl;
			private final ShoppingDb db;

			{
				db = ShoppingDb.this;
				// Both captured values are set before start() so the thread reads them.
				shopIndex = i;
				ctrl = controller;
				start();
			}
		};
	}

	/**
	 * The order matters. The new shop id is stored first, the save then writes the current data,
	 * and the load reads the stores named by the new id.
	 */
	private final void selectAndReload(int i) {
		selectShop(i);
		saveRecords();
		loadRecords();
	}

	/**
	 * With i >= 0, the e, c and t stores of shop i are copied under the new shop's id before the
	 * shop is inserted. With i < 0, as in loadDefaults, nothing is copied. Returns the sorted
	 * position of the new shop.
	 */
	public final int copyShop(Shop shop, int i) {
		if (i >= 0) {
			byte sourceId = getShop(i).shopId;
			copyStore((new StringBuffer()).append("e").append(sourceId).toString(),
					(new StringBuffer()).append("e").append(shop.shopId).toString());
			copyStore((new StringBuffer()).append("c").append(sourceId).toString(),
					(new StringBuffer()).append("c").append(shop.shopId).toString());
			copyStore((new StringBuffer()).append("t").append(sourceId).toString(),
					(new StringBuffer()).append("t").append(shop.shopId).toString());
		}
		i = shop.insertSorted(shops);
		shop.markDirty();
		fireShopChanged(i, shop, (byte) 1);
		return i;
	}

	/**
	 * Returns true only when every record was copied. An absent source store makes openRecordStore
	 * throw, and the method returns false.
	 */
	private static boolean copyStore(String sourceName, String targetName) {
		RecordStore source = null;
		RecordStore target = null;
		try {
			source = RecordStore.openRecordStore(sourceName, false);
			// A target that has ever held records is deleted and recreated, so its record ids
			// start again at 1 and line up with the source's ids.
			if ((target = RecordStore.openRecordStore(targetName, true)).getNextRecordID() > 1) {
				target.closeRecordStore();
				RecordStore.deleteRecordStore(targetName);
				target = RecordStore.openRecordStore(targetName, true);
			}
			for (int i = 1; i < source.getNextRecordID(); i++) {
				byte record[];
				try {
					record = source.getRecord(i);
				} catch (Throwable ignored) {
					record = null;
				}
				// a missing record is added empty and deleted so that record ids stay aligned
				if (record == null) {
					target.addRecord(record, 0, 0);
					target.deleteRecord(i);
				} else {
					target.addRecord(record, 0, record.length);
				}
			}

			return true;
		} catch (Throwable throwable) {
		} finally {
			// each store is closed once, as it was opened once; a store never opened is skipped
			try {
				source.closeRecordStore();
			} catch (Throwable ignored) {
			}
			try {
				target.closeRecordStore();
			} catch (Throwable ignored) {
			}
		}
		return false;
	}

	/**
	 * Refuses to remove the last remaining shop or the active one and returns false. Otherwise the
	 * shop's three stores are deleted, with each failure ignored on its own so the others are
	 * still tried.
	 */
	public final boolean removeShop(int i) {
		Shop shop = getShop(i);
		if (shops.size() <= 1 || shop.shopId == currentShopId)
			return false;
		shop.register();
		byte shopId = shop.shopId;
		try {
			RecordStore.deleteRecordStore((new StringBuffer()).append("e").append(shopId).toString());
		} catch (Throwable ignored) {
		}
		try {
			RecordStore.deleteRecordStore((new StringBuffer()).append("c").append(shopId).toString());
		} catch (Throwable ignored) {
		}
		try {
			RecordStore.deleteRecordStore((new StringBuffer()).append("t").append(shopId).toString());
		} catch (Throwable ignored) {
		}
		StoreRecord.removeAt(i, shops);
		fireShopChanged(i, (Shop) null, (byte) 4);
		return true;
	}

	/**
	 * Linear search for the active shop's position, or -1 when no shop has currentShopId.
	 */
	public final int currentIndex() {
		int i = shops.size();
		for (int j = 0; j < i; j++) {
			if (currentShopId == getShop(j).shopId) {
				return j;
			}
		}
		return -1;
	}

	public static int getCurrentId() {
		return SettingsRecord.getActiveShopId();
	}

	/**
	 * Copies into the existing Shop object rather than replacing it, so references already held
	 * elsewhere stay valid.
	 */
	public final void setShop(int i, Shop newShop) {
		Shop shop = (Shop) shops.elementAt(i);
		shop.copyFrom(newShop);
		shop.markDirty();
		fireShopChanged(i, newShop, (byte) 3);
	}

	public final Shop getShop(int i) {
		return (Shop) shops.elementAt(i);
	}

	public final int shopCount() {
		return shops.size();
	}

	public final void addShopListener(ShopListener listener) {
		shopListeners.addElement(listener);
	}

	/**
	 * Listeners are called in the order they were registered. The index and code are passed
	 * through unchanged.
	 */
	private final void fireShopChanged(int i, Shop shop, byte event) {
		for (int j = 0; j < shopListeners.size(); j++) {
			ShopListener shopListener = (ShopListener) shopListeners.elementAt(j);
			shopListener.onShopChanged(i, shop, event);
		}

	}

	/**
	 * Items keep their category by position (order), so every item at or after the insertion point
	 * moves up one. Inserting at 1 when items have orders 0, 1 and 2 leaves them at 0, 2 and 3.
	 * Listeners are notified before and after the shift with different codes.
	 */
	public final void insertCategory(int i, Category category) {
		category.insertAt(i, categories);
		category.markDirty();
		fireCategoryChanged(i, category, (byte) 2);
		int j = elements.size();
		for (int k = 0; k < j; k++) {
			byte order;
			if ((order = ((ItemRecord) elements.elementAt(k)).getOrder()) >= i) {
				ItemRecord item = (ItemRecord) elements.elementAt(k);
				item.setOrder((byte) (order + 1));
				item.markDirty();
			}
		}

		fireCategoryChanged(i, category, (byte) 1);
	}

	/**
	 * The last category is never removed, so items always have a category to belong to.
	 */
	public final boolean removeCategory(int i) {
		if (categories.size() <= 1)
			return false;
		return removeCategoryAt(i);
	}

	/**
	 * Items in the removed category fall into the previous category's slot, or stay at 0 for the
	 * first one. Items above it move down by one. Listeners get a remove and then an add event for
	 * each moved item, and then a recount of their ranges.
	 */
	private final boolean removeCategoryAt(int i) {
		if (i >= 0 && i < categories.size()) {
			((Category) categories.elementAt(i)).register();
			StoreRecord.removeAt(i, categories);
			int j = elements.size();
			int k = 0;
			for (int i1 = 0; i1 < j; i1++) {
				ItemRecord item;
				byte order;
				if ((order = (item = (ItemRecord) elements.elementAt(i1)).getOrder()) == i) {
					fireElementChanged(i1, item, (byte) 4);
					boolean wasChecked;
					if (wasChecked = item.isChecked()) {
						k = checkedElements.lastIndexOf(item);
						fireSortChanged(k, item, (byte) 4);
					}
					item.setOrder((byte) (order > 0 ? order - 1 : 0));
					fireElementChanged(i1, item, (byte) 1);
					if (wasChecked)
						fireSortChanged(k, item, (byte) 1);
					item.markDirty();
					continue;
				}
				if (order > i) {
					item.setOrder((byte) (order - 1));
					item.markDirty();
				}
			}

			fireCategoryChanged(i, (Category) null, (byte) 4);
			fireElementChanged(0, null, (byte) 16);
			fireSortChanged(0, null, (byte) 16);
			return true;
		}
		return false;
	}

	public final void setCategory(int i, Category category) {
		Category category1 = (Category) categories.elementAt(i);
		category1.copyFrom(category);
		category1.markDirty();
		fireCategoryChanged(i, category, (byte) 3);
	}

	public final Category getCategory(int i) {
		return (Category) categories.elementAt(i);
	}

	public final int categoryCount() {
		return categories.size();
	}

	/**
	 * Removes from the top index down to 1, so indices still to be removed stay valid and category
	 * 0 remains. Returns false when only one category exists.
	 */
	public final boolean clearCategories() {
		if (categories.size() == 1)
			return false;
		for (int i = categories.size() - 1; i > 0; i--)
			removeCategory(i);

		return true;
	}

	public final void addCategoryListener(CategoryListener listener) {
		categoryListeners.addElement(listener);
	}

	public final void removeCategoryListener(CategoryListener listener) {
		categoryListeners.removeElement(listener);
	}

	private final void fireCategoryChanged(int i, Category category, byte event) {
		for (int j = 0; j < categoryListeners.size(); j++) {
			CategoryListener categoryListener = (CategoryListener) categoryListeners.elementAt(j);
			categoryListener.onCategoryChanged(i, category, event);
		}

	}

	/**
	 * New items always start checked and unticked, so the cost goes only into checkedPrice.
	 * Returns the item's index in elements.
	 */
	public final int addElement(ItemRecord item) {
		item.setChecked(true);
		item.setStarred(false);
		checkedPrice += item.totalCost();
		fireSortChanged(item.insertSorted(checkedElements), item, (byte) 1);
		int i;
		fireElementChanged(i = item.insertSorted(elements), item, (byte) 1);
		item.markDirty();
		return i;
	}

	/**
	 * The new cost replaces a checked old item's in the checked total, and a ticked-off old item's
	 * cost leaves the ticked total. If the category is unchanged, the old record is updated in
	 * place. Otherwise it is removed (from the checked list too) and the new one inserted, taking
	 * over the old record id so the save overwrites it.
	 */
	public final void setElement(int i, ItemRecord item) {
		item.setChecked(true);
		item.setStarred(false);
		ItemRecord old = (ItemRecord) elements.elementAt(i);
		byte order = old.getOrder();
		checkedPrice += item.totalCost() - (old.isChecked() ? old.totalCost() : 0);
		if (old.isStarred())
			basketTotal -= old.totalCost();
		if (item.getOrder() == order) {
			// Captured before copyFrom so it describes the old record, not the incoming one.
			boolean wasChecked = old.isChecked();
			old.markDirty();
			old.copyFrom(item);
			if (wasChecked)
				fireSortChanged(checkedElements.lastIndexOf(old), old, (byte) 3);
			else
				fireSortChanged(old.insertSorted(checkedElements), item, (byte) 1);
			fireElementChanged(i, old, (byte) 3);
		} else {
			int k = checkedElements.lastIndexOf(old);
			if (k >= 0) {
				checkedElements.removeElementAt(k);
				fireSortChanged(k, old, (byte) 4);
			}
			fireSortChanged(item.insertSorted(checkedElements), item, (byte) 1);
			elements.removeElementAt(i);
			fireElementChanged(i, old, (byte) 4);
			item.copyRecordId(old);
			k = item.insertSorted(elements);
			fireElementChanged(k, item, (byte) 1);
		}
	}

	public final ItemRecord getElement(int i) {
		return (ItemRecord) elements.elementAt(i);
	}

	/**
	 * A checked item is toggled first so it leaves checkedElements and the totals lose its cost
	 * before it is dropped from elements.
	 */
	public final void removeElement(int i) {
		ItemRecord item;
		if (getElement(i).isChecked())
			toggleElement(i);
		(item = (ItemRecord) elements.elementAt(i)).setChecked(false);
		item.register();
		elements.removeElementAt(i);
		fireElementChanged(i, item, (byte) 4);
	}

	public final void removeCheckedAsync() {
		new Thread() {

			public final void run() {
				runUncheck(db);
			}

			private final ShoppingDb db;

			{
				db = ShoppingDb.this;
				start();
			}
		};
	}

	/**
	 * With nothing ticked, everything is unchecked at once. Otherwise each ticked item is toggled,
	 * walking from the end so removals do not disturb indices still to be visited. toggleElement
	 * also clears the tick and takes the cost out of basketTotal.
	 */
	private final void removeCheckedItems() {
		if (basketTotal == 0) {
			uncheckAll();
			fireSortChanged(0, null, (byte) 16);
			fireShopChanged(0, null, (byte) 5);
			return;
		}
		for (int i = elements.size() - 1; i > -1; i--) {
			if (((ItemRecord) elements.elementAt(i)).isStarred())
				toggleElement(i);
		}

	}

	/**
	 * Clears both flags on every checked item and zeroes both sums. The caller is responsible for
	 * notifying listeners.
	 */
	private final void uncheckAll() {
		checkedElements.removeAllElements();
		for (int i = elements.size() - 1; i > -1; i--) {
			ItemRecord item;
			if ((item = getElement(i)).isChecked()) {
				item.markDirty();
				item.setChecked(false);
				item.setStarred(false);
			}
		}

		checkedPrice = 0;
		basketTotal = 0;
	}

	/**
	 * Flips the checked flag and adds or subtracts the item's cost accordingly. A ticked item
	 * loses its tick and its share of basketTotal. Relies on a checked item being present in
	 * checkedElements when it is unchecked.
	 */
	public final void toggleElement(int i) {
		ItemRecord item;
		(item = (ItemRecord) elements.elementAt(i)).markDirty();
		boolean flag = item.toggleChecked();
		int j = item.totalCost();
		if (flag)
			checkedPrice += j;
		else
			checkedPrice -= j;
		if (item.isStarred()) {
			basketTotal -= j;
			item.setStarred(false);
		}
		fireElementChanged(i, item, (byte) 6);
		if (flag) {
			int k = item.insertSorted(checkedElements);
			fireSortChanged(k, item, (byte) 1);
		} else {
			int l = checkedElements.lastIndexOf(item);
			checkedElements.removeElementAt(l);
			fireSortChanged(l, item, (byte) 4);
		}
	}

	public final int elementCount() {
		return elements.size();
	}

	/**
	 * Formats checkedPrice with a fixed label prefix. getTotalLabel does the same for basketTotal.
	 */
	public final String getCheckedLabel() {
		StringBuffer stringbuffer = new StringBuffer(" Pr.: ");
		stringbuffer.append(formatPrice(checkedPrice));
		return stringbuffer.toString();
	}

	public final void addElementListener(ElementSectionScreen listener) {
		elementListeners.addElement(listener);
	}

	public final void removeElementListener(ElementSectionScreen listener) {
		elementListeners.removeElement(listener);
	}

	public final void clearElementListeners() {
		elementListeners.removeAllElements();
	}

	private final void fireElementChanged(int i, ItemRecord item, byte event) {
		for (int j = 0; j < elementListeners.size(); j++) {
			ElementSectionScreen itemListener = (ElementSectionScreen) elementListeners.elementAt(j);
			itemListener.onElementChanged(i, item, event);
		}

	}

	/**
	 * Editing from the checked list marks the item as ticked off. Both totals swap the old cost for
	 * the new one, the ticked total only if the old item was ticked off.
	 */
	public final void setSortedElement(int i, ItemRecord item) {
		item.setChecked(true);
		item.setStarred(true);
		ItemRecord old = (ItemRecord) checkedElements.elementAt(i);
		byte order = old.getOrder();
		basketTotal += item.totalCost() - (old.isStarred() ? old.totalCost() : 0);
		// Every item in checkedElements is checked, so the old cost is always swapped out of
		// checkedPrice.
		checkedPrice = (checkedPrice + item.totalCost()) - old.totalCost();
		if (item.getOrder() == order) {
			old.copyFrom(item);
			old.markDirty();
			fireSortChanged(i, old, (byte) 3);
			fireElementChanged(elements.lastIndexOf(old), old, (byte) 3);
		} else {
			int k = elements.lastIndexOf(old);
			elements.removeElementAt(k);
			fireElementChanged(k, old, (byte) 4);
			k = item.insertSorted(elements);
			fireElementChanged(k, item, (byte) 1);
			checkedElements.removeElementAt(i);
			fireSortChanged(i, old, (byte) 4);
			item.copyRecordId(old);
			i = item.insertSorted(checkedElements);
			fireSortChanged(i, item, (byte) 1);
		}
	}

	public final ItemRecord getSortedElement(int i) {
		return (ItemRecord) checkedElements.elementAt(i);
	}

	/**
	 * Unchecks the item through the sorted list, then reports the change at the item's position in
	 * elements.
	 */
	public final void removeSortedElement(int i) {
		ItemRecord item;
		(item = (ItemRecord) checkedElements.elementAt(i)).markDirty();
		checkedElements.removeElementAt(i);
		fireSortChanged(i, item, (byte) 4);
		item.setChecked(false);
		checkedPrice -= item.totalCost();
		if (item.isStarred()) {
			basketTotal -= item.totalCost();
			item.setStarred(false);
		}
		fireElementChanged(elements.lastIndexOf(item), item, (byte) 6);
	}

	public final void resetCheckedAsync() {
		new Thread() {

			public final void run() {
				runResetChecked(db);
			}

			private final ShoppingDb db;

			{
				db = ShoppingDb.this;
				start();
			}
		};
	}

	/**
	 * Clears every tick and sends one refresh to the sort listeners.
	 */
	private final void resetChecked() {
		clearCheckedState();
		fireSortChanged(0, null, (byte) 5);
	}

	/**
	 * Walks only checkedElements, so ticks are assumed to sit only on checked items. basketTotal
	 * is zeroed outright rather than decremented.
	 */
	private final void clearCheckedState() {
		int i = checkedElements.size();
		for (int j = 0; j < i; j++) {
			ItemRecord item;
			if ((item = getSortedElement(j)).isStarred()) {
				item.setStarred(false);
				item.markDirty();
			}
		}

		basketTotal = 0;
	}

	/**
	 * Toggles the tick of the item at index i of elements. The sort index passed on is -1 when the
	 * item is not on the checked list.
	 */
	public final void refreshElement(int i) {
		ItemRecord item = (ItemRecord) elements.elementAt(i);
		i = checkedElements.lastIndexOf(item);
		updateSortedElement(item, i);
	}

	public final void refreshSortedElement(int i) {
		updateSortedElement((ItemRecord) checkedElements.elementAt(i), i);
	}

	/**
	 * Toggling the tick adds or removes the item's cost from basketTotal.
	 */
	private void updateSortedElement(ItemRecord item, int i) {
		item.markDirty();
		if (item.toggleStarred())
			basketTotal += item.totalCost();
		else
			basketTotal -= item.totalCost();
		fireSortChanged(i, item, (byte) 6);
	}

	public final int sortedCount() {
		return checkedElements.size();
	}

	public final String getTotalLabel() {
		StringBuffer stringbuffer = new StringBuffer(" Pr.: ");
		stringbuffer.append(formatPrice(basketTotal));
		return stringbuffer.toString();
	}

	/**
	 * Returns 0 when nothing is ticked, 1 when the ticked total equals the checked total, and 2
	 * otherwise. For example, checkedPrice 1200 with basketTotal 1200 gives 1.
	 */
	public final int getCheckState() {
		if (basketTotal == 0)
			return 0;
		if (checkedPrice == basketTotal)
			return 1;
		return 2;
	}

	/**
	 * Marks each category that holds at least one checked item that is not starred. The
	 * inner loop skips the rest of that category's run, because the checked list is sorted by
	 * order.
	 */
	public final boolean[] getCheckedCategories() {
		int i = checkedElements.size();
		boolean categoryFlags[] = new boolean[categories.size()];
		for (int j = 0; j < i; j++) {
			ItemRecord item;
			if (!(item = (ItemRecord) checkedElements.elementAt(j)).isStarred()) {
				byte order;
				categoryFlags[order = item.getOrder()] = true;
				// For example, with orders 0, 0, 1 and the first item unticked, flags[0] is set, j
				// stops at 2 where the order changes, and j is then stepped back to 1, so the
				// outer j++ lands on item 2.
				j++;
				for (; j < i; j++)
					if (order != ((ItemRecord) checkedElements.elementAt(j)).getOrder())
						break;

				if (j < i)
					j--;
			}
		}

		return categoryFlags;
	}

	/**
	 * After uncheckAll every item is unchecked, so toggling each item whose target is reached
	 * checks it again and adds it to the list and to checkedPrice.
	 */
	public final void resetAllChecks() {
		uncheckAll();
		fireSortChanged(0, null, (byte) 16);
		fireShopChanged(0, null, (byte) 5);
		int i = elementCount();
		for (int j = 0; j < i; j++) {
			ItemRecord item;
			if ((item = getElement(j)).isTargetReached())
				toggleElement(j);
		}

	}

	/**
	 * Passes 0 to 2 pick items that are not ticked and priced above j, split into three groups:
	 * target reached; not reached but with a target; and neither. An item falls into at most one
	 * group.
	 */
	private static boolean matchesFilter(int i, ItemRecord item, int j) {
		switch (i) {
		case 0:
			if (!item.isStarred() && item.isTargetReached() && item.price > j)
				return true;
			break;

		case 1:
			if (!item.isStarred() && !item.isTargetReached() && item.hasTarget() && item.price > j)
				return true;
			break;

		case 2:
			if (!item.isStarred() && !item.isTargetReached() && !item.hasTarget() && item.price > j)
				return true;
			break;
		}
		return false;
	}

	/**
	 * Returns true when item should sit before other. Passes 0 and 1 order by count and then by
	 * price, and pass 2 orders by price only.
	 */
	private static boolean compareElements(int i, ItemRecord item, ItemRecord other) {
		switch (i) {
		case 0:
		case 1:
			if (item.count == other.count) {
				if (item.price < other.price)
					return true;
			} else if (item.count < other.count)
				return true;
			break;

		case 2:
			if (item.price < other.price)
				return true;
			break;
		}
		return false;
	}

	public final String buildReport(int i) {
		// The array has one slot per element. Each filter below only accepts items whose second
		// flag is clear, checked or not.
		ItemRecord items[] = new ItemRecord[elementCount()];
		System.err.println(items.length);
		int j = elementCount();
		ItemRecord item = null;
		int k = 0;
		// Each pass appends its matching items after those of earlier passes, starting at i1.
		// Because the groups never overlap, k never exceeds elementCount.
		for (int l = 0; l < 3; l++) {
			int i1 = k;
			for (int j1 = 0; j1 < j; j1++) {
				item = getElement(j1);
				if (matchesFilter(l, item, i)) {
					int k1;
					// Inserts by carrying the larger value forward. When item belongs before
					// other, they swap, and the displaced entry continues down the segment. Slots
					// from i1 up to k stay in ascending order.
					for (k1 = i1; k1 < k; k1++) {
						ItemRecord other = items[k1];
						if (compareElements(l, item, other)) {
							items[k1] = item;
							item = other;
						}
					}

					// After the loop k1 equals k, so entries are appended only while the report
					// holds fewer than 10. Once it is full, a new smaller item can still displace
					// one, and the largest then drops out.
					if (k1 < 10)
						items[k++] = item;
				}
			}

		}

		StringBuffer stringbuffer = new StringBuffer();
		for (int l1 = 0; l1 < k; l1++)
			stringbuffer.append(items[l1].name).append(" ").append(formatPrice(items[l1].price))
					.append(";\n");

		return stringbuffer.toString();
	}

	public final void addSortListener(SortedSectionScreen listener) {
		sortListeners.addElement(listener);
	}

	public final void clearSortListeners() {
		sortListeners.removeAllElements();
	}

	public final void removeSortListener(SortedSectionScreen listener) {
		sortListeners.removeElement(listener);
	}

	private final void fireSortChanged(int i, ItemRecord item, byte event) {
		for (int j = 0; j < sortListeners.size(); j++) {
			SortedSectionScreen itemSortListener = (SortedSectionScreen) sortListeners.elementAt(j);
			itemSortListener.onSortChanged(i, item, event);
		}

	}

	/**
	 * Drops every listener of all five kinds.
	 */
	public final void clearAllLists() {
		shopListeners.removeAllElements();
		categoryListeners.removeAllElements();
		elementListeners.removeAllElements();
		sortListeners.removeAllElements();
		ticketListeners.removeAllElements();
	}

	/**
	 * Inserted tickets are always flagged checked, so computeSplit uses them.
	 */
	public final void insertTicket(int i, Ticket ticket) {
		ticket.checked = true;
		ticket.insertAt(i, tickets);
		ticket.markDirty();
		fireTicketChanged(i, ticket, (byte) 2);
	}

	/**
	 * The checked flag is forced on the incoming ticket before copyFrom, so the stored ticket's
	 * flag becomes true if copyFrom copies it.
	 */
	public final void setTicket(int i, Ticket newTicket) {
		newTicket.checked = true;
		Ticket ticket;
		(ticket = (Ticket) tickets.elementAt(i)).copyFrom(newTicket);
		ticket.markDirty();
		fireTicketChanged(i, ticket, (byte) 3);
	}

	public final Ticket getTicket(int i) {
		return (Ticket) tickets.elementAt(i);
	}

	public final void removeTicket(int i) {
		Ticket ticket;
		(ticket = (Ticket) tickets.elementAt(i)).register();
		tickets.removeElementAt(i);
		fireTicketChanged(i, ticket, (byte) 4);
	}

	/**
	 * Flips whether computeSplit counts this ticket.
	 */
	public final void refreshTicket(int i) {
		Ticket ticket;
		(ticket = (Ticket) tickets.elementAt(i)).toggleChecked();
		ticket.markDirty();
		fireTicketChanged(i, ticket, (byte) 6);
	}

	public final boolean isTicketFlagged(int i) {
		return ((Ticket) tickets.elementAt(i)).checked;
	}

	public final int ticketCount() {
		return tickets.size();
	}

	public final void addTicketListener(TicketListener listener) {
		ticketListeners.addElement(listener);
	}

	private final void fireTicketChanged(int i, Ticket ticket, byte event) {
		int j = ticketListeners.size();
		for (int k = 0; k < j; k++) {
			TicketListener ticketListener = (TicketListener) ticketListeners.elementAt(k);
			ticketListener.onTicketChanged(i, ticket, event);
		}

	}

	/**
	 * Items are removed first, while categories still exist, then every category except index 0,
	 * then the tickets, each walked from the end.
	 */
	public final void clearAll() {
		for (int i = elementCount() - 1; i >= 0; i--)
			removeElement(i);

		for (int j = categoryCount() - 1; j > 0; j--)
			removeCategory(j);

		for (int k = ticketCount() - 1; k >= 0; k--)
			removeTicket(k);

	}

	/**
	 * Imports on its own thread. Any throwable ends with the same progress code as a successful
	 * import.
	 */
	public final void importAsync(String s) {
		new Thread() {

			public final void run() {
				try {
					runImport(db, portName);
				} catch (Throwable ignored) {
					ShoppingList.getProgressBar().setActive(0, null, (byte) 21);
				}
			}

			private String portName;
			private final ShoppingDb db;

			{
				db = ShoppingDb.this;
				portName = s;
				start();
			}
		};
	}

	/**
	 * Opens a comm: stream connection for port s, writing prompts and progress lines to its output
	 * while reading the backup from its input.
	 */
	private final void importFromPort(String s) throws Exception {
		Object input = null;
		Object output = null;
		Object connection = null;
		ShoppingList.getProgressBar().setActive(5, null, (byte) 21);
		StreamConnection streamconnection = (StreamConnection) Connector.open((new StringBuffer())
				.append("comm:").append(s).toString());
		TextWriter textwriter = new TextWriter(((OutputConnection) streamconnection)
				.openOutputStream());
		importBackup(new BackupReader(((InputConnection) streamconnection).openDataInputStream()),
				textwriter);
		((Connection) streamconnection).close();
	}

	/**
	 * Reads the backup in the order exportToPort writes it: currency, categories, items, tickets,
	 * each group preceded by its count.
	 */
	private final void importBackup(BackupReader backupreader, TextWriter textwriter)
			throws Exception {
		textwriter
				.writeField("Now link the phone to a PC thru an USB cable. On the PC start a terminal emulation program on the phone COM port. Send the backup text file previously saved by backup option to restore that database.");
		ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
		open(backupreader.readString(6));
		ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
		clearAll();
		// clearAll keeps category 0, and the private method removes it without the single-category
		// guard, so the imported categories replace the list completely.
		removeCategoryAt(0);
		int i = backupreader.readInt();
		for (int j = 0; j < i; j++) {
			Category category = new Category(backupreader.readString(15));
			insertCategory(j, category);
			textwriter.writeLine((new StringBuffer()).append("Added Category ")
					.append(category.name).toString());
		}

		ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
		int k = backupreader.readInt();
		for (int l = 0; l < k; l++) {
			// The name is followed by five integers, matching the five numbers exportToPort writes
			// after each item name. addElement then checks the item.
			ItemRecord itemrecord = new ItemRecord(backupreader.readString(15), (short) backupreader
					.readInt(), (short) 0, (short) backupreader.readInt(),
					(byte) backupreader.readInt(), (byte) backupreader.readInt(),
					(byte) backupreader.readInt());

			addElement(itemrecord);
			textwriter.writeLine((new StringBuffer()).append("Added Element ")
					.append(itemrecord.name).toString());
		}

		ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
		int i1 = backupreader.readInt();
		for (int j1 = 0; j1 < i1; j1++) {
			// Tickets carry a name and two integers, matching the price and limit that export
			// writes.
			Ticket ticket = new Ticket(backupreader.readString(15), (short) backupreader.readInt(),
					(byte) backupreader.readInt());

			insertTicket(j1, ticket);
			textwriter.writeLine((new StringBuffer()).append("Added Ticket ")
					.append(ticket.name).toString());
		}

		ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
		textwriter.close();
		backupreader.close();
		ShoppingList.getProgressBar().setActive(0, null, (byte) 21);
	}

	/**
	 * Exports on its own thread. A failure signals the progress bar with a different code than
	 * success.
	 */
	public final void exportAsync(String s) {
		new Thread() {

			public final void run() {
				try {
					runExport(db, portName);
				} catch (Throwable ignored) {
					ShoppingList.getProgressBar().setActive(0, null, (byte) 10);
				}
			}

			private ShoppingDb db;
			private String portName;

			{
				db = ShoppingDb.this;
				portName = s;
				start();
			}
		};
	}

	/**
	 * Prints instructions, calls readHeader on the input, and then writes the data as text in the
	 * layout importBackup reads.
	 */
	private final void exportToPort(String s) throws Exception {
		Object input = null;
		Object output = null;
		Object connection = null;
		ShoppingList.getProgressBar().setActive(5, null, (byte) 20);
		StreamConnection streamconnection = (StreamConnection) Connector.open((new StringBuffer())
				.append("comm:").append(s).toString());
		TextWriter textwriter = new TextWriter(((OutputConnection) streamconnection)
				.openOutputStream());
		BackupReader backupreader = new BackupReader(((InputConnection) streamconnection)
				.openDataInputStream());
		textwriter
				.writeLine("Now link the phone to a PC thru an USB cable. On the PC start a terminal emulation program on the phone COM port. Set the terminal program to save on a file the incoming text. Push a character on the PC keyboard to get all phone backup in text form.");
		backupreader.readHeader();
		ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
		textwriter.writeLine(getHeader());
		textwriter.newLine();
		ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
		int i = categoryCount();
		textwriter.writeIntLine(i);
		for (int j = 0; j < i; j++)
			textwriter.writeLine(getCategory(j).name);

		textwriter.newLine();
		ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
		int k = elementCount();
		textwriter.writeIntLine(k);
		for (int l = 0; l < k; l++) {
			ItemRecord itemrecord = getElement(l);
			textwriter.writeField(itemrecord.name);
			textwriter.writeInt(itemrecord.price);
			textwriter.writeInt(itemrecord.multiplier);
			textwriter.writeInt(itemrecord.target);
			textwriter.writeInt(itemrecord.count);
			// The category position ends each item line, so an imported item rejoins the category
			// at the same index.
			textwriter.writeIntLine(itemrecord.getOrder());
		}

		textwriter.newLine();
		ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
		int i1 = ticketCount();
		textwriter.writeIntLine(i1);
		for (int j1 = 0; j1 < i1; j1++) {
			Ticket ticket = getTicket(j1);
			textwriter.writeField(ticket.name);
			textwriter.writeInt(ticket.price);
			textwriter.writeIntLine(ticket.limit);
		}

		textwriter.newLine();
		ShoppingList.getProgressBar().setActive(0, null, (byte) 12);
		textwriter.close();
		backupreader.close();
		((Connection) streamconnection).close();
		ShoppingList.getProgressBar().setActive(0, null, (byte) 20);
	}

	/**
	 * Splits the amount due across the tickets in list order. Slot 0 ends as the remainder, slot
	 * j+1 holds how many of ticket j are used, and the last slot holds the last used ticket's
	 * price minus the remainder.
	 */
	public final int[] computeSplit() {
		int i = tickets.size();
		int amounts[] = new int[i + 2];
		Ticket lastTicket = null;
		// The ticked total is used when there is one; otherwise the whole checked total is split.
		amounts[0] = basketTotal != 0 ? basketTotal : checkedPrice;
		for (int j = 0; j < i; j++) {
			Ticket ticket;
			if ((ticket = (Ticket) tickets.elementAt(j)).price != 0) {
				if (ticket.checked) {
					lastTicket = ticket;
					int k = amounts[0] / ticket.price;
					// A limit of 0 or less means no cap. For example, remaining 2350 and price 500
					// give 4, capped to 3 by a limit of 3, leaving 850. A next ticket at 300 with
					// no limit takes 2, leaving 250, and the last slot becomes 300 - 250 = 50.
					if (ticket.limit > 0 && k > ticket.limit)
						k = ticket.limit;
					amounts[j + 1] = k;
					amounts[0] -= ticket.price * k;
				}
			} else {
				amounts[j + 1] = 0;
			}
		}

		// Without any used ticket the last slot keeps its default 0.
		if (lastTicket != null)
			amounts[i + 1] = lastTicket.price - amounts[0];
		return amounts;
	}

	/**
	 * Treats i as a count of hundredths behind the currency prefix. 5 becomes "005" and then
	 * "0.05"; 42 becomes "042" and then "0.42"; 1234 needs no padding and becomes "12.34".
	 */
	public static final StringBuffer formatPrice(int i) {
		StringBuffer stringbuffer = new StringBuffer(SettingsRecord.getCurrency());
		stringbuffer.append(Integer.toString(i));
		if (i <= 9)
			stringbuffer.insert(stringbuffer.length() - 1, "00");
		else if (i <= 99)
			stringbuffer.insert(stringbuffer.length() - 2, "0");
		// Padding ensures at least three digits, so the point always lands before the final two.
		stringbuffer.insert(stringbuffer.length() - 2, '.');
		return stringbuffer;
	}

	/**
	 * Acts only on a first run, when shops, items, tickets and categories are all empty. A failure
	 * while importing the bundled data is ignored.
	 */
	private final void loadDefaults() {
		if (shopCount() != 0 || elementCount() != 0 || ticketCount() != 0
				|| categoryCount() != 0)
			return;
		// Index -1 creates the shop without copying any stores.
		copyShop(new Shop("Basic Shop"), -1);
		try {
			TextWriter textwriter = new TextWriter(System.out);
			importBackup(new BackupReader(getClass().getResourceAsStream("/sm/basicshop.ini")),
					textwriter);
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Guarantees the single category that removeCategory and clearCategories rely on keeping.
	 */
	private final void ensureMainSection() {
		if (categoryCount() == 0)
			insertCategory(0, new Category("main section"));
	}

	/**
	 * Replaces the current data with the bundled set without loadDefaults' emptiness check, since
	 * importBackup clears everything first. Progress text goes to System.out.
	 */
	public final void importDefaults() {
		try {
			TextWriter textwriter = new TextWriter(System.out);
			importBackup(new BackupReader(getClass().getResourceAsStream("/sm/basicshop.ini")),
					textwriter);
		} catch (Throwable ignored) {
		}
	}

	/**
	 * These static helpers let the thread bodies reach the private operations of the given
	 * instance.
	 */
	public static void runLoad(ShoppingDb sdb) {
		sdb.loadRecords();
	}

	public static void runLoadDefaults(ShoppingDb sdb) {
		sdb.loadDefaults();
	}

	public static void runEnsureMain(ShoppingDb sdb) {
		sdb.ensureMainSection();
	}

	public static void runSave(ShoppingDb sdb) {
		sdb.saveRecords();
	}

	public static void runOpen(ShoppingDb sdb, int shopIndex) {
		sdb.selectAndReload(shopIndex);
	}

	public static void runUncheck(ShoppingDb sdb) {
		sdb.removeCheckedItems();
	}

	public static void runResetChecked(ShoppingDb sdb) {
		sdb.resetChecked();
	}

	public static void runImport(ShoppingDb sdb, String port) throws Exception {
		sdb.importFromPort(port);
	}

	public static void runExport(ShoppingDb sdb, String port) throws Exception {
		sdb.exportToPort(port);
	}

	/**
	 * Shops sorted by insertSorted. The entry whose shopId equals currentShopId is the open one.
	 */
	private Vector shops;
	private Vector shopListeners;
	/**
	 * Refreshed from settings on each load. removeShop refuses to remove this shop.
	 */
	public int currentShopId;
	private Vector categories;
	private Vector categoryListeners;
	private Vector elements;
	private Vector elementListeners;
	/**
	 * The checked members of elements, kept sorted by insertSorted. Every item-changing method
	 * adds or removes items here when their checked flag changes.
	 */
	private Vector checkedElements;
	private Vector sortListeners;
	private Vector tickets;
	private Vector ticketListeners;
	/**
	 * Static, so it is shared across instances and replaced by each constructor call.
	 */
	private static SettingsRecord settings;
	/**
	 * Sum of totalCost over checked items, in the hundredths formatPrice expects.
	 */
	private int checkedPrice;
	/**
	 * Sum of totalCost over ticked (starred) items. getCheckState compares it with checkedPrice.
	 */
	public int basketTotal;

}
