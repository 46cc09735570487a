/*
 * Paged text screen that lists payment steps for getting an activation code. showPaymentText
 * rebuilds the whole text as seven groups, numbered 0 to 6 by stepIndex, each followed by a line
 * break. Repainting is suspended during the rebuild and resumed at the end. The Confirm command
 * moves on to the activation form.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import widget.Callback;
import widget.PagedText;

public final class PaymentInfoForm extends PagedText implements Callback, CommandListener
{
	/**
	 * The only command this form adds. It is handled in commandAction.
	 */
	private javax.microedition.lcdui.Command Confirm = new javax.microedition.lcdui.Command("Setuju", javax.microedition.lcdui.Command.OK, 1);
	private LukmanMIDlet midlet;
	/**
	 * Group index passed to appendText and newLine. It is reset on every rebuild so the groups
	 * always start at 0.
	 */
	private int stepIndex = 0;

	PaymentInfoForm(LukmanMIDlet midlet, Displayable returnScreen)
	{
		super(null);

		this.setSmallFont(3);
		this.setGroupMode(8);
		this.setListener(this);
		this.midlet = midlet;
		this.setCommandListener(this);

		this.addCommand(Confirm);
	}

	public final void showPaymentText()
	{
		// The old text is cleared first so repeated calls from showPaymentForm do not append a
		// second copy.
		this.clearText();
		stepIndex = 0;
		this.suspendRepaint();
		this.lineCount();

		// Text is green (0x8000) by default and black when colorMode is 1.
		int txtColor = 0x8000;

		if (midlet.settings.colorMode == 1)
			txtColor = 0;

		appendText("Anda membutuhkan kode langsung dari pembuatnya untuk mengaktifkan software ini. Dapatkan segera! Hanya Rp 26.000,- Bayar sekali untuk selamanya.\n", txtColor, Font.STYLE_PLAIN, stepIndex); this.newLine(stepIndex); stepIndex++;

		appendText("Caranya transfer biaya diatas ke pilihan rekening dibawah ini:\n\nBank Central Asia - BCA\nNo Rek: 0000000000\nNama: Budi Santoso\nCabang: KCP Dewi Sartika Jakarta Timur\n\nBANK MANDIRI\nNo Rek: 000-00-0000000-0\nNama: Budi Santoso\nCabang: Jakarta Condet\n\nBNI TAPLUS\nNo Rek: 0000000000\nNama: Budi Santoso\nCabang: Jatinegara\n\nBRI SIMPEDES\nNo Rek: 0000-00-000000-00-0\nNama: Budi Santoso\nCabang: 3219 unit Condet\n\nCIMB NIAGA\nNo Rek: 000-00-00000-00-0\nNama: Budi Santoso\nCabang: JKT-IBC TEBET\n\n", txtColor, Font.STYLE_PLAIN, stepIndex); this.newLine(stepIndex); stepIndex++;

		appendText("Pembayaran dapat dilakukan melalui : ATM / Internet Banking / M-Banking / SMS-Banking / setor langsung ke bank.\n", txtColor, Font.STYLE_PLAIN, stepIndex); this.newLine(stepIndex); stepIndex++;

		appendText("Setelah biaya anda transfer, segera beritahu kami melalui email ke sales@contohware.example atau melalui SMS ke 080000000000.\n", txtColor, Font.STYLE_PLAIN, stepIndex); this.newLine(stepIndex); stepIndex++;

		// Inserts the serial number currently held in the settings, which is assigned by
		// initScreens on the first run.
		appendText("Cantumkan nomor urut (" + midlet.settings.serialNumber + "), nama produk, biaya terkirim, bank tujuan serta tanggal dan jam pengiriman berserta data pengirim (anda).\n", txtColor, Font.STYLE_PLAIN, stepIndex); this.newLine(stepIndex); stepIndex++;

		appendText("Penambahan angka unik pada digit terakhir - misal Rp 26.018 - akan mempercepat proses pengecekan kiriman uang anda. Setelah biaya kami terima, kode akan dikirim segera kepada anda.\n", txtColor, Font.STYLE_PLAIN, stepIndex); this.newLine(stepIndex); stepIndex++;

		appendText("Untuk keterangan hubungi 080000000000, email support@contohware.example atau kunjungi website kami muslim.contohware.example dan www.contohware.example", txtColor, Font.STYLE_PLAIN, stepIndex); this.newLine(stepIndex); stepIndex++;

		// Starts display at the first line. showPaymentForm calls jumpTo(0) again after this.
		jumpTo(0);
		resumeRepaint();
	}

	/**
	 * Only Confirm is handled, so any other command leaves the form unchanged.
	 */
	public final void commandAction(Command c, Displayable d)
	{
		if (c == Confirm)
		{
			midlet.showActivationForm();
		}
	}
}
