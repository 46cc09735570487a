/*
 * Opens the payment text and the activation form from the main menu's Daftar Isi entry, entering
 * only empty or wrong codes. It then reads text colours back from the canvases in both colour
 * modes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

import widget.PagedText;
import widget.Rows;

/**
 * Jobs 3 to 5: the payment text, the activation form and the colour of the
 * text. The purchase check stays in force: only wrong codes are entered.
 */
public class PaymentTest
{
	private static LukmanMIDlet midlet;

	@BeforeClass
	public static void start() throws Exception
	{
		midlet = Device.start();
	}

	private static PagedText openPaymentText() throws Exception
	{
		Device.menu("Daftar Isi");
		return (PagedText) Device.waitFor(PaymentInfoForm.class);
	}

	@Test
	public void wrongOrEmptyCodeKeepsContentsLocked() throws Exception
	{
		// Newlines become spaces so that a sentence wrapped across rows still matches the serial
		// number phrase.
		String text = Rows.all(openPaymentText()).replace('\n', ' ');
		assertTrue(text.indexOf("Cantumkan nomor urut (" + midlet.settings.serialNumber + ")") >= 0);

		Device.command("Setuju");
		Device.waitFor(ActivationForm.class);
		Device.type("");
		Device.command("Setuju");
		assertEquals("Kode salah!", Device.alertText());

		Device.dismiss();
		Device.waitFor(ActivationForm.class);
		Device.type("abc123");
		Device.command("Setuju");
		assertEquals("Kode salah!", Device.alertText());
		// After a wrong code, a fresh store still reads the saved activation code as "xxx".
		assertEquals("xxx", new SettingsStore().activationCode);

		Device.dismiss();
		Device.waitFor(ActivationForm.class);
		Device.command("Batal");
		Device.waitFor(MainMenu.class);
		// Daftar Isi must still lead to the payment text, so the contents stay locked.
		openPaymentText();
	}

	@Test
	public void colourChoiceReachesText() throws Exception
	{
		midlet.settings.colorMode = 0;
		// In mode 0 the payment text is drawn in 0x8000; an entry's first row is drawn in 0xFF8040
		// and the row below in 0x8000.
		assertEquals(0x8000, Rows.row(openPaymentText(), 0).color);
		midlet.openContent("Nasehat 1", 1, null);
		PagedText content = (PagedText) Device.waitFor(WaitForm.class);
		Device.waitForCommand("Tutup");
		assertEquals(0xFF8040, Rows.row(content, 0).color);
		assertEquals(0x8000, Rows.row(content, 1).color);

		midlet.settings.colorMode = 1;
		assertEquals(0, Rows.row(openPaymentText(), 0).color);
		midlet.openContent("Nasehat 1", 1, null);
		Device.waitForCommand("Tutup");
		// The test reads the canvas it got earlier, so the second openContent must refill that
		// same WaitForm; in mode 1 both checked rows are drawn in 0.
		assertEquals(0, Rows.row(content, 0).color);
		assertEquals(0, Rows.row(content, 1).color);
	}
}
