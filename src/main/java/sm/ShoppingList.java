package sm;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.MainMenu;
import unnamed.Navigator;
import unnamed.ProgressScreen;
import unnamed.ShoppingStore;
import unnamed.UiResources;
import unnamed.Commands;

/**
 * MIDlet entry point; also acts as the top-level Navigator that screens report back to with event
 * codes.
 */
public final class ShoppingList extends MIDlet implements Navigator {
	private Display display;
	private Displayable savedScreen;

	private ShoppingStore database = null;
	private MainMenu mainMenu = null;

	private static ProgressScreen progressBar = null;
	public static final ProgressScreen getProgressBar() {
		return progressBar;
	}

	public ShoppingList() {
		display = Display.getDisplay(this);
		progressBar = new ProgressScreen(display, this);
		UiResources.loadImages();
		Commands.loadImages();
	}

	public final void startApp() {
		// First start creates and loads the store; later resumes return to the screen saved by
		// pauseApp, or the main menu if none was saved.
		if (database == null) {
			database = new ShoppingStore();
			database.loadAsync();
		} else if (savedScreen == null)
			mainMenu.setActive(0, null, MakeActivable.NOTHING);
		else
			display.setCurrent(savedScreen);
	}

	public final void pauseApp() {
		savedScreen = display.getCurrent();
	}

	public final void destroyApp(boolean unconditional) {
		// Saving runs to its end here, before the platform tears the MIDlet down.
		database.saveShop();
	}

	public final void setActive(int index, Object data, byte event) {
		switch (event) {
		case MakeActivable.DESTROYALL:
			database.saveAsync();
			break;
		// STARTGAUGE builds the main menu only after the store exists; BACKUPGAUGE and RESTOREGAUGE
		// reuse it, so they assume STARTGAUGE already arrived.
		case MakeActivable.STARTGAUGE:
			mainMenu = new MainMenu(display, this, database);
			// falls through to show the newly created main menu
		case MakeActivable.BACKUPGAUGE:
		case MakeActivable.RESTOREGAUGE:
			mainMenu.setActive(0, null, MakeActivable.NOTHING);
			break;
		case MakeActivable.ENDGAUGE:
			notifyDestroyed();
			break;
		}
	}
}
