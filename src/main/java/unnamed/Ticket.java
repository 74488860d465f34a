/*
 * A discount ticket or banknote record with a price, a usage limit and a used flag, serialized for
 * a record store as name, order, price, limit and used. All tickets share one static RecordStore
 * handle.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

///////////////////////////////////////////
// ticket 
///////////////////////////////////////////

public final class Ticket extends StoreRecord {

	public boolean used;
	public short price;
	public byte limit;

	// constructor

	public Ticket()
	{
		price = 0;
		limit = 0;
		used = false;
	}

	public Ticket(String label, short price, byte limit)
	{
		// Unlike setLimit, this keeps a negative limit as is; used starts false.
		super(label, (byte) 0);
		this.limit = limit;
		this.price = price;
	}

	public final void setLimit(byte limit)
	{
		// Stores the absolute value, so -5 becomes 5 and 0 stays 0; -128 has no positive byte, so
		// negating it wraps back to -128.
		this.limit = (limit > 0 ? limit : (byte) -limit);
	}

	public final void setPrice(short price)
	{
		this.price = price;
	}

	public final boolean toggleUsed()
	{
		return used = !used;
	}

	public final void copyFrom(Ticket other)
	{
		// Copies the name and the ticket fields, but not order.
		used = other.used;
		limit = other.limit;
		price = other.price;
		name = other.name;
	}

	/**
	 * The read order must mirror toBytes: name, order, price, limit, used. On a short record
	 * the error is swallowed, and the fields not yet read keep their previous values.
	 */
	public final void fromBytes(byte[] data)
	{
		ByteArrayInputStream bain = new ByteArrayInputStream(data);
		DataInputStream din = new DataInputStream(bain);
		try {
			name = din.readUTF();
			order = din.readByte();
			price = din.readShort();
			limit = din.readByte();
			used = din.readBoolean();
		} catch (IOException ex) {
		}
	}

	public final byte[] toBytes()
	{
		ByteArrayOutputStream baout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baout);

		try {
			// writeUTF puts a two-byte length before the modified UTF-8 name, price takes two
			// big-endian bytes, and order, limit and used take one byte each, so a record is the
			// name bytes plus seven.
			out.writeUTF(name);
			out.writeByte(order);
			out.writeShort(price);
			out.writeByte(limit);
			out.writeBoolean(used);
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
		return new Ticket();
	}
}
