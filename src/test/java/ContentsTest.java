/*
 * Tests the contents list, the jump form, opening an entry, LzwDecoder and SettingsStore against
 * the MIDlet started by Device. Screens are driven by commands and selections, and each step waits
 * for the expected screen class before checking it. The decoder test builds its own input with
 * pack, a matching LZW encoder.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

import widget.PagedText;
import widget.Rows;

/**
 * Jobs 6, 7, 8 and 10: the contents list behind the purchase check (opened
 * with showMenu, as a valid code would), Pindah ke..., opening an entry, the
 * content file format and the settings that survive a restart.
 */
public class ContentsTest
{
	private static LukmanMIDlet midlet;

	@BeforeClass
	public static void start() throws Exception
	{
		midlet = Device.start();
	}

	private static List openList() throws Exception
	{
		midlet.showMenu();
		return (List) Device.waitFor(ContentsList.class);
	}

	@Test
	public void listRestoresSelectionAndMoves() throws Exception
	{
		// The selection is set before the list opens, so index 42 can only come from the stored
		// entry.
		midlet.settings.selectedEntry = 42;
		List list = openList();
		assertEquals(80, list.size());
		assertEquals("Pendahuluan", list.getString(0));
		assertEquals("Nasehat 79", list.getString(79));
		assertEquals(42, list.getSelectedIndex());

		Device.command("Terakhir");
		assertEquals(79, list.getSelectedIndex());
		Device.command("Pertama");
		assertEquals(0, list.getSelectedIndex());
		Device.command("Menu Utama");
		Device.waitFor(MainMenu.class);
	}

	@Test
	public void pindahKeSelectsOnlyOneToEighty() throws Exception
	{
		List list = openList();
		// Zero, one past the last entry, and an empty field each give the range alert, after which
		// Batal leaves the form.
		String[] wrong = { "0", "81", "" };
		for (int i = 0; i < wrong.length; i++)
		{
			Device.command("Pindah ke...");
			Device.waitFor(PageJumpForm.class);
			Device.type(wrong[i]);
			Device.command("Setuju");
			assertEquals("Masukkan Nomor (1-80)", Device.alertText());
			Device.dismiss();
			Device.waitFor(PageJumpForm.class);
			Device.command("Batal");
			Device.waitFor(ContentsList.class);
		}
		Device.command("Pindah ke...");
		Device.waitFor(PageJumpForm.class);
		// Numbers count from 1, so entering 80 selects index 79, the last entry.
		Device.type("80");
		Device.command("Setuju");
		Device.waitFor(ContentsList.class);
		assertEquals("Nasehat 79", list.getString(list.getSelectedIndex()));
	}

	@Test
	public void openingAnEntryShowsItsFirstPage() throws Exception
	{
		openList();
		Device.select("Nasehat 1");
		PagedText content = (PagedText) Device.waitFor(WaitForm.class);
		// A fresh store reads index 1 back, so the selection is saved as soon as an entry is
		// opened.
		assertEquals(1, new SettingsStore().selectedEntry);
		Device.waitForCommand("Tutup");
		String text = Rows.all(content);
		assertTrue(text, text.startsWith("Judul:\nNasehat 1\n\nIsi:\nNasehat 1\n\nHalaman pengganti untuk Nasehat\n1. "));
		Device.command("Tutup");
		Device.waitFor(ContentsList.class);

		((WaitForm) content).showWaitText();
		Device.show(content);
		assertEquals("Tunggu sebentar...", Rows.row(content, 0).text);
		Device.command("Batal");
		Device.waitFor(ContentsList.class);
	}

	@Test
	public void decoderSplitsPagesAndRebuildsTable() throws Exception
	{
		// long enough to fill the table, then repeated to use its last entries
		StringBuffer big = new StringBuffer();
		for (int i = 0; big.length() < 15000; i++)
			big.append(Integer.toString(i * 7919, 36)).append(' ');
		// In the repeated half, the encoder meets strings already in the table and writes codes
		// for them.
		big.append(big.toString());
		String[] pages = { "Halaman satu", "aaaaaaaaaaaaaaaa abababababababababab", big.toString() };
		String packed = "";
		for (int i = 0; i < pages.length; i++)
			packed += pages[i] + "\n|";
		// a separator with nothing before it gives no page
		packed = "|" + packed;

		Vector out = new Vector();
		out.addElement("old");
		LzwDecoder decoder = new LzwDecoder();
		// The '|' character is the page separator. The vector starts with one old element, and the
		// size check shows that this element must not survive decoding.
		decoder.start(new ByteArrayInputStream(pack(packed)), out, '|');
		decoder.decode();
		// Each page must come back without the newline written before its separator.
		assertEquals(pages.length, out.size());
		for (int i = 0; i < pages.length; i++)
			assertEquals(pages[i], out.elementAt(i));
	}

	@Test
	public void settingsSurviveANewStore()
	{
		// The values are written through one store and read by a new one, so they must come from
		// what saveSettings stored.
		SettingsStore saved = new SettingsStore();
		saved.selectedEntry = 17;
		saved.colorMode = 1;
		saved.serialNumber = 4321;
		saved.activationCode = "abc";
		saved.saveSettings();

		SettingsStore read = new SettingsStore();
		assertEquals(17, read.selectedEntry);
		assertEquals(1, read.colorMode);
		assertEquals(4321, read.serialNumber);
		assertEquals("abc", read.activationCode);
	}

	/** LZW with 12-bit codes, two in three bytes, the table frozen at 4096. */
	private static byte[] pack(String text)
	{
		// Codes 0 to 255 are the single characters, so any one-character string is already in the
		// table.
		Hashtable table = new Hashtable();
		for (int i = 0; i < 256; i++)
			table.put(String.valueOf((char) i), new Integer(i));
		Vector codes = new Vector();
		String w = "";
		for (int i = 0; i < text.length(); i++)
		{
			String wc = w + text.charAt(i);
			if (table.containsKey(wc))
				w = wc;
			else
			{
				// At the first string not yet in the table, the code of its longest known prefix
				// is written. The new string is added only while the table has fewer than 4096
				// entries, which keeps every code within 12 bits.
				codes.addElement(table.get(w));
				if (table.size() < 4096)
					table.put(wc, new Integer(table.size()));
				w = String.valueOf(text.charAt(i));
			}
		}
		// The string still pending at the end needs its own code.
		codes.addElement(table.get(w));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < codes.size(); i += 2)
		{
			int a = ((Integer) codes.elementAt(i)).intValue();
			int b = i + 1 < codes.size() ? ((Integer) codes.elementAt(i + 1)).intValue() : -1;
			// Two codes take three bytes: a = 0x123 and b = 0x456 give 0x12, 0x34, 0x56. With an
			// odd count, the last code fills two bytes and the low half of the second byte is
			// zero.
			out.write(a >> 4);
			out.write(((a & 15) << 4) | (b < 0 ? 0 : b >> 8));
			if (b >= 0)
				out.write(b & 255);
		}
		return out.toByteArray();
	}
}
