/*
 * A named record kept in an RMS record store that all instances share through a static field. It
 * serializes as name, id and order, and a static counter gives new records ids above any id
 * already loaded.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * Defines a persistent database record
 */
public final class DbRecord extends StoreRecord {
	private static RecordStore store;

	public DbRecord() {
		super();
	}

	public DbRecord(String name) {
		super(name, (byte)0);
		// Each new named record takes the next value of the shared counter.
		recordId = nextId++;
	}

	public final void copyFrom(DbRecord source) {
		this.name = source.name;
		markDirty();
	}

	private static byte nextId = 0;

	public byte recordId;

	/**
	 * Example: loading a record with id 5 while nextId is 2 sets nextId to 6, so the next new
	 * record gets id 6.
	 */
	public final void fromBytes(byte[] data) {
		ByteArrayInputStream is = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(is);
		try {
			// Read errors are swallowed, so fields after the failing read keep their previous
			// values.
			name = dis.readUTF();
			recordId = dis.readByte();
			order = dis.readByte();
		} catch (IOException e) {
		}
		//Keeps the next record id above the loaded one
		if (recordId >= nextId)
			nextId = (byte)(recordId + 1);
	}

	public final byte[] toBytes() {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(os);
		try {
			// Field order must match fromBytes: UTF name, then id byte, then order byte.
			dos.writeUTF(name);
			dos.writeByte(recordId);
			dos.writeByte(order);
		} catch (IOException e) {
		}
		return os.toByteArray();
	}

	/**
	 * The store is static, so setting it through any instance changes it for every DbRecord.
	 */
	public final void setRecordStore(RecordStore store) {
		DbRecord.store = store;
	}

	public final RecordStore getRecordStore() {
		return store;
	}

	public final StoreRecord newInstance() {
		return new DbRecord();
	}
}
