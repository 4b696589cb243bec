/*
 * Holds the two allowed sort names as string constants. values() returns them in declaration
 * order, and the throwing private constructor forbids instances.
 */
package Podcast.FollowInterface.v1_0;

public class Sort {

    private static final String[] values = { "DATE_FOLLOWED", "SHOW_NAME" };

    private Sort() {
        throw new UnsupportedOperationException();
    }

    public static final String DATE_FOLLOWED = "DATE_FOLLOWED";

    public static final String SHOW_NAME = "SHOW_NAME";

    public static String[] values() {
        return Sort.values;
    }

}
