/*
 * Holds the app-wide Command objects and icon images as static fields, so every screen shares the
 * same instances and can identify a pressed command by comparing it to these references. The
 * images start null and are filled only when loadImages runs.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public final class Commands {

	/**
	 * In MIDP the type hints where the device places a command, and a lower priority number marks
	 * it as more important, so INSERT BEFORE (0) ranks above INSERT AFTER (1).
	 */
	public static final Command cmdInsertBefore = new Command(
			"INSERT BEFORE", Command.OK, 0);
	public static final Command cmdInsertAfter = new Command("INSERT AFTER",
			Command.OK, 1);
	public static final Command cmdExit = new Command("EXIT", Command.EXIT, 2);
	public static final Command cmdDelete = new Command("DELETE", Command.CANCEL, 3);
	public static final Command cmdAdd = new Command("ADD", Command.OK, 1);
	public static final Command cmdClone = new Command("CLONE", Command.OK, 1);

	public static final Command cmdOk = new Command("OK", Command.OK, 0);
	public static final Command cmdYes = new Command("YES", Command.CANCEL, 1);
	public static final Command cmdNo = new Command("NO", Command.OK, 1);

	public static final Command cmdClear = new Command("CLEAR", Command.CANCEL, 2);

	public static final Command cmdBack = new Command("BACK", Command.BACK, 1);
	public static final Command cmdEval = new Command("EVAL", Command.OK, 1);
	public static final Command cmdGuess = new Command("GUESS WHAT BUY", Command.OK, 1);
	public static final Command cmdUnselectAll = new Command("UNSELECT ALL", Command.OK, 2);
	public static final Command cmdNext = new Command("NEXT", Command.OK, 2);
	public static final Command cmdPrevious = new Command("PREVIOUS", Command.OK, 2);
	public static final Command cmdSuggest = new Command("SUGGEST", Command.OK, 2);
	public static final Command cmdUseNow = new Command("USE NOW", Command.OK, 2);
	/**
	 * It has the same label as cmdUnselectAll but is a separate object, so a listener that
	 * compares by reference tells the two apart.
	 */
	public static final Command cmdUnselectAllElements = new Command("UNSELECT ALL", Command.OK, 2);
	public static final Command cmdSelectAll = new Command("SELECT ALL", Command.OK, 2);

	public static Image imgSelect = null;
	public static Image imgUnselect = null;
	public static Image imgAbout = null;
	public static Image imgBasket = null;
	public static Image imgHelp = null;
	public static Image imgSectionList = null;
	public static Image imgCategory = null;
	public static Image imgSetup = null;
	public static Image imgMonsave = null;
	public static Image imgNext = null;
	public static Image imgPrevious = null;
	public static Image imgAuthor = null;
	public static Image imgSync = null;
	public static Image imgShop = null;

	/**
	 * Loads each icon from the /sm/ resources in the application jar. The loads run in sequence
	 * inside one try, so an IOException stops the method there, and that image and all later ones
	 * stay null. List entries accept a null image, so screens built before this runs, or after a
	 * failure, still work but show no icons.
	 */
	public static void loadImages()
	{

		try {
			imgShop = Image.createImage("/sm/shop.png");
			imgAbout = Image.createImage("/sm/about.png");
			imgBasket = Image.createImage("/sm/basket.png");
			imgHelp = Image.createImage("/sm/help.png");
			imgSectionList = Image.createImage("/sm/explist.png");
			imgCategory = Image.createImage("/sm/category.png");
			imgSetup = Image.createImage("/sm/setup.png");
			imgMonsave = Image.createImage("/sm/monsave.png");
			imgNext = Image.createImage("/sm/next.png");
			imgPrevious = Image.createImage("/sm/previous.png");
			imgSelect = Image.createImage("/sm/select.png");
			imgUnselect = Image.createImage("/sm/unselect.png");
			imgAuthor = Image.createImage("/sm/Jane.png");
			imgSync = Image.createImage("/sm/sync.png");
		} catch (IOException ex) {
		}
	}
}
