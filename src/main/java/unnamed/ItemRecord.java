/*
 * Shopping item record. It holds a price, a discount and a quantity multiplier in hundredths, a
 * target and count for repeat purchases, and two flag bits for checked and starred. It turns these
 * into display text and a cost. fromBytes and toBytes fix the field order kept in the record
 * store, which every item shares through one static reference.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public final class ItemRecord
    extends StoreRecord
{
    public short price = 0;
    /** Specified in percent value as integer counting hundredth */
    public short discount;
    /** Specified in hundredth of items */
    public short multiplier = 0;
    private byte flags = 0;
    /**
     * A target of 0 means no target: incrementCount, recalcTarget, isTargetReached and hasTarget
     * all treat the item as having no count to track.
     */
    public byte target = 1;
    public byte count = 1;

    /** Record store shared by all items. */
    private static RecordStore store;

    public ItemRecord()
    {
    }

    /**
    * Price and discount are always specified with two digits on suffix
    */
    public
    ItemRecord(String name, short price, short discount, short multiplier,
               byte target, byte count,
               byte order)
    {
        // The name is stored as given, so unlike setName an empty name is not replaced by "...".
        super(name, order);
        this.price = price;
        this.discount = discount;
        this.multiplier = multiplier;
        this.target = target;
        this.count = count;
    }

    /**
    * Copies all fields of another item into this one.
    */
    public final void
    copyFrom(ItemRecord refRec)
    {
        this.price = refRec.price;
        this.multiplier = refRec.multiplier;
        this.discount = refRec.discount;
        this.flags = refRec.flags;
        this.order = refRec.order;
        this.target = refRec.target;
        this.count = refRec.count;
        // setName replaces an empty name with "...". The record id and dirty state live privately
        // in StoreRecord and are not copied, so this record keeps its own place in the store.
        setName(refRec.name);
    }

    public final void
    setOrder(byte order)
    {
        this.order = order;
    }

    public final byte
    getOrder()
    {
        return this.order;
    }

    public final void
    setPrice(short price)
    {
        // Only the magnitude is stored, so -250 and 250 both become 250; setDiscount and
        // setMultiplier do the same.
        this.price = price > 0 ? price : (short)-price;
    }

    public final void
    setDiscount(short discount)
    {
        this.discount = discount > 0 ? discount : (short)-discount;
    }

    /**
    * @return true if it's changed to on.
    */
    public final boolean
    toggleChecked()
    {
        // Bit 1 is the checked flag and bit 2 the starred one; clearing one keeps the other.
        if((flags & 1) != 0)
        {
            flags &= 2;
            return false;
        }
        flags |= 1;
        return true;
    }

    public final void
    setChecked(boolean checked)
    {
        flags = (byte)(checked ?
                       (flags | 1) :
                       (flags & 2));
    }

    public final boolean
    isChecked()
    {
        return (flags & 1) != 0 ?
                   true :
                   false;
    }

    public final boolean toggleStarred()
    {
        if((flags & 2) != 0)
        {
            flags &= 1;
            return false;
        }
        flags |= 2;
        return true;
    }

    public final void setStarred(boolean starred)
    {
        flags = (byte)(starred ?
                       (flags | 2) :
                       (flags & 1));
    }

    public final boolean isStarred()
    {
        return (flags & 2) != 0 ?
            true : false;
    }

    public final void
    setMultiplier(short multiplier)
    {
        this.multiplier = multiplier > 0 ? multiplier : (short)-multiplier;
    }

    /**
    * @return price times multiplier less the discount, in price units.
    */
    public final int
    totalCost()
    {
        // Price and multiplier are in hundredths and discount in hundredths of a percent: price
        // 250, multiplier 200 and discount 1000 give 250*200*9000/1000000 = 450. The long product
        // keeps large values from overflowing int, and the division truncates.
        return (int)((long)(price) * (long)(multiplier) *
                     (long)(10000-discount) /
                     (long)1000000);
    }

    public final String
    describe()
    {
        StringBuffer sBuf = new StringBuffer();
        // Integer division drops fractions: multiplier 250 prints 2x and discount 1550 prints
        // -15%. A multiplier of exactly 100 prints no prefix.
        if(multiplier != 100)
            sBuf.append(Integer.toString(multiplier/100)).append("x");
        sBuf.append(ShoppingStore.formatPrice(price));
        if(discount != 0)
            sBuf.append("-").append(Integer.toString(discount/100))
            .append("%");
        return sBuf.append(" ")
                   .append(name)
                   .toString();
    }

    public final String
    displayName()
    {
        // Multiplier 300 gives "#3 " before the name; 100 or less shows the bare name.
        if(multiplier > 100)
            return new StringBuffer("#")
                .append(multiplier/100)
                .append(" ") // Separator to begin item description
                .append(name)
                .toString();
        else
            return name;
    }

    public final void fromBytes(byte[] buffer)
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        DataInputStream dis = new DataInputStream(bais);

        try
        {
            // Fields are read in exactly the order toBytes writes them. A short buffer stops at
            // the failing read and leaves the remaining fields as they were.
            this.name = dis.readUTF();
            this.order = dis.readByte();
            // Get price and multiplier
            this.price = dis.readShort();
            this.discount = dis.readShort();
            this.multiplier = dis.readShort();
            this.flags = dis.readByte();
            this.target = dis.readByte();
            this.count = dis.readByte();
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
            dos.writeUTF(this.name);
            dos.writeByte(this.order);
            // Price and multiplier
            dos.writeShort(this.price);
            dos.writeShort(this.discount);
            dos.writeShort(this.multiplier);
            dos.writeByte(this.flags);
            dos.writeByte(this.target);
            dos.writeByte(this.count);
        }
        catch(IOException e)
        {}

        return  baos.toByteArray();
    }

    /** Sets the record store shared by all items */
    public final void
    setRecordStore(RecordStore set)
    {
        // Assigns the static field, so every item sees a store set through any instance.
        this.store = set;
    }

    public final RecordStore
    getRecordStore()
    {
        return this.store;
    }

    public final StoreRecord
    newInstance()
    {
        return new ItemRecord();
    }

    public final boolean
    incrementCount()
    {
        // Counts only for items with a target, and returns whether the count went up.
        boolean
        inCheckList =
            (target == 0) ?
                false :
                true;

        if(inCheckList)
            count += 1;
        
        return inCheckList;
    }

    public final void
    recalcTarget()
    {
        if(target == 0)
            return;

        // Moves the target toward the last count with weight 3/4: target 4 and count 8 give
        // (4+24)/4 = 7. The count then restarts at 1.
        target = (byte)((target + 3*count)/4);
        count = 1;
    }

    public final boolean
    isTargetReached()
    {
        if(target == 0)
            return false;

        if(count >= target)
            return true;
        else
            return false;
    }

    public final boolean
    hasTarget()
    {
        return
            target > 0 ?
                true :
                false;
    }
}
