/*
 * Base for records kept both in an in-memory Vector, sorted by priority then name, and in an RMS
 * RecordStore that each subclass holds statically. openDataBase loads every record into the Vector
 * through newInstance and fromBytes, and edits mark items modified. closeDataBase writes only the
 * modified ones, adding new records or overwriting old ones, and removeAllGarbadgedElement deletes
 * the items queued by setGarbadgedItem from their stores. orderedInsert places an item by its sort
 * key, while orderedInsertAt picks a priority to fit a chosen position and pushes the following
 * priorities up.
 */
package sm.data;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public abstract class DbOrderedItem
{
    /**
     * -1 means no record yet; closeDataBase then adds one and keeps the new id.
     */
    private int recordId=-1;
    private boolean modified=false;
    /**
     * Shared by every subclass, so one call deletes the queued records of all kinds.
     */
    private static Vector garbageItems; // base class deletes items
    public String name=null;
    public byte priority=0;

    public DbOrderedItem()
    {
        if(garbageItems==null)
            garbageItems=new Vector();
    }

    public DbOrderedItem(String name,byte priority)
    {
        this.name=name;
        this.priority=priority;
        if(garbageItems==null)
            garbageItems=new Vector();
    }

    public final void setName(String ss)
    {
        // An empty name becomes "..."; a null one throws NullPointerException.
        if(ss.length()==0)
            name="...";
        else
            name=ss;
    }

    public final String getName()
    {
        return name;
    }

    public final void setPriority(byte pt)
    {
        priority=pt;
    }

    public final byte getPriority()
    {
        return priority;
    }

    public abstract void setRecordStore(RecordStore base);

    public abstract RecordStore getRecordStore();

    public abstract byte[] toBytes();

    public abstract void fromBytes(byte[] bytes);

    public abstract DbOrderedItem newInstance();

    // returns true only the first time it is initialized. It uses a vector
    public final boolean openDataBase(String dataBaseName,Vector items) throws RecordStoreException
    {
        RecordStore rs;
        DbOrderedItem cc=null;
        
        // A store that is already set means the records were loaded before: the store is opened
        // again, but nothing is reloaded into items.
        if((rs=getRecordStore())!=null) // already initialized
        {
            setRecordStore(RecordStore.openRecordStore(dataBaseName,true));
            return false;
        }
        rs=RecordStore.openRecordStore(dataBaseName,true); // throws exception
        setRecordStore(rs);
        RecordEnumeration re=rs.enumerateRecords(null,null,false);
        while(re.hasNextElement())
        {
            cc=newInstance();
            cc.recordId=re.nextRecordId();
            cc.fromBytes(rs.getRecord(cc.recordId));
            // Each loaded record is placed by orderedInsert, so the Vector comes out sorted
            // whatever order the enumeration returns.
            cc.orderedInsert(items);
        }
        re.destroy();
        return true;
    } // method

    // storing items
    public final void closeDataBase(Vector items) throws RecordStoreException
    {
        int dim=items.size();
        DbOrderedItem cc=null;
        RecordStore rs=getRecordStore();
        for(int i=0;i<dim;i++)
        {
            cc=(DbOrderedItem) items.elementAt(i);
            if(cc.modified==true)
            {
                cc.modified=false;
                byte[] bytes=cc.toBytes();
                if(cc.recordId==-1)
                    cc.recordId=rs.addRecord(bytes,0,bytes.length);
                else
                    rs.setRecord(cc.recordId,bytes,0,bytes.length);
            }
        }
        rs.closeRecordStore();
    } // method

    // set modified items
    public final void putItemInTheRecord(DbOrderedItem cc)
    {
        // Takes over cc's record id, so the next closeDataBase overwrites cc's record with this
        // item.
        recordId=cc.recordId;
        modified=true;
    }

    // set modified items
    public final void setModifiedItem()
    {
        modified=true;
    }

    public final void setGarbadgedItem()
    {
        if(recordId!=-1) // only items already stored
            garbageItems.addElement(this);
    }

    public static void removeAllGarbadgedElement()throws RecordStoreException
    {
        int dim=garbageItems.size();
        DbOrderedItem cc;
        RecordStore rs;
        for(int i=0;i<dim;i++)
        {
            cc=(DbOrderedItem) garbageItems.elementAt(i);
            rs=cc.getRecordStore();
            // Each item deletes through its own class's store, so that store must still be open.
            rs.deleteRecord(cc.recordId);
            cc.modified=false;
        }
    }

    // removing elements
    public final static void removeElementAt(int position,Vector items)
    {
       items.removeElementAt(position);
    }

    // setting elements
    public final void setElementAt(int position,Vector items)
    {
        items.setElementAt(this,position);
    }

    // preserve the ordered number
    public final int orderedInsert(Vector items)
    {
        int position;
        DbOrderedItem cc=null;
        int dim=items.size();
        byte ipriority;

        for(position=0;position<dim;position++)
        {
            cc=(DbOrderedItem) items.elementAt(position);
            // The sort key is priority ascending, then name ignoring case, and an equal name goes
            // after the existing ones; with (0,"apple"),(0,"pear"),(3,"milk"), the item
            // (0,"Banana") lands at 1 and (1,"x") lands at 2.
            if(priority==(ipriority=cc.priority))
            {
                if(name.toLowerCase().compareTo(cc.name.toLowerCase())<0)
                {
                    items.insertElementAt(this,position);
                    break;
                }
            }
            else if(priority<ipriority)
            {
                items.insertElementAt(this,position);
                break;
            }
        }
        if(position==dim)
            items.addElement(this);
        return position;
    }
    
    // inserts at position, shifting the priorities of the following items
    public final void orderedInsertAt(int position,Vector items)
    {
        int dim=items.size();
        byte ipriority=0;

        // The head takes the first priority minus 3, the tail the last priority plus 3, and a
        // middle slot the previous priority plus 1; values are cast to byte, so they wrap beyond
        // -128..127.
        if(position==0)
        {
            if(dim==0)
            {
                priority=0;
                ipriority=0;
            }
            else
            {
                priority=(byte)(((DbOrderedItem)items.elementAt(position)).priority-3);
                ipriority=priority;
            }
        }
        else if(position==dim)
        {
            priority=(byte) (((DbOrderedItem)items.elementAt(position-1)).priority+3);
            ipriority=priority;
        }
        else
        {
            priority=(byte) (((DbOrderedItem)items.elementAt(position-1)).priority+1);
            ipriority=priority;
        }

        items.insertElementAt(this,position);
        DbOrderedItem cc=null;
        dim++;
        // Raises each following priority to one above the last until one is already higher:
        // inserting at 1 into 0,1,2 gives the new item 1 and shifts the rest to 2,3, while
        // inserting into 0,3,4 moves nothing. Raised items are marked modified so they get saved.
        for(int counter=position+1;counter<dim;counter++)
        {
            cc=(DbOrderedItem) items.elementAt(counter);
            if(cc.priority>ipriority)
                return;
            ipriority=++cc.priority;
            cc.modified=true;
        }
        
    } // method
} // class
