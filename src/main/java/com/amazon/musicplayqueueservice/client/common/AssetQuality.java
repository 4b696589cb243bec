/*
 * Describes one asset quality by an int rank, a quality string and a pid string, with value-based
 * equals and hashCode and an ordering over the same fields. compareTo checks rank first, then
 * quality, then pid, and stops at the first difference; equals and hashCode read the same three
 * getters. Setters change the object in place, so an instance must not be changed while it is
 * stored in a hash or sorted collection.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

public class AssetQuality implements Comparable<AssetQuality> {
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... members) {
        return Arrays.hashCode(members);
    }

    @Deprecated
    public int compareTo(@Deprecated AssetQuality other) {
        // short circuit if same object
        if (other == null) {
            // A null argument sorts after every instance.
            return -1;
        }
        if (other == this) {
            return 0;
        }


        final int lhsRank = this.getRank();
        final int rhsRank = other.getRank();
        // Rank is compared as a number and takes priority, so rank 1 sorts before rank 3 whatever
        // the qualities; testing less-than and greater-than avoids the overflow that subtracting
        // two ints could cause.
        if (lhsRank < rhsRank) {
            return -1;
        }

        if (lhsRank > rhsRank) {
            return 1;
        }


        final java.lang.String lhsQuality = this.getQuality();
        final java.lang.String rhsQuality = other.getQuality();
        // Reached only when the ranks are equal; quality strings are then ordered as text, with a
        // null quality first, so "HD" sorts before "SD".
        if (lhsQuality != rhsQuality) {
            if (lhsQuality == null) {
                return -1;
            }

            if (rhsQuality == null) {
                return 1;
            }

            if (lhsQuality instanceof Comparable<?>) {
                @SuppressWarnings("unchecked") final Comparable<java.lang.String> castedLhsQuality = (Comparable<java.lang.String>) lhsQuality;
                final int qualityComparison = castedLhsQuality.compareTo(rhsQuality);
                if (qualityComparison != 0) {
                    return qualityComparison;
                }
            } else if (!lhsQuality.equals(rhsQuality)) {
                // Fallback compare any non-comparable using their hashcode
                final int lhsQualityHashCode = lhsQuality.hashCode();
                final int rhsQualityHashCode = rhsQuality.hashCode();
                if (lhsQualityHashCode < rhsQualityHashCode) {
                    return -1;
                }

                if (lhsQualityHashCode > rhsQualityHashCode) {
                    return 1;
                }
            }
        }


        final java.lang.String lhsPid = this.getPid();
        final java.lang.String rhsPid = other.getPid();
        // The pid decides only when rank and quality both tie; two instances equal in all three
        // fields return 0.
        if (lhsPid != rhsPid) {
            if (lhsPid == null) {
                return -1;
            }

            if (rhsPid == null) {
                return 1;
            }

            if (lhsPid instanceof Comparable<?>) {
                @SuppressWarnings("unchecked") final Comparable<java.lang.String> castedLhsPid = (Comparable<java.lang.String>) lhsPid;
                final int pidComparison = castedLhsPid.compareTo(rhsPid);
                if (pidComparison != 0) {
                    return pidComparison;
                }
            } else if (!lhsPid.equals(rhsPid)) {
                // Fallback compare any non-comparable using their hashcode
                final int lhsPidHashCode = lhsPid.hashCode();
                final int rhsPidHashCode = rhsPid.hashCode();
                if (lhsPidHashCode < rhsPidHashCode) {
                    return -1;
                }

                if (lhsPidHashCode > rhsPidHashCode) {
                    return 1;
                }
            }
        }

        return 0;
    }

    public boolean equals(Object other) {
        if (!(other instanceof AssetQuality)) {
            return false;
        }

        AssetQuality castedOther = (AssetQuality) other;
        // The int rank is boxed to Integer for the null-tolerant check, so it is compared by
        // value; null and other types give false.
        return internalEqualityCheck(this.getRank(), castedOther.getRank())
            && internalEqualityCheck(this.getQuality(), castedOther.getQuality())
            && internalEqualityCheck(this.getPid(), castedOther.getPid());
    }

    public String getPid() {
        return pid;
    }

    public String getQuality() {
        return quality;
    }

    public int getRank() {
        return rank;
    }

    private static final int classNameHashCode = internalHashCodeCompute(com.amazon.musicplayqueueservice.client.common.AssetQuality.class.getName());

    public int hashCode() {
        // With rank 0 and both strings null the hash is 31*31*31*(31+c), since Integer 0 hashes to
        // 0 and c is the class-name constant; the int arithmetic wraps on overflow.
        return internalHashCodeCompute(classNameHashCode, this.getRank(), this.getQuality(), this.getPid());
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    private String pid;

    private String quality;

    /**
     * Defaults to 0 until setRank is called, so an unset rank sorts together with an explicit
     * zero.
     */
    private int rank;
}
