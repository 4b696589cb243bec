/*
 * Holds the allowed season string values, only ALL_EPISODES here, as constants; values() returns
 * the shared backing array itself.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

public class Season
{
    public final static String ALL_EPISODES = "ALL_EPISODES";

    public static String[] values()
    {
        return values;
    }

    private final static String[] values = new String[] 
    { 
        ALL_EPISODES
    };

    private Season()
    {
        throw new UnsupportedOperationException();
    }

}
