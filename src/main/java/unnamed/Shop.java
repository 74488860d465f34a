/*
 * Shop record that serializes itself as a UTF name, an id byte and an order byte, in that order.
 * All instances share one RecordStore. A static counter gives ids to new named shops, and reading
 * a stored shop moves that counter past the loaded id so later shops get a fresh id.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 *
 * Defines a shop
 */
public final class Shop extends StoreRecord
{
	private static  RecordStore store;
	private static byte nextId=0;
	
	public byte id;
	
	public Shop(){ }
	
	/**
	 * Creates a new shop with the given name
	 * @param name the name of the shop
	 */	
	public Shop(String name)
	{
		super(name,(byte)0x00);
		this.id=Shop.nextId++;
	}
	
	public final void copyFrom(Shop orig)
	{
		this.name=orig.name;
		this.markDirty();
	}
	
	public final void fromBytes(byte[] inBytes)
	{		
		ByteArrayInputStream bais=new ByteArrayInputStream(inBytes);
		DataInputStream dis=new DataInputStream(bais);
		
		try
		{
			this.name=dis.readUTF();
			// Fields must be read in the same order toBytes writes them.
			this.id=dis.readByte();
			this.order=dis.readByte();
		} catch (IOException e)	{}
		
		// Example: loading shops with ids 0 and 4 leaves nextId at 5.
		if (this.id>=Shop.nextId) Shop.nextId=(byte)(this.id+1);
	}

	public final byte[] toBytes()
	{		
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		
		try
		{
			dos.writeUTF(this.name);			
			dos.writeByte(this.id);
			dos.writeByte(this.order);
		} catch (IOException e)
		{		} 
		
		return baos.toByteArray();
	}

	public final void setRecordStore(RecordStore store)
	{  Shop.store = store; }

	public final RecordStore getRecordStore()
	{ return Shop.store; }

	public final StoreRecord newInstance()
	{ return new Shop(); }

}
