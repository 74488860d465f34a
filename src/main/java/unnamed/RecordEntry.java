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
 * One record-store entry holding a label and a count; every instance shares one static store and
 * one static list, and the getters and setters always act on the first element of that list.
 */
public final class RecordEntry extends StoreRecord
{
	private String label;
	private int count;
	private static RecordStore recordStore;
	private static Vector instances = new Vector(1,1);

	public final StoreRecord newInstance()
	{
		return new RecordEntry();
	}

	public final void fromBytes(byte[] data)
	{
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream dataInputStream = new DataInputStream(byteStream);
		try
		{
			// Field order must match serialize: a UTF string, then an int. If the data is
			// truncated, the IOException is swallowed and fields not yet read keep their prior
			// values.
			label = dataInputStream.readUTF();
			count = dataInputStream.readInt();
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
			dataOutputStream.writeUTF(label);
			dataOutputStream.writeInt(count);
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

	/**
	 * Static; throws ArrayIndexOutOfBoundsException until open has put at least one instance in
	 * the list.
	 */
	public static String getLabel()
	{
		return ((RecordEntry) instances.elementAt(0)).label;
	}

	public final void setLabel(String string)
	{
		((RecordEntry) instances.elementAt(0)).label = string;
		// Every set writes the whole entry back to the store at once.
		saveInstance();
	}

	public static int getCount()
	{
		return ((RecordEntry) instances.elementAt(0)).count;
	}

	public final void setCount(int i)
	{
		((RecordEntry) instances.elementAt(0)).count = i;
		saveInstance();
	}

	public static String getSeparator()
	{
		return ".";
	}

	public final void open(String string) throws RecordStoreException
	{
		super.load(string, instances);
		// An empty store gets a default entry, "$" and 0, which is saved before this object
		// becomes element 0.
		if (instances.size() == 0)
		{
			label = "$";
			count = 0;
			markDirty();
			instances.addElement(this);
		}
	}

	public static void saveInstance()
	{
		((StoreRecord) instances.elementAt(0)).markDirty();
	}

	public final void reload() throws RecordStoreException
	{
		save(instances);
	}
}
