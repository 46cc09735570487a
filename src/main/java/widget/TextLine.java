/*
 * Holds one line of TextItem cells and reports its height: the tallest cell at a font size, never
 * below that size, cached after the first call.
 */
package widget;

import java.util.Vector;

final class TextLine {
    final Vector cells = new Vector();
    /**
     * -1 means not yet computed; once set, later calls return it whatever font size they pass.
     */
    private int cachedHeight = -1;
    int groupId = -1;

    final TextItem cellAt(int i) {
        return (TextItem) cells.elementAt(i);
    }

    final int maxHeight(int fontSizePt) {
        if (cachedHeight == -1) {
            // Starting at the font size keeps an empty line, or one with shorter cells, at
            // fontSizePt, e.g. 12.
            cachedHeight = fontSizePt;
            for (int i = cells.size() - 1; i >= 0; i--) {
                int th;
                if ((th = cellAt(i).getHeight(fontSizePt)
                ) > cachedHeight) {
                    cachedHeight = th;
                }
            }
        }
        return cachedHeight;
    }

}
