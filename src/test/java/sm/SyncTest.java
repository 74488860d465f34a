package sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Category;
import unnamed.EscapedWriter;
import unnamed.Item;
import unnamed.MainMenu;
import unnamed.ShoppingStore;
import unnamed.TextReader;
import unnamed.Ticket;

/** Synchronize: backup to and restore from the serial port stand-in (a folder as the PC side). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SyncTest {
	private static File pc;

	@BeforeClass
	public static void ports() throws IOException {
		pc = Files.createTempDirectory("comm").toFile();
		System.setProperty("comm.dir", pc.getPath());
		System.setProperty("microedition.commports", "COM0,COM1");
	}

	@Test
	public void backupAndRestoreFromTheMainMenu() throws Exception {
		Phone.start();
		Displayable menu = Phone.current();
		ShoppingStore store = Phone.store();
		store.setCategory(0, new Category("légumes"));
		store.setCategory(2, new Category("#2 salt;pepper\\")); // comment mark, terminator, escape
		String shop = shop(store);
		send("x");
		Phone.choose("Synchronize");
		Phone.press("OK"); // COM0, BACKUP
		menuAgain(menu);
		String backup = received();
		assertTrue(backup, backup.startsWith("Now link the phone"));
		assertTrue(backup, backup.contains("\r\n14;\r\nl\\u00E9gumes;\r\nfruit;\r\n"));

		store.setCategory(1, new Category("apples"));
		store.removeElement(0);
		store.removeTicket(0);
		// the PC side edits the text (the prompt line made a comment, a section renamed) and sends it
		send("#" + backup.replace("gumes;\r\nfruit;", "gumes;\r\nfruits;"));
		Phone.choose("Synchronize");
		((ChoiceGroup) Phone.item("Select what")).setSelectedIndex(1, true);
		Phone.press("OK");
		menuAgain(menu);
		assertTrue(received().contains("Send the backup text file"));
		assertEquals(shop.replace("|légumes;fruit;", "|légumes;fruits;"), shop(store));
		Phone.choose("Section List");
		assertEquals("légumes", Phone.rows().get(0));
		assertEquals("fruits", Phone.rows().get(1));
		Phone.press("BACK");
	}

	@Test
	public void failedBackupOrRestoreEndsAtTheMainMenu() throws Exception {
		Phone.start();
		Displayable menu = Phone.current();
		Phone.choose("Synchronize");
		((ChoiceGroup) Phone.item("Select Connection")).setSelectedIndex(1, true);
		Phone.press("OK"); // BACKUP to COM1, whose PC side sends nothing
		menuAgain(menu);

		send("$;\r\n2;\r\nbread;\r\n"); // cut off
		Phone.choose("Synchronize");
		((ChoiceGroup) Phone.item("Select Connection")).setSelectedIndex(0, true);
		((ChoiceGroup) Phone.item("Select what")).setSelectedIndex(1, true);
		Phone.press("OK");
		menuAgain(menu);
		assertEquals("bread", Phone.store().getCategory(0).name); // what it read stays

		// a backup restored with its prompt line left in fails with no section left; one is made
		send("x");
		Phone.choose("Synchronize");
		((ChoiceGroup) Phone.item("Select what")).setSelectedIndex(0, true);
		Phone.press("OK");
		menuAgain(menu);
		send(received());
		Phone.choose("Synchronize");
		((ChoiceGroup) Phone.item("Select what")).setSelectedIndex(1, true);
		Phone.press("OK");
		menuAgain(menu);
		Phone.addItem("milk");
		assertEquals("main section", Phone.store().getCategory(0).name);
		assertEquals(0, Phone.element("milk").getSection());
	}

	@Test
	public void okWithNoPortListedStaysOnSynchronize() {
		System.clearProperty("microedition.commports");
		try {
			Phone.start();
		} finally {
			System.setProperty("microedition.commports", "COM0,COM1");
		}
		Phone.choose("Synchronize");
		Displayable sync = Phone.current();
		Phone.press("OK");
		assertSame(sync, Phone.current());
		Phone.press("BACK");
	}

	@Test
	public void textReaderRules() throws IOException {
		TextReader in = reader("# comment;\r\n\r\n  caf\\u00e9\\x#;12;\n#\n\nlong name;ab\ncd;");
		assertEquals("  café\\x#", in.readString(15));
		assertEquals(12, in.readInt());
		assertEquals("long", in.readString(4));
		fails(in); // a field running past the line end
		fails(reader("abc"));
		fails(reader(""));
		try {
			reader("1x;").readInt();
			fail();
		} catch (IOException e) {
			// not a number
		}
	}

	@Test
	public void escapedWriterRules() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		EscapedWriter out = new EscapedWriter(bytes);
		out.writeStringLine("crème\u20AC#\\u;");
		out.writeString("a");
		out.writeIntLine(-5);
		out.newLine();
		out.close();
		String text = new String(bytes.toByteArray(), StandardCharsets.US_ASCII);
		assertEquals("cr\\u00E8me\\u20AC\\u0023\\u005Cu\\u003B;\r\na;-5;\r\n\r\n", text);
		TextReader in = reader(text);
		assertEquals("crème\u20AC#\\u;", in.readString(15));
		assertEquals("a", in.readString(15));
		assertEquals(-5, in.readInt());
	}

	private static void fails(TextReader in) {
		try {
			in.readString(15);
			fail();
		} catch (IOException e) {
			// expected
		}
	}

	private static TextReader reader(String text) throws IOException {
		return new TextReader(new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1)));
	}

	/** Waits for the app to be back at this main menu. */
	private static void menuAgain(final Displayable menu) {
		Phone.waitFor("the main menu", new Phone.Check() {
			public boolean done() {
				return Phone.current() instanceof MainMenu;
			}
		});
		assertSame(menu, Phone.current());
	}

	private static void send(String text) throws IOException {
		Files.write(new File(pc, "COM0.in").toPath(), text.getBytes(StandardCharsets.US_ASCII));
	}

	private static String received() throws IOException {
		return new String(Files.readAllBytes(new File(pc, "COM0.out").toPath()), StandardCharsets.US_ASCII);
	}

	private static String shop(ShoppingStore store) {
		StringBuilder b = new StringBuilder(ShoppingStore.getCurrencyPrefix()).append('|');
		for (int i = 0; i < store.getCategoryCount(); i++)
			b.append(store.getCategory(i).name).append(';');
		for (int i = 0; i < store.getElementCount(); i++) {
			Item e = store.getElement(i);
			b.append(e.name).append(';').append(e.price).append(';').append(e.quantity).append(';')
					.append(e.limit).append(';').append(e.uses).append(';').append(e.getSection()).append('|');
		}
		for (int i = 0; i < store.getTicketCount(); i++) {
			Ticket t = store.getTicket(i);
			b.append(t.name).append(';').append(t.price).append(';').append(t.limit).append('|');
		}
		return b.toString();
	}
}
