package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public final class ShopListScreen extends ListScreen implements ShopListener {

	private Controller itemEditor;

	public ShopListScreen(Display display, Controller mainMenu, ShoppingDb db)
	{
		super(display, mainMenu, db);
		itemEditor = new ShopEditScreen(display, this, db);
		addCommand(Commands.cmdAdd);
		addCommand(Commands.cmdUseNow);
		// Registered so that shop changes in the store update the rows in place through update().
		db.addShopListener(this);
		updateTitle();
		reloadItems();
	}

	public final void commandAction(Command c, Displayable caller)
	{

		Controller out;
		// Defaults to the selected row and is used as the index for both create and modify.
		int act = getSelectedIndex();
		Object obj;
		byte mode;
		if (c == Commands.cmdBack) {
			out = previous;
			act = 0;
			obj = null;
			mode = 0;
		} else if (c == Commands.cmdUseNow) {
			// The navigator switches the current shop and receives the previous screen; no editor
			// opens.
			navigator.setShop(getSelectedIndex(), previous);
			return;
		} else if (c == Commands.cmdAdd) {
			out = itemEditor;
			obj = null;
			mode = BaseScreen.ITEM_CREATE;
		} else {
			out = itemEditor;
			obj = navigator.getShop(act);
			mode = BaseScreen.ITEM_MODIFY;
		}
		out.setActive(act, obj, mode);
	}

	// ShopListener

	public final void update(int index, Shop obj, byte action)
	{
		switch (action) {
		case BaseScreen.ITEM_DELETE:
			delete(index);
			break;
		case BaseScreen.ITEM_CREATE:
			// Inserting at the reported index keeps the rows aligned with the shop indexes.
			insert(index, obj.name, getIcon(index));
			break;
		case BaseScreen.ITEM_MODIFY:
			set(index, obj.name, getIcon(index));
			break;
		}
	}

	// shop methods

	public final int getCount()
	{
		return navigator.shopCount();
	}

	public final String getLabel(int index)
	{
		return navigator.getShop(index).name;
	}

	public final Image getIcon(int index)
	{
		// The tick icon marks only the shop whose id matches the current shop id.
		return (navigator.getShop(index).id == navigator.currentShopId ? Commands.imgSelect
				: Commands.imgUnselect);
	}

	public final void updateTitle()
	{
		setTitle("Shop");
	}
}
