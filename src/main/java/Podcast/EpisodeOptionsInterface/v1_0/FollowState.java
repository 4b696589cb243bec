package Podcast.EpisodeOptionsInterface.v1_0;

/**
 * String constants used as an enumeration. The class cannot be instantiated.
 */
public class FollowState {

    /**
     * Follow
     */
    public final static String FOLLOW = "FOLLOW";
    /**
     * Unfollow
     */
    public final static String UNFOLLOW = "UNFOLLOW";
    private final static String[] values;

    private FollowState() {
        throw new UnsupportedOperationException();
    }

    /**
     * An array of valid values for this enumeration
     * 
     * @return
     *     String[]
     */
    public final static String[] values() {
        // Returns the shared array itself, so a caller that writes to it changes what later
        // callers see.
        return values;
    }

    static {
        values = new String[]{FOLLOW, UNFOLLOW};
    }

}
