/*
 * Describes a queued track by an identifier, its type, a metrics context string and an optional
 * shuffled index. equals, hashCode and compareTo all use the four fields through the getters;
 * compareTo orders by shuffledIndex first, then metricsContextIdentifier, identifier and
 * identifierType, with null sorting before non-null at each step. TrackSerializer writes the
 * fields in that same order. The setters make a Track mutable, so it must not change while it sits
 * in a hash or sorted collection.
 */
package com.amazon.musicplayqueueservice.client.common.casting;

import java.util.Arrays;

/**
 * Track representation.
 */
public class Track implements Comparable<Track> {
    /**
     * Fixed seed computed once from the class name string; hashCode puts it first in its array.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.casting.Track");
    private String identifier;
    private String identifierType;
    private String metricsContextIdentifier;
    private Integer shuffledIndex;

    /**
     * True for the same reference, including both null; otherwise a null a gives false and a
     * non-null a decides through its equals.
     */
    private static boolean internalEqualityCheck(final Object a, final Object b) {
        return a == b || a != null && a.equals(b);
    }

    /**
     * Starts at 1 and for each element multiplies by 31 and adds the element's hash, null adding
     * 0; with all fields null the result is (31 + seed) multiplied by 31 four times, wrapping on
     * int overflow.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final Track rhs) {
        // A null argument sorts after this object instead of throwing.
        if (rhs == null) {
            return -1;
        } else if (rhs == this) {
            return 0;
        }
        // Integer != compares references, so two distinct Integer objects holding the same number
        // are not skipped; they reach compareTo, get 0, and comparison moves on. A null index
        // sorts first, so null comes before 0, and 2 before 7.
        if (this.getShuffledIndex() != rhs.getShuffledIndex()) {
            if (this.getShuffledIndex() == null) {
                return -1;
            } else if (rhs.getShuffledIndex() == null) {
                return 1;
            } else if (this.getShuffledIndex() instanceof Comparable) {
                final int result = ((Comparable)this.getShuffledIndex()).compareTo(rhs.getShuffledIndex());
                if (result != 0) {
                    return result;
                }
            } else if (!this.getShuffledIndex().equals(rhs.getShuffledIndex())) {
                final int lHC = this.getShuffledIndex().hashCode();
                final int rHC = rhs.getShuffledIndex().hashCode();
                if (lHC < rHC) {
                    return -1;
                } else if (lHC > rHC) {
                    return 1;
                }
            }
        }

        // Ties on index fall through to the metrics context, using the same null-first,
        // natural-order rule.
        if (this.getMetricsContextIdentifier() != rhs.getMetricsContextIdentifier()) {
            if (this.getMetricsContextIdentifier() == null) {
                return -1;
            } else if (rhs.getMetricsContextIdentifier() == null) {
                return 1;
            } else if (this.getMetricsContextIdentifier() instanceof Comparable) {
                final int result = ((Comparable)this.getMetricsContextIdentifier()).compareTo(rhs.getMetricsContextIdentifier());
                if (result != 0) {
                    return result;
                }
            } else if (!this.getMetricsContextIdentifier().equals(rhs.getMetricsContextIdentifier())) {
                final int lHC = this.getMetricsContextIdentifier().hashCode();
                final int rHC = rhs.getMetricsContextIdentifier().hashCode();
                if (lHC < rHC) {
                    return -1;
                } else if (lHC > rHC) {
                    return 1;
                }
            }
        }

        // Identifier breaks ties left by index and metrics context.
        if (this.getIdentifier() != rhs.getIdentifier()) {
            if (this.getIdentifier() == null) {
                return -1;
            } else if (rhs.getIdentifier() == null) {
                return 1;
            } else if (this.getIdentifier() instanceof Comparable) {
                final int result = ((Comparable)this.getIdentifier()).compareTo(rhs.getIdentifier());
                if (result != 0) {
                    return result;
                }
            } else if (!this.getIdentifier().equals(rhs.getIdentifier())) {
                final int lHC = this.getIdentifier().hashCode();
                final int rHC = rhs.getIdentifier().hashCode();
                if (lHC < rHC) {
                    return -1;
                } else if (lHC > rHC) {
                    return 1;
                }
            }
        }

        // Identifier type is the last tie-breaker.
        if (this.getIdentifierType() != rhs.getIdentifierType()) {
            if (this.getIdentifierType() == null) {
                return -1;
            } else if (rhs.getIdentifierType() == null) {
                return 1;
            } else if (this.getIdentifierType() instanceof Comparable) {
                final int result = ((Comparable)this.getIdentifierType()).compareTo(rhs.getIdentifierType());
                if (result != 0) {
                    return result;
                }
            } else if (!this.getIdentifierType().equals(rhs.getIdentifierType())) {
                final int lHC = this.getIdentifierType().hashCode();
                final int rHC = rhs.getIdentifierType().hashCode();
                if (lHC < rHC) {
                    return -1;
                } else if (lHC > rHC) {
                    return 1;
                }
            }
        }
        // Zero means all four fields match, which agrees with equals for a non-null argument.
        return 0;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof Track)) return false;
        final Track constituent = (Track) o;
        boolean attributesEqual = true;
        // Checks run in compareTo's field order; &= evaluates all four even after a mismatch.
        attributesEqual &= internalEqualityCheck(this.getShuffledIndex(), constituent.getShuffledIndex());
        attributesEqual &= internalEqualityCheck(this.getMetricsContextIdentifier(), constituent.getMetricsContextIdentifier());
        attributesEqual &= internalEqualityCheck(this.getIdentifier(), constituent.getIdentifier());
        attributesEqual &= internalEqualityCheck(this.getIdentifierType(), constituent.getIdentifierType());
        return attributesEqual;
    }

    /**
     * The identifier of the track.
     */
    public String getIdentifier() {
        return identifier;
    }

    public String getIdentifierType() {
        return identifierType;
    }

    /**
     * The metrics context identifier of the track.
     */
    public String getMetricsContextIdentifier() {
        return metricsContextIdentifier;
    }

    public Integer getShuffledIndex() {
        return shuffledIndex;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal Tracks hash alike.
        return internalHashCodeCompute(
                classNameHashCode,
                this.getShuffledIndex(),
                this.getMetricsContextIdentifier(),
                this.getIdentifier(),
                this.getIdentifierType());
    }

    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    public void setIdentifierType(final String identifierType) {
        this.identifierType = identifierType;
    }

    public void setMetricsContextIdentifier(final String metricsContextIdentifier) {
        this.metricsContextIdentifier = metricsContextIdentifier;
    }

    /**
     * Null is accepted and makes the track sort before every track that has an index.
     */
    public void setShuffledIndex(final Integer shuffledIndex) {
        this.shuffledIndex = shuffledIndex;
    }

}
