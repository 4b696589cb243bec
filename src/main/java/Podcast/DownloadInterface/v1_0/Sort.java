/*
 * Holds the accepted sort-order names as string constants; values() returns all four in
 * declaration order, and the class cannot be instantiated.
 */
package Podcast.DownloadInterface.v1_0;

public class Sort
{
    public static final String NEWEST_TO_OLDEST = "NEWEST_TO_OLDEST";
    public static final String OLDEST_TO_NEWEST = "OLDEST_TO_NEWEST";
    public static final String DATE_DOWNLOADED = "DATE_DOWNLOADED";
    public static final String SHOW_NAME = "SHOW_NAME";

    private static final String[] values = new String[] {
        NEWEST_TO_OLDEST,
        OLDEST_TO_NEWEST,
        DATE_DOWNLOADED,
        SHOW_NAME,
    };

    private Sort()
    {
        // Throwing here blocks creation even through reflection.
        throw new UnsupportedOperationException();
    }

    public static String[] values()
    {
        return values;
    }
}
