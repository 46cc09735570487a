/*
 * Shows a form that takes a number from 1 to 80, selects the matching entry in the MIDlet's
 * contents list and returns to the screen passed to the constructor. Empty or out-of-range input
 * shows an error alert and keeps the form open. Cancel returns without changing the selection.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class PageJumpForm extends Form implements CommandListener
{
	private LukmanMIDlet midlet;
	private javax.microedition.lcdui.Command Confirm = new javax.microedition.lcdui.Command("Setuju", javax.microedition.lcdui.Command.OK, 1);
	private javax.microedition.lcdui.Command Cancel = new javax.microedition.lcdui.Command("Batal", javax.microedition.lcdui.Command.BACK, 2);
	/**
	 * The field holds at most 4 characters, and the NUMERIC constraint limits input to an integer.
	 */
	private TextField FormText = new TextField("Masukkan Nomor (1-80):", "", 4, TextField.NUMERIC);
	private Displayable returnScreen;

	public PageJumpForm(LukmanMIDlet midlet, Displayable returnScreen)
	{
		super("Pindah ke...");
		this.midlet = midlet;
		this.returnScreen = returnScreen;
		this.setCommandListener(this);
		this.addCommand(Confirm);
		this.addCommand(Cancel);
		FormText.setString("");
		this.append(FormText);
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (c == Confirm)
		{
			String msg = FormText.getString();
			msg = msg.trim();
			if (msg.length() > 0)
			{
				int num = Integer.parseInt(msg);
				// The entered number counts from 1 but list indices count from 0, so entering 5
				// selects index 4.
				if (num > 0 && num <= 80)
				{
					midlet.contentsList.setSelectedIndex(num - 1, true);
					midlet.showScreen(returnScreen);
				}
				else
				{
					midlet.showAlert(this.getTitle(), AlertType.ERROR, "Masukkan Nomor (1-80)");
				}
			}
			else
			{
				midlet.showAlert(this.getTitle(), AlertType.ERROR, "Masukkan Nomor (1-80)");
			}
		}
		else if (c == Cancel)
		{
			midlet.showScreen(returnScreen);
		}
	}
}
