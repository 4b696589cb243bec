/*
 * Value object for a pair of optional strings, quality and pid. equals, hashCode and compareTo are
 * all built from both fields, in that order. equals and hashCode agree, so equal pairs, nulls
 * included, hash the same, and compareTo returns 0 for them.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

public class AssetQuality
    implements Comparable<AssetQuality>
{
    private String quality;
    private String pid;
    /**
     * Class-name hash computed once and mixed into hashCode alongside the two fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.AssetQuality" );

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Orders by quality, then by pid. A null argument returns -1, and a null field sorts before
     * any string. Strings compare lexicographically: quality "SD" against "HD" returns 'S' - 'H' =
     * 83 - 72 = 11, and with equal qualities, pid "a" against "b" returns -1.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated AssetQuality other) {
        int c;
        if (other == null) {
            return (-1);
        }
        if (other == this) {
            return 0;
        }
        String thisQuality = getQuality();
        String otherQuality = other.getQuality();
        // The same reference, including both null, counts as equal and falls through to the pid
        // comparison.
        if (thisQuality!= otherQuality) {
            if (thisQuality == null) {
                return (-1);
            }
            if (otherQuality == null) {
                return 1;
            }
            if (thisQuality instanceof Comparable) {
                c = ((Comparable) thisQuality).compareTo(otherQuality);
                if (c!= 0) {
                    return c;
                }
            } else {
                if (thisQuality.equals(otherQuality) == false) {
                    int h1 = thisQuality.hashCode();
                    int h2 = otherQuality.hashCode();
                    if (h1 < h2) {
                        return (-1);
                    } else {
                        if (h1 > h2) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when the qualities compare equal; pid breaks the tie.
        String thisPid = getPid();
        String otherPid = other.getPid();
        if (thisPid!= otherPid) {
            if (thisPid == null) {
                return (-1);
            }
            if (otherPid == null) {
                return 1;
            }
            if (thisPid instanceof Comparable) {
                c = ((Comparable) thisPid).compareTo(otherPid);
                if (c!= 0) {
                    return c;
                }
            } else {
                if (thisPid.equals(otherPid) == false) {
                    int h1 = thisPid.hashCode();
                    int h2 = otherPid.hashCode();
                    if (h1 < h2) {
                        return (-1);
                    } else {
                        if (h1 > h2) {
                            return 1;
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AssetQuality)) {
            return false;
        }
        AssetQuality rhs = ((AssetQuality) other);
        // Both fields must match, and internalEqualityCheck treats two nulls as equal.
        return (internalEqualityCheck(getQuality(), rhs.getQuality())&&internalEqualityCheck(getPid(), rhs.getPid()));
    }

    public String getPid() {
        return pid;
    }

    public String getQuality() {
        return quality;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over class hash, quality and pid in that order, so swapping the two
        // values changes the hash, and a null field contributes 0.
        return internalHashCodeCompute(classNameHashCode, getQuality(), getPid());
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

}
