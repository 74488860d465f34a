package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
* Base class of every record store entities to be managed on rms.
* It manages a generic key in order to manage the entity even in memory.
*/
public abstract class StoreRecord
{
    /**
    * Records queued for deletion; deleteAllRecords() removes them all from
    * their record stores at once and clears this registry.
    */
    private static Vector registry = new Vector();

    /**
    * It's used only to determine whether it's a new record in memory not yet
    * added to the record store, and when deleting in order to manage the database
    * deletion.
    */
    private int recordId = -1;

    private boolean dirty = false;

    public String name = null;
    public byte order = 0;

    public StoreRecord()
    {
        // Nothing to do
    }

    public StoreRecord(String name, byte order)
    {
        this.name = name;
        this.order = order;
    }

    /**
     * An empty name is stored as "..." so a record never ends up with a blank label.
     */
    public final void setName(String name)
    {
        if(name.length() > 0)
            this.name = name;
        else
            this.name = "...";
    }

    /** Should set the new record store to be used */
    public abstract void setRecordStore(RecordStore recordStore);

    /**
    * Get record store instance.
    *
    * @see #setRecordStore
    */
    public abstract RecordStore getRecordStore();

    public abstract byte[] toBytes();

    public abstract void fromBytes(byte[] buffer);

    /**
     * Factory used by load to build one empty record per stored entry.
     */
    public abstract StoreRecord newInstance();

    /**
    * Opens the named record store, creating it if missing, and loads all its
    * records sorted into the vector.
    */
    public final void load(String recordStoreName, Vector aVector)
        throws RecordStoreException
    {
        RecordStore recordStore;

        // Any store left open from an earlier load is closed before reopening.
        if((recordStore = getRecordStore()) != null)
            recordStore.closeRecordStore();
        recordStore = RecordStore.openRecordStore(recordStoreName, true);
        setRecordStore(recordStore);

        RecordEnumeration records = recordStore.enumerateRecords(null, null, false);
        aVector.ensureCapacity(records.numRecords());
        while(records.hasNextElement())
        {
            StoreRecord record = newInstance();
            int recordId = record.recordId = records.nextRecordId();
            record.fromBytes(recordStore.getRecord(recordId));
            // Records are read in enumeration order, so sorting on insert keeps the vector ordered
            // by order, then name.
            record.insertSorted(aVector);
        }

        records.destroy();
    }

    /**
     * Writes only dirty records, adding those without an id, then closes the store and empties the
     * vector; the vector must be reloaded before further use.
     */
    public final void save(Vector aVector)
        throws RecordStoreException
    {
        int max = aVector.size();
        byte[] buffer = null;
        RecordStore recordStore = getRecordStore();

        for(int k = 0; k < max; k += 1)
        {
            StoreRecord record = (StoreRecord)(aVector.elementAt(k));
            if(record.dirty)
            {
                buffer = record.toBytes();
                if(record.recordId == -1)
                    record.recordId = recordStore.addRecord(buffer, 0, buffer.length);
                else
                    recordStore.setRecord(record.recordId, buffer, 0, buffer.length);
            }
        }

        setRecordStore(null);
        aVector.removeAllElements();

        recordStore.closeRecordStore();
    }

    /**
    * Takes over the record id of another record, so this one is written
    * in its place on next save.
    */
    public final void copyRecordId(StoreRecord recordRef)
    {
        recordId = recordRef.recordId;
        dirty = true;
    }

    /**
    * Marks the record to be written on next save.
    */
    public final void markDirty()
    {
        dirty = true;
    }

    /**
     * Records never stored (id -1) have nothing to delete, so they are not queued.
     */
    public final void register()
    {
        if(recordId != -1)
            registry.addElement(this);
    }

    /**
     * Each queued record is deleted from its own store, which must still be open.
     */
    public static void deleteAllRecords()
        throws RecordStoreException
    {
        StoreRecord record;
        RecordStore recordStore;
        int max = registry.size();

        for(int k = 0; k < max; k += 1)
        {
            record = (StoreRecord)registry.elementAt(k);
            recordStore = record.getRecordStore();
            recordStore.deleteRecord(record.recordId);
            record.dirty = false;
        }

        registry.removeAllElements();
    }

    public static final void removeAt(int position, Vector aVector)
    {
        aVector.removeElementAt(position);
    }

    /**
    * Inserts this record in the model sorted by order, then by name
    * ignoring case.
    *
    * @return the real index where this has been inserted.
    */
    public final int insertSorted(Vector model)
    {
        // Begin sort cycle
        int k = 0;
        int max = model.size();

        while(k < max)
        {
            StoreRecord cmpRecord = (StoreRecord)model.elementAt(k);
            // Byte orders range from -128 to 127, so this int difference cannot overflow.
            int cmpValue = order - cmpRecord.order;
            if(cmpValue == 0)
            {
                int sign = name.toLowerCase().compareTo(cmpRecord.name.toLowerCase());

                // Insert here
                if(sign < 0)
                {
                    model.insertElementAt(this, k);
                    break;  // Done
                }
            }
            else
            if(cmpValue < 0)
            {
                // Insert here
                model.insertElementAt(this, k);
                break;  // Done
            }

            k += 1;
        }

        // No later element was found, so the record goes at the end; k equals the appended index.
        if(k == max)
            model.addElement(this);

        return k;
    }

    /**
    * Inserts this record at the given index, giving it an order that fits
    * between its neighbours and shifting the following orders if needed.
    */
    public final void insertAt(int index, Vector model)
    {
        int max = model.size();
        byte nextOrder, prevOrder = (index == 0) ?
                                        (byte)(max == 0 ?
                                               0 :
                                               // Leave a gap of 3 before the first item
                                               ((StoreRecord)(model.elementAt(index))).order - 3) :
                                        (index ==
                                            max) ?
                                                (byte)(((StoreRecord)(model.elementAt(index-1))).order+3) :
                                                (byte)(((StoreRecord)(model.elementAt(index-1))).order+1);

        this.order = nextOrder = prevOrder;

        model.insertElementAt(this, index);

        // The loop bound is the old size, which is now the last valid index after insertion.
        for(int k = index+1; k <= max; k += 1)
        {
            StoreRecord record = (StoreRecord)model.elementAt(k);
            if(record.order > nextOrder)
                // Records are ordered as in the model by their order,
                // so no following record needs to change
                return;
            nextOrder = (byte)(record.order += 1);
            record.markDirty();
        }
    }
}
