/*
 * Holds the program-wide constants: one shared Command object per action, field size limits used
 * by forms and price parsing, and image slots. The screens add these Command objects and then
 * recognise them by reference comparison. The image slots stay null until loadImages reads them
 * from the application's resources.
 */
package sm.data;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class Constants
{
    // debugging
    public static final boolean DEBUG=false;

    // commands
    public static final Command INSERTBCMD=new Command("INSERT BF","INSERT BEFORE",Command.OK,0);
    /**
     * The two-label constructor gives a short label and a longer one the device may show when it
     * has room; a lower priority number marks the more important command, so INSERT BF (0)
     * outranks INSERT AF (1).
     */
    public static final Command INSERTACMD=new Command("INSERT AF","INSERT AFTER",Command.OK,1);
    public static final Command EXITCMD=new Command("EXIT",Command.EXIT,2);
    /**
     * DELETE and CLEAR ALL share the CANCEL type and priority 3, so the device may place them
     * alike; screens tell them apart only by reference.
     */
    public static final Command DELETECMD=new Command("DELETE",Command.CANCEL,3);
    public static final Command CLEARALLCMD=new Command("CLEAR ALL",Command.CANCEL,3);
    public static final Command ADDCMD=new Command("ADD",Command.OK,1);
    public static final Command CLONECMD=new Command("CLONE",Command.OK,1);
    public static final Command OKCMD=new Command("OK",Command.OK,0);
    public static final Command YESCMD=new Command("YES",Command.OK,1);
    public static final Command NOCMD=new Command("NO",Command.OK,1);
    public static final Command CLEARCMD=new Command("CLEAR",Command.CANCEL,2);
    /**
     * The BACK type lets the device map this command to its own back key.
     */
    public static final Command BACKCMD=new Command("BACK",Command.BACK,1);
    public static final Command COMPUTECMD=new Command("EVAL",Command.OK,1);
    public static final Command UNSELECTCMD=new Command("UNSELECT",Command.OK,2);
    public static final Command NEXTCMD=new Command("NEXT",Command.OK,2);
    public static final Command PREVIOUSCMD=new Command("PREVIOUS",Command.OK,2);
    public static final Command RESTORECMD=new Command("RESTORE",Command.OK,2);
    public static final Command BACKUPCMD=new Command("BACKUP",Command.OK,2);

    // basket constants
    public static final char STABULATOR=';';
    public static final char DATESEPARATOR='/';
    public static final int STELEPHONE=15;
    /**
     * Maximum number of characters for the category name field in CategoryForm.
     */
    public static final int SCATEGORYLEN=15;
    public static final int SNAMELEN=15;
    public static final int SPRICELEN=7;
    public static final int SNOFITEM=2;
    public static final int SNOFTICKET=2;
    public static final int SPRIORITY=2;
    public static final int SCURRENCY=6;
    /**
     * Calculator uses this as the width of the decimal point when it cuts a price to two decimals.
     */
    public static final int SDECSEP=1;

    // images
    public static Image ISELECTED=null;
    public static Image IUNSELECTED=null;
    public static Image IABOUT=null;
    public static Image IBASKET=null;
    public static Image IHELP=null;
    public static Image IEXPLIST=null;
    public static Image ICATEGORY=null;
    public static Image ISETUP=null;
    public static Image IMONEYSAVER=null;
    public static Image INEXT=null;
    public static Image IPREVIOUS=null;
    public static Image ISIMONE=null;
    public static Image ISYNC=null;

    public static void loadImages()
    {
        try
        {
            // All loads share one try, so the first missing resource stops the rest: images
            // earlier in this order are kept, while it and every later one stay null.
            IABOUT=Image.createImage("/sm/about.png");
            IBASKET=Image.createImage("/sm/basket.png");
            IHELP=Image.createImage("/sm/help.png");
            IEXPLIST=Image.createImage("/sm/explist.png");
            ICATEGORY=Image.createImage("/sm/category.png");
            ISETUP=Image.createImage("/sm/setup.png");
            IMONEYSAVER=Image.createImage("/sm/monsave.png");
            INEXT=Image.createImage("/sm/next.png");
            IPREVIOUS=Image.createImage("/sm/previous.png");
            ISELECTED=Image.createImage("/sm/select.png");
            IUNSELECTED=Image.createImage("/sm/unselect.png");
            ISIMONE=Image.createImage("/sm/person.png");
            ISYNC=Image.createImage("/sm/sync.png");
        }
        catch(IOException ioe)
        {
           // images not loaded stay null
        }
    }
} // class
