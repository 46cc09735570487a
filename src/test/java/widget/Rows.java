package widget;

import javax.microedition.lcdui.Image;

/**
 * Reads what a PagedText holds, row by row, for the tests.
 */
public final class Rows
{
	private Rows()
	{
	}

	public static TextItem row(PagedText text, int i)
	{
		// Each call fills a fresh TextItem, so a later call never changes a row already returned.
		TextItem item = new TextItem();
		text.fillItem(i, item);
		return item;
	}

	/** All rows, each ended by a newline. */
	public static String all(PagedText text)
	{
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < text.lineCount(); i++)
			out.append(row(text, i).text).append('\n');
		return out.toString();
	}

	public static boolean highlighted(PagedText text, int i)
	{
		return text.isHighlighted(i);
	}

	public static boolean visible(PagedText text, int i)
	{
		return text.isVisible(i);
	}

	/** Paints the canvas as the screen does, into an image of its size. */
	public static Image paint(PagedText text)
	{
		// Painted off-screen, so its pixels can be read without the emulator's display.
		Image image = Image.createImage(text.getWidth(), text.getHeight());
		text.paint(image.getGraphics());
		return image;
	}

	public static int scrollBarWidth()
	{
		return ScrollCanvas.scrollBarWidth;
	}
}
