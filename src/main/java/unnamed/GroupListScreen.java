package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class GroupListScreen extends ListScreen
{
	private Navigator parentScreen;

	public GroupListScreen(Display display, Navigator navigator,
			ShoppingStore store, Navigator parentNavigator)
	{
		super(display, navigator, store);
		this.parentScreen = parentNavigator;
		super.addCommand(UiResources.guessWhatBuyCmd);
		super.items = new Vector(1, 10);
		super.unselectTarget = new ItemConfirmScreen(display, this, store);
		super.editor = new ItemEditor(display, this, store, super.unselectTarget);
		updateTitle();
		super.refresh();
	}

	public final void refresh()
	{
		// Summary listeners are cleared before rebuilding, since each new TicketListScreen
		// registers itself again.
		super.store.clearSummaryListeners();
		super.refresh();
	}

	/**
	 * Child screens get this screen as their navigator and the outer navigator as their second
	 * parent.
	 */
	public final Navigator createItem(Display display, ShoppingStore store, int level,
			Navigator navigator)
	{
		return new TicketListScreen(display, this, store, level, navigator,
				this.parentScreen);
	}

	public final void updateTitle()
	{
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(Labels.basketListPrefix);
		stringBuffer.append(super.store.getBasketTotalText());
		super.setTitle(stringBuffer.toString());
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if (command == UiResources.addCmd)
			this.parentScreen.setActive(0, this, (byte) 7);
		else if (command == UiResources.guessWhatBuyCmd)
			super.store.reapplyChecked();
		else
			super.commandAction(command, displayable);
	}
}
