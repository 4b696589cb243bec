package Podcast.Touch.DetailTemplateInterface.v1_0;

/**
 * String constants for the follow states, used as the keys of FollowElement descriptions.
 */
public class FollowState {
    /**
     * The entity has been followed/subscribed to.
     * */
    public final static java.lang.String FOLLOW = "FOLLOW";

    /**
     * The entity has been unfollowed/unsubscribed.
     * */
    public final static java.lang.String UNFOLLOW = "UNFOLLOW";

    private final static String[] values = {
        "FOLLOW",
        "UNFOLLOW"
    };

    private FollowState() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the shared array itself, so a caller who writes to it changes the result for
     * everyone.
     */
    public static String[] values() {
        return values;
    }

}
