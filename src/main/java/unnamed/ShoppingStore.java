/*
 * Holds the in-memory model of the active shop (its items, categories and tickets) next to the
 * list of all shops, keeps it in step with RMS record stores, and tells registered listeners about
 * each change. Items live in elements and, while checked, also in checkedElements; listTotal and
 * basketTotal are running sums adjusted on every edit rather than recomputed. Loading, saving,
 * shop switching and serial backup or restore run on new threads and report through
 * ShoppingList.getProgressBar(). The same totals and the ticket list drive the payment split, the
 * receipt text and the purchase suggestions.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import sm.ShoppingList;

/**
 * All model state lives in one instance; the Async methods start plain threads with no locking, so
 * listeners can be called from those threads as well as from callers of the public mutators.
 */
public final class ShoppingStore
{
    // STORAGE SIDE MODEL
    
    private Vector shops,shopListeners;
    
    /**
     * Record id of the shop whose stores are loaded; removeShop and duplicateShop compare it with
     * DbRecord.recordId, and loadShop sets it from the settings record.
     */
    public int activeShopId;

    /**
     * Category order matters: each Item keeps its category as a byte index into this vector, so
     * inserting or deleting a category renumbers the items.
     */
    private Vector categories,categoryListeners;
    
    /**
     * Every item of the active shop, in the positions insertSorted gives.
     */
    private Vector elements,elementListeners;
    
    // TOTALS ALLOCATION MODEL

    private Vector checkedElements;
    
    // SUMMARY SIDE MODEL
    
    private Vector summaryListeners;

    /**
     * Tickets keep the positions insertTicket gives them, and allocateTickets and splitPayment
     * spend them in that order.
     */
    private Vector tickets,ticketListeners;

    // B/R STORES
    
    private static RecordEntry settings;

    // OPTIMIZED VALUES
    
    private int listTotal = 0;
    
    /**
     * Sum of totalPrice() over starred items, with two implied decimals as formatPrice prints
     * them; listTotal above is the same sum over checked items. Both are adjusted step by step, so
     * any code that changes a flag or a price must update them too.
     */
    public int basketTotal = 0;
    
    public ShoppingStore()
    {
        // settings is static but replaced by each new instance; the static getters go through
        // RecordEntry's static accessors instead.
        settings = new RecordEntry();
        // Vector(10,20) starts with room for 10 entries and grows by 20 at a time.
        shops = new Vector(10,20);
        shopListeners = new Vector(2,2);
        categories = new Vector(10,20);
        categoryListeners = new Vector(2,2);
        elements = new Vector(10,20);
        elementListeners = new Vector(2,2);
        checkedElements = new Vector(10,20);
        summaryListeners = new Vector(2,2);
        tickets = new Vector(10,20);
        ticketListeners = new Vector(2,2);
    }
    
    public final void loadAsync()
    {
        // Order matters: initDefaultData seeds only when everything loaded empty, so
        // ensureDefaultCategory must run after it, or its single category would stop the seeding.
        new Thread()
        {
            public final void run()
            {
                loadShop();
                initDefaultData();
                ensureDefaultCategory();
                        
                ShoppingList.getProgressBar().setActive(0, null, (byte)10);
            }
        }.start();
    }
    
    /**
     * Opens the active shop's stores and fills the models. The shop id comes from the settings
     * record, and the per-shop stores are named by a prefix plus that id ("e", "c", "t"). Any
     * RecordStoreException is swallowed, so the totals below are rebuilt from whatever was loaded.
     */
    private final void loadShop()
    {
        try
        {
            ShoppingList.getProgressBar().setActive(6, null, (byte)10);
            
            // The settings store has to be open before getActiveShopId is read below, since the
            // per-shop store names depend on that id.
            settings.open("s");

            ShoppingList.getProgressBar().setActive(0, null, (byte)12);
            
            new DbRecord().load("h", shops);

            ShoppingList.getProgressBar().setActive(0, null, (byte)12);
            
            activeShopId = RecordEntry.getActiveShopId();
            
            // Example: with active id 3 the item, category and ticket stores are e3, c3 and t3.
            new Item().load("e" + activeShopId, elements);
            
            ShoppingList.getProgressBar().setActive(0, null, (byte)12);
            
            new Category().load("c" + activeShopId, categories);
            
            ShoppingList.getProgressBar().setActive(0, null, (byte)12);
            
            new Ticket().load("t" + activeShopId, tickets);
            
            ShoppingList.getProgressBar().setActive(0, null, (byte)12);
        }
        catch(RecordStoreException s)
        {
        }

        // The totals are recomputed rather than loaded. listTotal sums the checked items and
        // basketTotal sums the starred ones, and checkedElements is refilled in sorted position
        // through indexIn.
        int count = elements.size();
        
        // Totals start from zero on each load because they are sums over the freshly loaded items.
        basketTotal = 0;
        listTotal = 0;
        for(int i=0;i<count;i++)
        {
            Item element;
            
            element = (Item)elements.elementAt(i);
            
            // Example: items priced 300 checked, 200 checked and starred, and 150 unchecked give
            // listTotal 500 and basketTotal 200.
            if (element.isChecked())
            {
                element.insertSorted(checkedElements);
                listTotal += element.totalPrice();
            }
            
            if (element.isStarred())
                basketTotal += element.totalPrice();
        }
    }

    public final void saveAsync()
    {
        new Thread()
        {
            public final void run()
            {
                saveShop();
                
                ShoppingList.getProgressBar().setActive(0, null, (byte)11);
            }
        }.start();
    }

    /**
     * Applies only when every checked item is starred (state 1). Each item whose use succeeds is
     * saved, and starred ones have their limit refreshed. Star flags are then cleared and
     * basketTotal is reset to 0.
     */
    private final void clearSelection()
    {
        if (getSelectionState() == 1)
        {
            int count = getElementCount();
            
            for(int i=0;i<count;i++)
            {
                Item element = (Item)getElement(i);
                
                // tryUse decides for each item; only the items it accepts are marked for saving.
                if (element.tryUse())
                {
                    if (element.isStarred())
                        element.refreshLimit();
                    
                    element.markDirty();
                }
            }
                    
            clearStarredFlags();
        }
    }
    
    public final void saveShop()
    {
        ShoppingList.getProgressBar().setActive(7, null, (byte)11);
        
        // Runs before the stores are rewritten so that the use counts and limits it changes are
        // part of what gets saved.
        clearSelection();
        
        // All records are cleared first and then every model is written in full; both caught
        // exceptions are swallowed, so callers get no signal of a failed save.
        try
        {
            // DB BASED
            
            StoreRecord.deleteAllRecords();

            ShoppingList.getProgressBar().setActive(0, null, (byte)12);
            new DbRecord().save(shops);
            ShoppingList.getProgressBar().setActive(0, null, (byte)12);
            new RecordEntry().save();
            ShoppingList.getProgressBar().setActive(0, null, (byte)12);
            new Item().save(elements);
            
            // loadShop refills checkedElements by inserting each checked item, so emptying it here
            // keeps a following load, as in switchShop, from listing items twice.
            checkedElements.removeAllElements();
            ShoppingList.getProgressBar().setActive(0, null, (byte)12);
            new Category().save(categories);
            ShoppingList.getProgressBar().setActive(0, null, (byte)12);
            new Ticket().save(tickets);
            ShoppingList.getProgressBar().setActive(0, null, (byte)12);
        }
        catch (RecordStoreException s)
        {
        }
        catch (IllegalMonitorStateException i)
        {
        }
    }
    
    public static String getCurrencyPrefix()
    {
        return RecordEntry.getCurrency();
    }
    
    public static String getDecimalSeparator()
    {
        return RecordEntry.getDecimalSeparator();
    }
    
    public final void setCurrency(String currency)
    {
        settings.setCurrency(currency);

        // Marks the settings record as needing a save; the new prefix reaches the stores only on
        // the next saveShop.
        RecordEntry.markInstanceDirty();
        
        // Shop and summary listeners both receive code 9; element listeners are not told.
        notifyShopListeners(0,null,(byte)9);
        notifySummaryListeners(0,null,(byte)9);
    }
    
    private final void activateShop(int shopIndex)
    {
        // Changes only the stored settings; activeShopId itself changes when loadShop reads the id
        // back.
        settings.setActiveShopId(getShop(shopIndex).recordId);
    }
    
    public final void switchShopAsync(final int index,final Navigator n)
    {
        new Thread()
        {
            final public void run()
            {
                switchShop(index);
                
                // The navigator is notified on the worker thread once the new shop is loaded.
                n.setActive(0,null,(byte)9);
            }
        }.start();
    }
    
    private final void switchShop(int shopIndex)
    {
        // The id is stored before saveShop runs, and loadShop reads it afterwards to choose which
        // stores to open; during the save the in-memory models still belong to the old shop.
        activateShop(shopIndex);
        
        saveShop();
        
        loadShop();
        // Guarantees at least one category after the load, as loadAsync does.
        ensureDefaultCategory();
    }
    
    public final int duplicateShop(DbRecord shop,int shopIndex)
    {
        // A negative index skips copying and only inserts the new shop, which is how
        // initDefaultData creates the first shop.
        if (shopIndex >= 0)
        {
            byte id = getShop(shopIndex).recordId;
            
            // The active shop's data lives in memory and reaches its stores only on save.
            if (id == activeShopId)
            {
                writeRecordStore(elements,"e" + shop.recordId);
                writeRecordStore(categories,"c" + shop.recordId);
                writeRecordStore(tickets,"t" + shop.recordId);
            }
            else
            {
                // Example: duplicating shop 3 into new shop 5 copies stores e3, c3 and t3 to e5,
                // c5 and t5.
                copyRecordStore("e" + id,"e" + shop.recordId);
                copyRecordStore("c" + id,"c" + shop.recordId);
                copyRecordStore("t" + id,"t" + shop.recordId);
            }
        }

        // INSERT SHOP
        
        shopIndex = shop.insertSorted(shops);
        
        shop.markDirty();
        
        notifyShopListeners(shopIndex,shop,(byte)1);
        
        // Returns the sorted position from insertSorted, which can differ from the index passed
        // in.
        return shopIndex;
    }

    /**
     * Copies every record of one RMS store into another so that record ids match one for one. A
     * non-empty target is deleted and recreated first, because RMS ids only grow. Returns false on
     * any failure, including a missing source.
     */
    private static boolean copyRecordStore(String sourceStoreName,String targetStoreName)
    {
        try
        {
            // Opening the source with false throws when it does not exist, which lands in the
            // outer catch and returns false; the target is created on demand.
            RecordStore source = RecordStore.openRecordStore(sourceStoreName,false);
            RecordStore target = RecordStore.openRecordStore(targetStoreName,true);
            
            if (target.getNextRecordID() > 1)
            {
                // ONLY OVERWRITE EMPTY RECORD STORES
                
                target.closeRecordStore();
                
                RecordStore.deleteRecordStore(targetStoreName);
                
                target = RecordStore.openRecordStore(targetStoreName,true);
            }
            
            // RMS ids start at 1 and getNextRecordID is one past the last id ever handed out, so
            // this walks every id, live or deleted.
            for(int i=1;i<source.getNextRecordID();i++)
            {
                byte data[];
                
                try
                {
                    // getRecord throws for a deleted id; the catch turns that into a gap.
                    data = source.getRecord(i);
                }
                catch (Throwable jle)
                {
                    data = null;
                }

                // KEEP RECORD IDS ALIGNED BY MIRRORING DELETED RECORDS
                
                if (data == null)
                {
                    // An empty record takes the same id and is deleted at once. Example: source
                    // ids 1, 2 and 4 with 3 deleted give target ids 1, 2, 3 (deleted) and 4, so
                    // each record keeps its id.
                    target.addRecord(data,0,0);
                    target.deleteRecord(i);
                }
                else
                    target.addRecord(data,0,data.length);
            }
            
            source.closeRecordStore();
            target.closeRecordStore();
        }
        catch (Throwable strex)
        {
            return false;
        }
        
        return true;
    }

    /**
     * Writes the records of an in-memory model into a new store, in model order.
     */
    private static void writeRecordStore(Vector records,String targetStoreName)
    {
        // Passing true creates the store when absent, and in a new store the ids run from 1 in
        // model order; any failure is swallowed, so callers cannot tell whether the write
        // completed.
        try
        {
            RecordStore target = RecordStore.openRecordStore(targetStoreName,true);
            
            for(int i=0;i<records.size();i++)
            {
                byte data[] = ((StoreRecord)records.elementAt(i)).toBytes();
                
                target.addRecord(data,0,data.length);
            }
            
            target.closeRecordStore();
        }
        catch (Throwable strex)
        {
        }
    }

    public final boolean removeShop(int shopIndex)
    {
        // CANNOT DELETE THE ACTIVE SHOP

        DbRecord backup = getShop(shopIndex);
        
        // Returns false with nothing changed when this is the only shop or the active one.
        if (shops.size() > 1 && backup.recordId != activeShopId)
        {
            // DESTROY ITS RECORD STORES
            
            backup.register();
            
            byte id = backup.recordId;
            
            // Each store is deleted in its own try, so one missing store does not stop the others
            // from being removed.
            try
            {
                RecordStore.deleteRecordStore("e" + id);
            }
            catch(Throwable j)
            {
            }
            
            try
            {
                RecordStore.deleteRecordStore("c" + id);
            }
            catch(Throwable j)
            {
            }
            
            try
            {
                RecordStore.deleteRecordStore("t" + id);
            }
            catch(Throwable j)
            {
            }
            
            DbRecord.removeAt(shopIndex,shops);
            
            // Listeners get code 4 with a null shop, as the entry is already gone.
            notifyShopListeners(shopIndex,null,(byte)4);
            
            return true;
        }
        
        return false;
    }
    
    public final int indexOfActiveShop()
    {
        // Linear scan by record id; returns -1 when no shop has activeShopId, for example before
        // any shop exists.
        int size = shops.size();
        
        for(int i=0;i<size;i++)
        {
            DbRecord shop = getShop(i);
            
            if (activeShopId == shop.recordId)
                return i;
        }
        
        return -1;
    }
    
    public static int storedActiveShopId()
    {
        return RecordEntry.getActiveShopId();
    }
    
    public final void updateShop(int shopIndex,DbRecord shop)
    {
        // The stored object is kept and updated through copyFrom; listeners receive the argument,
        // not the stored object.
        DbRecord local = (DbRecord)shops.elementAt(shopIndex);
        
        local.copyFrom(shop);
        
        local.markDirty();
        
        notifyShopListeners(shopIndex,shop,(byte)3);
    }
    
    public final DbRecord getShop(int shopIndex)
    {
        return (DbRecord)shops.elementAt(shopIndex);
    }
    
    public final int getShopCount()
    {
        return shops.size();
    }
    
    public final void addShopListener(ShopListener e)
    {
        shopListeners.addElement(e);
    }
    
    private final void notifyShopListeners(int shopIndex,DbRecord shop,byte what)
    {
        for(int i=0;i<shopListeners.size();i++)
            ((ShopListener)shopListeners.elementAt(i)).update(shopIndex,shop,what);
    }

    /**
     * Inserting a category shifts every item whose section is at or beyond the new index up by
     * one. This keeps each item pointing at its old category. Listeners are told twice: before the
     * shift with code 2 and after it with code 1.
     */
    public final void insertCategory(int categoryIndex,Category category)
    {
        category.insertAt(categoryIndex,categories);

        category.markDirty();
        
        notifyCategoryListeners(categoryIndex,category,(byte)2);

        // ADJUST ELEMENTS
        
        int count = elements.size();
        
        for(int i=0;i<count;i++)
        {
            // Example: inserting at index 1 moves items in sections 1 and 2 to 2 and 3, while
            // section 0 stays.
            byte val = ((Item)elements.elementAt(i)).getSection();
            
            if (val >= categoryIndex)
            {
                Item element = (Item)elements.elementAt(i);
                
                element.setSection((byte)(val + 1));
                
                element.markDirty();
            }
        }
        
        notifyCategoryListeners(categoryIndex,category,(byte)1);
    }

    private final void notifyCategoryListeners(int categoryIndex,Category category,byte what)
    {
        for(int i=0;i<categoryListeners.size();i++)
            ((ChangeListener)categoryListeners.elementAt(i)).onChange(categoryIndex,category,what);
    }

    public final boolean removeCategory(int categoryIndex)
    {
        // CANNOT DELETE LAST CATEGORY

        if (categories.size() <= 1)
            return false;

        // Only this wrapper guards the count; deleteCategory itself will remove the last category,
        // which restoreData relies on.
        return deleteCategory(categoryIndex);
    }
    
    /**
     * Removes the category and shifts the items after it down by one. Items in the removed
     * category move to the previous index, or stay at 0 for the first one. Listeners see those
     * items removed and then re-added, with the checked copy keeping the index it had.
     */
    private final boolean deleteCategory(int categoryIndex)
    {
        // An out-of-range index returns false without any change.
        if (categoryIndex >= 0 && categoryIndex < categories.size())
        {
            ((Category)categories.elementAt(categoryIndex)).register();

            Category.removeAt(categoryIndex,categories);
            
            // Holds the checked position found for the current item, so its remove and re-add
            // events carry the same index.
            int checkedIndex = 0;

            // ADJUST ELEMENTS
            
            int count = elements.size();
            
            for(int i=0;i<count;i++)
            {
                Item element;
                byte val;
                
                val = (element = (Item)elements.elementAt(i)).getSection();
                
                if (val == categoryIndex)
                {
                    notifyElementListeners(i,element,(byte)4);
                    
                    boolean checked = element.isChecked();
                    
                    if (checked)
                    {
                        checkedIndex = checkedElements.lastIndexOf(element);
                        
                        notifySummaryListeners(checkedIndex,element,(byte)4);
                    }                    
                    
                    // Example: deleting category 2 moves its items to 1; deleting category 0
                    // leaves its items at 0, where the former section 1 items also land through
                    // the branch below.
                    element.setSection((byte)(val > 0 ? val - 1 : 0));
                    
                    notifyElementListeners(i,element,(byte)1);
                    
                    if (checked)
                        notifySummaryListeners(checkedIndex,element,(byte)1);
                    
                    element.markDirty();
                }
                else if (val > categoryIndex)
                {
                    element.setSection((byte)(val - 1));

                    element.markDirty();
                }
            }
            
            notifyCategoryListeners(categoryIndex,null,(byte)4);
            
            // The first section's items join the next one, so the lists recompute their ranges.
            notifyElementListeners(0,null,(byte)16);
            notifySummaryListeners(0,null,(byte)16);
        }
        else
            return false;
            
        return true;
    }
    
    public final void setCategory(int categoryIndex,Category category)
    {
        // Updated in place as in updateShop; item sections are untouched because the category
        // keeps its position.
        Category local = (Category)categories.elementAt(categoryIndex);
        
        local.copyFrom(category);
        
        local.markDirty();
        
        notifyCategoryListeners(categoryIndex,category,(byte)3);
    }
    
    public final Category getCategory(int categoryIndex)
    {
        return (Category)categories.elementAt(categoryIndex);
    }
    
    public final int getCategoryCount()
    {
        return categories.size();
    }
    
    public final boolean clearCategories()
    {
        // CANNOT REMOVE 1ST CATEGORY

        if (categories.size() == 1)
            return false;

        // Walks from the end so the remaining indexes stay valid as categories go; index 0 is
        // never passed, and each removal renumbers the affected items.
        for(int i = categories.size() - 1;i > 0;i--)
            removeCategory(i);
        
        return true;
    }

    public final void addCategoryListener(ChangeListener l)
    {
        categoryListeners.addElement(l);
    }

    public final void removeCategoryListener(ChangeListener l)
    {
        categoryListeners.removeElement(l);
    }

    /**
     * A new item starts checked and unstarred, and its price is added to listTotal before it is
     * inserted into both sorted lists.
     */
    public final int addElement(Item element)
    {
        element.setChecked(true);
        element.setStarred(false);
        
        // UPDATE TOTAL

        listTotal += element.totalPrice();

        // INSERT FROM MAIN INDEX
        
        int checkedIndex = element.insertSorted(checkedElements);

        // The summary list is told before the main list; the return value is the position in
        // elements.
        notifySummaryListeners(checkedIndex,element,(byte)1);
        
        int elementIndex = element.insertSorted(elements);
        
        notifyElementListeners(elementIndex,element,(byte)1);
        
        element.markDirty();
        
        return elementIndex;
    }

    /**
     * A replacement always counts as checked and unstarred: its price replaces the old item's in
     * listTotal, and a starred old item's price leaves basketTotal. In the same category the old
     * entry is updated in place; otherwise the old entry is removed and the new item is inserted
     * fresh, carrying the old persisted identity through copyFrom. Returns the index the item has
     * afterwards.
     */
    public final int replaceElement(int elementIndex,Item element)
    {
        element.setChecked(true);
        element.setStarred(false);

        Item backup;
        
        // elementIndex here is a position in elements, not in checkedElements.
        byte categoryIndex = (backup = (Item)elements.elementAt(elementIndex)).getSection();
        
        // UPDATE TOTAL
        
        listTotal += element.totalPrice() - (backup.isChecked() ? backup.totalPrice() : 0);
        
        // Example: an old checked item at 300 replaced by one at 450 adds 150 to listTotal, while
        // an unchecked old item lets the full 450 be added. A starred old item also takes its 300
        // out of basketTotal.
        if (backup.isStarred())
            basketTotal -= backup.totalPrice();
        
        // Compares the new item's section with the old one's to pick the in-place path.
        if (element.getSection() == categoryIndex)
        {
            // SAME CATEGORY : UPDATE IN PLACE
            
            boolean checked = backup.isChecked();
            
            backup.markDirty();
            
            backup.copyFrom(element);
            
            // An old item that was not checked joins checkedElements now, since the replacement is
            // checked; a checked one only gets code 3 at its current position.
            if (!checked)
            {
                int index = backup.insertSorted(checkedElements);
                
                notifySummaryListeners(index,element,(byte)1);
            }
            else
            {
                int index = checkedElements.lastIndexOf(backup);

                notifySummaryListeners(index,backup,(byte)3);
            }
            
            notifyElementListeners(elementIndex,backup,(byte)3);
            
            return elementIndex;
        }

        // In the cross-category path a checked old entry leaves the checked list before the new
        // entry joins it.
        int index = checkedElements.lastIndexOf(backup);
        
        // lastIndexOf gives -1 when the old item was not checked, and then nothing is removed.
        if (index >= 0)
        {
            checkedElements.removeElementAt(index);
            
            notifySummaryListeners(index,backup,(byte)4);
        }
        
        index = element.insertSorted(checkedElements);
        
        notifySummaryListeners(index,element,(byte)1);
        
        // REMOVE BACKUP
        
        elements.removeElementAt(elementIndex);
        // The removal is reported at the old index before the new item's sorted position is known.
        notifyElementListeners(elementIndex,backup,(byte)4);
        
        // REAPPLY
        
        element.copyRecordId(backup);

        index = element.insertSorted(elements);
        
        notifyElementListeners(index,element,(byte)1);
        
        return index;
    }

    public final Item getElement(int elementIndex)
    {
        return (Item)elements.elementAt(elementIndex);
    }
    
    public final void removeElement(int elementIndex)
    {
        Item element;
        
        // A checked item goes through checkElementAt first, so listTotal, basketTotal and
        // checkedElements lose it before it leaves elements.
        if (getElement(elementIndex).isChecked())
            checkElementAt(elementIndex);
        
        (element = (Item)elements.elementAt(elementIndex)).setChecked(false);
        element.register();
        elements.removeElementAt(elementIndex);
        
        notifyElementListeners(elementIndex,element,(byte)4);
    }
    
    public final void updateCheckedAsync()
    {
        new Thread()
        {
            public final void run()
            {
                updateChecked();
            }
        }.start();
    }
    
    private final void updateChecked()
    {
        // With nothing starred every item is unchecked; otherwise checkElementAt flips each
        // starred item, which for a checked one drops it from the list total and the basket.
        if (basketTotal == 0)
        {
            uncheckAll();
            
            // Both lists get one refresh code instead of per-item events, since uncheckAll sends
            // none.
            notifySummaryListeners(0,null,(byte)16);
            notifyElementListeners(0,null,(byte)5);
        }
        else
        {
            for(int i=elements.size() - 1;i>-1;i--)
            {
                if (((Item)elements.elementAt(i)).isStarred())
                    checkElementAt(i);
            }
        }
    }
    
    private final void uncheckAll()
    {
        // The checked list is emptied in one step with no per-item summary events; callers send a
        // refresh code afterwards.
        checkedElements.removeAllElements();

        for(int i=elements.size() - 1;i>-1;i--)
        {
            Item element = getElement(i);
            
            // Only checked items are marked dirty and cleared; star flags on unchecked items are
            // left as they are.
            if (element.isChecked())
            {
                element.markDirty();
                
                element.setChecked(false);
                element.setStarred(false);
            }
        }
        
        listTotal = 0;
        basketTotal = 0;
    }
    
    /**
     * Flips the checked flag and moves its price in or out of listTotal. Unchecking a starred item
     * also takes it out of basketTotal and clears the star. The item is saved before the flip.
     */
    public final void checkElementAt(int elementIndex)
    {
        Item element = (Item)elements.elementAt(elementIndex);
        
        element.markDirty();
        
        // toggleChecked returns the state after the flip.
        boolean state = element.toggleChecked();
        
        // Example: a 250 item becoming checked adds 250 to listTotal; when unchecked it subtracts
        // 250, and if it was starred basketTotal also loses 250.
        int increase = element.totalPrice();
        
        if (state)
            listTotal += increase;
        else
            listTotal -= increase;
        
        // The star is cleared in either direction of the flip, so a newly checked item always
        // starts unstarred.
        if (element.isStarred())
        {
            basketTotal -= increase;

            element.setStarred(false);
        }                   
        
        notifyElementListeners(elementIndex,element,(byte)6);

        // ADJUST CHECKED ELEMENTS
        
        if (state) // ADDED
        {
            elementIndex = element.insertSorted(checkedElements);
            
            notifySummaryListeners(elementIndex,element,(byte)1);
        }
        else // REMOVED
        {
            // On uncheck the item is expected in checkedElements; lastIndexOf supplies its
            // position for the removal and the event.
            elementIndex = checkedElements.lastIndexOf(element);

            checkedElements.removeElementAt(elementIndex);

            notifySummaryListeners(elementIndex,element,(byte)4);
        }
    }
    
    public final int getElementCount()
    {
        return elements.size();
    }
    
    public final String getListTotalText()
    {
        // Example: listTotal 1250 gives " Pr.: " followed by the currency prefix and 12.50.
        StringBuffer buffer = new StringBuffer(" Pr.: ");
        
        buffer.append(ShoppingStore.formatPrice(listTotal));

        return buffer.toString();
    }

    public final void addElementListener(ItemListScreen d)
    {
        elementListeners.addElement(d);
    }

    public final void removeElementListener(ItemListScreen d)
    {
        elementListeners.removeElement(d);
    }
    
    public final void clearElementListeners()
    {
        elementListeners.removeAllElements();
    }

    private final void notifyElementListeners(int elementIndex,Item element,byte what)
    {
        for(int i=0;i<elementListeners.size();i++)
            ((ItemListScreen)elementListeners.elementAt(i)).notifyItem(elementIndex,element,what);
    }
    
    /**
     * Edits a checked item, which ends starred. basketTotal gains the new price and loses the old
     * one if it was starred, while listTotal gets the difference between new and old.
     */
    public final void replaceCheckedElement(int elementIndex,Item element)
    {
        element.setChecked(true);
        element.setStarred(true);
        
        Item backup;
        
        // Here elementIndex is a position in checkedElements, not in elements.
        byte categoryIndex = (backup = (Item)checkedElements.elementAt(elementIndex)).getSection();
        
        // UPDATE TOTALS
        
        basketTotal += element.totalPrice() - (backup.isStarred() ? backup.totalPrice() : 0);
        
        // Example: old 300 not starred, new 450: basketTotal gains 450 and listTotal gains 150. If
        // the old one was starred, basketTotal gains only 150.
        listTotal += element.totalPrice() - backup.totalPrice();
        
        if (element.getSection() == categoryIndex)
        {
            // SAME CATEGORY : UPDATE IN PLACE
            
            backup.copyFrom(element);
            backup.markDirty();
            
            notifySummaryListeners(elementIndex,backup,(byte)3);
            
            // The main-list position is looked up by object because only the checked position is
            // passed in.
            int index = elements.lastIndexOf(backup);
            
            notifyElementListeners(index,backup,(byte)3);
            
            return;
        }

        // REMOVE BACKUP
        
        int index = elements.lastIndexOf(backup);
        
        elements.removeElementAt(index);
        notifyElementListeners(index,backup,(byte)4);
        
        index = element.insertSorted(elements);
        notifyElementListeners(index,element,(byte)1);
        
        // REMOVE BACKUP CHECK                

        checkedElements.removeElementAt(elementIndex);
        
        // The checked entry leaves at elementIndex and the new item is reinserted in sorted order,
        // which may give a different index.
        notifySummaryListeners(elementIndex,backup,(byte)4);
        
        // REAPPLY
        
        element.copyRecordId(backup);
        
        index = element.insertSorted(checkedElements);
        
        notifySummaryListeners(index,element,(byte)1);
    }
    
    public final Item getCheckedElement(int elementIndex)
    {
        return (Item)checkedElements.elementAt(elementIndex);
    }
    
    /**
     * Like checkElementAt, this also clears the star and takes the price out of basketTotal.
     */
    public final void uncheckElement(int elementIndex)
    {
        Item element;
        
        // CHECK DISAPPEARS
        
        (element = (Item)checkedElements.elementAt(elementIndex)).markDirty();
        // The item leaves checkedElements first; its flags and totals are reset afterwards.
        checkedElements.removeElementAt(elementIndex);
        
        notifySummaryListeners(elementIndex,element,(byte)4);
        
        element.setChecked(false);
        
        if (element.isStarred())
        {
            basketTotal -= element.totalPrice();
            
            element.setStarred(false);
        }
        
        // UPDATE TOTAL
        
        listTotal -= element.totalPrice();
        
        // ITEM REFRESHES
        
        int index = elements.lastIndexOf(element);
        
        // Main-list listeners get code 6 at the item's position in elements, found by object.
        notifyElementListeners(index,element,(byte)6);
    }
    
    public final void clearBasketAsync()
    {
        new Thread()
        {
            public final void run()
            {
                clearBasket();
            }
        }.start();
    }
    
    private final void clearBasket()
    {
        clearStarredFlags();

        // Only summary listeners are told; the main list gets no event.
        notifySummaryListeners(0,null,(byte)5);
    }
    
    private final void clearStarredFlags()
    {
        // Only checked items are scanned, and basketTotal is set to 0 directly rather than reduced
        // item by item.
        int count = checkedElements.size();

        for(int i=0;i<count;i++)
        {
            Item element;
            
            if ((element = getCheckedElement(i)).isStarred())
            {
                element.setStarred(false);
                
                element.markDirty();
            }
        }
        
        basketTotal = 0;
    }
    
    public final void toggleElement(int elementIndex)
    {
        Item element = (Item)elements.elementAt(elementIndex);
        
        // lastIndexOf returns -1 for an item not in the checked list, and that -1 is passed on to
        // summary listeners.
        toggleCheckedState(element,checkedElements.lastIndexOf(element));
    }
    
    public final void toggleCheckedElement(int checkedIndex)
    {
        toggleCheckedState((Item)checkedElements.elementAt(checkedIndex),checkedIndex);
    }
    
    private void toggleCheckedState(Item element,int checkedIndex)
    {
        element.markDirty();
        
        // TOGGLE CHECK STATE
        
        boolean state = element.toggleStarred();
        
        // Toggling the star moves the full totalPrice in or out of basketTotal; listTotal is
        // unchanged. Example: starring a 400 item raises basketTotal by 400.
        if (state)
            basketTotal += element.totalPrice();
        else
            basketTotal -= element.totalPrice();
        
        // REFRESH CHECK INFO
        
        notifySummaryListeners(checkedIndex,element,(byte)6);
    }
    
    public final int getCheckedCount()
    {
        return checkedElements.size();
    }
    
    public final String getBasketTotalText()
    {
        StringBuffer buffer = new StringBuffer(" Pr.: ");
        
        buffer.append(ShoppingStore.formatPrice(basketTotal));

        return buffer.toString();
    }
    
    public final int getSelectionState()
    {
        // Example: listTotal 1500 with basketTotal 1500 gives 1, basketTotal 600 gives 2, and
        // basketTotal 0 gives 0 whatever listTotal is. Only the totals are compared, not which
        // items are starred.
        if (basketTotal == 0)
            return 0;
        
        if (listTotal == basketTotal)
            return 1;
        
        return 2;
    }
    
    /**
     * Marks each category holding at least one checked-but-unstarred item. The inner scan skips
     * the rest of a run that shares the category, which assumes checkedElements is grouped by
     * section. A section outside the category range would throw here.
     */
    public final boolean[] getMissingCategories()
    {
        int count = checkedElements.size();
        boolean usage[] = new boolean[categories.size()];
        
        for(int i=0;i<count;i++)
        {
            Item element = (Item)checkedElements.elementAt(i);
            
            if (!element.isStarred()) // UNCHECKED ITEM
            {
                byte category = element.getSection();
                
                usage[category] = true;
                
                // SKIP CATEGORY ITEMS
                
                while (++i < count && category == ((Item)checkedElements.elementAt(i)).getSection());

                // After the skip i sits on the first item of the next category, so stepping back
                // lets the for loop's i++ land on it. Example: sections 0, 0, 1 starting at i=0
                // stop at i=2, step back to 1, and the next pass checks index 2.
                if (i < count)
                    --i;
            }
        }
        
        return usage;
    }
    
    public final void reapplyChecked()
    {
        uncheckAll();
        
        notifySummaryListeners(0,null,(byte)16);
        notifyElementListeners(0,null,(byte)5);

        // CREATE AN AUTO-CHECK-LIST
        
        int count = getElementCount();
        
        // uncheckAll leaves every item unchecked, so checkElementAt here always checks, adding
        // each exhausted item to the checked list and to listTotal.
        for(int i=0;i<count;i++)
        {
            Item element;
            
            if ((element = getElement(i)).isExhausted())
                checkElementAt(i);
        }
    }
    
    private static boolean matchesFilter(int type,Item element,int filter)
    {
        // Tiers do not overlap: 0 takes exhausted items, 1 non-exhausted ones with a limit, 2
        // non-exhausted ones without; starred items never match. price must be strictly above
        // filter, so a filter of 0 drops zero-priced items.
        switch (type)
        {
            // HIGH PRIORITY : EXHAUSTED AND NOT CHECKED YET
            
            case 0:
            {
                if (!element.isStarred())
                {
                    if (element.isExhausted() && element.price > filter)
                        return true;
                }

                return false;
            }
            case 1:
            {
                if (!element.isStarred())
                {
                    if (!element.isExhausted() && element.hasLimit() && element.price > filter)
                        return true;
                }

                return false;
            }
            case 2:
            {
                if (!element.isStarred())
                {
                    if (!element.isExhausted() && !element.hasLimit() && element.price > filter)
                        return true;
                }

                return false;
            }
        }

        // Any other type matches nothing.
        return false;
    }

    private static boolean isBefore(int type,Item src,Item dest)
    {
        // Returns true only when src must come strictly before dest, so equal items keep the order
        // they were met in.
        switch (type)
        {
            // RANK BY USES (STRICT)

            case 0:
            case 1:
                
                // Example in tiers 0 and 1: uses 2 at price 500 goes before uses 3 at price 100;
                // with equal uses, price 100 goes before 500.
                if (src.uses == dest.uses)
                {
                    // ORDER BY PRICE

                    if (src.price < dest.price)
                        return true;

                    return false;
                }
                    
                if (src.uses < dest.uses)
                    return true;

                return false;
            
            case 2:
            {
                // ORDER BY PRICE

                if (src.price < dest.price)
                    return true;

                return false;
            }
        }
        
        return false;
    }
    
    /**
     * Lists unstarred items in three tiers: exhausted, then limited but not exhausted, then
     * unlimited, each with a price above filter. Within tiers 0 and 1, items are ordered by fewer
     * uses then lower price; in tier 2, by lower price.
     */
    public final String suggestItems(int filter)
    {
        // Sized for all items, since the three tiers together hold each item at most once.
        Item result[] = new Item[getElementCount()];
        int base = 0;

        // base is the end of the filled part across all tiers; top marks where the current tier
        // starts, so earlier tiers are never reordered.
        for(int type=0;type<3;type++) // GET THE BASE TYPE
        {
            int top = base;
            int count = getElementCount();

            for(int i=0;i<count;i++)
            {
                Item element = getElement(i);

                if (matchesFilter(type,element,filter))
                {
                    int j=top;

                    // The new element swaps in wherever it ranks before the slot and carries the
                    // displaced one onward, which ends at base. Example with tier 2 prices 300,
                    // 100, 200 in that order: after 300 the tier is [300]; 100 swaps in and 300
                    // moves to slot 1; 200 passes 100 and swaps with 300, giving 100, 200, 300.
                    while (j < base)
                    {
                        Item dest = result[j];

                        // LET THE ELEMENT PUSH UP

                        if (isBefore(type,element,dest))
                        {
                            result[j] = element;

                            element = dest;
                        }

                        j++;
                    }

                    result[base++] = element;
                }
            }
        }

        StringBuffer buffer = new StringBuffer();

        // Each line is name, a space, the formatted price and a newline; no match gives an empty
        // string.
        for(int i=0;i<base;i++)
            buffer.append(result[i].name).append(" ").append(ShoppingStore.formatPrice(result[i].price)).append("\n");
        
        return buffer.toString();
    }
    
    public final String buildReceipt()
    {
        StringBuffer buffer = new StringBuffer();
        int fullTickets = 0;
        int iSize = tickets.size();
        
        // fullTickets is the face value of all tickets at their limits, counted whether or not a
        // ticket is marked used.
        for(int i=0;i<iSize;i++)
        {
            Ticket ticket = (Ticket)tickets.elementAt(i);
            
            fullTickets += ticket.limit * ticket.price;
        }
        
        int count = getCheckedCount();
        Vector heap = new Vector(count);
        int newTotal = 0;
        
        // Starred checked items are collected in decreasing totalPrice; an item equal to one
        // already there goes in front of it.
        for(int i=0;i<count;i++)
        {
            Item element;
            
            if ((element = getCheckedElement(i)).isStarred())
            {
                int j = 0;
                
                newTotal = element.totalPrice();
                
                while (j < heap.size() && ((Item)heap.elementAt(j)).totalPrice() > newTotal) // DECREASING ORDER   
                    j++;
                
                heap.insertElementAt(element,j);
            }
        }
        
        // Groups items so each payment reaches fullTickets: first the largest remaining items
        // while the sum stays below it, then the smallest from the back until it is reached.
        // Example with fullTickets 1000 and items 700, 500, 300, 200: group one takes 700, then
        // 200 and 300 for 1200; group two takes 500 alone and is printed by the final block.
        for(int i=0,j=heap.size() - 1;i<=j;)
        {
            newTotal = 0;
            
            // INSERT MALUS ITEMS
            
            Item element;
            
            // With fullTickets 0 and non-negative prices this takes nothing, and the loop below
            // adds one item per group.
            while (newTotal + (element = (Item)heap.elementAt(i)).totalPrice() < fullTickets)
            {
                newTotal += element.totalPrice();
                
                // ADD THIS ELEMENT
                
                buffer.append(element.describe()).append("\n");
                
                if (++i > j)
                    // OUT OF EMPTY RANGE
                    break;
            }
            
            // INSERT BONUS ITEMS
            
            while (i <= j)
            {
                element = (Item)heap.elementAt(j);
                
                // INSERT
                
                newTotal += element.totalPrice();
                
                buffer.append(element.describe()).append("\n");
                
                // GO AHEAD
                
                --j;
                
                if (newTotal >= fullTickets)
                    // DO NOT ENTER A NEW LOOP
                    break;
            }

            // Each group but the last gets its totals block here; newTotal carries the last group
            // into the final block below.
            if (i <= j)
            {
                // PRINT TOTALS
                
                buffer.append("Total Price").append(ShoppingStore.formatPrice(newTotal)).append("\n");

                // USE TICKETS AND COLLECT CASH
                
                int info[] = splitPayment(newTotal);
                
                buffer.append("Ticket").append(info[0]).append("\n");
                buffer.append("Cash").append(ShoppingStore.formatPrice(info[1])).append("\n\n");
            }
        }
        
        // PRINT TOTALS
        
        buffer.append("Total Price").append(ShoppingStore.formatPrice(newTotal)).append("\n");

        // USE TICKETS AND COLLECT CASH
        
        int info[] = splitPayment(newTotal);
        
        // With no starred item newTotal stays 0, and this block prints a zero total and the split
        // of 0.
        buffer.append("Ticket").append(info[0]).append("\n");
        buffer.append("Cash").append(ShoppingStore.formatPrice(info[1])).append("\n\n");
        
        return buffer.toString();
    }
    
    public final void addSummaryListener(BasketSectionScreen d)
    {
        summaryListeners.addElement(d);
    }

    public final void clearSummaryListeners()
    {
        summaryListeners.removeAllElements();
    }
    
    public final void removeSummaryListener(BasketSectionScreen d)
    {
        summaryListeners.removeElement(d);
    }

    private final void notifySummaryListeners(int elementIndex,Item element,byte what)
    {
        for(int i=0;i<summaryListeners.size();i++)
            ((BasketSectionScreen)summaryListeners.elementAt(i)).onItemChanged(elementIndex,element,what);
    }
    
    public final void clearAllListeners()
    {
        // Drops every listener group at once; a screen must register again to get further events.
        shopListeners.removeAllElements();
        categoryListeners.removeAllElements();
        elementListeners.removeAllElements();
        summaryListeners.removeAllElements();
        ticketListeners.removeAllElements();
    }
    
    // TICKET SUMMARY MODEL

    public final void insertTicket(int ticketIndex,Ticket ticket)
    {
        ticket.used = true; // USED BY DEFAULT
        
        ticket.insertAt(ticketIndex,tickets);
        
        ticket.markDirty();
        
        notifyTicketListeners(ticketIndex,ticket,(byte)2);
    }
    
    public final void setTicket(int ticketIndex,Ticket ticket)
    {
        ticket.used = true; // USED BY DEFAULT
        
        Ticket backup = (Ticket)tickets.elementAt(ticketIndex);
        
        // Like setCategory, the stored ticket object is updated in place and listeners get it
        // rather than the argument.
        backup.copyFrom(ticket);
        
        backup.markDirty();
        
        notifyTicketListeners(ticketIndex,backup,(byte)3);
    }
    
    public final Ticket getTicket(int ticketIndex)
    {
        return (Ticket)tickets.elementAt(ticketIndex);
    }
    
    public final void removeTicket(int ticketIndex)
    {
        Ticket ticket;
        
        (ticket = (Ticket)tickets.elementAt(ticketIndex)).register();
        
        tickets.removeElementAt(ticketIndex);
        
        notifyTicketListeners(ticketIndex,ticket,(byte)4);
    }
    
    public final void refreshTicket(int ticketIndex)
    {
        Ticket ticket;
        
        (ticket = (Ticket)tickets.elementAt(ticketIndex)).toggleUsed();
        
        // Flipping used decides whether allocateTickets and splitPayment spend this ticket.
        ticket.markDirty();
        
        notifyTicketListeners(ticketIndex,ticket,(byte)6);
    }
    
    public final boolean isTicketUsed(int ticketIndex)
    {
        return ((Ticket)tickets.elementAt(ticketIndex)).used;
    }
    
    public final int getTicketCount()
    {
        return tickets.size();
    }
    
    public final void addTicketListener(ItemChangeListener d)
    {
        ticketListeners.addElement(d);
    }
    
    private final void notifyTicketListeners(int ticketIndex,Ticket ticket,byte what)
    {
        // count is read once, so a listener added during the loop is not called this round.
        int idx = 0;
        int count = ticketListeners.size();
        
        while (idx < count)
            ((ItemChangeListener)ticketListeners.elementAt(idx++)).onItemChanged(ticketIndex,ticket,what);
    }
    
    /**
     * ********** RESTORE/BACKUP **********
     */

    public final void clearAll()
    {
        // uncheckAll runs first, so removeElement finds no checked items and sends no per-item
        // summary events.
        uncheckAll();
        notifySummaryListeners(0,null,(byte)16);

        for(int i = getElementCount() - 1;i >= 0;i--)
            removeElement(i);

        // Stops above 0 and removeCategory refuses the last one, so one category survives here;
        // restoreData removes it separately.
        for(int i = getCategoryCount() - 1;i > 0;i--)
            removeCategory(i);

        for(int i = getTicketCount() - 1;i >= 0;i--)
            removeTicket(i);
    }
    
    public final void restoreFromPortAsync(String port)
    {
        final String portName = port;
        new Thread()
        {
            public final void run()
            {
                try
                {
                    restoreFromPort(portName);
                }
                catch (Throwable t)
                {
                    // A failed restore can leave no categories, since restoreData deletes the last
                    // one before reading, so one is recreated here.
                    ensureDefaultCategory();
                    ShoppingList.getProgressBar().setActive(0,null,(byte)21);
                }
            }
        }.start();
    }
    
    private final void restoreFromPort(String portName) throws Exception
    {
        StreamConnection connection = null;
        EscapedWriter out = null;
        
        ShoppingList.getProgressBar().setActive(5,null,(byte)21);
        
        // The comm: scheme opens a serial port through the Generic Connection Framework; the
        // prompt and the progress lines go out on this same connection.
        connection = (StreamConnection)Connector.open("comm:" + portName);
        
        out = new EscapedWriter(connection.openOutputStream());
        
        // restoreData closes both streams, and the connection is closed here after it returns.
        restoreData(new TextReader(connection.openDataInputStream()),out);
        
        // CLOSE OPEN FILE
        
        connection.close();
    }
    
    private final void restoreData(final TextReader in,final EscapedWriter out) throws Exception
    {
        out.writeString("Now link the phone to a PC thru an USB cable. On the PC start a terminal emulation program on the phone COM port. Send the backup text file previously saved by backup option to restore that database.");

        ShoppingList.getProgressBar().setActive(0,null,(byte)12);
        
        // SHOP LABEL
        
        String label = in.readString(6);
        
        // The first field, read with 6 as its argument, becomes the currency prefix.
        setCurrency(label);
        
        ShoppingList.getProgressBar().setActive(0,null,(byte)12);

        // ERASE CATEGORIES, SUMMARIES AND ELEMENTS
        
        clearAll();
        
        // CATEGORIES

        Category cat;
        
        // clearAll keeps category 0; deleting it through deleteCategory bypasses the last-category
        // guard, so the restored categories fill from index 0.
        deleteCategory(0);
        
        int count = in.readInt();
        
        for(int i=0;i<count;i++)
        {
            // With no items left, insertCategory only grows the list and notifies.
            insertCategory(i,cat = new Category(in.readString(15)));
            
            out.writeStringLine("Added Category " + cat.name);
        }

        ShoppingList.getProgressBar().setActive(0,null,(byte)12);
        
        // ELEMENTS
        
        count = in.readInt();

        Item adder;
        
        for(int i=0;i<count;i++)
        {
            // The backup writes price, quantity, limit, uses and section, but the reader feeds
            // them to the constructor in its own order, with a fixed 0 in the third slot. The
            // order must stay in step with backupToPort.
            addElement(adder = new Item(in.readString(15),(short)in.readInt(),(short)0,(short)in.readInt(),(byte)in.readInt(),(byte)in.readInt(),(byte)in.readInt()));
            
            // addElement marks each restored item checked and unstarred and adds its price to
            // listTotal.
            out.writeStringLine("Added Element " + adder.name);
        }
        
        ShoppingList.getProgressBar().setActive(0,null,(byte)12);
        
        // TICKETS
        
        count = in.readInt();

        Ticket ticket;

        for(int i=0;i<count;i++)
        {
            // insertTicket marks each restored ticket used.
            insertTicket(i,ticket = new Ticket(in.readString(15),(short)in.readInt(),(byte)in.readInt()));
            
            out.writeStringLine("Added Ticket " + ticket.name);
        }
        
        ShoppingList.getProgressBar().setActive(0,null,(byte)12);
        
        // FINISH WITH OK MESSAGE!
        
        out.close();
        in.close();
        
        ShoppingList.getProgressBar().setActive(0,null,(byte)21);
    }
    
    public final void backupToPortAsync(String port)
    {
        final String portName = port;
        new Thread()
        {
            public final void run()
            {
                try
                {
                    backupToPort(portName);
                }
                catch (Throwable t)
                {
                    // On failure the progress bar still gets the finishing call, with the same
                    // code as a normal end.
                    ShoppingList.getProgressBar().setActive(0,null,(byte)20);
                }
            }
        }.start();
    }
    
    private final void backupToPort(String portName) throws Exception
    {
        StreamConnection connection = null;
        EscapedWriter out = null;
        TextReader in = null;
        
        ShoppingList.getProgressBar().setActive(5,null,(byte)20);
        
        connection = (StreamConnection)Connector.open("comm:" + portName);
        
        out = new EscapedWriter(connection.openOutputStream());
        
        in = new TextReader(connection.openDataInputStream());
        
        out.writeStringLine("Now link the phone to a PC thru an USB cable. On the PC start a terminal emulation program on the phone COM port. Set the terminal program to save on a file the incoming text. Push a character on the PC keyboard to get all phone backup in text form.");
        
        // Blocks until one character arrives, so the data below is sent only after a key press on
        // the PC.
        in.readChar();
        
        ShoppingList.getProgressBar().setActive(0,null,(byte)12);
        
        // ONLY WRITE STUFFS
        
        out.writeStringLine(getCurrencyPrefix());

        // Blank lines separate the sections: currency, categories, items and tickets, each list
        // headed by its count.
        out.newLine();
        
        ShoppingList.getProgressBar().setActive(0,null,(byte)12);
        
        int count = getCategoryCount();
        
        out.writeIntLine(count);

        for(int i=0;i<count;i++)
            out.writeStringLine(getCategory(i).name);
        
        out.newLine();
        
        ShoppingList.getProgressBar().setActive(0,null,(byte)12);
        
        count = getElementCount();
        
        out.writeIntLine(count);
        
        for(int i=0;i<count;i++)
        {
            Item element = getElement(i);
            
            // Each item is one line of name, price, quantity, limit, uses and section.
            out.writeString(element.name);
            out.writeInt(element.price);
            out.writeInt(element.quantity);
            out.writeInt(element.limit);
            out.writeInt(element.uses);
            out.writeIntLine(element.getSection());
        }
        
        out.newLine();
        
        ShoppingList.getProgressBar().setActive(0,null,(byte)12);
        
        count = getTicketCount();
        
        out.writeIntLine(count);
        
        for(int i=0;i<count;i++)
        {
            Ticket ticket = getTicket(i);
            
            // Each ticket line holds name, price and limit; the used flag is not written.
            out.writeString(ticket.name);
            out.writeInt(ticket.price);
            out.writeIntLine(ticket.limit);
        }
        
        out.newLine();
        
        ShoppingList.getProgressBar().setActive(0,null,(byte)12);
        
        // FINISH WITH ACKNOWLEDGE!
        
        out.close();
        in.close();
        
        connection.close();
        
        ShoppingList.getProgressBar().setActive(0,null,(byte)20);
    }
    
    public final int[] allocateTickets()
    {
        /*
         * REMAINDER = in[0].  TICKET = in[idx] where 1 <= idx <= ticketCount.  CASH ALONE = in[ticketCount + 1] (CASH + FICTITIOUS TICKET)
         */
    
        int count = tickets.size();
        Ticket lastTicket = null;
        int in[] = new int[count + 2];
        
        // PRECALCULATE ALL THE RATIOS
        
        if (basketTotal == 0)
            in[0] = listTotal;
        else
            in[0] = basketTotal;
        
        // Starts from basketTotal, or listTotal when nothing is starred, and spends tickets
        // greedily in list order, each as many times as fits, capped by limit when limit is
        // positive. Example: 2350 with a used 700 ticket of limit 2 and a used 500 ticket of limit
        // 0 gives counts 2 and 1, remainder 450, and last slot 500 - 450 = 50.
        for(int i=0;i<count;i++)
        {
            Ticket ticket;
            
            // Zero-priced tickets are skipped before dividing, and unused ones also leave their
            // slot at 0.
            if ((ticket = (Ticket)tickets.elementAt(i)).price == 0)
                in[i+1] = 0;
            else if (ticket.used)
            {
                lastTicket = ticket; // AVAILABLE TICKETS
                
                int over;
                
                over = in[0] / ticket.price;
                
                if (ticket.limit > 0 && over > ticket.limit)
                    over = ticket.limit;
                
                in[i+1] = over;
                
                in[0] -= over * ticket.price;
            }
        }
        
        // lastTicket ends as the last used ticket with a non-zero price, not the cheapest one.
        // The final slot stays 0 when no ticket is usable.
        if (lastTicket != null)
            in[count + 1] = lastTicket.price - in[0];
        
        return in;
    }
    
    private final int[] splitPayment(int total)
    {
        int count = tickets.size();
        int out[] = new int[2];

        // Same greedy pass as allocateTickets but on any total, returning the ticket count used
        // and the cash left. Example: 1200 with a used 700 ticket of limit 2 and a used 500 ticket
        // uses one of each, leaving 0 cash.
        for(int i=0;i<count;i++)
        {
            Ticket ticket;
            
            if ((ticket = (Ticket)tickets.elementAt(i)).price != 0 && ticket.used)
            {
                int over;
                
                over = total / ticket.price;

                if (ticket.limit > 0 && over > ticket.limit)
                    over = ticket.limit;

                out[0] += over;

                total -= over * ticket.price;
            }
        }
        
        out[1] = total;
        
        return out;
    }
    
    public static final StringBuffer formatPrice(int hundredths)
    {
        // Works on the digits as text: pad to at least three digits, then put the point before the
        // last two. Examples: 5 becomes 0.05, 42 becomes 0.42 and 1234 becomes 12.34, each after
        // the currency prefix.
        StringBuffer sb = new StringBuffer(getCurrencyPrefix());
        
        sb.append(Integer.toString(hundredths));

        // Inserting at length minus 1 or 2 only touches the digits at the end, so the prefix is
        // never split.
        if (hundredths <= 9)
            sb.insert(sb.length() - 1,"00");
        else if (hundredths <= 99)
            sb.insert(sb.length() - 2,"0");
        
        sb.insert(sb.length() - 2,'.');
        
        return sb;
    }

    private final void initDefaultData()
    {
        // Seeds only when all four lists are empty, as on a first run; any loaded data skips it.
        if (getShopCount() == 0 && getElementCount() == 0 && getTicketCount() == 0 && getCategoryCount() == 0)
        {
            // Index -1 makes duplicateShop insert the shop without copying any stores.
            duplicateShop(new DbRecord("Basic Shop"),-1);
            
            try
            {
                EscapedWriter out = new EscapedWriter(System.out);
                
                // Loads the bundled text file in the backup format; messages go to System.out, and
                // any failure leaves whatever was loaded so far.
                restoreData(new TextReader(getClass().getResourceAsStream("/sm/basicshop.ini")),out);
            }
            catch (Throwable t)
            {
                return;
            }
        }
    }
    
    private final void ensureDefaultCategory()
    {
        if (getCategoryCount() == 0)
            insertCategory(0,new Category("main section"));
    }
    
    public final void loadSampleData()
    {
        try
        {
            EscapedWriter out = new EscapedWriter(System.out);
            
            // restoreData starts with clearAll, so this replaces the current shop's items, tickets
            // and categories with the bundled sample.
            restoreData(new TextReader(getClass().getResourceAsStream("/sm/basicshop.ini")),out);
        }
        catch (Throwable t)
        {
            return;
        }
    }
}
