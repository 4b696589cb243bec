/*
 * Holds the season string constants, with ALL_EPISODES as the only one, lists them through
 * values(), and cannot be instantiated.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

public class Season
{
    public final static String ALL_EPISODES = "ALL_EPISODES";
    private static final String[] values = (new String[] {
        ALL_EPISODES
    }
);

    private Season() {
        throw new UnsupportedOperationException();
    }

    public static String[] values() {
        return values;
    }

}
