package widget;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Holds image references that rows of a ScrollCanvas can use as icons.
 */
public final class ImageStore {
    /**
     * All stored images.
     */
    private Vector images = new Vector();

    private int focusRowId = 0;

    private int focusRow = 0;

    /**
     * Retrieves the image at the desired index.
     * @param which the index of the image to retrieve
     * @return the image at that index
     */
    public final Image imageAt(int which) {
        return (Image) images.elementAt(which);
    }

    /**
     * Tells the number of images in the array.
     * @return the integer value
     */
    public final int size() {
        return images.size();
    }
}
