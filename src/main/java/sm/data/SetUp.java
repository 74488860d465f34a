/*
 * Keeps the settings as one record in its own RecordStore, loaded into a static Vector whose
 * element 0 is the live settings object for every SetUp instance. openDataBase must run before
 * getCurrency or setCurrency, which read and write element 0. Only the currency string is stored.
 */
package sm.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SetUp extends DbOrderedItem
{
    private String currency;
    private static RecordStore recordStore=null;
    /**
     * Starts with a capacity of one and grows one slot at a time.
     */
    private static Vector setUps=new Vector(1,1);

    public final DbOrderedItem newInstance()
    {
        return new SetUp();
    }

    public final void fromBytes(byte[] bytes)
    {
        ByteArrayInputStream bais=new ByteArrayInputStream(bytes);
        DataInputStream dais=new DataInputStream(bais);

        try
        {
            currency=dais.readUTF();
        }
        catch(IOException ioe)
        {
        }
    } // method

    public final byte[] toBytes()
    {
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        DataOutputStream daos=new DataOutputStream(baos);

        try
        {
            daos.writeUTF(currency);
        }
        catch(IOException ioe)
        {
        }
        return baos.toByteArray();
    } // method

    public final RecordStore getRecordStore()
    {
        return recordStore;
    }

    public final void setRecordStore(RecordStore recordStore)
    {
        SetUp.recordStore=recordStore;
    }

    public final String getCurrency()
    {
        return ((SetUp)setUps.elementAt(0)).currency;
    }

    public final void setCurrency(String cur)
    {
        ((SetUp)setUps.elementAt(0)).currency=cur;
    }

    public final String getDecSep()
    {
        // Fixed to a point, not read from the stored record.
        return ".";
    }

    // there is only a single instance of setup
    public final void openDataBase(String dataBaseName) throws RecordStoreException
    {
        // The super call returns true only on the first open; if the store also held no record,
        // this object becomes element 0 with a "$" currency and is marked modified, so
        // closeDataBase adds it as a new record.
        if(super.openDataBase(dataBaseName,setUps)&&(setUps.size()==0)) // first time
        {
            // currency name
            this.currency="$";
            setModifiedItem(); // this will be the 0 element
            setUps.addElement(this);
        }
    }

    /**
     * setCurrency marks nothing modified; calling this is what makes closeDataBase write the
     * change.
     */
    public final void setModified()
    {
        ((DbOrderedItem)setUps.elementAt(0)).setModifiedItem();
    }

    public final void closeDataBase()throws RecordStoreException
    {
        closeDataBase(setUps);
    }
} // class
