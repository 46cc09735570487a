/*
 * An options form holding one exclusive choice group with two body-text color modes. applySetting
 * copies the stored mode into the selection. The OK command writes the chosen index back to the
 * settings and saves it. Both commands then return to the screen passed to the constructor.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class ColorForm extends Form implements CommandListener {
    private ChoiceGroup colorChoice;
    private Command agreeCommand = new Command("Setuju", Command.OK, 1);
    private Command cancelCommand = new Command("Batal", Command.BACK, 2);

    private LukmanMIDlet midlet;
    private Displayable previous;

    public ColorForm(LukmanMIDlet midlet, Displayable previous) {
        super("Pilihan");

        this.midlet = midlet;
        this.previous = previous;
        setCommandListener(this);
        addCommand(agreeCommand);
        addCommand(cancelCommand);

        String[] items = new String[]{"Berwarna", "Hitam-Putih"};
        colorChoice = new ChoiceGroup("Warna Teks Isi:",
                Choice.EXCLUSIVE, items, null);

        // add it to the form
        append(colorChoice);
    }

    public final void applySetting() {
        // The stored colorMode is used directly as an item index, so it must be 0 or 1 to match
        // the two choices.
        colorChoice.setSelectedIndex(midlet.settings.colorMode, true);
    }

    public final void commandAction(Command action, Displayable screen) {
        if (action == agreeCommand) {
            midlet.settings.colorMode = colorChoice.getSelectedIndex();
            midlet.settings.saveSettings();
        }
        // Both commands reach this line, so cancelling leaves the settings unchanged.
        midlet.showScreen(previous);
    }
}
