/*
 * Form for creating, renaming or deleting a shop. When creating, it also offers a choice of an
 * existing shop to copy data from. It listens to the store's shop changes to keep that choice list
 * in step. Every OK or back action returns to the parent navigator in mode 0.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class ShopForm extends BaseScreen implements ShopListener
{
	private TextField nameField = new TextField("Name", null, 15, TextField.ANY);
	private ChoiceGroup copyChoice;
	private Navigator deleteScreen;

	public ShopForm(Display display, Navigator navigator, ShoppingStore store)
	{
		super("Shop", display, navigator, store);
		// Entry 0 is "None", so shop i always sits at choice index i+1.
		this.copyChoice = new ChoiceGroup("Copy data from:",
				ChoiceGroup.EXCLUSIVE);
		this.copyChoice.append("None", null);
		populateCopyChoices();
		store.addShopListener(this);
		super.append(this.nameField);
		super.addCommand(UiResources.okCmd);
		this.deleteScreen = new DeleteShopConfirmScreen(display, navigator, store);
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if (command == UiResources.deleteCmd)
		{
			this.deleteScreen.setActive(super.activeIndex, null, (byte) 4);
			return;
		}
		if (command != UiResources.backCmd)
		{
			String string = this.nameField.getString();
			// A shop is written only when the name is non-empty and differs from the current name
			// of the shop at activeIndex.
			if ((super.dirty
					|| !string.equals(super.store.getShop(super.activeIndex).name))
					&& string.length() != 0
					&& !string.equals(super.store.getShop(super.activeIndex).name))
			{
				DbRecord shop = new DbRecord(string);
				switch (super.activeMode)
				{
				case 1:
					// The copy source is the selected choice minus one, so "None" gives -1 and the
					// first shop gives 0. The new shop's index becomes the active index.
					super.activeIndex = super.store.duplicateShop(
							shop,
							this.copyChoice.getSelectedIndex() - 1);
					break;
				case 3:
					super.store.updateShop(super.activeIndex, shop);
					break;
				case 4:
					super.store.removeShop(super.activeIndex);
				}
			}
		}
		super.parent.setActive(0, null, (byte) 0);
	}

	public final void setActive(int index, Object data, byte mode) {
		super.setActive(index, null, mode);
		removeCommand(UiResources.backCmd);
		removeCommand(UiResources.deleteCmd);
		if (mode == ITEM_CREATE) {
			// The form always holds the name field, so size()-1 is valid. The copy choice is
			// appended for creating only if it is not already last, and it is removed for editing.
			if(get(size() - 1) != copyChoice)
				append(copyChoice);
			addCommand(UiResources.backCmd);
			nameField.setString("");
		}
		if(mode == ITEM_MODIFY) {
			if(get(size() - 1) == copyChoice)
				delete(size() - 1);
			addCommand(UiResources.deleteCmd);
			StoreRecord item = (DbRecord) data;
			nameField.setString(item.name);
		}
		display.setCurrent(this);
	}

	private void populateCopyChoices()
	{
		int count = store.getShopCount();
		for (int index = 0; index < count; index++)
			update(index, store.getShop(index), (byte) 1);
	}

	public final void update(int index, StoreRecord shop, byte mode)
	{
		switch (mode)
		{
		case 1:
			copyChoice.insert(index + 1, shop.name, null);
			break;
		case 3:
			copyChoice.set(index + 1, shop.name, null);
			break;
		case 4:
			copyChoice.delete(index + 1);
			break;
		}
	}
}
