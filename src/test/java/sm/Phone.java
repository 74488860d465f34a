package sm;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import unnamed.ShoppingStore;

/**
 * Test harness: starts the MIDlet in MicroEmulator without a window, as its Headless mode does,
 * with records kept in memory across restarts, and acts on the current screen as a user does.
 */
public final class Phone {
	private static RecordStoreManager records;

	private Phone() {
	}

	/** Starts the MIDlet and waits for the main menu; records of an earlier start are kept. */
	public static void start() {
		end();
		EmulatorContext context = new EmulatorContext() {
			private DisplayComponent displayComponent = new NoUiDisplayComponent();
			private InputMethod inputMethod = new J2SEInputMethod();
			private DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private FontManager fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return displayComponent;
			}

			public InputMethod getDeviceInputMethod() {
				return inputMethod;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fontManager;
			}

			public InputStream getResourceAsStream(String name) {
				return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				return false;
			}
		};
		Common common = new Common(context);
		java.util.List params = new ArrayList();
		params.add("--rms");
		params.add("memory");
		params.add("--appclassloader");
		params.add("system");
		params.add("sm.ShoppingList");
		common.initParams(params, new DeviceEntry("Default device", null,
				"org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		if (records == null)
			records = common.getRecordStoreManager();
		else
			common.setRecordStoreManager(records);
		common.initMIDlet(true);
		waitFor("the main menu", new Check() {
			public boolean done() {
				return current() instanceof unnamed.MainMenu;
			}
		});
	}

	/**
	 * Saves and ends, as EXIT does, a MIDlet a test left running on any screen; otherwise the
	 * platform's save on destroyApp would race the next start's load.
	 */
	private static void end() {
		final javax.microedition.midlet.MIDlet running = MIDletBridge.getCurrentMIDlet();
		if (!(running instanceof ShoppingList) || MIDletBridge.getMIDletContext(running) == null)
			return;
		((ShoppingList) running).setActive(0, null, (byte) 8);
		waitFor("the MIDlet to end", () -> MIDletBridge.getMIDletContext(running) == null);
	}

	/** Presses EXIT on the main menu and waits until the MIDlet has saved and ended. */
	public static void exit() {
		final javax.microedition.midlet.MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		fire("EXIT");
		waitFor("the MIDlet to end", new Check() {
			public boolean done() {
				return MIDletBridge.getMIDletContext(midlet) == null;
			}
		});
	}

	public static Displayable current() {
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	/** The store the running MIDlet works on. */
	public static ShoppingStore store() {
		return (ShoppingStore) field(MIDletBridge.getCurrentMIDlet(), "database");
	}

	public static Object field(Object owner, String name) {
		for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	private static Object call(Object owner, Class type, String name) {
		try {
			java.lang.reflect.Method m = type.getDeclaredMethod(name);
			m.setAccessible(true);
			return m.invoke(owner);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The running store's item named name. */
	public static unnamed.Item element(String name) {
		ShoppingStore store = store();
		for (int i = 0; i < store.getElementCount(); i++)
			if (store.getElement(i).name.equals(name))
				return store.getElement(i);
		throw new IllegalArgumentException(name);
	}

	/** From the main menu: Shopping List, ADD on its first section, an item named name, OK, BACK. */
	public static void addItem(String name) {
		choose("Shopping List");
		press("ADD");
		type("Name", name);
		press("OK");
		press("BACK");
	}

	/** Selects the row whose text starts with label and fires the list's select command. */
	public static void choose(String label) {
		List list = (List) current();
		for (int i = 0; i < list.size(); i++)
			if (list.getString(i).startsWith(label)) {
				select(i);
				return;
			}
		fail("no row " + label + " in " + rows());
	}

	public static void select(int row) {
		List list = (List) current();
		list.setSelectedIndex(row, true);
		listener(list).commandAction(List.SELECT_COMMAND, list);
		settle();
	}

	/** Waits until the display has run the screen changes queued so far, and those they queue. */
	public static void settle() {
		for (int i = 0; i < 3; i++) {
			final boolean[] ran = new boolean[1];
			Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
				public void run() {
					synchronized (ran) {
						ran[0] = true;
					}
				}
			});
			waitFor("the display", new Check() {
				public boolean done() {
					synchronized (ran) {
						return ran[0];
					}
				}
			});
		}
	}

	public static java.util.List rows() {
		List list = (List) current();
		java.util.List rows = new ArrayList();
		for (int i = 0; i < list.size(); i++)
			rows.add(list.getString(i));
		return rows;
	}

	/** Fires the command of the current screen whose label is label. */
	public static void press(String label) {
		fire(label);
		settle();
	}

	private static void fire(String label) {
		Displayable d = current();
		java.util.Vector commands = (java.util.Vector) call(d, Displayable.class, "getCommands");
		for (int i = 0; i < commands.size(); i++) {
			Object o = commands.elementAt(i);
			Command c = o instanceof Command ? (Command) o : (Command) call(o, o.getClass(), "getCommand");
			if (c.getLabel().equals(label)) {
				listener(d).commandAction(c, d);
				return;
			}
		}
		fail("no command " + label + " on " + d.getTitle());
	}

	/** The form item whose label starts with label. */
	public static Item item(String label) {
		Form form = (Form) current();
		for (int i = 0; i < form.size(); i++)
			if (form.get(i).getLabel() != null && form.get(i).getLabel().startsWith(label))
				return form.get(i);
		throw new IllegalArgumentException(label);
	}

	/** Types text into a form's text field, as a user does. */
	public static void type(String label, String text) {
		javax.microedition.lcdui.TextField field = (javax.microedition.lcdui.TextField) item(label);
		field.setString(text);
		field.notifyStateChanged();
	}

	/** Selects (or ticks) entry index of a form's choice group, as a user does. */
	public static void pick(String label, int index) {
		javax.microedition.lcdui.ChoiceGroup choice = (javax.microedition.lcdui.ChoiceGroup) item(label);
		choice.setSelectedIndex(index, true);
		choice.notifyStateChanged();
	}

	private static CommandListener listener(Displayable d) {
		return (CommandListener) field(d, "listener");
	}

	public interface Check {
		boolean done();
	}

	/** Waits for work the app runs on its own threads. */
	public static void waitFor(String what, Check check) {
		long end = System.currentTimeMillis() + 30000;
		while (!check.done()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
