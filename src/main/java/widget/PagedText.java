package widget;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A ScrollCanvas that shows text wrapped into rows (TextLine objects),
 * each row made of TextItem cells. Rows carry a focus group id used for
 * group-wise navigation and highlighting.
 */
public class PagedText extends ScrollCanvas {
    /**
     * This array will hold all the TextLine objects.
     */
    private Vector entries = new Vector();


    /**
     * String constructor.
     * @param title unused; the canvas is always created without a title bar
     */
    public PagedText(String title) {
        // Always built without a title, so no title bar height is reserved.
        super(null);
    }

    public final int lineCount() {
        if (entries.isEmpty()) {
            return 0;
        }
        int size = entries.size();
        // a trailing empty row is not counted
        return ((TextLine) entries.lastElement()).cells.isEmpty()
                ? (size - 1) : size;
    }


    private TextLine entryAt(int i) {
        return (TextLine) entries.elementAt(i);
    }

    /**
     * Determines whether a line is focus-related.
     * @param i the line to test for focus
     * @return true if the line is part of the current focus grouping,
     * false if not
     */
    protected final boolean isHighlighted(int i) {
        int curline;
        int focusid;
        // A cursor past the stored rows means no focus group. -1 stands for "no group" and never
        // highlights.
        focusid = ((curline = getCursor()) >= entries.size())
                ? (-1) : (entryAt(curline).groupId);

        if (focusid == -1) {
            return false;
        }

        // In group mode every row sharing the cursor row's group is highlighted, so the border
        // spans the whole group.
        if (entryAt(i).groupId == focusid) {
            return true;
        }
        return false;
    }

    /**
     * Fills an item structure with the first cell of a line.
     *
     * @param number the relative offset in the array
     * @param item the object to load with the text data
     */
    protected final void fillItem(int number, TextItem item) {
        TextLine line;
        // Empty rows, such as the trailing row after a wrap, are filled with clear(): empty text
        // and no image.
        if ((line = entryAt(number)).cells.isEmpty()) {
            item.clear();
        } else {
            line.cellAt(0).copyTo(item);
        }
    }

    /**
     * Removes all lines and moves the cursor back to the first row.
     */
    public final void clearText() {
        // make deletion of old data implicit
        entries.removeAllElements();

        // move cursor to a guaranteed, valid row's position
        goToFirst(0);
        refresh();
    }

    // adds a text cell to the last row (creating one if there is none),
    // assigns the row to the focus group and, if doWrap is set,
    // starts a new row in the same group
    final private void addEntry(String string, int stringColor,
                                  int stringImageIndex, int fontId,
                                  int focusId, boolean doWrap) {
        // Image index -1 means the cell has no icon.
        TextItem tcell = new TextItem(string, stringColor, -1, fontId);
        // safety check: there must always be one line
        if (entries.isEmpty()) {
            entries.addElement(new TextLine());
        }
        TextLine tline;
        (tline = (TextLine) entries.lastElement())
                .cells.addElement(tcell);
        // The row takes the group of the last cell added to it.
        tline.groupId = focusId;

        if (doWrap) {
            newLine(focusId);
        }
    }

    /**
     * Calculates the height of one line as the tallest of its cells.
     * @param lnumber the relative index of the line number in the array
     * @return the line height
     */
    public final int getItemHeight(int lnumber) {
        // mode 3 is group mode; otherwise use the default row height
        if (getMode() != 3) {
            return super.getItemHeight(lnumber);
        }

        // Rows past the stored entries still get a height of 1, so height sums keep advancing.
        if (lnumber >= entries.size()) {
            return 1;
        }
        return entryAt(lnumber).maxHeight(getFontSize());
    }

    /**
     * Draw the given line from a TextLine container.
     *
     * @param g the graphics context to draw on
     * @param isSelected is this line the current focused row?
     * @param item the relative row number to print
     * @param scrollX the x position of the row
     * @param scrollY the vertical start position of the line
     * @param scrollWidth the total width to print inside
     * @param scrollHeight the vertical end position of the line
     * @param textHeight the height of the expected text
     */
    protected final void paintItem(Graphics g, boolean isSelected, int item,
                                     int scrollX, int scrollY, int scrollWidth,
                                     int scrollHeight, int textHeight) {
        if (getMode() != 3) {
            super.paintItem(g, isSelected, item, scrollX, scrollY, scrollWidth,
                    scrollHeight, textHeight);
            return;
        }

        TextLine tline = entryAt(item);
        int fontSize = getFontSize();
        // Cells start at x = 1 regardless of scrollX.
        int x = 1;

        for (int j = 0, count = tline.cells.size(),
                rowHeight = tline.maxHeight(fontSize); j < count; j++) {
            TextItem cell = tline.cellAt(j);
            // cells are aligned to the bottom of the row
            int y = scrollY + rowHeight - cell.getHeight(fontSize);
            if (cell.text != null) {
                g.setColor(cell.color);
                g.setFont(fontFor(cell.fontStyle));
                g.drawString(cell.text, x, y, Graphics.LEFT | Graphics.TOP);
            }
            x += cell.getWidth(fontSize);
        }
    }

    protected final void moveBy(int amount, boolean scrollView) {
        int halfviscount;
        // Only single-row steps use group navigation. Page moves from number keys go straight to
        // the base class.
        if (amount != -1 && amount != 1) {
            super.moveBy(amount, scrollView);
            return;
        }
        // Caps the walk, for example at 5 counted steps when 10 rows are visible.
        halfviscount = getVisibleCount() / 2;
        // if there's no row focus, use the default navigation handler

        int currentFocus;
        currentFocus = ((currentFocus = getCursor()) >= 0 && currentFocus < entries.size())
                ? (entryAt(currentFocus).groupId) : (-1);

        int groupbreaks = 0;
        int rowcount = entries.size();

        if (currentFocus == -1) {
            super.moveBy(amount, true);
            return;
        }

        // save the current state in case we don't need to repaint
        saveState();

        // step at most half a page, row by row
        for (int i = 0; i < halfviscount;) {
            // The cursor may step past either end here. clampCursor below pulls it back.
            cursor += amount;

            // bail if we're off the top or bottom
            if (cursor < 0 || cursor >= rowcount) {
                break;
            }

            // if we crossed a focus row boundary, switch to the new group
            TextLine currentLine = entryAt(cursor);

            if (currentFocus != currentLine.groupId) {
                currentFocus = currentLine.groupId;
                groupbreaks++;

                // stop before entering a second new group
                if (groupbreaks == 2) {
                    cursor -= amount;
                    break;
                }

                // a new group that is off screen is only entered on the first step
                if (!isVisible(cursor) && i > 0) {
                    cursor -= amount;
                    break;
                }
            }

            // visible rows of the starting group don't count as a step
            if (!isVisible(cursor) || groupbreaks != 0) {
                i++;
            }
        }

        // apply new navigational rules
        clampCursor();
        scrollToCursor();
        repaintIfChanged();
    }

    /**
     * Starts a new, empty row.
     * @param newFocusGroup the focus group this new row belongs to
     * @return pointer to self, reference only
     */
    public final PagedText newLine(int newFocusGroup) {
        // The new row becomes the target of all later addEntry calls until another row is added.
        TextLine tline = new TextLine();
        tline.groupId = newFocusGroup;

        entries.addElement(tline);

        return this;
    }


    /**
     * Appends a string, wrapping it at spaces (or inside long words) into
     * as many rows as needed. Newline characters end a row.
     *
     * @param input the string to split up and compose
     * @param textcolor the text color
     * @param fontId the font style
     * @param focusGroup the focus group of the rows created
     * @return pointer to self, reference only
     */
    public final PagedText appendText(String input, int textcolor,
                                      int fontId, int focusGroup) {
        // widest text that fits on one row
        int rowWidth = getWidth() - scrollBarWidth - 3;

        String segment = null;
        int segmentWidth = 0;
        Font font;
        font = fontFor(fontId);

        // room left on the current row
        int roomLeft = 0;
        // Continues on the last row if it is partly filled. Room is the row width minus the widths
        // of its cells.
        if (entries.isEmpty()) {
            roomLeft = rowWidth;
        } else {
            TextLine line = (TextLine) entries.lastElement();

            for (int j = 0,
                         size = line.cells.size(),
                         fontSize = getFontSize();
                 j < size;
                 j++) {
                roomLeft += line.cellAt(j).getWidth(fontSize);
            }

            roomLeft = rowWidth - roomLeft;
        }

        // start of the pending segment and last space seen in it
        int segmentStart = 0;
        int lastSpace = -1;
        int pos = 0;
        int length = input.length();
        while (pos < length) {
            char ch = input.charAt(pos);
            boolean isspace = ch == ' ';
            boolean newline = ch == '\n' || ch == '\r';
            boolean lastchar = pos == length - 1;
            boolean doresize = false;

            // the last character belongs to the final segment
            if (lastchar && !newline) {
                // Moves past the final character so the substring below includes it.
                pos++;
            }
            // only measure the current string where it may be split
            if (newline || lastchar || isspace) {
                segment = input.substring(segmentStart, pos);
                segmentWidth = font.stringWidth(segment);
            }

            // Ordinary characters and inner spaces always enter here. A newline or the final
            // character enters only if its segment does not fit.
            if ((!newline && !lastchar) || segmentWidth > roomLeft) {
                if ((newline || lastchar || isspace) && segmentWidth > roomLeft) {
                    // Fits on an empty row and has a space to break at, so break there.
                    if (segmentWidth < rowWidth && lastSpace != -1) {
                        doresize = true;
                    } else if (rowWidth != roomLeft) {
                        // doesn't fit behind existing text: retry on a new row
                        newLine(focusGroup);
                        pos = segmentStart;
                        roomLeft = rowWidth;
                        lastSpace = -1;
                        continue;
                    }
                }

                // The segment is wider than a whole row.
                if ((newline || lastchar || isspace) && segmentWidth > rowWidth && !doresize) {
                    if (lastSpace == -1) {
                        // no space to break at: cut the word where it fits
                        for (; pos >= 1; pos--) {
                            segment = input.substring(segmentStart, pos);
                            // Shortens from the end until it fits. pos is left at the cut, which
                            // becomes the next segment's start.
                            if (font.stringWidth(segment) <= roomLeft) {
                                break;
                            }
                        }
                        addEntry(segment, textcolor, -1, fontId, focusGroup, true);
                        roomLeft = rowWidth;
                        segmentStart = pos;
                        lastSpace = -1;
                        continue;
                    }
                    doresize = true;
                }

                if (doresize) {
                    // break the row at the last space
                    addEntry(input.substring(segmentStart, lastSpace), textcolor,
                            -1, fontId, focusGroup, true);
                    // Resumes after the space. The space itself is not drawn on either row.
                    segmentStart = pos = lastSpace + 1;
                    roomLeft = rowWidth;
                    lastSpace = -1;
                    continue;
                }

                if (isspace) {
                    // Recorded only while the segment so far still fits.
                    lastSpace = pos;
                }
                pos++;
                continue;
            }

            // line or text ends and the segment fits on this row
            addEntry(segment, textcolor, -1, fontId, focusGroup, newline);
            roomLeft = rowWidth;
            pos++;
            segmentStart = pos;
            lastSpace = -1;
        }
        refresh();
        return this;

    } // appendText()
}
