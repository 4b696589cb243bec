package com.amazon.podcast.views.ptcPodcastsTemplate;

import java.util.HashMap;
import java.util.Map;

/**
 * A class for providing helper functions around determining grid layout placement.
 */
final class PTCGridLayouts {

    /**
     * Maps grid item index to span value which represents the number of columns the grid item
     * spreads over.
     */
    private static Map<Integer, Integer> xsmall = new HashMap<>();
    /**
     * Keys are zero-based item positions and values are column spans; unlisted positions span one
     * column.
     */
    private static Map<Integer, Integer> small = new HashMap<>();
    private static Map<Integer, Integer> medium = new HashMap<>();
    private static Map<Integer, Integer> large = new HashMap<>();

    static {
        xsmall.put(2, 2);
        xsmall.put(7, 2);
        xsmall.put(10, 2);
        xsmall.put(15, 2);
        small.put(1, 2);
        small.put(6, 2);
        small.put(13, 2);
        medium.put(2, 2);
        medium.put(9, 2);
        large.put(0, 2);
        // In the large layout the second item spans three columns, right after a two-column first
        // item.
        large.put(1, 3);
        large.put(7, 2);
        large.put(11, 2);
    }

    /**
     * Get the grid layout for the given number of columns.
     * @param columns Number of columns the grid layout should have
     * @return A map where the key is the position of the item to resize and the value is the
     * number of columns the item should span. Returns the large layout for any number of columns
     * other than 2, 3 or 4.
     */
    public static Map<Integer, Integer> getArrangement(int columns) {
        // Any column count other than 2, 3 or 4 falls back to the large arrangement.
        switch (columns) {
            case 2:
                return xsmall;
            case 3:
                return small;
            case 4:
                return medium;
            default:
                return large;
        }

    }
}
