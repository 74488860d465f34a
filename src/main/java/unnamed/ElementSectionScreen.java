/*
 * Section screen over the store's elements. It reads the element count and each element's section
 * from the store, maps a row offset to a store index by adding firstIndex, and uses the checked
 * flag as the selection state. Opening an item makes three editor setActive calls in a fixed
 * order: the level with the item to copy (19), the return mode (17 or 7), then 1. Action 18
 * removes this screen from the category listeners.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/***
 * Section screen listing the elements whose order equals its level.
 */
public final class ElementSectionScreen
	extends AbstractSectionScreen
{
	public ElementSectionScreen
		(
		Display display,
		Controller controller,
		ShoppingStore store,
		int level,
		Controller editor
		)
	{
		super(display,controller,store,level,editor);
		
		
		if (this.size()>1) this.setSelectedIndex(1,true);	
	}
	
	public final void setActive(int activeIndex, Object activeItem, byte activeMode)
	{
		switch (activeMode)
		{
		case 18:	
			this.store.removeCategoryListener(this);
			break;
		
		default:
			super.setActive(activeIndex,activeItem,activeMode);
			break;
		}
	}

	public final Image getItemImage(int index)
	{
		// index is an offset within the section, so firstIndex is added to reach the store
		// element; checked elements show the select image.
		if (this.store.getElement
			(index+super.firstIndex).isChecked()) return Commands.imgSelect;
		else
			return Commands.imgUnselect;
	}

	public final String getItemLabel(int index)
	{
		return (this.store.getElement
			(index+super.firstIndex).getLabel());
	}

	public final int getItemCount()
	{
		return super.sectionCount;
	}

	public final byte getSectionAt(int index)
	{
		// Unlike the label and image methods, index here is an absolute store index, because
		// computeRange scans the whole store.
		return this.store.getElement(index).getSection();
	}

	public final int itemCount()
	{
		return this.store.getElementCount();
	}

	public final void notifyItemChanged
		(int index, Item rec, byte state)
	{
		super.onItemChanged(index,rec,state);
	}

	public final Item getItemAt(int index)
	{
		return this.store.getElement(index);
	}

	public final boolean isSelected(Item rec)
	{
		return rec.isChecked();
	}

	public final void toggleItem(int index)
	{
		this.store.checkElementAt(index);
	}

	public final void updateTitle()
	{
		// This list-total title is replaced by the category name from getTitleText when setActive
		// handles action 15 or 17.
		StringBuffer sb=new StringBuffer();
		sb.append(Labels.shoppingListPrefix);
		sb.append(super.store.getListTotalText());
			
		super.setTitle(sb.toString());
	}

	public final void openItem
		(boolean pending, Item tmp)
	{
		this.editor.setActive
			(super.level,tmp,(byte)19);
	
		if (pending)
		{
			this.editor.setActive(0,this,(byte)17);
		} else
		{
			this.editor.setActive(0,this,(byte)7);
		}
		
		this.editor.setActive(0,this,(byte)1);
	}

	public final String getTitleText()
	{
		// level is used as a category index, so it must stay within the category count;
		// onChange keeps it in step.
		StringBuffer sb=new StringBuffer();
		sb.append(Labels.shoppingListPrefix);
		sb.append(super.store.getCategory(super.level).name);
			
		return sb.toString();
	}
	
}
