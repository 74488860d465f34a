/*
 * Shows one contiguous run of store items, those whose section byte equals level, between a fixed
 * "Previous Section" row at the top and a "Next Section" row at the bottom. computeRange finds the
 * run as firstIndex and sectionCount, and refresh and the subclass label methods read those two
 * fields, so visible row v stands for store item firstIndex+v-1. commandAction sends the
 * navigation rows and the Next and Previous commands to the parent and sends items to the editor.
 * onItemChanged and onChange keep firstIndex, sectionCount and level in step with store edits.
 * While a pending target is set through setActive action 17, section navigation is ignored and
 * Back returns to that target.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Defines a screen representing one section of a list of items
 */
public abstract class AbstractSectionScreen
	extends AbstractListScreen
	implements ChangeListener
{
	
	public Controller editor;
	/**
	 * Section value an item must carry to be shown; onChange also shifts it as a category index.
	 */
	public int level;
	/**
	 * Store index of the first item of the run, or the position such an item would take when
	 * sectionCount is 0.
	 */
	public int firstIndex;
	public int sectionCount; 
	
	/**
	 * Both are set by setActive action 17; while pending is true, Back goes to pendingTarget
	 * instead of the parent and section navigation does nothing.
	 */
	private Controller pendingTarget;
	private boolean pending;

	/**
	 * Creates the screen that displays one section of the list
	 * @param display Parameter required by implementation
	 * @param controller Parameter required by implementation
	 * @param store Parameter required by implementation
	 * @param level the order value of the elements shown
	 * @param editor the editor used to open elements
	 */
	public AbstractSectionScreen
		(
		Display display,
		Controller controller,
		ShoppingStore store,
		int level,
		Controller editor
		)
	{
		super(display,(Navigator)controller,store);
		this.level=level;
		this.editor=editor;
		
		// Must run before refresh, which shows getItemCount rows starting at firstIndex.
		this.computeRange();
		
		this.updateTitle();
		
		// Rows 0 and last are fixed navigation rows; refresh fills only the rows between them.
		this.insert(0,"Previous Section",Commands.imgPrevious);
		this.insert(1,"Next Section",Commands.imgNext);
		
		this.refresh();
				
		this.addCommand(Commands.cmdAdd);		
		this.addCommand(Commands.cmdNext);
		this.addCommand(Commands.cmdPrevious);
		this.addCommand(Commands.cmdClone);
		this.addCommand(Commands.cmdSelectAll);
		this.addCommand(Commands.cmdUnselectAllElements);
		
		// Registering here lets onChange shift level when categories are inserted or removed.
		store.addCategoryListener(this);		
	}
	
	/**
	 * Finds the first element of this section and counts its elements
	 */
	public final void computeRange()
	{
		// The scan gives the right run only when items are grouped by ascending section. Example:
		// with sections [0,0,2,2,2,3], level 2 gives firstIndex 2 and sectionCount 3, stopping at
		// index 5; level 1 stops at the first higher section and gives firstIndex 2 with
		// sectionCount 0.
		int count=this.itemCount();
		this.sectionCount=0;
		this.firstIndex=0;
		int j;
		
		for (j=0;j<count;j++)
		{
			byte track=this.getSectionAt(j);
			
			if (track==this.level)
			{
				if (this.sectionCount==0) this.firstIndex=j;
				this.sectionCount++;
			} else
			{
				if (this.sectionCount!=0)
				{
					break;					
				} else
				{						
					if (track>this.level)
					{
						firstIndex=j;						
						break;
					}
				}
			}
		}
		
		// No match and no higher section means the run would start after the last item; level 4 in
		// the example above gives firstIndex 6.
		if (j==count && this.sectionCount==0)
		{
			firstIndex=count;
		}
			
	}
	
	public abstract int itemCount();
	public abstract byte getSectionAt(int index);
	
	public final void commandAction(Command command, Displayable displayable)
	{
		if (command==Commands.cmdUnselectAllElements ||
			command==Commands.cmdSelectAll)
		{
			// Only items whose state differs from the requested one are toggled, so every item of
			// the run ends up selected or unselected and other sections stay untouched.
			for (int j=0;j<this.sectionCount;j++)
			{
				int index=j+this.firstIndex;
				Item rec=this.getItemAt(index);
				
				if (this.isSelected(rec) && command==Commands.cmdUnselectAllElements ||
					!this.isSelected(rec) && command==Commands.cmdSelectAll)
				{
					this.toggleItem(index);
				}
			}
		}
		else
		if (command==UiResources.backCmd)
		{
			// The flag is cleared before returning to the saved target, so the next Back goes to
			// the parent.
			if (this.pending)
			{
				this.pending=false;
				this.pendingTarget.setActive(0,null,(byte)0);
			} else
			this.parent.setActive(0,null,(byte)0);
		} else
		if (command==Commands.cmdAdd)
		{
			this.openItem(this.pending,null);			
		} else		
		
		if (command==Commands.cmdClone)
		{
			int index=this.getSelectedIndex();
			// The navigation rows have no item behind them, so Clone from them opens an empty
			// item; otherwise row v copies store item firstIndex+v-1.
			if (index==0 || index==this.size()-1)
			{
				this.openItem(this.pending,null);
			} else			
			{
				this.openItem(this.pending,this.getItemAt(index+this.firstIndex-1));
			}
		} else
		if (command==Commands.cmdNext)
		{
			// Section changes ask the parent with this level, code 13 for next and 14 for
			// previous.
			if (this.pending) return;
			
			this.parent.setActive(this.level,null,(byte)13);
		} else
		if (command==Commands.cmdPrevious)
		{
			if (this.pending) return;
			
			this.parent.setActive(this.level,null,(byte)14);
		} else
		{
		
			// Any other command acts on the selected row: row 0 works like Previous and the last
			// row like Next.
			int index=this.getSelectedIndex();
			
			if (index==0)
			{
				if (this.pending) return;
				
				this.parent.setActive(this.level,null,(byte)14);
			} else
			if (index==this.size()-1)
			{
				if (this.pending) return;
			
				this.parent.setActive(this.level,null,(byte)13);
			} else
			{
				index=index+(this.firstIndex-1);
				
				Item item=this.getItemAt(index);
				// Selecting a checked item unchecks it. An unchecked item opens in the editor,
				// which is first told where to return (17 when pending, 7 otherwise) and then gets
				// the item with code 3.
				if (this.isSelected(item))
				{
					this.toggleItem(index);
				}
				else
				{
					if (this.pending)
					{
						this.editor.setActive(0,this,(byte)17);
					} else
					{
						this.editor.setActive(0,this,(byte)7);
					}
					this.editor.setActive(index,item,(byte)3);
				}
			}
		}
	}
	
	public abstract void openItem(boolean pending,Item tmp);
	public abstract Item getItemAt(int index);
	public abstract boolean isSelected(Item rec);
	public abstract void toggleItem(int index);
	
	public final void onItemChanged(int index, Item rec, byte state)
	{
		// index is a store index, turned into a row past the Previous row; store index 7 with
		// firstIndex 5 is row 3.
		int viewIndex=index-this.firstIndex+1;
		if (rec==null || rec.getSection()==this.level)
		{
			switch (state)
			{
			case 1: 
				// The new row is inserted, selected and counted, so sectionCount keeps matching
				// the rows between the navigation rows.
				this.insert(viewIndex,this.getItemLabel(viewIndex-1),this.getItemImage(viewIndex-1));
				this.setSelectedIndex(viewIndex,true);
				this.sectionCount++;			
				break;
			case 4: 
				this.delete(viewIndex);
				this.sectionCount--;
				break;	
	
			case 5:
				this.refresh();
				break;
	
			case 16:
				// The range is recomputed first, because refresh reads sectionCount and
				// firstIndex.
				this.computeRange();
				this.refresh();
				break;
				
			case 6:
				this.set(viewIndex,this.getItemLabel(viewIndex-1),this.getItemImage(viewIndex-1));
				break;
	
			case 3:
				this.set(viewIndex,this.getItemLabel(viewIndex-1),Commands.imgSelect);
				break;
						
			} // end switch
		} // end if
		else
		{			
			// Items of other sections matter only when they sit before this run: adding or
			// removing one moves firstIndex by one, for example from 5 to 6.
			switch (state)
			{
			case 1: 
				if (rec.getSection()<this.level) this.firstIndex++;
				break;
			case 4: 
				if (rec.getSection()<this.level) this.firstIndex--;
				break;
			}
			
		}
		this.updateTitle();
	}
	
	public final void onChange(int index, Category category, byte state)
	{
		
		// A category inserted or removed at or before this level shifts level by one so it keeps
		// naming the same category; any other state changes nothing.
		switch (state)
		{
		case 2:
			if (index<=this.level) this.level++;
			break;
		case 4:
			if (index<=this.level) this.level--;
			break;
		default:return;			
		}		
	}
	

	public abstract String getTitleText();
	
	public void setActive(int index, Object item, byte action)
	{
		// Actions 15 and 17 only redisplay this screen with the category title, and 17 also
		// records the pending target; other actions go to the superclass and return before the
		// title is set.
		switch (action)
		{
		case 15:
			break;
		
		case 17:
			this.pendingTarget=(Controller)item;
			this.pending=true;
			break;
		
		default:
			super.setActive(index,item,action);
			return;
		}
		
		this.setTitle(this.getTitleText());
		this.display.setCurrent(this);	
	}

	/**
	 * Replaces the entries between the previous and next section rows
	 */
	public final void refresh()
	{
		// Rows are deleted from the bottom up, stopping before row 0 and the last row, so only the
		// item rows between the navigation rows are rebuilt.
		for (int j=this.size()-2;j>0;j--)
		{
			this.delete(j);
		}
		
		int count=this.getItemCount();
		
		for (int j=0;j<count;j++)
		{
			this.insert(j+1,this.getItemLabel(j),this.getItemImage(j));
		}
	}

}
