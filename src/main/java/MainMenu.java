/*
 * A main menu of five labelled entries with icons. A selection is dispatched by comparing the
 * chosen entry's text with the labels array, not by its position. The contents entry is gated by
 * activation. A code derived from the stored serial number is compared with the stored activation
 * code, ignoring case. A mismatch shows the payment form and a match shows the contents. The other
 * entries open options, help, about or exit.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class MainMenu extends List implements CommandListener {
    /**
     * The order here must match the appends in populate, and each text must match the comparisons
     * in commandAction.
     */
    private String[] labels = {
            "Daftar Isi",
            "Pilihan",
            "Bantuan",
            "Tentang",
            "Keluar"};
    private LukmanMIDlet midlet;
    private Image optionIcon;
    private Image helpIcon;
    private Image aboutIcon;
    private Image quitIcon;

    public MainMenu(LukmanMIDlet midlet, Displayable listener) {
        super("Menu Utama", IMPLICIT);

        // make sure current list is empty
        for (int j = 0; j < size(); j++) {
            delete(j);
        }

        optionIcon = LukmanMIDlet.loadImage("option");
        helpIcon = LukmanMIDlet.loadImage("help");
        aboutIcon = LukmanMIDlet.loadImage("about");
        quitIcon = LukmanMIDlet.loadImage("quit");

        this.midlet = midlet;

        // setup navigational listener
        setCommandListener(this);
    }

    public final void populate() {
        if (size() <= 0) {
            // midlet.contentsList must already be built before populate runs, because its file
            // icon is borrowed here.
            append(labels[0], midlet.contentsList.fileIcon);
            append(labels[1], optionIcon);
            append(labels[2], helpIcon);
            append(labels[3], aboutIcon);
            append(labels[4], quitIcon);
        }

    }

    public final void commandAction(Command action, Displayable screen) {
        if (action == SELECT_COMMAND) {
            int id;
            // A -1 index from an empty list, or any out-of-range value, ends the handler without
            // action.
            if ((id = getSelectedIndex()) < 0 || id >= size()) {
                return;
            }
            String label;
            // The branches test the entry's text, so changing a label in the array changes both
            // the shown entry and its match.
            if ((label = getString(id)).compareTo(labels[0]) == 0) {
                // check activation code
                String code = LukmanMIDlet.encodeActivationCode(midlet.settings.serialNumber);

                // Both codes are lowercased, so a code entered in different letter case still
                // matches; compareTo gives 0 only on equal text.
                if (midlet.settings.activationCode.toLowerCase().compareTo(code.toLowerCase()) != 0) {
                    // request for activation code
                    midlet.showPaymentForm();
                } else {
                    // show contents list
                    midlet.showMenu();
                }

            } else if (label.compareTo(labels[1]) == 0) {
                midlet.showColorForm();
            } else if (label.compareTo(labels[2]) == 0) {
                midlet.showHelp();
            } else if (label.compareTo(labels[3]) == 0) {
                midlet.showAbout();
            } else if (label.compareTo(labels[4]) == 0) {
                midlet.exitApp();
            }
        }
    }
}
