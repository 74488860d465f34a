/*
 * Checks item and section rules: an item's total price in hundredths from its unit price, quantity
 * and discount; how records sort by order before name, and how inserting at a position sets and
 * shifts orders; and how price text is read into hundredths.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class ItemRulesTest {

	@Test
	public void totalPriceAppliesQuantityAndDiscountInHundredths() {
		// 2.5 units at 1.20 less 10%
		assertEquals(270, new Item("x", (short) 120, (short) 1000, (short) 250, (byte) 1, (byte) 1, (byte) 0).totalPrice());
		// With no discount and a quantity of 100, meaning one unit, the total is just the unit
		// price, 120.
		assertEquals(120, new Item("x", (short) 120, (short) 0, (short) 100, (byte) 1, (byte) 1, (byte) 0).totalPrice());
	}

	@Test
	public void recordsSortByOrderThenNameAndInsertAtShiftsTheOrdersAfter() {
		Vector model = new Vector();
		new Category("b").insertSorted(model);
		assertEquals(0, new Category("a").insertSorted(model));
		Category later = new Category("A");
		later.order = 1;
		// Order is compared before name, so "A" with order 1 goes after both order-0 records, at
		// index 2.
		assertEquals(2, later.insertSorted(model));

		Vector sections = new Vector();
		Category first = new Category("x");
		first.insertAt(0, sections);
		Category last = new Category("y");
		last.insertAt(1, sections);
		assertEquals(3, last.order);
		Category middle = new Category("z");
		middle.insertAt(1, sections);
		assertEquals(1, middle.order);
		Category second = new Category("w");
		second.insertAt(1, sections);
		// w takes order 1 and pushes z to 2; y, at 3, already follows
		assertEquals(2, middle.order);
		assertEquals(3, last.order);
		Category top = new Category("v");
		top.insertAt(0, sections);
		assertEquals(-3, top.order);
		assertEquals(top, sections.elementAt(0));
		assertEquals(second, sections.elementAt(2));
	}

	@Test
	public void parsePriceReadsUnitsIntoHundredths() {
		assertEquals(150, PriceUtil.parsePrice("1.5"));
		assertEquals(200, PriceUtil.parsePrice("2"));
		// Digits past the second decimal are dropped, so 1.234 gives 123, not a rounded value.
		assertEquals(123, PriceUtil.parsePrice("1.234"));
		assertEquals(0, PriceUtil.parsePrice("1,5x"));
		assertEquals(0, PriceUtil.parsePrice(""));
	}
}
