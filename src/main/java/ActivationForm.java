/*
 * Shows a form where the user types an activation code. On confirm, the trimmed input is compared
 * case-insensitively with the code that midlet.encodeActivationCode derives from the stored serial
 * number. A match stores that code in settings, saves it and opens the menu. An empty or wrong
 * code shows an error alert and leaves the form on screen, and cancel returns to the screen passed
 * to the constructor.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ActivationForm extends Form implements CommandListener
{
	private LukmanMIDlet midlet;
	private javax.microedition.lcdui.Command Confirm = new javax.microedition.lcdui.Command("Setuju", javax.microedition.lcdui.Command.OK, 1);
	private javax.microedition.lcdui.Command Cancel = new javax.microedition.lcdui.Command("Batal", javax.microedition.lcdui.Command.BACK, 2);

	private TextField FormText = new TextField("Masukkan Kode:", "", 25, TextField.ANY);
	private Displayable returnScreen;

	public ActivationForm(LukmanMIDlet midlet, Displayable returnScreen)
	{
		super("Aktifkan");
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
			String validationCode = "";
            String inputValue = FormText.getString();
			// Trimming lets a code typed with surrounding spaces still match, and input of only
			// spaces becomes empty and gets the same error as a wrong code.
			inputValue = inputValue.trim();

			if (inputValue.length() > 0)
			{
                validationCode = midlet.encodeActivationCode(midlet.settings.serialNumber);

                // Lowercasing both sides makes "AbC12" and "abc12" count as equal, since compareTo
                // returns 0 only for identical strings.
                if (inputValue.toLowerCase().compareTo(validationCode.toLowerCase()) != 0)
                	midlet.showAlert(this.getTitle(), AlertType.ERROR, "Kode salah!");
                else
                {
                    // The derived code is stored rather than the typed one, so the saved value
                    // keeps the derived casing.
                    midlet.settings.activationCode = validationCode;
                    midlet.settings.saveSettings();
                	midlet.showMenu();
                }
			}
            else
				midlet.showAlert(this.getTitle(), AlertType.ERROR, "Kode salah!");
		}
		else if (c == Cancel)
		{
			midlet.showScreen(returnScreen);
		}
	}
}
