/*
 * Lists the shops in store order, one row per shop, and marks the active one by comparing its
 * record id with the store's active shop id. Back returns to the parent, and use-now asks the
 * store to switch shops asynchronously with the parent as target. Add and select open the shop
 * editor. Shop events from the store insert, relabel or remove the row at the same index.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

// Selecting the shop to use.
public final class ShopScreen extends AbstractListScreen
		implements ShopListener {

	private Navigator editor;

	// Constructor and methods.

	public ShopScreen(Display display, Navigator parent,
			ShoppingStore store) {
		super(display, parent, store);
		editor = new ShopForm(display, this, store);
		addCommand(UiResources.addCmd);
		addCommand(UiResources.useNowCmd);
		store.addShopListener(this);
		updateTitle();
		// Populating items and images.
		refresh();
	}

	// Events.

	public final void commandAction(Command c, Displayable d) {
		int index = getSelectedIndex();
		if (c == UiResources.backCmd)
			parent.setActive(0, null, (byte) 0);
		else if (c == UiResources.useNowCmd)
			store.switchShopAsync(getSelectedIndex(), parent);
		else if (c == UiResources.addCmd)
			editor.setActive(index, null, (byte) 1);
		else
			editor.setActive(index, store.getShop(index), (byte) 3);
	}

	// Shop updates.

	public final void update(int index, StoreRecord it, byte state) {
		// Updating image and label.
		switch (state) {
			case 1:
				// getItemImage reads the store at this index, so the shop must already be in the
				// store when the event arrives.
				insert(index, it.name, getItemImage(index));
				break;
			case 3:
				set(index, it.name, getItemImage(index));
				break;
			case 4:
				delete(index);
				break;
		}
	}

	public final int getItemCount() {
		return store.getShopCount();
	}

	public final String getItemLabel(int index) {
		return store.getShop(index).name;
	}

	public final Image getItemImage(int index) {
		if (store.getShop(index).recordId == store.activeShopId)
			return UiResources.selectImage;
		else
			return UiResources.unselectImage;
	}

	public final void updateTitle() {
		setTitle("Shop");
	}
}
