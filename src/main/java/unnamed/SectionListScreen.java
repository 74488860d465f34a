/*
 * Basket list screen titled with the store's basket total. Each entry opens a SortedSectionScreen,
 * ADD forwards an evaluation request to the cache screen, and GUESS asks the store to re-apply its
 * checked selections.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

///////////////////////////////////////////
// basket list
///////////////////////////////////////////

public final class SectionListScreen extends ListScreen {

	private Controller parent2;

	public SectionListScreen(Display display, Navigator mainMenu, ShoppingStore db, Controller cacheScreen)
	{
		super(display, mainMenu, db);
		parent2 = cacheScreen;
		addCommand(Commands.cmdGuess);
		// Starts with room for one entry and grows by ten at a time.
		items = new Vector(1, 10);

		unselectTarget = new DeleteElementWarning(display, this, db);

		editor = new ItemSelector(display, this, db, unselectTarget);
		updateTitle();
		refresh();
	}

	// override
	public final void refresh()
	{
		store.clearSummaryListeners();

		super.refresh();
	}

	public final Navigator createItem(Display display, ShoppingStore store,
			int activeIndex, Navigator caller)
	{
		return new SortedSectionScreen(display, this, store, activeIndex,
				caller, parent2);
	}

	public final void updateTitle() {
		StringBuffer title = new StringBuffer();
		title.append(Labels.basketListPrefix);
		title.append(store.getBasketTotalText());

		super.setTitle(title.toString());
	}

	public final void commandAction(Command c, Displayable caller)
	{
		if (c == UiResources.addCmd) {
			// Sends this screen as the current object with the REQUEST_ITEM_EVAL mode; the command
			// is handled here and never reaches the inherited handler.
			parent2.setActive(0, (Object) this, BaseScreen.REQUEST_ITEM_EVAL);
			return;
		} else if (c == Commands.cmdGuess) {
			store.reapplyChecked();
			return;
		}
		super.commandAction(c, caller);
	}
}
