/*
 * A table-of-contents list of 80 entries: an introduction and "Nasehat 1" to "Nasehat 79", all
 * with the file icon. Choosing an entry stores its index as selectedEntry, saves the settings and
 * asks the midlet to open that content, passing the label, the index and this list. Other commands
 * return to the main menu, jump to the first or last entry, or open the jump form.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class ContentsList extends List implements CommandListener {
    private LukmanMIDlet midlet;
    public Image fileIcon;
    private Command menuCommand = new Command("Menu Utama", Command.BACK, 1);
    private Command firstCommand = new Command("Pertama", Command.SCREEN, 2);
    private Command lastCommand = new Command("Terakhir", Command.SCREEN, 3);
    private Command moveCommand = new Command("Pindah ke...", Command.SCREEN, 4);

    public ContentsList(LukmanMIDlet midlet, Displayable listener) {
        super("Daftar Isi", List.IMPLICIT);

        // make sure current list is empty
        for (int j = 0; j < size(); j++) {
            delete(j);
        }

        // This icon is public because MainMenu reuses it for its first entry.
        fileIcon = LukmanMIDlet.loadImage("file");

        this.midlet = midlet;

        // setup navigational listener
        setCommandListener(this);
        addCommand(menuCommand);
        addCommand(firstCommand);
        addCommand(lastCommand);
        addCommand(moveCommand);
    }

    public final void populate() {
        // Items are appended only on the first call, so later calls just restore the selection.
        if (size() <= 0) {
            append("Pendahuluan", fileIcon);
            for (int i = 1; i < 80; i++) {
                append("Nasehat " + i, fileIcon);
            }
        }
        // selectedEntry must lie in 0..79 once the list is filled.
        setSelectedIndex(midlet.settings.selectedEntry, true);
    }

    public final void commandAction(Command action, Displayable screen) {
        if (action == SELECT_COMMAND) {
            int id;
            // getSelectedIndex gives -1 on an empty list, so nothing opens before populate has
            // run.
            if ((id = getSelectedIndex()) >= 0 && id < size()) {
                // create content
                midlet.settings.selectedEntry = id;
                midlet.settings.saveSettings();
                midlet.openContent(getString(id), id, this);
            }
        } else if (action == menuCommand) {
            midlet.showMainMenu();
        } else if (action == firstCommand) {
            setSelectedIndex(0, true);
        } else if (action == lastCommand) {
            // Once populated, size() is 80, so this selects index 79.
            setSelectedIndex(size() - 1, true);
        } else if (action == moveCommand) {
            midlet.showJumpForm();
        }
    }
}
