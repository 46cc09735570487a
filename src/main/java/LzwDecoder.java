import java.io.InputStream;
import java.util.Vector;

/**
 * Implementor of LZW
 * 
 */
public final class LzwDecoder
{
	/**
	 * Codes are 12 bits, so the table and stack hold at most 4096 entries. Codes below 256 are
	 * single characters.
	 */
	private int[] stack;
	private int stackTop;

	private LzwEntry[] table;

	private int pendingNibble;
	private boolean highNibble;

	private InputStream input;

	private Vector output;
	private StringBuffer word = new StringBuffer();

	private int separatorCode;

	/**
	 * Starts variables; Decoder will decompress data from input stream and
	 * gather it into output vector
	 * 
	 * @param input
	 *            compressed data
	 * @param output
	 *            receives the decoded texts
	 * @param separator
	 *            character that ends each text
	 */
	public final void start(InputStream input, Vector output, int separator)
	{
		this.input = input;
		this.output = output;
		this.output.removeAllElements();

		this.separatorCode = separator;
	}

	/**
	 * Writes the character code to the output string buffer
	 * 
	 * @param code
	 *            character to write
	 */
	private void emitChar(int code)
	{
		int strLen;
		char c = (char) code;

		// A separator ends a text. The character just before it is dropped ("abcX" is stored as
		// "abc"), and an empty word adds nothing. Text after the final separator is never added.
		if (c != separatorCode)
		{
			word.append(c);
		}
		else
		{
			strLen = word.length();
			if (strLen > 0)
			{
				word.setLength(strLen - 1);
				output.addElement(word.toString());
				word.setLength(0);
			}
		}
	}

	/**
	 * Decodes input code into data to output string buffer
	 * 
	 * @param code
	 *            the input code to be decoded
	 */
	private void expandCode(int code)
	{
		stackTop = -1;

		while (code >= 256)
		{
			// This walks the prefix chain back to a literal. Afterwards stack[stackTop] holds the
			// string's first character.
			stack[++stackTop] = table[code].suffix;
			code = table[code].prefix;
		}

		stack[++stackTop] = code;

		for (int i = stackTop; i >= 0; i--)
		{
			emitChar(stack[i]);
		}
	}

	/**
	 * Reads the next 12-bit code; -1 at the end of the input
	 */
	private int readCode()
	{
		int code = -1;
		int a, b;
		try
		{
			a = input.read();
			if (a != -1)
			{
				if (highNibble)
				{
					// Two codes share three bytes: 0x12 0x34 0x56 gives 0x123, then 0x456.
					code = (pendingNibble << 8) + a;
				}
				else
				{
					b = input.read();
					code = (a << 4) + (b >> 4);
					pendingNibble = b & 15;
				}
				highNibble = !highNibble;
			}
		}
		catch (Exception e)
		{
			code = -1;
		}

		return code;
	}

	/**
	 * Implements LZW decompression algorithm
	 */
	public final void decode()
	{
		int nextCode = 256;
		int prevCode;
		int curCode;

		if (word.length() > 0)
		{
			word.setLength(0);
		}

		stack = new int[4096];
		table = new LzwEntry[4096];

		prevCode = readCode();

		if (prevCode >= 0)
		{
			stack[0] = prevCode;
			emitChar(stack[0]);
			stackTop = 0;

			for (; (curCode = readCode()) >= 0; prevCode = curCode)
			{
				if (curCode < nextCode)
				{
					expandCode(curCode);

					if (nextCode < 4096)
					{
						table[nextCode++] = new LzwEntry(prevCode, stack[stackTop]);
					}
				}
				else
				{
					// A code equal to nextCode is the previous string plus that string's first
					// character, which is still at stack[stackTop] from the last expansion.
					table[nextCode++] = new LzwEntry(prevCode, stack[stackTop]);
					expandCode(curCode);
				}
			}
		}
	}
}
