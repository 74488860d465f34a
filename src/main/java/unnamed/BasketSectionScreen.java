/*
 * Section screen over the store's checked elements, used as a child of the basket group list. It
 * registers as a summary listener when built and drops both store listeners in mode 18. Edits are
 * passed to the shopping list rather than applied here. Titles show the basket prefix followed by
 * either the basket total or the section name.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public final class BasketSectionScreen extends SectionBrowser
{
	private Navigator shoppingList;

	public BasketSectionScreen(Display display, Navigator parent, ShoppingStore store, int level, Navigator editor, Navigator shoppingList)
	{
		super(display, parent, store, level, editor);
		this.shoppingList = shoppingList;
		removeCommand(UiResources.cloneCmd);
		store.addSummaryListener(this);
		// Starts on the middle row: with 5 rows (5+2)/2-1 = 2, with 4 rows 6/2-1 = 2, and with 1
		// row 0.
		if (size() > 0)
			setSelectedIndex((size() + 2) / 2 - 1, true);
	}

	public final void setActive(int index, Object arg, byte mode)
	{
		switch (mode)
		{
		case 18:
			store.removeCategoryListener(this);
			store.removeSummaryListener(this);
			break;
		default:
			super.setActive(index, arg, mode);
		}
	}

	public final Item itemAt(int index)
	{
		return store.getCheckedElement(index);
	}

	public final boolean isChecked(Item item) {
		return item.isStarred();
	}

	public final void toggleItem(int index) {
		this.store.toggleCheckedElement(index);
	}

	public final Image getItemImage(int index) {
		// List rows are offset by firstIndex into the checked elements, so row 0 maps to element
		// firstIndex. Starred elements get the select image and the rest get the unselect image.
		if(this.store.getCheckedElement(index + this.firstIndex).isStarred())
			return UiResources.selectImage;
		else
			return UiResources.unselectImage;
	}

	public final String getItemLabel(int index) {
		return this.store.getCheckedElement(index + this.firstIndex).describe();
	}

	public final int getItemCount() {
		return this.count;
	}

	public final byte levelAt(int index) {
		return store.getCheckedElement(index).getSection();
	}

	public final int itemCount()
	{
		return store.getCheckedCount();
	}

	public final void onItemChanged(int index, Item item, byte changeType)
	{
		// Change type 9 rebuilds the whole list, and every other type goes to the inherited
		// incremental update.
		if (changeType == 9)
			refresh();
		else
			super.applyUpdate(index, item, changeType);
	}

	public final void updateTitle()
	{
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(Labels.basketListPrefix);
		stringBuffer.append(store.getBasketTotalText());
		super.setTitle(stringBuffer.toString());
	}

	public final void applyChange(boolean canChangeDepth,
			Item itemAffected)
	{
		// Every change is passed on to the shopping list in mode 17 with this screen's level.
		shoppingList.setActive(level, this, (byte) 17);
	}

	public final String buildTitle()
	{
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(Labels.basketListPrefix);
		stringBuffer.append(store.getCategory(super.level).name);
		return stringBuffer.toString();
	}
}
