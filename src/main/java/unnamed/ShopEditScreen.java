/*
 * Form for naming a shop, run in one of two modes chosen by setActive: action 3 edits an existing
 * shop and offers Delete, and action 1 adds a shop and shows a choice of "None" or any shop to
 * copy data from. update keeps that choice group in step with the store, with shop i at choice
 * i+1. On OK the name goes to updateShop, removeShop or duplicateShop depending on activeMode.
 * Every command except Delete ends by activating the parent with action 0.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Form that lets the user add, rename or delete a shop.
 * A new shop may copy the data of an existing one.
 */
public final class ShopEditScreen
	extends BaseScreen
	implements ShopListener
{
	private TextField nameField;	
	private ChoiceGroup copyChoice;
	private Controller deleteConfirm;
	
	public ShopEditScreen(Display display, Controller controller,
			ShoppingStore shopList)
	{
		super("Shop",display,controller,shopList);
		this.nameField=new TextField("Name",null,15,TextField.ANY);
		this.copyChoice=new ChoiceGroup("Copy data from:",
				javax.microedition.lcdui.Choice.EXCLUSIVE);
	
		copyChoice.append("None",null);
		this.loadCopyChoices();
		
		this.append(nameField);
		this.addCommand(Commands.cmdOk);		

		deleteConfirm=new DeleteShopConfirmScreen(display,controller,shopList);
	}
		
	public final void commandAction(Command command,
	   Displayable next)
	{
		if (command==Commands.cmdDelete)
		{
			deleteConfirm.setActive(super.activeIndex,null,(byte)4);
			return;
		}
		
		if (command!=Commands.cmdBack) 
		{				
			String name=this.nameField.getString();
				
			// A name is never saved when the form is untouched and the name matches the current
			// shop, nor when it is empty or equal to the current shop's name.
			if (!this.dirty && name.equals(this.store.getShop(this.activeIndex).name)) {
				// nothing to do: go back to parent
			} else 
			if (name.length()==0 || name.equals(this.store.getShop(this.activeIndex).name)) {
				// empty or unchanged name: ignore
			} else {
			final DbRecord temp=new DbRecord(name);
			
			switch (this.activeMode)
			{
			case 3: this.store.updateShop(this.activeIndex,temp); break;
			case 4: this.store.removeShop(this.activeIndex); break;
			
			case 1: 
				// "None" gives -1 to duplicateShop; activeIndex takes the returned value.
				this.activeIndex=this.store.duplicateShop(temp,this.copyChoice.getSelectedIndex()-1); 
				break;
			}
			}
		}
		
		this.parent.setActive(0,null,(byte)0);
	}

	public final void setActive(int index, Object item, byte action)
	{
		super.setActive(index,null,action);
		
		this.removeCommand(Commands.cmdBack);
		this.removeCommand(Commands.cmdDelete);
		
		switch (action)
		{
		case 3: 
			// Edit mode removes the copy choices only when they are the last form item, and add
			// mode appends them only when absent, so switching modes never duplicates them.
			if (this.get(this.size()-1)==copyChoice) this.delete(this.size()-1);
			this.addCommand(Commands.cmdDelete);
			// In edit mode item must be a DbRecord; it is not passed to the superclass, so its
			// name is copied here.
			DbRecord temp=(DbRecord) item;
			this.nameField.setString(temp.name);
			break;
			
		case 1: 
			if (this.get(this.size()-1)!=copyChoice) this.append(copyChoice);
			this.addCommand(Commands.cmdBack);
			this.nameField.setString("");
			break;
		}
		this.display.setCurrent(this);
	}

	private void loadCopyChoices()
	{
		// Each existing shop is added through update with action 1, the same path used when a shop
		// is inserted later.
		int numShops=this.store.getShopCount();
		
		for (int j=0;j<numShops;j++)
		{
			this.update(j,this.store.getShop(j),(byte)1);
		}
		
	}

	/**
	 * Keeps the copy choices in step with the shop list;
	 * the first choice is "None".
	 */
	public final void update(int index, StoreRecord item, byte action)
	{
		switch (action)
		{
		// Offset by one because choice 0 is "None"; shop 2 is choice 3.
		case 1: copyChoice.insert(index+1,item.name,null);
			return;
		case 3: copyChoice.set(index+1,item.name,null);
			return;
		
		case 4: copyChoice.delete(index+1);
			break;
		}
		
	}

}
