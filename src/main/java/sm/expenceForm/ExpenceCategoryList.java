/*
 * Top list of the expense side. It builds one confirmation form and one element editor, shares
 * them with each per-category element list it creates, and shows the in-list price total in its
 * title.
 */
package sm.expenceForm;

import java.util.Vector;

import javax.microedition.lcdui.Display;

import sm.GenericCategoryList;
import sm.MakeActivable;
import sm.data.Basket;
import sm.data.Strings;

public final class ExpenceCategoryList extends GenericCategoryList 
{
	public ExpenceCategoryList(Display display, MakeActivable parent, 
							   Basket basket) {                             
		super(display, parent, basket);   

		this.categoryLists = new Vector(1,2);

		// The confirmation form is built first because the editor takes it as a constructor
		// argument.
		unselector = new SureForm(display, this, basket);
		editor = new ElementForm(display, this, basket, unselector);

		updateTitle();
		rebuild();
	}

	public final MakeActivable createCategoryList(Display display, 
													Basket basket,
													int index,
													MakeActivable editor)
	{
		return new ExpenceElementList(display, this, basket, index, editor);
	}

	public final void updateTitle() {
		this.setTitle(Strings.EL+basket.getPriceInListString());
	}
}
