/*
 * Defines the two episode sort orders as string constants and lists them through values(); the
 * class cannot be instantiated.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

/**
 * Sort orders for episodes.
 */

public class Sort {
    public static final String NEWEST_TO_OLDEST = "NEWEST_TO_OLDEST";
    public static final String OLDEST_TO_NEWEST = "OLDEST_TO_NEWEST";
    private final static String[] values = {NEWEST_TO_OLDEST,OLDEST_TO_NEWEST};
    private Sort() {
        throw new UnsupportedOperationException();
    }
    /**
     * Returns the shared array itself, so any change a caller writes into it is seen by every
     * later caller.
     */
    public static String[] values() { return values; }
}
