/*
 * String constants for the two follow states, with values() returning both in declaration order as
 * one shared array.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

public class FollowState {
    public static final String FOLLOW = "FOLLOW";
    public static final String UNFOLLOW = "UNFOLLOW";
    private static final String[] values = new String[]{"FOLLOW", "UNFOLLOW"};

    private FollowState() {
        throw new UnsupportedOperationException();
    }

    public static String[] values() {
        return values;
    }
}
