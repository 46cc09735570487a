/*
 * Checks the PagedText canvas, built directly or reached through the main menu, by reading its
 * rows with Rows and pressing keys through Device. Row wrapping, cursor moves by group and by
 * page, and the scroll bar's dragger are each checked. screenLike makes a fresh canvas current so
 * that key events reach it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import widget.PagedText;
import widget.Rows;

/**
 * Job 9: the text canvas as the payment and content screens use it, driven
 * by keys through the emulator's display.
 */
public class CanvasTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Device.start();
	}

	/**
	 * Builds a canvas with the same font and group settings as the program's screens and makes it
	 * current, so that keys sent by Device go to it.
	 */
	private static PagedText screenLike() throws Exception
	{
		PagedText text = new PagedText(null);
		text.setSmallFont(3);
		text.setGroupMode(8);
		Device.show(text);
		return text;
	}

	/**
	 * Returns the index of the first row that starts with the given text; a missing row fails the
	 * test.
	 */
	private static int rowOf(PagedText text, String start)
	{
		for (int i = 0; i < text.lineCount(); i++)
			if (Rows.row(text, i).text.startsWith(start))
				return i;
		throw new AssertionError("no row " + start);
	}

	@Test
	public void textWrapsAtSpacesCutsLongWordsAndEndsRowsAtNewlines() throws Exception
	{
		PagedText text = screenLike();
		String word = "panjangsekalitanpaspasiyangtidakmuatdalamsatubaris";
		String words = "kata-kata pendek yang dibungkus pada spasi agar muat di layar";
		// The newline must end the first row, so row 0 is exactly "awal". The long word repeated
		// twice has no space in it, so it must be cut across rows.
		text.appendText("awal\n" + words + " " + word + word, 0, 0, 0);

		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, text.getFontSize());
		// Every row has to fit in the canvas width less the scroll bar's column and 3 more pixels.
		int width = text.getWidth() - Rows.scrollBarWidth() - 3;
		StringBuffer joined = new StringBuffer();
		assertEquals("awal", Rows.row(text, 0).text);
		for (int i = 1; i < text.lineCount(); i++)
		{
			String row = Rows.row(text, i).text;
			assertTrue(row, font.stringWidth(row) <= width);
			joined.append(row).append(i < rowOf(text, "panjang") ? " " : "");
		}
		// The short words must take more than two rows before the long word starts, and the cut
		// word must fill at least three rows.
		assertTrue(rowOf(text, "panjang") > 2);
		assertTrue(text.lineCount() - rowOf(text, "panjang") > 2);
		assertEquals(words + " " + word + word, joined.toString());
	}

	@Test
	public void keysMoveByGroupsAndPages() throws Exception
	{
		Device.menu("Daftar Isi");
		PagedText text = (PagedText) Device.waitFor(PaymentInfoForm.class);
		// The row starting "Caranya transfer" begins the next group after row 0, and one DOWN is
		// expected to highlight that whole group.
		int banks = rowOf(text, "Caranya transfer");
		int last = text.lineCount() - 1;
		assertTrue(Rows.highlighted(text, 0));

		Device.key(text.getKeyCode(Canvas.DOWN));
		assertTrue(Rows.highlighted(text, banks));
		assertFalse(Rows.highlighted(text, 0));
		// A second DOWN keeps the highlight on the same group but scrolls the view, so the top row
		// goes out of sight.
		Device.key(text.getKeyCode(Canvas.DOWN));
		assertTrue(Rows.highlighted(text, banks));
		assertFalse(Rows.visible(text, 0));
		Device.key(text.getKeyCode(Canvas.UP));
		Device.key(text.getKeyCode(Canvas.UP));
		assertTrue(Rows.highlighted(text, 0));

		Device.key(Canvas.KEY_NUM7);
		assertEquals(last, text.getCursor());
		assertTrue(Rows.visible(text, last));
		Device.key(Canvas.KEY_NUM1);
		assertEquals(0, text.getCursor());
		assertTrue(Rows.visible(text, 0));
		// Pressing 9 moves the cursor one screen: from row 0 it lands on the row whose index
		// equals the count of visible rows.
		Device.key(Canvas.KEY_NUM9);
		assertEquals(text.getVisibleCount(), text.getCursor());
		Device.key(Canvas.KEY_NUM3);
		assertEquals(0, text.getCursor());
	}

	@Test
	public void downStopsAtNextGroupAndScrollBarShowsForLongText() throws Exception
	{
		PagedText text = screenLike();
		text.appendText("satu baris\n", 0, 0, 0);
		assertFalse(hasDragger(text));
		// Each row gets its own group number as the last argument, so one DOWN should step exactly
		// one row.
		for (int i = 1; i < 40; i++)
			text.appendText("baris " + i + "\n", 0, 0, i);
		assertTrue(hasDragger(text));

		Device.key(text.getKeyCode(Canvas.DOWN));
		assertEquals(1, text.getCursor());
		assertFalse(Rows.highlighted(text, 2));
	}

	// the dragger's dark outline, in the scroll bar's column
	private static boolean hasDragger(PagedText text)
	{
		Image image = Rows.paint(text);
		int x = text.getWidth() - Rows.scrollBarWidth();
		int[] column = new int[image.getHeight()];
		// Reads the one-pixel column at the scroll bar's left edge. The alpha byte is masked off
		// before the colour is compared.
		image.getRGB(column, 0, 1, x, 0, 1, image.getHeight());
		for (int i = 0; i < column.length; i++)
			if ((column[i] & 0xffffff) == 0x1f1f1f)
				return true;
		return false;
	}
}
