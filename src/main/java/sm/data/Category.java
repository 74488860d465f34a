/*
 * Persists a named category whose priority byte fixes its place in ordered lists. It encodes
 * itself as a UTF name followed by one priority byte. All instances share one static RecordStore,
 * which DbOrderedItem's openDataBase and closeDataBase reach through the overridden accessors.
 * newInstance supplies the blank objects that openDataBase fills while loading.
 */
package sm.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public final class Category extends DbOrderedItem
{
    private static RecordStore recordStore=null;

    public Category()
    {
        super();
    }

    public Category(String name)
    {
        super(name,(byte)0);
    }

    public Category(String name,byte priority)
    {
        super(name,priority);
    }

    /**
     * Copies only the name; the priority and the record id stay as they were.
     */
    public final void setEqual(Category category)
    {
        name=category.name;
    }

    // overriding
    public final void fromBytes(byte[] bytes)
    {
        ByteArrayInputStream bais=new ByteArrayInputStream(bytes);
        DataInputStream dais=new DataInputStream(bais);

        try
        {
            name=dais.readUTF();
            // Read order must match toBytes; on a read failure, the fields not yet read keep their
            // previous values.
            priority=dais.readByte();
        }
        catch(IOException ioe)
        {
        }
    } // method

    // overriding
    public final byte[] toBytes()
    {
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        DataOutputStream daos=new DataOutputStream(baos);

        try
        {
            daos.writeUTF(name);
            daos.writeByte(priority);
        }
        catch(IOException ioe)
        {
        }
        return baos.toByteArray();
    } // method

    // overriding
    public final void setRecordStore(RecordStore recordStore)
    {
        Category.recordStore=recordStore;
    }

    // overriding
    public final RecordStore getRecordStore()
    {
        return recordStore;
    }

    // overriding
    public final DbOrderedItem newInstance()
    {
        return new Category();
    }
} // class
