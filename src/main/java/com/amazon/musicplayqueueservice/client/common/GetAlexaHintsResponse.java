/*
 * Response value holding a time-to-live in seconds and a list of Hint entries, filled through
 * setters by GetAlexaHintsResponseDeserializer. Equality and hashing cover both fields. Ordering
 * compares the time-to-live first and the hint lists only when it ties.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;
import java.util.List;

public class GetAlexaHintsResponse implements Comparable<GetAlexaHintsResponse> {
    /**
     * Class-name hash, computed once and mixed into every instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.GetAlexaHintsResponse");

    private static boolean internalEqualityCheck(
            java.lang.Object lhs,
            java.lang.Object rhs) {

        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(
            java.lang.Object... objArr) {

        return Arrays.hashCode(objArr);
    }

    /**
     * Orders a null argument last, then puts the smaller timeToLiveInSeconds first: 30 against 60
     * returns -1 without looking at the hints.
     */
    @java.lang.Override
    @java.lang.Deprecated
    public int compareTo(@java.lang.Deprecated final GetAlexaHintsResponse o) {
        /*
        Fast paths
         */
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }

        /*
        timeToLiveInSeconds -> int
         */
        if (this.getTimeToLiveInSeconds() < o.getTimeToLiveInSeconds()) {
            return -1;
        } else if (this.getTimeToLiveInSeconds() > o.getTimeToLiveInSeconds()) {
            return 1;
        }

        /*
        hints -> List<Hint>
         */
        {
            final List<Hint> lhsHints = this.getHints();
            final List<Hint> rhsHints = o.getHints();

            // The same list reference, or both null, counts as a tie here; otherwise a null list
            // sorts before a non-null one.
            if (lhsHints != rhsHints) {
                if (lhsHints == null) {
                    return -1;
                } else if (rhsHints == null) {
                    return 1;
                } else if (lhsHints instanceof Comparable) {
                    // Used only if the runtime list class itself implements Comparable; it
                    // compares whole lists, not elements.
                    final int objCmp = ((Comparable<Object>) lhsHints).compareTo(
                            rhsHints);
                    if (objCmp != 0) {
                        return objCmp;
                    }
                } else if (!lhsHints.equals(rhsHints)) {
                    // Lists whose class is not Comparable and that differ by equals are ordered by
                    // their hashCode values; if those match too, the comparison ends at 0.
                    int objCmp = lhsHints.hashCode();
                    final int rhsCode = rhsHints.hashCode();

                    if (objCmp < rhsCode) {
                        return -1;
                    } else if (objCmp > rhsCode) {
                        return 1;
                    }
                }
            }
        }

        return 0;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object obj) {
        if (!(obj instanceof GetAlexaHintsResponse)) {
            return false;
        }
        final GetAlexaHintsResponse other = (GetAlexaHintsResponse) obj;

        // The time-to-live is compared as boxed Integers, so by value. hints uses List.equals,
        // which for standard lists compares the elements in order.
        return true
                && internalEqualityCheck(this.getTimeToLiveInSeconds(), other.getTimeToLiveInSeconds())
                && internalEqualityCheck(this.getHints(), other.getHints());
    }

    public List<Hint> getHints() {
        return this.hints;
    }

    public int getTimeToLiveInSeconds() {
        return this.timeToLiveInSeconds;
    }

    @java.lang.Override
    public int hashCode() {
        // Same Arrays.hashCode folding as elsewhere; a null hints list contributes 0.
        return internalHashCodeCompute(
                classNameHashCode,
                this.getTimeToLiveInSeconds(),
                this.getHints());
    }

    public void setHints(final List<Hint> hints) {
        this.hints = hints;
    }

    public void setTimeToLiveInSeconds(final int timeToLiveInSeconds) {
        this.timeToLiveInSeconds = timeToLiveInSeconds;
    }

    private int timeToLiveInSeconds;

    /**
     * Null until set; the deserializer leaves it null when the JSON has no "hints" field.
     */
    private List<Hint> hints;
}
