/*
 * Top-level implicit list that opens each feature screen: selecting entry n activates screens[n],
 * EVAL opens the evaluation screen, and EXIT hands control back to the parent controller. All
 * child screens are built up front and share one store, and a data-reset request rebuilds them
 * from scratch. Each time the menu is shown, its title becomes the active shop's name.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

///////////////////////////////////////////
// main menu
///////////////////////////////////////////

public final class MainMenu extends List implements CommandListener, Navigator {

	private Display display;
	private Controller parent;
	private ShoppingStore store;
	private EvalScreen evalScreen = null;

	/**
	 * There are nine slots, one per list entry; each slot's index must match the position of its
	 * label in the constructor, because commandAction picks the screen by the selected index.
	 */
	private Controller screens[] = new Controller[9];

	public MainMenu(Display dsp, Controller parentScreen, ShoppingStore db)
	{
		super(null, List.IMPLICIT);
		display = dsp;
		parent = parentScreen;
		store = db;

		// The screens are built before the entries are appended; the entries use the static images
		// from Commands, which stay null unless loadImages ran first.
		buildScreens();

		append("Shop List", Commands.imgShop);
		append("Shopping List", Commands.imgSectionList);
		append("Fill Basket", Commands.imgBasket);
		append("Ticket List", Commands.imgMonsave);
		append("Section List", Commands.imgCategory);
		append("Synchronize", Commands.imgSync);
		append("Setup", Commands.imgSetup);
		append("Help", Commands.imgHelp);
		append("About", Commands.imgAbout);
		addCommand(Commands.cmdExit);
		addCommand(Commands.cmdEval);
		// Preselects entry 1, Shopping List, as the default.
		setSelectedIndex(1, true);
		setCommandListener(this);
	}

	private void buildScreens()
	{
		// The fill order defines the menu mapping: 0 shops, 1 shopping list, 2 basket, 3 tickets,
		// 4 sections, 5 sync, 6 setup, 7 help, 8 about.
		int i = 0;
		screens[i++] = new ShopScreen(display, this, store);
		screens[i++] = new ShoppingListScreen(display, this, store);
		// The basket screen takes screens[1] as its cache target, so ShoppingListScreen must be built
		// before it.
		screens[i++] = new GroupListScreen(display, this, store, (Navigator) screens[1]);
		screens[i++] = new TicketScreen(display, this, store);
		screens[i++] = new SectionScreen(display, this, store);
		screens[i++] = new SyncScreen(display, this, store);
		screens[i++] = new SettingsScreen(display, this, store);
		// Help and About are plain ReturnScreen pages with fixed content, and they are created
		// again on every rebuild.
		ReturnScreen doc;
		doc = new ReturnScreen(display, this);
		doc.setTitle("Help");
		doc.append("This program is given as it is, WITHOUT any warranty. Supermarket stores a list of shops, each one is divided in a set of sections ordered like the shop arrangement. For every section there are the available elements. Select what to buy the next time in the shop to show them in the basket list. Once in the shop, just select the elements in the basket list while put them in the actual basket. Supermarket computes the amount considering discount tickets, warn you if something is missing and update statistics on element consumption for future suggestions.\nTo use Supermarket, define the name of your shops in SHOPS LIST, in order to change the current shop push 'USE NOW' button. Set your current shop sections in SECTION LIST in the order you usually go through them while buying in the shop. If the section contains some element, three radio buttons appear showing statistic computation status for the elements (none, all, some) and it is possible to change it to none and all to update all the elements in the section. Put in TICKET LIST your discounts/banknotes in the priority order and quantity (0 means no limit), eventually select the ones you will use the next time. For every section add in the SHOPPING LIST the items you usually buy, you can enter the same item several times. Every element has an unitary price, number of units to buy (it can be decimal if you use price at kilo), the discount percentage (0 for no discount), the number of times after the product should be bought (0 to avoid to keep statistics for that product, it is automatically updated after every shop session), the number of times the product was not bought (read only and kept update only if times to buy > 0), and its category. In shopping list select the ones you'll buy next time: they will appear on basket list. In the BASKET LIST select them again while you're putting them in the shopping basket. Use EVAL to calculate the required cash and the number of discount tickets, it will also suggest the most likely element to buy to fully use the final ticket. If the basket is full and ShppingList is closed, times not bought and times to buy are automatically updated and the elements in the basket are unselected. Use GUESS to fill automatically the most likely items to buy. The first time ShoppingList is started default elements, categories and tickets are loaded.");
		screens[i++] = doc;
		doc = new ReturnScreen(display, this);
		doc.setTitle("About");
		doc.append(Commands.imgAuthor);
		doc.append("ShoppingList was written by Jane Doe (jdoe@mail.example) and it is under GNU GPL licence. This is version 1.7.2, build 91, begun 18th Genuary 2003, last update on 11th November 2007 in Sampletown, Exampleland. If you like this program support its develop sending a postcard or donation to Jane Doe, Example Street 1, 00000 Sampletown, Exampleland.");
		screens[i++] = doc;

		// Built outside the array because it has no menu entry; only the EVAL command reaches it.
		evalScreen = new EvalScreen(display, this, store);
	}

	public final void commandAction(Command c, Displayable disp)
	{
		// Child screens are always opened with index 0, no current object and mode 0; only EXIT
		// passes a non-zero mode.
		int act = 0;

		Controller out;
		Object obj = null;
		byte mode = 0;

		if (c == Commands.cmdExit) {
			out = parent;
			mode = 8;
		} else if (c == Commands.cmdEval) {
			// Returns early, so the shared setActive call below is skipped for EVAL.
			evalScreen.setActive(0, null, (byte) 0);
			return;
		} else {
			out = screens[getSelectedIndex()];
		}
		out.setActive(act, obj, mode);
	}

	public final void setActive(int index, Object current, byte mode)
	{
		// A data reset drops every store listener and builds a fresh set of screens, so the old
		// screens stop receiving store updates; the old objects are then unreferenced, and gc()
		// asks the VM to reclaim them before the menu is shown.
		if (mode == BaseScreen.REQUEST_DATA_RESET) {
			store.clearAllListeners();
			buildScreens();
			Runtime.getRuntime().gc();
			setSelectedIndex(1, true); // shopping list
		}

		// Reads the active shop each time, so the title follows shop switches made from other
		// screens.
		DbRecord currShop = store.getShop(store.indexOfActiveShop());

		setTitle(currShop.name);

		display.setCurrent(this);
	}
}
