package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/***
 * Section screen listing the elements whose order equals its level.
 */
public final class ItemListener
	extends SectionListScreen2
{
	public ItemListener
		(
		Display display,
		Controller controller,
		ShoppingDb navigator,
		int level,
		Controller parent
		)
	{
		super(display,controller,navigator,level,parent);
		
		// Registers after the superclass has computed the range and filled the rows.
		navigator.addElementListener(this);
		
		// Row 0 is the previous-section row, so row 1 is selected.
		if (this.size()>1) this.setSelectedIndex(1,true);	
	}
	
	public final void setActive(int activeIndex, Object activeItem, byte activeMode)
	{
		switch (activeMode)
		{
		// Unregisters from both lists without showing this screen.
		case 18:	
			this.navigator.removeCategoryListener(this);
			this.navigator.removeElementListener(this);
			break;
		
		default:
			super.setActive(activeIndex,activeItem,activeMode);
			break;
		}
	}

	public final Image getIcon(int index)
	{
		// index is the offset inside the section; firstIndex turns it into the element index.
		if (this.navigator.getElement
			(index+super.firstIndex).isFirstFlag()) return Commands.imgSelect;
		else
			return Commands.imgUnselect;
	}

	public final String getLabel(int index)
	{
		return (this.navigator.getElement
			(index+super.firstIndex).displayName());
	}

	public final int getCount()
	{
		return super.sectionCount;
	}

	/**
	 * Here index is an absolute element index, not a row.
	 */
	public final byte getStateAt(int index)
	{
		return this.navigator.getElement(index).getOrder();
	}

	public final int getItemCount()
	{
		return this.navigator.elementCount();
	}

	public final void notifyItemChanged
		(int index, ItemRecord rec, byte state)
	{
		super.onItemChanged(index,rec,state);
	}

	public final ItemRecord getItemAt(int index)
	{
		return this.navigator.getElement(index);
	}

	public final boolean isExpandable(ItemRecord rec)
	{
		return rec.isFirstFlag();
	}

	public final void toggleItem(int index)
	{
		this.navigator.toggleElement(index);
	}

	public final void updateTitle()
	{
		StringBuffer sb=new StringBuffer();
		sb.append(Labels.shoppingListPrefix);
		sb.append(super.navigator.getCheckedLabel());
			
		super.setTitle(sb.toString());
	}

	public final void openItem
		(boolean pending2, ItemRecord tmp)
	{
		// The parent receives the level and template, then this screen as the return target with
		// 17 or 7, then code 1.
		this.parent.setActive
			(super.level,tmp,(byte)19);
	
		if (pending2)
		{
			this.parent.setActive(0,this,(byte)17);
		} else
		{
			this.parent.setActive(0,this,(byte)7);
		}
		
		this.parent.setActive(0,this,(byte)1);
	}

	public final String getTitleText()
	{
		// level is used as a category index, so it must stay within the category count;
		// itemChanged keeps it in step.
		StringBuffer sb=new StringBuffer();
		sb.append(Labels.shoppingListPrefix);
		sb.append(super.navigator.getCategory(super.level).name);
			
		return sb.toString();
	}
	
}
