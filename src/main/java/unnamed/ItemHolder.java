package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Editor for one item. Whether it adds or updates depends on the mode of the last setActive call;
 * price, quantity and discount are shown in units and stored in hundredths.
 */
public abstract class ItemHolder extends BaseScreen implements ChangeListener {

	private TextField nameField = new TextField("Name", null, 15, TextField.ANY);
	private TextField priceField = new TextField("Price", null, 7, TextField.DECIMAL);
	private TextField quantityField = new TextField("Quantity (number of units, decimals allowed for prices per kilo)", null, 6, TextField.DECIMAL);
	private TextField discountField = new TextField("Discount %", null, 5, TextField.DECIMAL);
	private TextField limitField = new TextField("Times to buy (0 = no statistics)", null, 3, TextField.NUMERIC);
	private TextField usesField = new TextField("Times not bought", null, 3, TextField.NUMERIC | TextField.UNEDITABLE);
	private ChoiceGroup sections = new ChoiceGroup("Section", Choice.EXCLUSIVE);
	private Controller deleteConfirm;
	private boolean pickFromBasket;

	public ItemHolder(Display display, Controller parent, ShoppingStore store, Controller deleteConfirm) {
		super("Item", display, parent, store);
		this.deleteConfirm = deleteConfirm;
		fillSections();
		append(nameField);
		append(priceField);
		append(quantityField);
		append(discountField);
		append(limitField);
		append(usesField);
		append(sections);
		addCommand(UiResources.okCmd);
		store.addCategoryListener(this);
	}

	private void fillSections() {
		sections.deleteAll();
		for (int i = 0; i < store.getCategoryCount(); i++)
			sections.append(store.getCategory(i).name, null);
	}

	private void fillFields(Item item) {
		nameField.setString(item.name);
		priceField.setString(PriceUtil.formatPrice(item.price));
		quantityField.setString(PriceUtil.formatPrice(item.quantity));
		discountField.setString(PriceUtil.formatPrice(item.discount));
		limitField.setString(Integer.toString(item.limit));
		usesField.setString(Integer.toString(item.uses));
		sections.setSelectedIndex(item.getSection(), true);
	}

	/**
	 * Modes: 1 add, 3 edit the given item, 7 set the return screen, 17 the same for a pick from
	 * the basket, 19 fill the fields without showing (null gives a blank item in section index).
	 */
	public final void setActive(int index, Object data, byte mode) {
		super.setActive(index, null, mode);
		removeCommand(UiResources.backCmd);
		removeCommand(UiResources.deleteCmd);
		switch (mode) {
		case 17:
			pickFromBasket = true;
			// falls through
		case 7:
			parent = (Controller) data;
			break;
		case 1:
			addCommand(UiResources.backCmd);
			display.setCurrent(this);
			break;
		case 3:
			addCommand(UiResources.deleteCmd);
			fillFields((Item) data);
			display.setCurrent(this);
			break;
		case 19:
			Item item = (Item) data;
			if (item == null) {
				item = new Item("", (short) 0, (short) 0, (short) 100, (byte) 1, (byte) 1, (byte) index);
			}
			fillFields(item);
			break;
		}
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == UiResources.backCmd) {
			parent.setActive(0, null, (byte) 0);
			return;
		}
		if (c == UiResources.deleteCmd) {
			deleteConfirm.setActive(activeIndex, parent, (byte) 4);
			return;
		}
		String name = nameField.getString();
		if (dirty || !currentItem().name.equals(name)) {
			Item item = new Item();
			item.setName(name);
			item.setPrice(PriceUtil.parsePrice(priceField.getString()));
			String quantity = quantityField.getString();
			item.setQuantity(quantity.length() > 0 ? PriceUtil.parsePrice(quantity) : 100);
			item.setDiscount(PriceUtil.parsePrice(discountField.getString()));
			item.limit = (byte) parseCount(limitField.getString());
			item.uses = (byte) parseCount(usesField.getString());
			item.setSection((byte) sections.getSelectedIndex());
			switch (activeMode) {
			case 1:
				activeIndex = addItem(item);
				break;
			case 3:
				updateItem(item);
				break;
			}
		} else
			finishEdit();
		if (pickFromBasket) {
			pickFromBasket = false;
			reloadSections();
		}
		parent.setActive(0, null, (byte) 0);
	}

	private static int parseCount(String text) {
		try {
			return Math.abs(Integer.parseInt(text));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public abstract Item currentItem();

	public abstract void updateItem(Item item);

	public abstract int addItem(Item item);

	/** Runs when OK is given with nothing changed. */
	public abstract void finishEdit();

	/** Runs after OK when the editor was opened to pick an item for the basket. */
	public abstract void reloadSections();

	/**
	 * Keeps the section choices in the same order as the store's sections.
	 */
	public final void onChange(int index, Category category, byte event) {
		switch (event) {
		case 2:
			sections.insert(index, category.name, null);
			break;
		case 3:
			sections.set(index, category.name, null);
			break;
		case 4:
			sections.delete(index);
			break;
		case 5:
		case 9:
			fillSections();
			break;
		}
	}
}
