package widget;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * One cell of text in a TextLine: text, color, font style and image
 * index, with cached text metrics.
 */
public final class TextItem {

    /**
     * The text itself.
     */
    public String text;

    /**
     * Image of the cell.
     */
    Image image;

    /**
     * Cached text width, -1 if not measured yet.
     */
    private int cachedWidth;

    /**
     * Cached text height, -1 if not measured yet.
     */
    private int cachedHeight;

    /**
     * The image to use for the line.
     */
    public int imageIndex = 0;

    /**
     * The text color of the string.
     */
    public int color = 0;

    /**
     * The font style to use.
     */
    public int fontStyle = 0;

    /**
     * Empty item.
     */
    TextItem() {
        // -1 marks width and height as not measured yet.
        this.cachedHeight = this.cachedWidth = -1;
    }

    /**
     * Simple string constructor.
     * @param text the string
     * @param color the string color
     * @param imageIndex the index of the image used
     * @param fontStyle the font type used
     */
    TextItem(String text, int color, int imageIndex, int fontStyle) {
        this.text = text;
        this.color = color;
        this.imageIndex = imageIndex;
        this.fontStyle = fontStyle;
        this.cachedHeight = this.cachedWidth = -1;
    }

    /**
     * Resets the item to empty text with default settings.
     */
    public final void clear() {
        // Empty text rather than null, so a cleared item still measures one font height.
        this.text = "";
        this.image = null;
        this.color = 0x000000;
        // no image
        this.imageIndex = -1;
        this.fontStyle = Font.STYLE_PLAIN;
        this.cachedHeight = this.cachedWidth = -1;
    }

    /**
     * Copies this item's data, including cached metrics, into another item.
     * @param target the target item
     */
    public final void copyTo(TextItem target) {
        // Cached metrics travel with the copy, but the image field is not copied.
        target.text = this.text;
        target.color = this.color;
        target.imageIndex = this.imageIndex;
        target.fontStyle = this.fontStyle;
        target.cachedWidth = this.cachedWidth;
        target.cachedHeight = this.cachedHeight;
    }

    final int getHeight(int fontSizePt) {
        // Null text measures 0, so it adds nothing to row width or height.
        if (text == null) {
            return 0;
        }

        // The first measurement is kept. Later calls with a different fontSizePt return the same
        // value.
        if (cachedHeight == -1) {
            cachedHeight = Font.getFont(Font.FACE_SYSTEM,
                    fontStyle, fontSizePt).getHeight();
        }
        return cachedHeight;
    }

    final int getWidth(int fontSizePt) {
        if (text == null) {
            return 0;
        }

        if (cachedWidth == -1) {
            cachedWidth = Font.getFont(Font.FACE_SYSTEM,
                    fontStyle, fontSizePt).stringWidth(this.text);
        }
        return cachedWidth;
    }
}
