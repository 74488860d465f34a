/*
 * Holds the command objects and images that all screens share, as static fields. Screens compare
 * incoming commands against these by identity, so each must be used as this same object. The image
 * fields stay null until loadImages fills them from the application's resources.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * Provides application GUI resources.
 */
public final class UiResources {
	/**
	 * Under MIDP, the type guides where a command is placed and a lower priority number means more
	 * important.
	 */
	public final static Command insertBeforeCmd = new Command("INSERT BEFORE", Command.OK, 0);
	public final static Command insertAfterCmd = new Command("INSERT AFTER", Command.OK, 1);
	public final static Command exitCmd = new Command("EXIT", Command.EXIT, 2);
	public final static Command deleteCmd = new Command("DELETE", Command.CANCEL, 3);
	public final static Command addCmd = new Command("ADD", Command.OK, 1);
	public final static Command cloneCmd = new Command("CLONE", Command.OK, 1);
	public final static Command okCmd = new Command("OK", Command.OK, 0);
	public final static Command yesCmd = new Command("YES", Command.CANCEL, 1);
	public final static Command noCmd = new Command("NO", Command.OK, 1);
	public final static Command backCmd = new Command("BACK", Command.BACK, 1);
	public final static Command evalCmd = new Command("EVAL", Command.OK, 1);
	public final static Command guessWhatBuyCmd = new Command("GUESS WHAT BUY", Command.OK, 1);
	public final static Command moreTicketsCmd = new Command("MORE TICKETS", Command.OK, 1);
	public final static Command unselectAllCmd = new Command("UNSELECT ALL", Command.OK, 2);
	public final static Command nextCmd = new Command("NEXT", Command.OK, 2);
	public final static Command previousCmd = new Command("PREVIOUS", Command.OK, 2);
	public final static Command suggestCmd = new Command("SUGGEST", Command.OK, 2);
	public final static Command useNowCmd = new Command("USE NOW", Command.OK, 2);
	/**
	 * Same label as unselectAllCmd but a separate object, so handlers that compare by identity
	 * tell the two apart.
	 */
	public final static Command clearSelectionCmd = new Command("UNSELECT ALL", Command.OK, 2);
	public final static Command selectAllCmd = new Command("SELECT ALL", Command.OK, 2);

	/** Application images. */
	
	public static Image selectImage = null;
	public static Image unselectImage = null;
	public static Image aboutImage = null;
	public static Image basketImage = null;
	public static Image helpImage = null;
	public static Image expListImage = null;
	public static Image categoryImage = null;
	public static Image setupImage = null;
	public static Image monSaveImage = null;
	public static Image nextImage = null;
	public static Image previousImage = null;
	public static Image pictureImage = null;
	public static Image syncImage = null;
	public static Image shopImage = null;

	/**
	 * Loads application images from resources.
	 */
	public static void loadImages() {
		// One failed load ends the try, so every image after it stays null; e.g. a missing
		// help.png leaves helpImage and the rest null while the first three load.
		try {
			shopImage = Image.createImage("/sm/shop.png");	
			aboutImage = Image.createImage("/sm/about.png");
			basketImage = Image.createImage("/sm/basket.png");
			helpImage = Image.createImage("/sm/help.png");
			expListImage = Image.createImage("/sm/explist.png");
			categoryImage = Image.createImage("/sm/category.png");
			setupImage = Image.createImage("/sm/setup.png");
			monSaveImage = Image.createImage("/sm/monsave.png");
			nextImage = Image.createImage("/sm/next.png");
			previousImage = Image.createImage("/sm/previous.png");
			selectImage = Image.createImage("/sm/select.png");
			unselectImage = Image.createImage("/sm/unselect.png");
			pictureImage = Image.createImage("/sm/Portrait.png");
			syncImage = Image.createImage("/sm/sync.png");
		} catch (IOException e) {
		}
	}
}
