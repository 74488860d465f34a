/*
 * Models a shopping entry with a name, a short price, a quantity, two flag bits for being in the
 * list and in the basket, and a category. The category is stored in the inherited priority byte,
 * so ordered lists group entries by category and then name. It encodes itself as name, category,
 * price, quantity and flags, in that order. All instances share one static RecordStore used by the
 * DbOrderedItem load and save methods.
 */
package sm.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public final class Element extends DbOrderedItem
{
    public short price=0;
    public byte quantity=0;
    /**
     * Bit 1 is INLIST and bit 2 is INBASKET; the setters here change only these two bits.
     */
    private byte flags=0;
    private static RecordStore recordStore;

    // flag bits
    private static final int INLIST=1;
    private static final int INBASKET=2;

    public Element()
    {
        super();
    }

    public Element(String name,short price,byte quantity,byte category)
    {
        super(name,category);
        this.price=price;
        this.quantity=quantity;
    }

    /**
     * Copies every field except the record id; the name goes through setName, so an empty one
     * becomes "...".
     */
    public final void setEqual(Element element)
    {
        price=element.price;
        quantity=element.quantity;
        flags=element.flags;
        priority=element.priority;
        setName(element.name);
    }

    // category
    public final void setCategory(byte category)
    {
        priority=category;
    }

    public final byte getCategory()
    {
        return priority;
    }

    // price
    public final void setPrice(short price)
    {
        // Stores the magnitude: -250 becomes 250, and 0 stays 0.
        if(price>0)
            this.price=price;
        else
            this.price=(short)-price;
    }

    public final short getPrice()
    {
        return price;
    }

    public final boolean toggleInList()
    {
        if((flags&INLIST)!=0)
        {
            // Clearing one flag keeps only the other flag's bit: flags 3 becomes 2 here, and the
            // call reports the new state, false.
            flags&=INBASKET;
            return false;
        }
        flags|=INLIST;
        return true;
    }

    public final void setInList(boolean b)
    {
        if(b)
            flags|=INLIST;
        else
            flags&=INBASKET;
    }

    public final boolean getInList()
    {
        if((flags&INLIST)!=0)
            return true;
        else
            return false;
    }

    public final boolean toggleInBasket()
    {
        if((flags&INBASKET)!=0)
        {
            flags&=INLIST;
            return false;
        }
        flags|=INBASKET;
        return true;
    }

    public final void setInBasket(boolean b)
    {
        if(b)
            flags|=INBASKET;
        else
            flags&=INLIST;
    }

    public final boolean getInBasket()
    {
        if((flags&INBASKET)!=0)
            return true;
        else
            return false;
    }
    
    public final void setQuantity(byte quantity)
    {
        if(quantity>0)
            this.quantity=quantity;
        else
            this.quantity=(byte)-quantity;
    }

    public final byte getQuantity()
    {
        return quantity;
    }

    public final int getTotalPrice()
    {
        // Multiplied as an int, so quantity 3 at price 250 gives 750 without short overflow.
        return quantity*price;
    } // method

    public final String getPriceName()
    {
        StringBuffer line;

        // A single item shows just the price text before the name; otherwise the quantity and an
        // "x" lead, as "2x", then the price text, then the name.
        if(quantity==1)
            line=Basket.convertToText(price);
        else
        {
            line=new StringBuffer();
            line.append(Integer.toString(quantity));
            line.append("x");
            line.append(Basket.convertToText(price));
        } // if
        line.append(" ");
        line.append(name);
        return line.toString();
    } // method

    // overriding
    public final void fromBytes(byte[] bytes)
    {
        ByteArrayInputStream bais=new ByteArrayInputStream(bytes);
        DataInputStream dais=new DataInputStream(bais);

        try
        {
            name=dais.readUTF();
            // Fields must be read in the order toBytes writes them; a short record leaves the
            // fields it did not reach unchanged.
            priority=dais.readByte();
            price=dais.readShort();
            quantity=dais.readByte();
            flags=dais.readByte();
        }
        catch(IOException ioe)
        {
        }
    }

    // overriding
    public final byte[] toBytes()
    {
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        DataOutputStream daos=new DataOutputStream(baos);

        try
        {
            daos.writeUTF(name);
            daos.writeByte(priority);
            daos.writeShort(price);
            daos.writeByte(quantity);
            daos.writeByte(flags);
        }
        catch(IOException ioe)
        {
        }
        return baos.toByteArray();
    }

    // overriding
    public final void setRecordStore(RecordStore recordStore)
    {
        Element.recordStore=recordStore;
    }

    // overriding
    public final RecordStore getRecordStore()
    {
        return recordStore;
    }

    // overriding
    public final DbOrderedItem newInstance()
    {
        return new Element();
    }
} // class
