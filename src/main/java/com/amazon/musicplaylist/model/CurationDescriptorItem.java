/*
 * Value holder for one curation entry, made of a nullable quality string and an int rank.
 * Ordering, equality and hashing are all based on these two fields. Ordering compares quality
 * first, with null placed before any non-null value, and then compares rank in ascending order.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * A curation item on a curated playlist.
 */
public class CurationDescriptorItem implements Comparable<CurationDescriptorItem> {
    private String quality;
    private int rank;
    private static boolean internalEqualityCheck(Object v1, Object v2) {
        return v1 == v2 || v1 != null && v1.equals(v2);
    }
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }
    /**
     * Computed once from the class name and placed first in the array that hashCode hashes.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.musicplaylist.model.CurationDescriptorItem");
    @SuppressWarnings({"deprecation", "unchecked"})
    @Override
    @Deprecated
    public int compareTo(@Deprecated CurationDescriptorItem o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        // Quality decides first: "a" against "b" returns the negative result of String.compareTo,
        // and only equal qualities fall through to rank.
        Object lhs = getQuality();
        Object rhs = o.getQuality();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable<?>) {
                Comparable<Object> lhsCmp = (Comparable<Object>) lhs;
                int cmp;
                cmp = lhsCmp.compareTo(rhs);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhs.equals(rhs)) {
                // Use hash code
                int lhsHash = lhs.hashCode();
                int rhsHash = rhs.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        // Autoboxing turns both ranks into Integer objects for this check, but the int comparisons
        // below decide the order: rank 2 against rank 5 returns -1, and equal ranks return 0.
        lhs = getRank();
        rhs = o.getRank();
        if (lhs != rhs) {
            if (getRank() < o.getRank()) {
                return -1;
            }
            if (getRank() > o.getRank()) {
                return 1;
            }
        }
        return 0;
    }
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CurationDescriptorItem)) {
            return false;
        }
        // The cast cannot fail, because the instanceof check above also returns false for a null
        // argument.
        CurationDescriptorItem that = (CurationDescriptorItem) obj;
        // Compare quality
        if (!internalEqualityCheck(this.getQuality(), that.getQuality()))
            return false;
        // Compare rank
        if (!internalEqualityCheck(this.getRank(), that.getRank()))
            return false;
        return true;
    }
    /**
     * Get the value of quality.
     *
     * @return the value of quality
     */
    public String getQuality() {
        return quality;
    }
    /**
     * Get the value of rank.
     *
     * @return the value of rank
     */
    public int getRank() {
        return rank;
    }
    @Override
    public int hashCode() {
        // Hashes the class constant, then quality, then rank with Arrays.hashCode, where a null
        // quality contributes 0; these are the same two fields equals compares, so equal items
        // hash alike.
        Object[] values = new Object[3];
        values[0] = classNameHashCode;
        // quality
        values[1] = getQuality();
        // rank
        values[2] = getRank();
        return internalHashCodeCompute(values);
    }
    /**
     * Set the value of quality.
     *
     * @param quality
     *        the new value of quality
     */
    public void setQuality(String quality) {
        this.quality = quality;
    }
    /**
     * Set the value of rank.
     *
     * @param rank
     *        the new value of rank
     */
    public void setRank(int rank) {
        this.rank = rank;
    }
}
