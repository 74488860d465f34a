/*
 * Top basket screen listing its sections as BasketSectionScreen children. The children share the
 * store, an item editor and the shopping list navigator. Its title shows the basket total. The add
 * command hands control to the shopping list in mode 7, and the guess command asks the store to
 * reapply the checked elements.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class GroupListScreen extends ListScreen
{
	private Navigator shoppingList;

	public GroupListScreen(Display display, Navigator parent,
			ShoppingStore store, Navigator shoppingList)
	{
		super(display, parent, store);
		this.shoppingList = shoppingList;
		super.addCommand(UiResources.guessWhatBuyCmd);
		super.items = new Vector(1, 10);
		// The confirm screen is built before the editor because the editor is given it as its
		// unselect target.
		super.unselectTarget = new ItemConfirmScreen(display, this, store);
		super.editor = new ItemEditor(display, this, store, super.unselectTarget);
		// The title and rows are filled here, so the screen is complete before it is first shown.
		updateTitle();
		super.refresh();
	}

	public final void refresh()
	{
		// Summary listeners are cleared before rebuilding, since each new BasketSectionScreen
		// registers itself again.
		super.store.clearSummaryListeners();
		super.refresh();
	}

	/**
	 * Child screens get this screen as their parent, the basket item editor and the shopping
	 * list.
	 */
	public final Navigator createItem(Display display, ShoppingStore store, int level,
			Navigator editor)
	{
		return new BasketSectionScreen(display, this, store, level, editor,
				this.shoppingList);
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
			this.shoppingList.setActive(0, this, (byte) 7);
		else if (command == UiResources.guessWhatBuyCmd)
			super.store.reapplyChecked();
		else
			super.commandAction(command, displayable);
	}
}
