/*
 * Holds a pair of integer millisecond offsets, a start and an end, as a mutable value with
 * value-based equality, hashing and ordering. Instances start at 0/0 and are filled through the
 * setters, which CuePointsDeserializer calls as it reads JSON fields. Ordering looks at the start
 * offset first and uses the end offset only to break a tie.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

public class CuePoints implements Comparable<CuePoints> {
    /**
     * Hash of a one-element array holding the class name, computed once at class load and mixed
     * into every instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.CuePoints");

    private static boolean internalEqualityCheck(
            java.lang.Object lhs,
            java.lang.Object rhs) {

        // True when both are the same reference, including both null; otherwise defers to
        // lhs.equals. The int offsets arrive autoboxed, so Integer.equals compares values.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(
            java.lang.Object... objArr) {

        return Arrays.hashCode(objArr);
    }

    @java.lang.Override
    @java.lang.Deprecated
    public int compareTo(@java.lang.Deprecated final CuePoints o) {
        /*
        Fast paths
         */
        if (o == null) {
            // A null argument sorts after this instance.
            return -1;
        }
        if (o == this) {
            return 0;
        }

        /*
        startOffsetInMS -> int
         */
        if (this.getStartOffsetInMS() < o.getStartOffsetInMS()) {
            return -1;
        } else if (this.getStartOffsetInMS() > o.getStartOffsetInMS()) {
            return 1;
        }

        /*
        endOffsetInMS -> int
         */
        if (this.getEndOffsetInMS() < o.getEndOffsetInMS()) {
            // Reached only when start offsets tie: {100, 500} against {100, 800} returns -1 here.
            return -1;
        } else if (this.getEndOffsetInMS() > o.getEndOffsetInMS()) {
            return 1;
        }

        return 0;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object obj) {
        if (!(obj instanceof CuePoints)) {
            return false;
        }
        final CuePoints other = (CuePoints) obj;

        return true
                && internalEqualityCheck(this.getStartOffsetInMS(), other.getStartOffsetInMS())
                && internalEqualityCheck(this.getEndOffsetInMS(), other.getEndOffsetInMS());
    }

    public int getEndOffsetInMS() {
        return this.endOffsetInMS;
    }

    public int getStartOffsetInMS() {
        return this.startOffsetInMS;
    }

    @java.lang.Override
    public int hashCode() {
        // Arrays.hashCode starts at 1 and folds h = 31*h + element, so start 10 and end 20 give
        // (31*(31 + classNameHashCode) + 10)*31 + 20, with int overflow wrapping.
        return internalHashCodeCompute(
                classNameHashCode,
                this.getStartOffsetInMS(),
                this.getEndOffsetInMS());
    }

    public void setEndOffsetInMS(final int endOffsetInMS) {
        this.endOffsetInMS = endOffsetInMS;
    }

    public void setStartOffsetInMS(final int startOffsetInMS) {
        this.startOffsetInMS = startOffsetInMS;
    }

    private int startOffsetInMS;

    private int endOffsetInMS;
}
