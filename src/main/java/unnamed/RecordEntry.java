/*
 * Persists the application settings through the StoreRecord load and save helpers. The settings
 * live in element 0 of the shared list, which the static accessors read. open must run before any
 * currency or shop id accessor, because each one reads element 0 and Vector.elementAt throws on an
 * empty list.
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
 * Settings: the currency and the active shop id. Every instance shares one static store and
 * one static list, and the getters and setters always act on the first element of that list.
 */
public final class RecordEntry extends StoreRecord
{
	private String currency;
	private int activeShopId;
	private static RecordStore recordStore;
	private static Vector instances = new Vector(1,1);

	public final StoreRecord newInstance()
	{
		return new RecordEntry();
	}

	public final void fromBytes(byte[] data)
	{
		// The field order, a UTF string then an int, must match toBytes or loaded records would be
		// misread. A read failure leaves the fields as far as they were read.
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream dataInputStream = new DataInputStream(byteStream);
		try
		{
			currency = dataInputStream.readUTF();
			activeShopId = dataInputStream.readInt();
		}
		catch (IOException e)
		{
			/* empty */
		}
	}

	public final byte[] toBytes()
	{
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(byteStream);
		try
		{
			dataOutputStream.writeUTF(currency);
			dataOutputStream.writeInt(activeShopId);
		}
		catch (IOException e)
		{
			/* empty */
		}
		return byteStream.toByteArray();
	}

	public final RecordStore getRecordStore()
	{
		return recordStore;
	}

	public final void setRecordStore(RecordStore recordStore)
	{
		RecordEntry.recordStore = recordStore;
	}

	public static String getCurrency()
	{
		return ((RecordEntry) instances.elementAt(0)).currency;
	}

	public final void setCurrency(String currency)
	{
		((RecordEntry) instances.elementAt(0)).currency = currency;
		// Marks element 0 dirty, not necessarily this instance, since that is where the value was
		// written.
		markInstanceDirty();
	}

	public static int getActiveShopId()
	{
		return ((RecordEntry) instances.elementAt(0)).activeShopId;
	}

	public final void setActiveShopId(int activeShopId)
	{
		((RecordEntry) instances.elementAt(0)).activeShopId = activeShopId;
		markInstanceDirty();
	}

	public static String getDecimalSeparator()
	{
		return ".";
	}

	public final void open(String string) throws RecordStoreException
	{
		super.load(string, instances);
		// On a first run nothing was loaded, so this instance becomes the settings record with "$"
		// and shop 0. It is marked dirty so that the next save writes it.
		if (instances.size() == 0)
		{
			currency = "$";
			activeShopId = 0;
			markDirty();
			instances.addElement(this);
		}
	}

	public static void markInstanceDirty()
	{
		((StoreRecord) instances.elementAt(0)).markDirty();
	}

	public final void save() throws RecordStoreException
	{
		// Saves the whole shared list, which holds the settings element.
		save(instances);
	}
}
