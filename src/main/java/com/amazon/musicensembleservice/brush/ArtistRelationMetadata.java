/*
 * Value object holding one optional isSuggested flag; equality, hashing and ordering all rest on
 * that flag alone. equals and hashCode agree: two instances whose flags are equal, or both null,
 * are equal and hash the same.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

public class ArtistRelationMetadata
    implements Comparable<ArtistRelationMetadata>
{
    /**
     * Null means the flag was never set, and compareTo orders that before false and true.
     */
    private Boolean isSuggested;
    /**
     * Class-name hash computed once; Arrays.hashCode of a one-element array gives 31 plus the
     * name's String hash, and every hashCode mixes it in.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.ArtistRelationMetadata" );

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * A null argument returns -1, and an unset flag sorts before a set one. Otherwise Boolean
     * ordering puts false before true, so an instance holding false compared with one holding true
     * returns -1.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated ArtistRelationMetadata other) {
        int c;
        if (other == null) {
            return (-1);
        }
        if (other == this) {
            return 0;
        }
        Boolean thisIsSuggested = isIsSuggested();
        Boolean otherIsSuggested = other.isIsSuggested();
        // Reference check: identical references, including both null, skip straight to 0.
        if (thisIsSuggested!= otherIsSuggested) {
            if (thisIsSuggested == null) {
                return (-1);
            }
            if (otherIsSuggested == null) {
                return 1;
            }
            if (thisIsSuggested instanceof Comparable) {
                c = ((Comparable) thisIsSuggested).compareTo(otherIsSuggested);
                if (c!= 0) {
                    return c;
                }
            } else {
                if (thisIsSuggested.equals(otherIsSuggested) == false) {
                    int h1 = thisIsSuggested.hashCode();
                    int h2 = otherIsSuggested.hashCode();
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
        if (!(other instanceof ArtistRelationMetadata)) {
            return false;
        }
        ArtistRelationMetadata rhs = ((ArtistRelationMetadata) other);
        return internalEqualityCheck(isIsSuggested(), rhs.isIsSuggested());
    }

    public Boolean isIsSuggested() {
        return isSuggested;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, isIsSuggested());
    }

    public void setIsSuggested(Boolean isSuggested) {
        this.isSuggested = isSuggested;
    }

}
