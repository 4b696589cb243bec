/*
 * Holds a track-based recommendation set: a ContentInfo and a list of RecommendedTrackItem on top
 * of the fields inherited from BaseRecommendations. equals, hashCode and compareTo each first
 * handle this class's two fields and then combine with or fall back to the parent's version. Both
 * fields are plain references set through setters with no copying, so editing the list after
 * setting it changes the object's equality, hash and ordering.
 */
package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.ContentInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Recommendations made up of tracks.
 */
public class TrackRecommendations extends BaseRecommendations {
    /**
     * Computed once as Arrays.hashCode of a one-element array, which is 31 plus the class name
     * string's hashCode; hashCode mixes it in as a per-class term.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.music.storeservice.model.TrackRecommendations");

    private ContentInfo contentInfo;
    private List<RecommendedTrackItem> tracks;

    /**
     * Null-safe equality check for references.
     */
    private static boolean internalEqualityCheck(Object f, Object rh) {
        // True when both are null or the same object; otherwise defers to f.equals, which is never
        // called on a null f.
        return f == rh || (f != null && f.equals(rh));
    }

    /**
     * Helper hashcode method for when this TrackRecommendations gets hashed.
     *
     * @param hashCodeItems
     *            values from various members of TrackRecommendations
     */
    private static int internalHashCodeCompute(Object... hashCodeItems) {
        // Arrays.hashCode folds the items as result = 31 * result + item hash, starting from 1 and
        // counting null as 0.
        return Arrays.hashCode(hashCodeItems);
    }

    /**
     * Override of compareTo for TrackRecommendations.
     *
     * @param obj
     *            the recommendations to compare with.
     * @return returns a number representing the result of the comparison.
     * @see com.amazon.music.storeservice.model.BaseRecommendations#compareTo(java.lang.Object)
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated BaseRecommendations obj) {
        // A null argument ranks after this object, and any other BaseRecommendations subtype ranks
        // before it.
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof com.amazon.music.storeservice.model.TrackRecommendations)) {
            return 1;
        }
        com.amazon.music.storeservice.model.TrackRecommendations other =
                (com.amazon.music.storeservice.model.TrackRecommendations) obj;

        int result;
        Object lhsContentInfo = getContentInfo();
        Object rhsContentInfo = other.getContentInfo();
        // Fields are compared in order, contentInfo then tracks, and the first difference decides.
        // The same reference, including both null, counts as a tie, and a null field sorts first.
        if (lhsContentInfo != rhsContentInfo) {
            if (lhsContentInfo == null) {
                return -1;
            }
            if (rhsContentInfo == null) {
                return 1;
            }
            if (lhsContentInfo instanceof Comparable) {
                if ((result = ((Comparable) lhsContentInfo).compareTo(rhsContentInfo)) != 0) {
                    return result;
                }
            } else {
                // Without a natural order, unequal values are ordered by hashCode, so codes 5 and
                // 9 give -1. Unequal values with equal codes fall through to the next field.
                if (!lhsContentInfo.equals(rhsContentInfo)) {
                    int lhsCode = lhsContentInfo.hashCode();
                    int rhsCode = rhsContentInfo.hashCode();
                    if (lhsCode < rhsCode) {
                        return -1;
                    }
                    if (lhsCode > rhsCode) {
                        return 1;
                    }
                }
            }
        }

        Object lhsTracks = getTracks();
        Object rhsTracks = other.getTracks();
        if (lhsTracks != rhsTracks) {
            if (lhsTracks == null) {
                return -1;
            }
            if (rhsTracks == null) {
                return 1;
            }
            // Same rules as for contentInfo; the list takes the Comparable branch only if its
            // runtime class implements Comparable.
            if (lhsTracks instanceof Comparable) {
                if ((result = ((Comparable) lhsTracks).compareTo(rhsTracks)) != 0) {
                    return result;
                }
            } else {
                if (!lhsTracks.equals(rhsTracks)) {
                    int lhsCode = lhsTracks.hashCode();
                    int rhsCode = rhsTracks.hashCode();
                    if (lhsCode < rhsCode) {
                        return -1;
                    }
                    if (lhsCode > rhsCode) {
                        return 1;
                    }
                }
            }
        }

        // Ties on both fields are settled by the inherited fields.
        return super.compareTo(obj);
    }

    /**
     * @param obj the object to compare with
     * @return boolean
     * @see com.amazon.music.storeservice.model.BaseRecommendations#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, so a null argument returns false before the cast.
        if (!(obj instanceof com.amazon.music.storeservice.model.TrackRecommendations)) {
            return false;
        }
        com.amazon.music.storeservice.model.TrackRecommendations rhs =
                (com.amazon.music.storeservice.model.TrackRecommendations) obj;
        return super.equals(obj)
                && internalEqualityCheck(getContentInfo(), rhs.getContentInfo())
                && internalEqualityCheck(getTracks(), rhs.getTracks());
    }

    /**
     * @return the ContentInfo
     */
    public com.amazon.musicensembleservice.ContentInfo getContentInfo() {
        return this.contentInfo;
    }

    /**
     * @return the RecommendedTrackItems
     */
    public List<RecommendedTrackItem> getTracks() {
        return this.tracks;
    }

    /**
     * @return int
     * @see com.amazon.music.storeservice.model.BaseRecommendations#hashCode()
     */
    @Override
    public int hashCode() {
        // Example: with both fields null this is (((31 + s) * 31 + c) * 31) * 31, where s is
        // super.hashCode() and c is classNameHashCode.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getContentInfo(), getTracks());
    }

    /**
     * @param contentInfo the ContentInfo to set
     */
    public void setContentInfo(com.amazon.musicensembleservice.ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    /**
     * @param tracks the RecommendedTrackItems to set
     */
    public void setTracks(List<RecommendedTrackItem> tracks) {
        // Stores the caller's list itself, so later edits to that list show up in getTracks,
        // equals and hashCode.
        this.tracks = tracks;
    }
}
