package com.amazon.nimblymusicservice;

import java.util.Arrays;
import java.util.List;

/**
 * <p>Represents a list of TrackEvents as a structure.</p>
 */
public class TrackEventList implements Comparable<TrackEventList> {
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.nimblymusicservice.TrackEventList");

    /**
     * Arrays.hashCode mixes the class hash with the field values, so null fields are allowed.
     */
    private static int internalHashCodeCompute(Object... items) {
        return Arrays.hashCode(items);
    }

    /**
     * <p>a list of event shapes (containing their associated data).</p>
     */
    private List<TrackEvent> events;

/**
     * Compares two instances of TrackEventList for order by
     *  comparing their internal data members.
     * @param other the instance being compared to
     * @return a negative value, zero, or a positive value if 'this' is smaller than, equivalent to, or greater than other instance
     * @see Comparable
     */
    @Deprecated
    public int compareTo(@Deprecated TrackEventList other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        {
            List<TrackEvent> lhs= getEvents();
            List<TrackEvent> rhs = other.getEvents();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable)lhs).compareTo(rhs);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else if (!lhs.equals(rhs)) {
                    int lhsHash = lhs.hashCode();
                    int rhsHash = rhs.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }        return 0;
    }

    /**
     * Compares the model with another instance for value equality.
     * @param other the instance being compared to
     * @return true when &lsquo;this&rsquo; is equivalent to other instance
     */
    public boolean equals(Object other) {
        if (!(other instanceof TrackEventList)) {
            return false;
        }
        TrackEventList cast = (TrackEventList) other;
        return true 
            && internalEqualityCheck(getEvents(), cast.getEvents())
            ;
    }

    /**
     * <p>a list of event shapes (containing their associated data).</p>
     */
    public List<TrackEvent> getEvents() {
        return events;
    }

    /**
     * Computes a hash code for the model instance. This function is
     *  based on the value of the model members.
     * @return the hash code for this instance
     */
    public int hashCode() {
        // The hash depends on the list contents, so changing the list after the instance is put in
        // a hashed collection breaks lookups.
        return internalHashCodeCompute(classNameHashCode, getEvents());
    }

    /**
     * <p>a list of event shapes (containing their associated data).</p>
     */
    public void setEvents(List<TrackEvent> events) {
        this.events = events;
    }
}
