/*
 * Recommendation data that adds a list of track items to the fields kept by BaseRecommendations.
 * equals, hashCode and compareTo each look at the tracks and then defer to the base class for its
 * fields.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;
import java.util.List;

public class MusicStoreTrackRecommendations extends BaseRecommendations {
    /**
     * Arrays.hashCode over a single string equals 31 plus the string's hash code. This
     * class-specific constant is mixed into every hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.MusicStoreTrackRecommendations"); 
    private List<MusicStoreRecommendedTrackItem> tracks;
    public List<MusicStoreRecommendedTrackItem> getTracks() {
        return tracks;
    }
    public void setTracks(List<MusicStoreRecommendedTrackItem> tracks) {
        this.tracks = tracks;
    }
    @Override
    public boolean equals(Object o) { 
        if (!(o instanceof MusicStoreTrackRecommendations)) {
            return false;
        }
        MusicStoreTrackRecommendations co = (MusicStoreTrackRecommendations)o;
        return
            super.equals(o) &&
            internalEqualityCheck(getTracks(), co.getTracks())
            ;
    }
    @Override
    public int hashCode() {
        // The hash combines the base hash, the class constant and the tracks list in that order. A
        // null tracks list contributes 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTracks());
    }
    private static final boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || ((lhs != null) && lhs.equals(rhs));
    }
    private static final int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }
    @Override
    @Deprecated
    public int compareTo(@Deprecated final BaseRecommendations o) {
        // A null argument sorts after this object, and any other BaseRecommendations subtype sorts
        // before it.
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        } else if (!(o instanceof MusicStoreTrackRecommendations)) {
            return 1;
        }
        MusicStoreTrackRecommendations co = (MusicStoreTrackRecommendations)o;
        {
            final Object lhs = this.getTracks();
            final Object rhs = co.getTracks();
            if (lhs != rhs) {
                if (lhs == null) return -1;
                if (rhs == null) return 1;
                // An ArrayList, which the list deserializer builds, is not Comparable. Unequal
                // lists are therefore ordered by hash code, and unequal lists with equal hash
                // codes fall through to the base comparison.
                if (lhs instanceof Comparable<?>) {
                    int ret;
                    if ((ret = ((Comparable<Object>)lhs).compareTo(rhs)) != 0) return ret;
                } else if (!lhs.equals(rhs)) {
                    int lhsHC = lhs.hashCode();
                    int rhsHC = rhs.hashCode();
                    if (lhsHC < rhsHC) return -1;
                    if (lhsHC > rhsHC) return 1;
                }
            }
        }
        return super.compareTo(o);
    }
}
