/*
 * Shop list that mirrors the store's shops and marks the active one with the select icon. It
 * registers as the store's shop listener, so creates, edits and deletes reported by the store
 * update single entries. Its commands open the shop editor or switch the active shop.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public final class ShopListScreen extends AbstractListScreen implements ShopListener {

	private Controller itemEditor;

	public ShopListScreen(Display display, Controller mainMenu, ShoppingStore db)
	{
		super(display, (Navigator)mainMenu, db);
		itemEditor = new ShopEditScreen(display, this, db);
		addCommand(Commands.cmdAdd);
		addCommand(Commands.cmdUseNow);
		db.addShopListener(this);
		updateTitle();
		refresh();
	}

	public final void commandAction(Command c, Displayable caller)
	{

		Controller out;
		int act = getSelectedIndex();
		Object obj;
		byte mode;
		if (c == UiResources.backCmd) {
			out = parent;
			act = 0;
			obj = null;
			mode = 0;
		} else if (c == Commands.cmdUseNow) {
			// Nothing is activated here; the parent controller goes to the store along with the
			// selected shop index.
			store.switchShopAsync(getSelectedIndex(), parent);
			return;
		} else if (c == Commands.cmdAdd) {
			out = itemEditor;
			obj = null;
			mode = BaseScreen.ITEM_CREATE;
		} else {
			out = itemEditor;
			obj = store.getShop(act);
			mode = BaseScreen.ITEM_MODIFY;
		}
		out.setActive(act, obj, mode);
	}

	// ShopListener

	public final void update(int index, StoreRecord obj, byte action)
	{
		switch (action) {
		case BaseScreen.ITEM_DELETE:
			delete(index);
			break;
		case BaseScreen.ITEM_CREATE:
			// getItemImage reads store.getShop(index), so the store must already hold the new shop
			// at that index when it sends the notification.
			insert(index, obj.name, getItemImage(index));
			break;
		case BaseScreen.ITEM_MODIFY:
			set(index, obj.name, getItemImage(index));
			break;
		}
	}

	// shop methods

	public final int getItemCount()
	{
		return store.getShopCount();
	}

	public final String getItemLabel(int index)
	{
		return store.getShop(index).name;
	}

	public final Image getItemImage(int index)
	{
		// A shop is marked active when its recordId equals store.activeShopId.
		return (store.getShop(index).recordId == store.activeShopId ? Commands.imgSelect
				: Commands.imgUnselect);
	}

	public final void updateTitle()
	{
		setTitle("Shop");
	}
}
