/*
 * Paged text screen shown while a content file decodes, which later shows the title and text.
 * state tracks which command is attached: 1 for Cancel during the wait and 2 for Close after the
 * result. Both commands return to returnScreen. showWaitText puts the form back into state 1
 * before each new load.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import widget.Callback;
import widget.PagedText;

public final class WaitForm extends PagedText implements Callback, CommandListener
{
	private LukmanMIDlet midlet;
	private javax.microedition.lcdui.Command closeCommand = new javax.microedition.lcdui.Command("Tutup", javax.microedition.lcdui.Command.BACK, 1);
	private javax.microedition.lcdui.Command cancelCommand = new javax.microedition.lcdui.Command("Batal", javax.microedition.lcdui.Command.BACK, 1);

	private int stepIndex = 0;

	/**
	 * 1 while Cancel is shown and 2 while Close is shown. Commands are swapped only on a state
	 * change, so a command is never added twice.
	 */
	private char state = 0;
	public Displayable returnScreen;

	WaitForm(LukmanMIDlet midlet, Displayable returnScreen)
	{
		super(null);

		this.setSmallFont(3);
		this.setGroupMode(8);
		this.setListener(this);
		this.midlet = midlet;
		this.returnScreen = returnScreen;
		this.setCommandListener(this);

		state = 1;
		this.addCommand(cancelCommand);
	}

	public final void showWaitText()
	{
		this.clearText();
		stepIndex = 0;

		if (state == 2)
		{
			this.removeCommand(closeCommand);
			state = 1;
			this.addCommand(cancelCommand);
		}

		this.suspendRepaint();
		int firstRow;
		firstRow = this.lineCount();

		// Green by default and black when colorMode is 1, matching appendMessages.
		int txtColor = 0x8000;

		if (midlet.settings.colorMode == 1)
			txtColor = 0;

		appendText("Tunggu sebentar...", txtColor, Font.STYLE_PLAIN, stepIndex);
		this.newLine(stepIndex);
		jumpTo(firstRow);
		resumeRepaint();
		stepIndex++;
	}

	/**
	 * Called from the decoding thread in LukmanMIDlet.run(), replacing the wait text with two
	 * label and text pairs.
	 */
	public final void showResult(String titleLabel, String titleText, String messageLabel, String messageText)
	{
		this.clearText();
		stepIndex = 0;

		appendMessages(titleLabel, titleText);
		appendMessages(messageLabel, messageText);

		this.removeCommand(cancelCommand);
		state = 2;
		this.addCommand(closeCommand);
	}

	private void appendMessages(String label, String msgText)
	{
		this.suspendRepaint();

		// Labels are orange and bold, and text is green. With colorMode 1 both are black.
		int labelColor = 0xFF8040;
		int txtColor = 0x8000;

		if (midlet.settings.colorMode == 1)
			labelColor = txtColor = 0;

		appendText(label, labelColor, Font.STYLE_BOLD, stepIndex);
		this.newLine(stepIndex);
		stepIndex++;

		appendText(msgText, txtColor, Font.STYLE_PLAIN, stepIndex);
		this.newLine(stepIndex);
		stepIndex++;

		// The extra newLine leaves a blank line between the two label and text pairs.
		this.newLine(stepIndex);
		jumpTo(0);
		resumeRepaint();
	}

	/**
	 * Both commands lead to the same return screen. For Cancel, the decoding thread keeps running
	 * and may still replace the text later.
	 */
	public final void commandAction(Command c, Displayable d)
	{
		if (c == closeCommand)
		{
			midlet.showScreen(returnScreen);
		}
		else if (c == cancelCommand)
		{
			midlet.showScreen(returnScreen);
		}
	}
}
