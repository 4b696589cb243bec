/*
 * String constants for the two follow states, with values() returning them in declaration order.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

/**
 * The finite set of values for FollowState
 */
public class FollowState {

    private static final String[] values = {
        "FOLLOW",
        "UNFOLLOW"
    };
    public final static String FOLLOW = "FOLLOW";
    public final static String UNFOLLOW = "UNFOLLOW";

    public static String[] values() {
        return values;
    }

    /**
     * Throwing keeps even reflective construction from producing an instance.
     */
    private FollowState() {
        throw new UnsupportedOperationException();
    }

}
