import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once per test JVM in MicroEmulator's Headless mode
 * and acts on its screens as a user does: commands, list selections, text
 * fields and keys all go through the emulator's display.
 */
final class Device
{
	static LukmanMIDlet midlet;
	/** The first screen after the splash. */
	static Displayable firstScreen;

	static synchronized LukmanMIDlet start() throws Exception
	{
		// The MIDlet starts only on the first call. Later calls return the same one, and
		// synchronized keeps two first calls apart.
		if (midlet == null)
		{
			// The cast below needs the MIDlet class loaded by the test's own class loader.
			Headless.main(new String[] { "--usesystemclassloader", "LukmanMIDlet" });
			midlet = (LukmanMIDlet) MIDletBridge.getCurrentMIDlet();
			firstScreen = waitFor(MainMenu.class);
		}
		return midlet;
	}

	static Displayable current()
	{
		return Display.getDisplay(midlet).getCurrent();
	}

	/** Waits until a screen of the given class is shown, and returns it. */
	static Displayable waitFor(Class type) throws InterruptedException
	{
		// 200 tries of 50 ms allow about ten seconds before failing.
		for (int i = 0; i < 200; i++)
		{
			Displayable d = current();
			if (type.isInstance(d))
				return d;
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " shown, but " + current());
	}

	/** Shows a screen of the program and waits for it. */
	static Displayable show(Displayable screen) throws InterruptedException
	{
		midlet.showScreen(screen);
		// This waits by class, so an older screen of the same class already shown passes at once.
		return waitFor(screen.getClass());
	}

	/** The command with this label on the current screen, or null. */
	static Command findCommand(String label) throws Exception
	{
		// The commands are read by reflection with access forced.
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		Vector commands = (Vector) getCommands.invoke(current());
		for (int i = 0; i < commands.size(); i++)
		{
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label))
				return c;
		}
		return null;
	}

	/** Waits until the current screen offers this command. */
	static void waitForCommand(String label) throws Exception
	{
		// This gives up silently after about ten seconds. A following command call then fails with
		// its own message.
		for (int i = 0; i < 200 && findCommand(label) == null; i++)
			Thread.sleep(50);
	}

	/** Presses the command with this label on the current screen. */
	static void command(String label) throws Exception
	{
		Command c = findCommand(label);
		if (c == null)
			throw new AssertionError("no command " + label + " on " + current());
		// Sent through the display access, so the program's own command listener handles it as it
		// does a real press.
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(c, current());
	}

	/** Selects the entry with this label in the current list. */
	static void select(String label)
	{
		List list = (List) current();
		for (int i = 0; i < list.size(); i++)
		{
			if (list.getString(i).equals(label))
			{
				// The select command acts on the selected index, so the selection is set first.
				list.setSelectedIndex(i, true);
				MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(List.SELECT_COMMAND, list);
				return;
			}
		}
		throw new AssertionError("no entry " + label);
	}

	/** Opens the main menu and selects this entry. */
	static void menu(String label) throws InterruptedException
	{
		midlet.showMainMenu();
		waitFor(MainMenu.class);
		select(label);
	}

	/** Types into the first field of the current form. */
	static void type(String text)
	{
		((TextField) ((Form) current()).get(0)).setString(text);
	}

	/** The alert shown now, and its text. */
	static String alertText() throws InterruptedException
	{
		return ((Alert) waitFor(Alert.class)).getString();
	}

	/** Dismisses the alert shown now, as its OK does. */
	static void dismiss() throws InterruptedException
	{
		Alert alert = (Alert) waitFor(Alert.class);
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert);
	}

	/** Presses a key on the current screen and lets the emulator deliver it. */
	static void key(int keyCode) throws InterruptedException
	{
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
		// The pause gives the screen time to act and repaint before the test reads it.
		Thread.sleep(150);
	}
}
