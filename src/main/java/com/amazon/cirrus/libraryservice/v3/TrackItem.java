/*
 * Makes TrackItem a distinct kind of Item for ordering, equality and hashing, and leaves the
 * comparison of shared fields to Item.
 */
package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;

/** An item that is a track.
 */

@SuppressWarnings("all")
public class TrackItem extends Item {
    /**
     * User Type Name
     */
    private static final int classNameHashCode
            = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.TrackItem");

    /**
     * Utility method that delegates to
     * {@link Arrays#hashCode(Object[])}
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    public TrackItem() {

    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Item other) {
        // A null argument makes this item compare as smaller instead of throwing.
        if (other == null)
            return -1;

        if (other == this)
            return 0;

        // Any Item of another class compares as smaller than a TrackItem, before any field is
        // looked at.
        if (!(other instanceof TrackItem)) {
            return 1;
        }

        return super.compareTo(other);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object other) {
        // Only another TrackItem can be equal, and Item's own equality then decides.
        if (!(other instanceof TrackItem)) {
            return false;
        }

        return super.equals(other);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {

        // Mixing in the class name hash separates this value from super.hashCode().
        // Arrays.hashCode of two ints a and b is 31*(31+a)+b.
        return internalHashCodeCompute(super.hashCode(),classNameHashCode);
    }


}
