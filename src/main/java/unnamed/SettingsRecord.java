/*
 * Application settings: the currency and the active shop id, persisted as one record. The static
 * instances vector holds what open loaded. The static getters and the instance setters all work on
 * its first element, so open must run before any of them. save writes the dirty records and,
 * through StoreRecord.save, empties the vector and closes the store.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Holds the currency and the active shop id in the first element of a shared static vector.
 */
public final class SettingsRecord
    extends StoreRecord
{
    private String currency;
    private int activeShopId;
    private static RecordStore store;

    /**
     * Filled by open and emptied by save; element 0 holds the settings in use.
     */
    private static Vector instances = new Vector(1, 1);

    public final StoreRecord
    newInstance()
    {
        return new SettingsRecord();
    }

    public final void fromBytes(byte[] buffer)
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        DataInputStream dis = new DataInputStream(bais);

        try
        {
            // Same order as toBytes: the currency as UTF, then a four-byte shop id.
            this.currency = dis.readUTF();
            this.activeShopId = dis.readInt();
        }
        catch(IOException e)
        {}
    }

    public final byte[] toBytes()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try
        {
            dos.writeUTF(this.currency);
            dos.writeInt(this.activeShopId);
        }
        catch(IOException e)
        {}

        return  baos.toByteArray();
    }

    public final RecordStore
    getRecordStore()
    {
        return store;
    }

    /** Sets the record store shared by all settings records */
    public final void
    setRecordStore(RecordStore set)
    {
        store = set;
    }

    public static String
    getCurrency()
    {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException while the vector is empty, before
        // open or after save.
        return ((SettingsRecord)instances.elementAt(0)).currency;
    }

    public final void
    setCurrency(String currency)
    {
        ((SettingsRecord)instances.elementAt(0)).currency = currency;
        // Marks the first element, which is the one whose currency changed.
        markInstanceDirty();
    }

    public static int
    getActiveShopId()
    {
        return ((SettingsRecord)instances.elementAt(0)).activeShopId;
    }

    /**
     * Writes element 0 whatever the receiver is, then marks it dirty so save writes it.
     */
    public final void
    setActiveShopId(int activeShopId)
    {
        ((SettingsRecord)instances.elementAt(0)).activeShopId = activeShopId;
        markInstanceDirty();
    }

    public static String
    getDecimalSeparator()
    {
        return ".";
    }

    /**
    * Loads the records; if the store is empty this record becomes the
    * default one ("$", 0).
    */
    public final void
    open(String rsName)
        throws RecordStoreException
    {
        super.load(rsName, instances);

        // An empty or new store gets this record as the default, marked dirty so the first save
        // adds it as a new record.
        if(instances.size() == 0)
        {
            currency = "$";
            activeShopId = 0;
            markDirty();
            instances.addElement(this);
        }
    }

    public static void
    markInstanceDirty()
    {
        ((StoreRecord)instances.elementAt(0)).markDirty();
    }

    public final void
    save()
        throws RecordStoreException
    {
        super.save(instances);
    }
}
