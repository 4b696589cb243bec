/*
 * Holds a playback start point: an int offset in milliseconds plus two nullable strings for the
 * track identifier and its type. equals, hashCode and compareTo all read these three fields
 * through the getters, and StartAtSerializer writes the same fields, so adding or renaming a field
 * means updating all four. The setters make instances mutable, so a StartAt must not change while
 * it is a key in a hash or sorted collection.
 */
package com.amazon.musicplayqueueservice.client.common.casting;

import java.util.Arrays;

/**
 * Start position for playback: a position in milliseconds within a track,
 * plus the track's identifier and identifier type.
 */
public class StartAt implements Comparable<StartAt> {
    /**
     * Fixed seed, computed once at class load from the class name string, that hashCode places
     * first in its array.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.casting.StartAt");
    private int positionInMs;
    private String trackIdentifier;
    private String trackIdentifierType;

    /**
     * True for the same reference, including both null; otherwise a null a gives false and a
     * non-null a decides through its equals.
     */
    private static boolean internalEqualityCheck(final Object a, final Object b) {
        return a == b || a != null && a.equals(b);
    }

    /**
     * Arrays.hashCode starts at 1 and for each element multiplies by 31 and adds that element's
     * hash, with null adding 0, so argument order changes the result.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final StartAt rhs) {
        // A null argument sorts after this object instead of throwing.
        if (rhs == null) {
            return -1;
        } else if (rhs == this) {
            return 0;
        }
        // The first differing field decides, in the order position, track identifier, identifier
        // type; for example, positions 1000 and 2500 return -1 without reading the strings.
        if (this.getPositionInMs() < rhs.getPositionInMs()) {
            return -1;
        } else if (this.getPositionInMs() > rhs.getPositionInMs()) {
            return 1;
        }
        // The reference check only skips identical references, including both null; equal but
        // distinct strings reach compareTo, get 0 and fall through. Null sorts before non-null,
        // and since String is Comparable the hash-code branch is not taken.
        if (this.getTrackIdentifier() != rhs.getTrackIdentifier()) {
            if (this.getTrackIdentifier() == null) {
                return -1;
            } else if (rhs.getTrackIdentifier() == null) {
                return 1;
            } else if (this.getTrackIdentifier() instanceof Comparable) {
                final int result = ((Comparable)this.getTrackIdentifier()).compareTo(rhs.getTrackIdentifier());
                if (result != 0) {
                    return result;
                }
            } else if (!this.getTrackIdentifier().equals(rhs.getTrackIdentifier())) {
                final int lHC = this.getTrackIdentifier().hashCode();
                final int rHC = rhs.getTrackIdentifier().hashCode();
                if (lHC < rHC) {
                    return -1;
                } else if (lHC > rHC) {
                    return 1;
                }
            }
        }

        if (this.getTrackIdentifierType() != rhs.getTrackIdentifierType()) {
            if (this.getTrackIdentifierType() == null) {
                return -1;
            } else if (rhs.getTrackIdentifierType() == null) {
                return 1;
            } else if (this.getTrackIdentifierType() instanceof Comparable) {
                final int result = ((Comparable)this.getTrackIdentifierType()).compareTo(rhs.getTrackIdentifierType());
                if (result != 0) {
                    return result;
                }
            } else if (!this.getTrackIdentifierType().equals(rhs.getTrackIdentifierType())) {
                final int lHC = this.getTrackIdentifierType().hashCode();
                final int rHC = rhs.getTrackIdentifierType().hashCode();
                if (lHC < rHC) {
                    return -1;
                } else if (lHC > rHC) {
                    return 1;
                }
            }
        }
        // Zero means all three fields match, which agrees with equals for a non-null argument.
        return 0;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof StartAt)) return false;
        final StartAt constituent = (StartAt) o;
        boolean attributesEqual = true;
        // The int is boxed before the check, so values are compared; &= evaluates every field even
        // after a mismatch.
        attributesEqual &= internalEqualityCheck(this.getPositionInMs(), constituent.getPositionInMs());
        attributesEqual &= internalEqualityCheck(this.getTrackIdentifier(), constituent.getTrackIdentifier());
        attributesEqual &= internalEqualityCheck(this.getTrackIdentifierType(), constituent.getTrackIdentifierType());
        return attributesEqual;
    }

    public int getPositionInMs() {
        return positionInMs;
    }

    public String getTrackIdentifier() {
        return trackIdentifier;
    }

    public String getTrackIdentifierType() {
        return trackIdentifierType;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects hash alike.
        return internalHashCodeCompute(
                classNameHashCode,
                this.getPositionInMs(),
                this.getTrackIdentifier(),
                this.getTrackIdentifierType());
    }

    public void setPositionInMs(final int positionInMs) {
        this.positionInMs = positionInMs;
    }

    public void setTrackIdentifier(final String trackIdentifier) {
        this.trackIdentifier = trackIdentifier;
    }

    public void setTrackIdentifierType(final String trackIdentifierType) {
        this.trackIdentifierType = trackIdentifierType;
    }

}
