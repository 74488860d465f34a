/*
 * Starts the app, checks the sample shop it loads (the Basic Shop screen with nine rows, 14
 * sections, 117 items, six tickets), sets the currency to EUR through Setup, then exits and starts
 * again to check that the currency and items were kept.
 */
package sm;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.ShoppingStore;

public class StartTest {
	@Test
	public void firstStartLoadsTheBasicShopAndExitKeepsChanges() {
		Phone.start();
		assertEquals("Basic Shop", Phone.current().getTitle());
		assertEquals(9, Phone.rows().size());
		ShoppingStore store = Phone.store();
		assertEquals(14, store.getCategoryCount());
		assertEquals("vegetables", store.getCategory(0).name);
		assertEquals(117, store.getElementCount());
		assertEquals(6, store.getTicketCount());

		Phone.choose("Setup");
		((TextField) Phone.item("Currency")).setString("EUR");
		Phone.press("OK");
		assertEquals("Basic Shop", Phone.current().getTitle());
		// The second start must find what this exit stored.
		Phone.exit();

		Phone.start();
		assertEquals("EUR", ShoppingStore.getCurrencyPrefix());
		assertEquals(117, Phone.store().getElementCount());
		assertEquals("Basic Shop", Phone.current().getTitle());
	}
}
