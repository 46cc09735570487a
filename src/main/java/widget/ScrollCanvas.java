package widget;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas with cursor navigation, a scroll bar, independently rendered
 * text lines and an optional title bar.
 * @see widget.PagedText
 */
public abstract class ScrollCanvas extends Canvas {
    /**
     * Font size used by setSmallFont.
     * @see #setSmallFont
     */
    private static final int SMALL = 8;

    /**
     * The plain font at the current size.
     */
    private Font plainFont;
    /**
     * The bold font at the current size.
     */
    private Font boldFont;
    /**
     * The italic font at the current size.
     */
    private Font italicFont;
    /**
     * Width of the scroll bar, a quarter of the title font height
     * but at least 4.
     */
    protected static final int scrollBarWidth;
    /**
     * The font used for the title bar.
     */
    private static final Font titleFont;

    static {
        int width;
        titleFont = Font.getFont(Font.FACE_PROPORTIONAL,
                Font.STYLE_PLAIN, Font.SIZE_SMALL);
        width = titleFont.getHeight() / 4;
        // Example: a 16 px title font gives 4, a 24 px one gives 6.
        scrollBarWidth = width > 4 ? width : 4;
    }

    /**
     * Shows if repaint() should draw anything at all.
     */
    private boolean frozen = false;

    /**
     * The title bar text, if any.
     */
    private String title;

    /**
     * The listener attached to this canvas.
     */
    private Callback listener;
    /**
     * Images for row icons.
     */
    private ImageStore imageList = null;
    /**
     * The cursor position, if any.
     */
    protected int cursor = 0;

    /**
     * Item reused while painting rows.
     */
    private static TextItem scratchItem = new TextItem();
    /**
     * The cursor saved before a move, to see if a repaint is needed.
     */
    private int savedCursor = 0;

    /**
     * A copy of the top display row.
     */
    private int savedTop = 0;

    /**
     * The topmost visible row.
     */
    private int topIndex = 0;

    /**
     * The font size to paint.
     */
    private int fontSize = 0;

    /**
     * The background color of the title bar and the text area.
     */
    private int background = 0xffffff;

    /**
     * The color of the border around the highlighted rows.
     */
    private int borderColor = 0x808080;

    /**
     * The default color of the title bar text (black).
     */
    private int titleColor = 0x000000;

    /**
     * Navigation mode: 2 moves row by row, 3 (set by setGroupMode)
     * moves and highlights by row groups.
     */
    private int mode = 2;

    /**
     * A reference used for double buffering.
     */
    private static Image bufferImage = null;


    /**
     * String constructor for title.
     * @param title the string title to initialize with, or null
     *        for no title bar
     */
    public ScrollCanvas(String title) {
        // didn't modify the title? then dont repaint
        if (this.title == null ||
                !this.title.equals(title)) {
            // this.title is still null during construction, so this block runs whenever the
            // constructor is called.
            if (title == null) {
                this.title = null;
            } else {
                this.title = new String(title);
            }

            repaint();
        }

        // default colors: black title text on white
        titleColor = 0x000000;
        background = 0xffffff;

        // default font size (medium)
        fontSize = 0;

        buildFonts();

        mode = 2;
    }

    /**
     * The number of visual lines independently navigable.
     */
    protected abstract int lineCount();

    /**
     * Fill in a TextItem with only the first column's data.
     * @param rowNumber the offset of the line
     * @param item the structure to fill in
     */
    protected abstract void fillItem(int rowNumber, TextItem item);

    final Font fontFor(int style) {
        // Only the three plain styles are cached. Combined styles, such as bold|italic, create a
        // Font on every call.
        switch (style) {
            case Font.STYLE_PLAIN:
                return plainFont;
            case Font.STYLE_BOLD:
                return boldFont;
            case Font.STYLE_ITALIC:
                return italicFont;
            default:
                return Font.getFont(Font.FACE_SYSTEM,
                        style, fontSize);
        }
    }

    /**
     * Switches to the small font size.
     * @param size unused
     */
    public final void setSmallFont(int size) {
        if (fontSize == SMALL) {
            return;
        }
        fontSize = SMALL;
        buildFonts();
        // Row heights change with the font, so the view position is recomputed before repainting.
        scrollToCursor();
        refresh();
    }

    /**
     * Sets this canvas's listener.
     *
     * @param incomingListener this class's new listener
     */
    public final void setListener(Callback incomingListener) {
        listener = incomingListener;
    }

    /**
     * Create the three base fonts from the canvas' current font size.
     */
    private void buildFonts() {
        plainFont = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_PLAIN, fontSize);

        boldFont = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_BOLD, fontSize);

        italicFont = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_ITALIC, fontSize);
    }

    /**
     * Retrieve the current font size.
     */
    public final int getFontSize() {
        return fontSize;
    }

    /**
     * Returns the number of visible rows, based on row heights and
     * screen size.
     * @return the number of visible rows
     */
    public final int getVisibleCount() {

        int totalItems = lineCount();

        int yval = 0;
        int count = 0;
        // Subtracts the title bar height plus the 3 px border that paintContents draws.
        int cheight = getHeight() - ((title == null) ? 0 :
                titleFont.getHeight() + 3);

        int startCount = topIndex;

        if (totalItems == 0) {
            return 0;
        }

        // clamp the start row into range
        startCount = (startCount < 0) ? 0 : startCount;
        startCount = (startCount >= totalItems) ? totalItems - 1 : startCount;

        // count rows from the top row until the screen is full
        for (int i = startCount; i < totalItems - 1; i++) {
            yval += getItemHeight(i);

            if (yval > cheight) {
                return count;
            }
            count++;
        }

        // otherwise count how many of the last rows fit
        yval = cheight;
        count = 0;

        for (int i = totalItems - 1; i >= 0; i--) {
            if ((yval -= getItemHeight(i)) < 0) {
                break;
            }
            count++;
        }

        return count;
    }

    /**
     * Switches to group mode (mode 3).
     * @param val unused
     */
    public final void setGroupMode(int val) {

        if (mode == 3) {
            return;
        }

        mode = 3;
        refresh();
    }

    /**
     * Returns the current navigation mode.
     * @see #setGroupMode
     */
    public final int getMode() {
        return mode;
    }

    /**
     * Calculates the height of one line; overridable in derivative
     * classes if needed.
     * @param item the item to check height
     * @return getDefaultItemHeight(), or 0 if that isn't positive
     */
    public int getItemHeight(int item) {
        int ih = getDefaultItemHeight();
        if (ih > 0) {
            return ih;
        }

        return 0;
    }
        
    /**
     * Only re-displays if not suspended.
     */
    protected final void refresh() {
        if (frozen) {
            return;
        }
        repaint();
    }

    /**
     * Clamp the cursor to the range of rows.
     */
    protected final void clampCursor() {
        if (cursor < 0) {
            cursor = 0;
        }
        // The upper bound is the last counted row, so PagedText's empty trailing row can never
        // hold the cursor.
        if (cursor >= lineCount() - 1) {
            cursor = lineCount() - 1;
        }
    }

    /**
     * Scroll view to cursor, put cursor in visible bounds.
     */
    protected final void scrollToCursor() {
        int count = lineCount();

        int visibleCount = getVisibleCount();
        if (count == 0) {
            topIndex = 0;
            return;
        }

        // scroll down if needed
        if (cursor >= topIndex + visibleCount - 1) {
            topIndex = cursor - visibleCount + 1;
        }

        // scroll up if needed
        if (cursor < topIndex) {
            topIndex = cursor;
        }

        // keep view anchored to end even if more is available below
        if ((count - topIndex) <= visibleCount) {
            topIndex = (count > visibleCount)
                    ? (count - visibleCount) : 0;
        }

        topIndex = topIndex < 0 ? 0 : topIndex;
    }

    /**
     * Detect if a row is between the topIndex and the bottom.
     * @param i the number to check
     * @return true if it's between top and bottom, otherwise false
     */
    protected final boolean isVisible(int i) {
        // Inclusive end, so the row just below the last fully visible one also counts as visible.
        if ((i >= topIndex) && (i <= topIndex + getVisibleCount())) {
            return true;
        }
        return false;
    }

    /**
     * Saves the current scroll-cursor position.
     */
    protected final void saveState() {
        // save cursor and scroll positions in case we don't need to repaint
        savedCursor = cursor;
        savedTop = topIndex;
    }

    /**
     * Redraws if cursor or bounds movement has happened.
     */
    protected final void repaintIfChanged() {
        if (savedCursor != cursor ||
                savedTop != topIndex) {
            refresh();
        }
    }

    /**
     * Moves focus by a given amount; subclasses can override
     * to add group navigation, etc.
     *
     * @param amount the relative movement;
     * <br>+3 = jump 3 forward and -2 = jump 2 back
     * @param scrollView if true in group mode, the view scrolls by the
     * same amount as the cursor
     */
    protected void moveBy(int amount, boolean scrollView) {
        // save the current state in case we don't need to repaint
        saveState();

        if (scrollView && mode == 3) {
            // In group mode the view shifts with the cursor. scrollToCursor then corrects any
            // overshoot.
            topIndex += amount;
        }

        cursor += amount;
        clampCursor();

        scrollToCursor();

        repaintIfChanged();
    } // move by

    /**
     * Common navigation for key presses and repeats.
     * @see #moveBy
     */
    private void handleKey(int keyCode) {
        // Each key is checked both as a game action and as a raw number key code.
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                moveBy(-1, false);
                break;
            case Canvas.DOWN:
                moveBy(1, false);
                break;
        }

        switch (keyCode) {
            case Canvas.KEY_NUM1: {
                // jump to the top
                saveState();
                // Row 0 at the top needs no scrollToCursor.
                topIndex = cursor = 0;
                repaintIfChanged();
                break;
            }
            case Canvas.KEY_NUM7: {
                // move to end
                saveState();
                cursor = lineCount() - 1;
                scrollToCursor();
                repaintIfChanged();
                break;
            }
            case Canvas.KEY_NUM9: {
                // down one page amount
                moveBy(getVisibleCount(), false);
                break;
            }

            case Canvas.KEY_NUM3: {
                // up one page amount
                moveBy(-getVisibleCount(), false);
                break;
            }
        }
    }

    /**
     * Native key press event stub.
     * @param keyCode see private method handleKey
     */
    protected void keyPressed(int keyCode) {
        handleKey(keyCode);
    }

    /**
     * Native key repeat event stub.
     * @param keyCode see private method handleKey
     */
    protected void keyRepeated(int keyCode) {
        handleKey(keyCode);
    }

    /**
     * Moves the cursor to the given row and makes it the top row.
     * @param row the row number to go to
     */
    public final void jumpTo(int row) {
        saveState();

        // The row becomes the top row unless it is too close to the end, where scrollToCursor
        // pulls the view back.
        cursor = topIndex = row;
        scrollToCursor();
        repaintIfChanged();
    }

    /**
     * Moves the cursor to the first row.
     * @param item unused
     */
    public final void goToFirst(int item) {
        saveState();

        cursor = 0;
        scrollToCursor();
        repaintIfChanged();
    }

    /**
     * Returns the currently selected cursor row.
     * @return the current cursor row
     */
    public final int getCursor() {
        return cursor;
    }

    /**
     * Tells whether a row is drawn inside the highlight border.
     * @param lnumber the row number to test
     * @return true if the row is the cursor row and not in group mode
     */
    protected boolean isHighlighted(int lnumber) {
        return (cursor == lnumber && mode != 3);
    }

    // height of one plain text line at the current font size
    private int getDefaultItemHeight() {
        return fontFor(Font.STYLE_PLAIN).getHeight();
    }

    // adds brightness to each channel of an RGB color, clamped to 0..255
    private static int shadeColor(int rgb, int brightness) {
        // Each byte is adjusted and clamped independently, then put back in the same position.
        // Example: 0xffffff + 32 stays 0xffffff.
        int R = ((rgb) & 0xff) + brightness;
        int G = (((rgb) >> 8) & 0xff) + brightness;
        int B = (((rgb) >> 16) & 0xff) + brightness;

        R = (R < 0 ? 0 : R);
        R = (R > 0xff ? 0xff : R);
        G = (G < 0 ? 0 : G);
        G = (G > 0xff ? 0xff : G);
        B = (B < 0 ? 0 : B);
        B = (B > 0xff ? 0xff : B);

        return R | (G << 8) | (B << 16);
    }

    /**
     * Paints the title bar, the rows, the highlight border and the
     * scroll bar.
     *
     * @param g the graphics context to draw on
     */
    private void paintContents(Graphics g) {
        int visibleCount = getVisibleCount();
        int titleHeight = 0;
        int cheight,
                cwidth;
        if (title != null) {
            cwidth = getWidth();
            // draw the title bar
            g.setFont(titleFont);
            titleHeight = titleFont.getHeight();

            g.setColor(background);
            g.fillRect(0, 0, cwidth, titleHeight + 3);
            g.setColor(titleColor);
            g.drawString(title, 2, 1,
                    Graphics.LEFT | Graphics.TOP);

            // paint the border below the title text
            titleHeight++;
            g.drawLine(0, titleHeight, cwidth, titleHeight);
            // rows start two pixels below the border
            titleHeight += 2;
        }

        int defaultHeight = getDefaultItemHeight();
        int highlightBottom = -1,
                highlightTop = -1;

        cheight = getHeight();

        int rheight;
        int rowNumber;
        int currentRow = titleHeight;
        int rcount = lineCount();
        int stopRow = cheight;
        cwidth = getWidth() - scrollBarWidth;

        // clear the text area
        g.setColor(background);
        g.fillRect(0, titleHeight, cwidth,
                cheight - titleHeight);

        // find the vertical extent of the highlighted rows
        int i = 0;
        // The first pass only measures where highlighted rows start and end. It uses the same stop
        // rule as the painting loop below.
        for (rowNumber = topIndex, i = currentRow; rowNumber < rcount;
             rowNumber++) {

            rheight = getItemHeight(rowNumber);
            if (isHighlighted(rowNumber)) {
                if (highlightTop == -1) {
                    highlightTop = i;
                }

                highlightBottom = i + rheight - 1;
            }

            i += rheight;

            if (i >= stopRow) {
                break;
            }
        }

        // highlight: only if a highlighted row was found
        if (highlightTop != -1) {
            g.setStrokeStyle(Graphics.DOTTED);
            g.setColor(borderColor);
            // no top border if the highlight continues above the view
            boolean foundTop;
            // If the row above the view is also highlighted, the group continues off-screen, so
            // the top edge is omitted.
            if (foundTop = (topIndex >= 1)) {
                foundTop = isHighlighted(topIndex - 1);
            }

            if (!foundTop) {
                g.drawLine(1, highlightTop,
                        cwidth - 2, highlightTop);
            }

            g.drawLine(0, highlightTop + 1,
                    0, highlightBottom - 1);

            g.drawLine(cwidth - 1, highlightTop + 1,
                    cwidth - 1, highlightBottom - 1);

            g.drawLine(1, highlightBottom,
                    cwidth - 2, highlightBottom);
        }

        scratchItem.clear();

        for (rowNumber = topIndex, i = currentRow;
             rowNumber < rcount; rowNumber++) {
            rheight = getItemHeight(rowNumber);
            g.setStrokeStyle(Graphics.SOLID);
            paintItem(g, (cursor == rowNumber), rowNumber,
                    2, i, cwidth - (rheight / 3), i + rheight, defaultHeight);
            i += rheight;
            if (i >= stopRow) {
                break;
            }
        } // for()

        // scroll bar track
        boolean needPaint = rcount > visibleCount && rcount > 0;

        // White gives 0xdfdfdf. Black gives 0, which is replaced by grey so the track stays
        // visible.
        int trackColor = shadeColor(shadeColor(background, 32), -32);
        if (trackColor == 0) {
            trackColor = 0x808080;
        }

        g.setStrokeStyle(Graphics.SOLID);
        g.setColor(trackColor);
        g.fillRect(cwidth + 1, titleHeight, scrollBarWidth - 1,
                cheight - titleHeight);
        g.setColor(shadeColor(trackColor, -64));
        g.drawLine(cwidth, titleHeight, cwidth, cheight);

        // dragger, only if not all rows fit
        if (needPaint) {
            // Example: a 200 px area with 10 of 40 rows visible gives 50 px, but never less than
            // 7.
            int draggerHeight = (cheight - titleHeight) * visibleCount / rcount;
            if (draggerHeight < 7) {
                draggerHeight = 7;
            }

            // needPaint guarantees rcount > visibleCount, so the divisor is positive. With
            // topIndex at its maximum, the dragger ends at the bottom.
            int draggerTop = topIndex * (cheight - draggerHeight - titleHeight) /
                    (rcount - visibleCount)
                    + titleHeight;
            int draggerBottom = draggerTop + draggerHeight;

            g.setColor(trackColor);
            g.fillRect(cwidth + 2, draggerTop + 2,
                    scrollBarWidth - 3, draggerBottom - draggerTop - 3);

            g.setColor(shadeColor(trackColor, -192));
            g.drawRect(cwidth, draggerTop,
                    scrollBarWidth - 1, draggerBottom - draggerTop - 1);

            // light inner edges
            g.setColor(shadeColor(trackColor, 96));
            g.drawLine(cwidth + 1, draggerTop + 1,
                    cwidth + 1, draggerBottom - 2);
            g.drawLine(cwidth + 1, draggerTop + 1,
                    cwidth + scrollBarWidth - 2, draggerTop + 1);
        }
    } // paintContents()

    /**
     * Paints the canvas, through an off-screen buffer if the device
     * isn't double buffered.
     *
     * @param g the system graphics object
     */
    protected void paint(Graphics g) {
        if (frozen) {
            return;

        } else {
            if (isDoubleBuffered()) {
                paintContents(g);

            } else {
                try {
                    // don't create the buffer object
                    // unless it's needed
                    if (bufferImage == null) {
                        // One static buffer, sized at the first unbuffered paint, is shared by all
                        // canvases.
                        bufferImage = Image.createImage(getWidth(), getHeight());
                    }
                    paintContents(bufferImage.getGraphics());
                    g.drawImage(bufferImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                } catch (Exception ie) {
                    // fall back to painting directly
                    paintContents(g);
                }
            }
        }
    }

    /**
     * Paints one row using the first cell returned by fillItem.
     * <br> This can be overridden by derived classes.
     * @param g the graphics context
     * @param isHL true if this is the cursor row
     * @param lnumber the row number
     * @param x the x position
     * @param y top of line
     * @param w pixels allowed
     * @param h bottom of line
     * @param defaultHeight the default line height
     */
    protected void paintItem(Graphics g, boolean isHL, int lnumber,
                               int x, int y, int w, int h, int defaultHeight) {

        Font iFont;

        fillItem(lnumber, scratchItem);
        iFont = fontFor(scratchItem.fontStyle);

        g.setFont(iFont);
        g.setColor(scratchItem.color);

        int ox;
        // The icon is drawn only for a valid index into the image store. Index -1 means no icon.
        if (imageList != null && scratchItem.imageIndex >= 0 &&
                scratchItem.imageIndex < imageList.size()) {
            ox = 3;
            g.drawImage(imageList.imageAt(scratchItem.imageIndex),
                    x + 1, (y + h) / 2, Graphics.LEFT | Graphics.TOP);
        } else {
            ox = 0;
        }

        if (scratchItem.text != null) {
            g.drawString(scratchItem.text, (x + ox),
                    (y + h - defaultHeight) / 2,
                    Graphics.LEFT | Graphics.TOP);
        }

    }

    /**
     * Blocks any repaint events from occurring.
     * @see #resumeRepaint
     * @see #refresh
     */
    public final void suspendRepaint() {
        // While frozen, refresh and paint do nothing, so many rows can be added without
        // intermediate redraws.
        frozen = true;
    }

    /**
     * Allows repaints again and requests one.
     * @see #suspendRepaint
     * @see #refresh
     */
    public final void resumeRepaint() {
        frozen = false;
        refresh();
    }
}
