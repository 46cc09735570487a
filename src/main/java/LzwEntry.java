/**
 * One entry of the LZW table: the code of the string it extends and the
 * character added to it
 * 
 */
public final class LzwEntry
{
	public int prefix;
	public int suffix;

	public LzwEntry(int prefix, int suffix)
	{
		this.prefix = prefix;
		this.suffix = suffix;
	}
}
