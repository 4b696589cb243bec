/*
 * Holds the two sort order names as String constants; values() lists newest-to-oldest first.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

/**
 * Sort order values.
 */
public class Sort {
    
    public static final String NEWEST_TO_OLDEST = "NEWEST_TO_OLDEST";
    public static final String OLDEST_TO_NEWEST = "OLDEST_TO_NEWEST";
    
    private static final String[] values = {
            NEWEST_TO_OLDEST,
            OLDEST_TO_NEWEST };
    
    /**
     * Throws so this holder is never instantiated, even reflectively.
     */
    private Sort() {
        throw new UnsupportedOperationException();
    }
    
    public static String[] values() {
        return values;
    }
    
}
