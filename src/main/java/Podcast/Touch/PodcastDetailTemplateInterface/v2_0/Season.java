package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

/**
 * Season is a way to specify the different seasons for a podcast or a specific collection of templatized episode list of a podcast
 * 
 * 
 */
public class Season {

    /**
     * A special season that identifies templatized episode lists which is in fact a collection of 1 or more or all seasons
     */
    public final static String ALL_EPISODES = "ALL_EPISODES";
    /**
     * values() returns this shared array itself, so a caller that writes into it changes the
     * result for every later caller.
     */
    private final static String[] values = new String[] { ALL_EPISODES };

    /**
     * Constant holder only; construction is refused even through reflection.
     */
    private Season() {
        throw new UnsupportedOperationException();
    }

    public static String[] values() {
        return values;
    }

}
