package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

/**
 * Sort order values
 */
public class Sort {

    /**
     * Newest-to-Oldest sort value
     */
    public static final String NEWEST_TO_OLDEST = "NEWEST_TO_OLDEST";
    /**
     * Oldest-to-Newest sort value
     */
    public static final String OLDEST_TO_NEWEST = "OLDEST_TO_NEWEST";


    /**
     * This array is shared and returned directly, so changing an element through values() changes
     * it for every caller.
     */
    private final static String[] values = {
            NEWEST_TO_OLDEST,
            OLDEST_TO_NEWEST
    };

    //private constructor to prevent instantiation
    private Sort() {
        throw new UnsupportedOperationException();
    }

    /**
     * This returns the backing array itself, not a copy.
     */
    public static String[] values() {
        return values;
    }
}
