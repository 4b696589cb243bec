/*
 * Defines the two follow-state strings, FOLLOW and UNFOLLOW, as constants in a class that cannot
 * be instantiated; values returns them in that order.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

@SuppressWarnings("UnnecessaryStaticNestedClass")
public class FollowState {
    public static final String FOLLOW = "FOLLOW";
    public static final String UNFOLLOW = "UNFOLLOW";
    private static final String[] values = new String[]{FOLLOW, UNFOLLOW};

    private FollowState() {
        throw new UnsupportedOperationException();
    }

    public static String[] values() {
        return values;
    }
}
