/*
 * Holds one shopping item as a store record. Quantity and discount are shorts in hundredths (100
 * is one unit or one percent). Two flag bits mark the item as checked (bit 0) and starred (bit 1),
 * and limit and uses count how often it may be used. toBytes and fromBytes write and read the
 * fields in one fixed order through data streams, and every Item shares one static RecordStore.
 * totalPrice combines price, quantity and discount with long arithmetic and gives a result in the
 * same units as price.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public final class Item extends StoreRecord {

	public short price, discount, quantity;
	private byte flags;
	public byte limit, uses;
	// Record store for items.
	private static RecordStore store;

	// Constructors.

	public Item() {
		price = 0;
		quantity = 0;
		flags = 0;
		// A new item starts with limit 1 and uses already at 1, so isExhausted reports it as
		// exhausted until the limit changes.
		limit = 1;
		uses = 1;
	}

	public Item(String name, short price, short discount, short quantity,
			byte limit, byte uses, byte order) {
		super(name, order);
		this.price = price;
		this.discount = discount;
		this.quantity = quantity;
		this.limit = limit;
		this.uses = uses;
	}

	public final void copyFrom(Item orig) {
		// Copy all fields and the name.
		price = orig.price;
		quantity = orig.quantity;
		discount = orig.discount;
		flags = orig.flags;
		order = orig.order;
		limit = orig.limit;
		uses = orig.uses;
		setName(orig.name);
	}

	public final void setSection(byte value) {
		order = value;
	}

	public final byte getSection() {
		return order;
	}

	public final void setPrice(short value) {
		// A negative input is stored as its magnitude, so -250 becomes 250. setDiscount and
		// setQuantity do the same.
		if (value > 0)
			price = value;
		else
			price = (short) -value;
	}

	public final void setDiscount(short value) {
		if (value > 0)
			discount = value;
		else
			discount = (short) -value;
	}

	public final boolean toggleChecked() {
		if ((flags & 1) != 0) {
			// Masking with 2 clears the checked bit and keeps the starred bit.
			flags &= 2;
			return false;
		} else {
			flags |= 1;
			return true;
		}
	}

	public final void setChecked(boolean value) {
		if (value)
			flags |= 1;
		else
			flags &= 2;
	}

	public final boolean isChecked() {
		if ((flags & 1) != 0)
			return true;
		else
			return false;
	}

	public final boolean toggleStarred() {
		if ((flags & 2) != 0) {
			// Masking with 1 clears the starred bit and keeps the checked bit.
			flags &= 1;
			return false;
		} else {
			flags |= 2;
			return true;
		}
	}

	public final void setStarred(boolean value) {
		if (value)
			flags |= 2;
		else
			flags &= 1;
	}

	public final boolean isStarred() {
		if ((flags & 2) != 0)
			return true;
		else
			return false;
	}

	public final void setQuantity(short value) {
		if (value > 0)
			quantity = value;
		else
			quantity = (short) -value;
	}

	/**
	 * Quantity is in hundredths of a unit and discount in hundredths of a percent, hence the
	 * divisor 100 × 10000. For example, 200 × 150 × (10000 - 1000) / 1000000 = 270, which is two
	 * units at 150 less 10%. The long casts keep the product from overflowing int.
	 */
	public final int totalPrice() {
		// Calculating encoded value precisely.
		return (int) (((long) quantity * (long) price
				* (long) (10000 - discount)) / 1000000L);
	}

	public final String describe() {
		StringBuffer sb = new StringBuffer();
		// A quantity of 100 is one unit and is left out. A quantity of 250 prints as 2x, since the
		// division truncates.
		if (quantity != 100)
			sb.append(Integer.toString(((int) quantity) / 100))
					.append("x");
		sb.append(ShoppingStore.formatPrice(price));
		if (discount != 0)
			sb.append("-")
					.append(Integer.toString(((int) discount) / 100))
					.append("%");
		sb.append(" ").append(name);
		return sb.toString();
	}

	public final String getLabel() {
		// Only quantities above one unit get the '#' prefix, so 300 puts "#3 " before the name.
		if (quantity <= 100)
			return name;
		else {
			StringBuffer sb = new StringBuffer("#");
			sb.append(((int) quantity) / 100).append(" ")
					.append(name);
			return sb.toString();
		}
	}

	// Serialization methods.

	public final void fromBytes(byte[] data) {
		// The fields are read in exactly the order toBytes writes them. If the data ends early,
		// the fields read so far keep their new values and the rest keep their old ones.
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			name = dis.readUTF();
			order = dis.readByte();
			price = dis.readShort();
			discount = dis.readShort();
			quantity = dis.readShort();
			flags = dis.readByte();
			limit = dis.readByte();
			uses = dis.readByte();
		} catch (IOException exn) {
			return;
		}
	}

	public final byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(name);
			dos.writeByte(order);
			dos.writeShort(price);
			dos.writeShort(discount);
			dos.writeShort(quantity);
			dos.writeByte(flags);
			dos.writeByte(limit);
			dos.writeByte(uses);
		} catch (IOException exn) {
			// No error possible in memory.
		}
		return baos.toByteArray();
	}

	/**
	 * Though this is an instance method, it sets the static store that every Item shares.
	 */
	public final void setRecordStore(RecordStore rs) {
		store = rs;
	}

	public final RecordStore getRecordStore() {
		return store;
	}

	public final StoreRecord newInstance() {
		return new Item();
	}
	
	public final boolean tryUse() {
		// A limit of 0 means no limit, so nothing is counted and false is returned. Otherwise uses
		// grows, even past the limit.
		if (limit == 0)
			return false;
		else
			++uses;
		return true;
	}
	
	public final void refreshLimit() {
		if (limit == 0)
			return;
		else {
			// The new limit is a weighted mean that leans three to one on the uses counted since
			// the last refresh. For example, limit 4 and uses 8 give (4 + 24) / 4 = 7.
			limit = (byte) ((((int) limit) + 3 * ((int) uses)) / 4);
			uses = 1;
		}
	}
	
	public final boolean isExhausted() {
		if (limit == 0)
			return false;
		else if (uses >= limit)
			return true;
		else
			return false;
	}
	
	public final boolean hasLimit() {
		if (limit > 0)
			return true;
		else
			return false;
	}
}
