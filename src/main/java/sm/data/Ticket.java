package sm.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * Stored as name (UTF), priority, value (short), number, usable; toBytes and fromBytes must keep
 * this order.
 */
public final class Ticket extends DbOrderedItem
{
/**
* This class implements a ticket object, an item with a value,
* a number and a usable state.
*/
	
	public short value = 0;	// Value of the ticket
	public byte number = 0;	// How many tickets
	public boolean usable = false;	// Whether this ticket is currently usable
	
	/**
	 * Static, so one store serves every Ticket; setRecordStore on any instance changes it for all.
	 */
	private static RecordStore recordStore;

	/**
	* Creates new object
	*/
	public Ticket()
	{
	}
	
	public Ticket(String name, short value, byte number, byte priority)
	{
		// Create new object, using the abstract class
        super(name, priority);
        this.number = number;
        this.value = value;
	}

	/**
	 * Tickets built here have priority 0, and usable starts false.
	 */
	public Ticket(String name, short value, byte number)
	{
		// Create new object, using the abstract class with priority 0
        super(name, (byte)0);
        this.number = number;
        this.value = value;
	}
		
	/**
	 * Negative input is stored as its magnitude, but -128 stays -128 because its negation
	 * overflows a byte.
	 */
	public final void setNumber(byte n)
	{
		// Set the number of tickets
		if (n > 0)
			this.number = n;
		else
			this.number = (byte)(-n);
	}

	public final byte getNumber()
	{
		// Get the number of tickets
		return number;
	}

	public final void setValue(short v)
	{
		// Set the value of the ticket
		if (v > 0)
			this.value = v;
		else
			this.value = v;
	}

	public final short getValue()
	{
		// Get the value of the ticket
		return value;
	}

	public final void setUsable(boolean usable)
	{
		// Set the usable state of the ticket
		this.usable = usable;
	}

	public final boolean getUsable()
	{
		// Get the usable state
		return usable;
	}

    public final boolean toggle()
    {
		// Toggle the tickets usability
        return usable = !usable;
    }    

	/**
	 * Priority is not copied; the target keeps its own position.
	 */
	public final void setEqual(Ticket ticket)
	{
		// Copy the state of another ticket
		usable = ticket.usable;
		number = ticket.number;
		value = ticket.value;
		name = ticket.name;
	}

	public final void fromBytes(byte[] data)
	{
		// Read data from the byte array
		ByteArrayInputStream bsm = new ByteArrayInputStream(data);
        DataInputStream dsm = new DataInputStream(bsm);
        // If the array is short, fields read before the failure keep their new values, the rest
        // keep their old ones, and no error is reported.
        try 
		{
			name = dsm.readUTF();
			priority = dsm.readByte();
			value = dsm.readShort();
			number = dsm.readByte();
			usable = dsm.readBoolean();
		}
		catch(IOException e)
		{}
	}

	public final byte[] toBytes()
	{
		// Get the item as an array of bytes
		ByteArrayOutputStream bsm = new ByteArrayOutputStream();
        DataOutputStream dsm = new DataOutputStream(bsm);
        try 
		{
			// A name whose encoding exceeds 65535 bytes makes writeUTF fail; the exception is
			// swallowed and the bytes written so far are returned.
			dsm.writeUTF(name);
			dsm.writeByte(priority);
			dsm.writeShort(value);
			dsm.writeByte(number);
			dsm.writeBoolean(usable);
		}
		catch(IOException e)
		{}
		return bsm.toByteArray();
	}

	public final void setRecordStore(RecordStore r)
	{
		recordStore = r;
	}

	public final RecordStore getRecordStore()
	{
		return recordStore;
	}

	/**
	 * Gives a blank Ticket: value 0, number 0, priority 0, not usable.
	 */
	public final DbOrderedItem newInstance()
	{
		return new Ticket();
	}
}
