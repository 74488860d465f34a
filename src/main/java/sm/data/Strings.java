/*
 * Holds the fixed user-facing text of the shopping list program as public static constants. These
 * cover labels for lists, commands and settings, confirmation warnings, progress messages for
 * loading, saving, backup and restore, and the help and about text. Most entries are final
 * Strings, two are StringBuffers, and several long messages are built by joining literals.
 */
package sm.data;

public final class Strings 
{
public static final String SUPERMARKET = "ShoppingList";
/**
 * Kept as a StringBuffer rather than a String, which fits SyncOutputStream.print(StringBuffer);
 * that overload sends its toString value as one semicolon-ended field. The trailing space
 * separates it from any text placed after it.
 */
public static final StringBuffer EL = new StringBuffer("S.L. ");
public static final String EXPENCELIST = "Shopping List";
/**
 * Same StringBuffer form and trailing space as EL above.
 */
public static final StringBuffer BL = new StringBuffer("B.L. ");
public static final String FILLBASKET = "Fill Basket";
/**
 * The on-screen wording calls categories sections, while the constant names keep the category
 * wording, as with CATEGORYLIST and the two navigation labels below.
 */
public static final String CATEGORY = "Section";
public static final String CATEGORYLIST = "Section List";
public static final String NEXTCATEGORY = "Next Section";
public static final String PREVIOUSCATEGORY = "Previous Section";
public static final String SELECTSTREAM = "Select Connection Stream";
public static final String SETUP = "Setup";
public static final String SYNC = "Synchronize";
public static final String CURRENCYSYM = "$";
public static final String CURRENCY = "Currency";
public static final String COMPUTE = "Eval";
public static final String TOTALPRICE = "Total Price";
public static final String TICKET = "Ticket";
public static final String TICKETLST = "Ticket List";
/**
 * The prompt tells the user that zero means no limit; the Ticket number field is a byte, so a
 * stored count cannot go above 127.
 */
public static final String NTK = "# of Tickets (0 for illimited):";
public static final String NAME = "Name";
public static final String DEFAULTCAT = "DefaultCat";
public static final String PRIORITY = "Priority";
public static final String VALUE = "Value ";
public static final String CASH = "Cash";
public static final String PRICE = "Price";
/**
 * The leading and trailing spaces let this label sit between other text without extra padding, as
 * the trailing space does in VALUE and PRICENDP.
 */
public static final String PRICEEQ = " Pr.: ";
public static final String PRICENDP = "Price ";
public static final String VOID = "...";
public static final String ZERO = "0";
public static final String ZEROZERO = "00";
public static final String ITEM = "Item";
public static final String NOFITEM = "# of Items";
/**
 * Ends with a colon and a space so the missing category names can follow directly.
 */
public static final String BASKETNOTFULL = "The basket is not full.\nMissing categories: ";
public static final String BASKETCOMPUTATIONON = "The shopping list is computed because no element is selected in the basket.";
/**
 * Each continuation literal starts with a space, so words stay separated once the pieces are
 * joined into one string.
 */
public static final String BACKUPOPERATION = "Now link the phone to a PC thru an USB cable. On the PC start a terminal emulation program" + 
										" on the phone COM port. Set the terminal program to save on a" +
										" file the incoming text. Push a character on the PC keyboard to get all phone backup in text form.";
public static final String RESTOREOPERATION = "Now link the phone to a PC thru an USB cable. On the PC start a terminal emulation program" + 
										" on the phone COM port. Send the backup text file previously saved by" +
										" backup option to restore that database.";
public static final String WAIT = "Wait";
public static final String WAITLOAD = "Loading DataBases...";
public static final String WAITSAVE = "Saving DataBases...\nDO NOT press stop";
/**
 * Repeats the RESTOREOPERATION wording after its own prefix as a separate literal, so changing one
 * text leaves the other as it was.
 */
public static final String WAITRESTORE = "Restoring DataBases...\nNow link the phone to a PC thru an USB cable. On the PC start a terminal emulation program" + 
										" on the phone COM port. Send the backup text file previously saved by" +
										" backup option to restore that database.";
/**
 * Likewise repeats the BACKUPOPERATION wording, after a warning not to press stop.
 */
public static final String WAITBACKUP = "Backuping DataBases...\nDO NOT press stop\n" + 
										"Now link the phone to a PC thru an USB cable. On the PC start a terminal emulation program" + 
										" on the phone COM port. Set the terminal program to save on a" +
										" file the incoming text. Push a character on the PC keyboard to get all phone backup in text form.";
public static final String DELDBONEXIT = "Delete DB on exit";
public static final String WARNING = "Warning";
public static final String WARNINGDESCR = "Are you sure?\nThis will clear all the selections.";
public static final String WARNINGDESCR2 = "Are you sure?\nThis will clear the items selected in basket or all the items if nothing is selected in basket.";
public static final String WARNINGLASTCAT = "This operation cannot be performed because at list one element is required.";
public static final String WARNINGCATEGORIES = "Are you sure?\nDeleting the section all the elements will be modified.";
public static final String WARNINGCATEGORY = "Are you sure?\nAll the elements with this section will be modified.";
public static final String WARNINGELEMENT = "Are you sure?\nThis will delete the element from here.";
public static final String WARNINGETICKET = "Are you sure?\nThis will delete the ticket from here.";
public static final String WARNINGDELETEALL = "Are you sure?\nThis will delete all the elements, categories (excepting one) and tickets.";
public static final String HELP = "Help";
/**
 * Each sentence ends with a space so the joined help text reads as one paragraph; it has no line
 * breaks, unlike the warning texts that use \n.
 */
public static final String HELPINSTRUCTION = 
"This program is given as it is, WITHOUT any warranty. " +
"Here follows the steps to use it. " + 
"Set your shop sections in SECTION LIST in the order you usually go thru them. " +
"Put in TICKET LIST your discounts/banknotes in the desidered order and quantity (0 means no limit), eventually select the ones you will use. " +
"For every section add in the SHOPPING LIST the items you usually buy. " +
"In shppping list select the ones you'll buy next time: they will appear on basket list. " +
"In the BASKET LIST select them again while you're putting them in the shopping basket. " +
"Use EVAL to calculate the required cash and the number of discount tickets. " +
"Every time the program is started with an empty set of elements, categories and ticket " +
"default values are load for all of them.";
public static final String ABOUT = "About";
/**
 * Built from several literals in the same way, with a space on one side of each join.
 */
public static final String ABOUTINFO = "ShoppingList was written" +
" by Jan Sample (author@mail.example) and it is under GNU GPL licence." +
" This is version 1.3.2, build 75, created on 10th May 2006 in Turin, Italy." + 
" If you like this program support its develop sending a postcard or donation to " +
"Jan Sample, Sample Street 1, 00000 Sampletown.";

}
