/*
 * A named shop-section record that serializes to a byte array for a record store: the name as a
 * length-prefixed UTF string, then the one-byte order. All categories share one static RecordStore
 * handle, which can be set through any instance.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

///////////////////////////////////////////
// category
///////////////////////////////////////////

public final class Category extends StoreRecord {

	public Category()
	{
	}

	public Category(String label)
	{
		super(label, (byte) 0);
	}

	public final void copyFrom(Category other)
	{
		// Copies only the name; order keeps its value on this instance.
		name = other.name;
	}

	public final void fromBytes(byte[] data)
	{
		ByteArrayInputStream bain = new ByteArrayInputStream(data);
		DataInputStream din = new DataInputStream(bain);
		try {
			// The read order mirrors toBytes; an IOException from a short record leaves the fields
			// after it unchanged.
			name = din.readUTF();
			order = din.readByte();
		} catch (IOException ex) {
		}
	}

	public final byte[] toBytes()
	{
		ByteArrayOutputStream baout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baout);
		try {
			out.writeUTF(name);
			out.writeByte(order);
		} catch (IOException ex) {
		}

		return baout.toByteArray();
	}

	private static RecordStore store;

	public final void setRecordStore(RecordStore rs)
	{
		store = rs;
	}

	public final RecordStore getRecordStore()
	{
		return store;
	}

	public final StoreRecord newInstance()
	{
		return new Category();
	}
}
