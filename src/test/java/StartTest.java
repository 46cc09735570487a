/*
 * Checks the first screen the MIDlet shows, the Bantuan and Tentang alerts, and the Pilihan colour
 * form, using the MIDlet started by Device. The colour test reads settings both from the MIDlet
 * and from a fresh SettingsStore, to tell a saved value from one held only in memory.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 1 to 3: the start, the main menu, Bantuan, Tentang and Pilihan.
 */
public class StartTest
{
	private static LukmanMIDlet midlet;

	@BeforeClass
	public static void start() throws Exception
	{
		midlet = Device.start();
	}

	@Test
	public void startShowsMainMenuAndSavesSerial() throws Exception
	{
		// Device.start keeps the main menu it first waited for, so this check holds whichever test
		// runs first.
		List menu = (List) Device.firstScreen;
		assertEquals("Menu Utama", menu.getTitle());
		String[] labels = { "Daftar Isi", "Pilihan", "Bantuan", "Tentang", "Keluar" };
		assertEquals(labels.length, menu.size());
		for (int i = 0; i < labels.length; i++)
			assertEquals(labels[i], menu.getString(i));
		// A fresh store must read the same serial number, so starting the MIDlet saves it.
		assertTrue(midlet.settings.serialNumber >= 100);
		assertEquals(midlet.settings.serialNumber, new SettingsStore().serialNumber);
	}

	@Test
	public void helpAndAboutAlerts() throws Exception
	{
		Device.menu("Bantuan");
		assertTrue(Device.alertText().startsWith("Software ini berisi pelajaran"));

		Device.menu("Tentang");
		// The Tentang alert must begin with the serial number followed by a newline.
		assertTrue(Device.alertText().startsWith("Nomor Urut: " + midlet.settings.serialNumber + "\n"));
	}

	@Test
	public void colourChoiceSavedBySetujuOnly() throws Exception
	{
		Device.menu("Pilihan");
		ChoiceGroup colours = (ChoiceGroup) ((Form) Device.waitFor(ColorForm.class)).get(0);
		// The form opens with the current mode selected; Berwarna is expected here and sits at
		// index 0.
		assertEquals("Berwarna", colours.getString(colours.getSelectedIndex()));
		colours.setSelectedIndex(1, true);
		Device.command("Setuju");
		Device.waitFor(MainMenu.class);
		assertEquals(1, new SettingsStore().colorMode);

		// The main menu is already showing, so the entry is picked directly.
		Device.select("Pilihan");
		colours = (ChoiceGroup) ((Form) Device.waitFor(ColorForm.class)).get(0);
		assertEquals("Hitam-Putih", colours.getString(colours.getSelectedIndex()));
		colours.setSelectedIndex(0, true);
		Device.command("Batal");
		Device.waitFor(MainMenu.class);
		// Batal leaves mode 1 both in memory and in the store, so only Setuju changes it.
		assertEquals(1, midlet.settings.colorMode);
		assertEquals(1, new SettingsStore().colorMode);
	}
}
