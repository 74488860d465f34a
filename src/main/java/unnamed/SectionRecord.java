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
 * Holds the current section name and id in the first element of a shared static vector.
 */
public final class SectionRecord
    extends StoreRecord
{
    private String sectionName;
    private int sectionId;
    private static RecordStore store;

    /**
     * Every accessor reads element 0, so the vector must be loaded before use.
     */
    private static Vector sections = new Vector(1, 1);

    public final StoreRecord
    newInstance()
    {
        return new SectionRecord();
    }

    public final void fromBytes(byte[] buffer)
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        DataInputStream dis = new DataInputStream(bais);

        try
        {
            this.sectionName = dis.readUTF();
            this.sectionId = dis.readInt();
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
            dos.writeUTF(this.sectionName);
            dos.writeInt(this.sectionId);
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

    /** Sets the record store shared by all section records */
    public final void
    setRecordStore(RecordStore set)
    {
        store = set;
    }

    public static String
    currentName()
    {
        return ((SectionRecord)sections.elementAt(0)).sectionName;
    }

    public final void
    setCurrentName(String name)
    {
        ((SectionRecord)sections.elementAt(0)).sectionName = name;
        // Marks the first element, which is the one whose name changed.
        markCurrentDirty();
    }

    public static int
    currentId()
    {
        return ((SectionRecord)sections.elementAt(0)).sectionId;
    }

    public final void
    setCurrentId(int id)
    {
        ((SectionRecord)sections.elementAt(0)).sectionId = id;
        markCurrentDirty();
    }

    public static String
    getSeparator()
    {
        return ".";
    }

    /**
    * Loads the records; if the store is empty this record becomes the
    * default one ("$", 0).
    */
    public final void
    loadSections(String rsName)
        throws RecordStoreException
    {
        super.load(rsName, sections);

        // An empty store would leave nothing at index 0, so this record becomes the default and is
        // marked dirty to be written on save.
        if(sections.size() == 0)
        {
            sectionName = "$";
            sectionId = 0;
            markDirty();
            sections.addElement(this);
        }
    }

    public static void
    markCurrentDirty()
    {
        ((StoreRecord)sections.elementAt(0)).markDirty();
    }

    public final void
    saveSections()
        throws RecordStoreException
    {
        super.save(sections);
    }
}
