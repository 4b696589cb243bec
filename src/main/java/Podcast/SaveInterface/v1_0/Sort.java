/*
 * Holds the four accepted sort-order names as plain string constants rather than an enum; values()
 * lists them in declaration order.
 */
package Podcast.SaveInterface.v1_0;

public class Sort
{

	public static final String NEWEST_TO_OLDEST = "NEWEST_TO_OLDEST";
	
	public static final String OLDEST_TO_NEWEST = "OLDEST_TO_NEWEST";
	
	public static final String DATE_ADDED = "DATE_ADDED";
	
	public static final String SHOW_NAME = "SHOW_NAME";
	
	private static final String[] values =
	{
		NEWEST_TO_OLDEST,
		OLDEST_TO_NEWEST,
		DATE_ADDED,
		SHOW_NAME
	};

	private Sort()
	{
		// Throwing here means even reflective instantiation fails, so the class serves only as a
		// constant holder.
		throw new UnsupportedOperationException();
	}
	
	public static String[] values()
	{
		// Returns the shared array itself, so callers must not write into it, or every later
		// caller sees the change.
		return values;
	}

}
