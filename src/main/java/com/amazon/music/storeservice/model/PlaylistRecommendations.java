/*
 * Holds a recommendation result of one ContentInfo and a list of RecommendedPlaylistItem, on top
 * of the fields kept by BaseRecommendations. compareTo orders by contentInfo, then playlists, then
 * hands off to the base class. equals and hashCode each combine the base class result with the
 * same two fields, so equal objects hash alike as long as the base class keeps its own pair
 * consistent. Instances are filled through the setters, for example by
 * PlaylistRecommendationsDeserializer.
 */
package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.ContentInfo;

import java.util.Arrays;

public class PlaylistRecommendations extends BaseRecommendations {

    /**
     * Creates new instance of {@link PlaylistRecommendations} POJO.
     */
    public PlaylistRecommendations() {
    }

    /**
     * May stay null; a null contentInfo sorts before any non-null one in compareTo and is matched
     * only by another null in equals.
     */
    private ContentInfo contentInfo;

    /**
     * The setter stores the caller's list reference with no copy, so later changes made through
     * that list show up in equals, hashCode and compareTo.
     */
    private java.util.List<RecommendedPlaylistItem> playlists;

    /**
     * Computed once as Arrays.hashCode of a one-element array, which is 31 plus the String hash of
     * the class name, and mixed into every hashCode below.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.PlaylistRecommendations");

    /**
     * Return comparison between <code>this</code> instance of {@link PlaylistRecommendations}
     * and supplied instance.
     *
     * @return Integer value comparison as described above
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated com.amazon.music.storeservice.model.BaseRecommendations instance) {
        // A null argument returns -1, so this instance orders before null; the same reference
        // gives 0 without reading any field.
        if (instance == null) {
            return -1;
        }
        if (instance == this) {
            return 0;
        }
        // Any other BaseRecommendations subtype ranks before this one, whatever its field values,
        // because 1 is returned.
        if (!(instance instanceof PlaylistRecommendations)) {
            return 1;
        }
        PlaylistRecommendations castInstance = (PlaylistRecommendations) instance;

        com.amazon.musicensembleservice.ContentInfo leftvalue_contentInfo = getContentInfo();
        com.amazon.musicensembleservice.ContentInfo rightvalue_contentInfo = castInstance.getContentInfo();
        // Identical references, both null included, move on to playlists; otherwise null sorts
        // first, then natural order if ContentInfo is Comparable, else hash order (hashes 5 and 9
        // give -1). Unequal values sharing a hash settle nothing here, and playlists decides.
        if (leftvalue_contentInfo != rightvalue_contentInfo) {
            if (leftvalue_contentInfo == null) {
                return -1;
            }
            if (rightvalue_contentInfo == null) {
                return 1;
            }
            if (leftvalue_contentInfo instanceof Comparable) {
                int returnValue = ((Comparable) leftvalue_contentInfo).compareTo(rightvalue_contentInfo);
                if (returnValue != 0) {
                    return returnValue;
                }
            } else if (!leftvalue_contentInfo.equals(rightvalue_contentInfo)) {
                int innerHashCodeLeft = leftvalue_contentInfo.hashCode();
                int innerHashCodeRight = rightvalue_contentInfo.hashCode();
                if (innerHashCodeLeft < innerHashCodeRight) {
                    return -1;
                }
                if (innerHashCodeLeft > innerHashCodeRight) {
                    return 1;
                }
            }
        }
        java.util.List<RecommendedPlaylistItem> leftvalue_playlists = getPlaylists();
        java.util.List<RecommendedPlaylistItem> rightvalue_playlists = castInstance.getPlaylists();
        // Same rules as contentInfo; for a List that is not Comparable, lists with the same
        // elements in the same order are equal under List.equals and fall through, while differing
        // ones are ordered by List.hashCode.
        if (leftvalue_playlists != rightvalue_playlists) {
            if (leftvalue_playlists == null) {
                return -1;
            }
            if (rightvalue_playlists == null) {
                return 1;
            }
            if (leftvalue_playlists instanceof Comparable) {
                int returnValue = ((Comparable) leftvalue_playlists).compareTo(rightvalue_playlists);
                if (returnValue != 0) {
                    return returnValue;
                }
            } else if (!leftvalue_playlists.equals(rightvalue_playlists)) {
                int innerHashCodeLeft = leftvalue_playlists.hashCode();
                int innerHashCodeRight = rightvalue_playlists.hashCode();
                if (innerHashCodeLeft < innerHashCodeRight) {
                    return -1;
                }
                if (innerHashCodeLeft > innerHashCodeRight) {
                    return 1;
                }
            }
        }
        // Reached only when both fields tie; the original argument is passed so the base class
        // compares its own fields.
        int superResult = super.compareTo(instance);
        if (superResult != 0) {
            return superResult;
        }
        return 0;
    }

    /**
     * Return boolean comparison between <code>this</code> instance of {@link PlaylistRecommendations}
     * and supplied object.
     *
     * @return Boolean value comparison as described above
     */
    @Override
    public boolean equals(Object instance) {
        // Also rejects null, since instanceof is false for it; the base class check runs first and
        // short-circuits the field checks.
        if (!(instance instanceof PlaylistRecommendations)) {
            return false;
        }
        PlaylistRecommendations castInstance = (PlaylistRecommendations) instance;
        return (
                super.equals(instance)
                && (internalEqualityCheck(getContentInfo(), castInstance.getContentInfo()))
                && (internalEqualityCheck(getPlaylists(), castInstance.getPlaylists()))
        );
    }

    /**
     * @return Value of <code>contentInfo</code>
     */

    public com.amazon.musicensembleservice.ContentInfo getContentInfo() {
        return contentInfo;
    }

    /**
     * @return Value of <code>playlists</code>
     */

    public java.util.List<RecommendedPlaylistItem> getPlaylists() {
        return playlists;
    }

    /**
     * Return a hash code for this <code>PlaylistRecommendations</code>.
     *
     * @return A hash code for this <code>PlaylistRecommendations</code>.
     */
    @Override
    public int hashCode() {
        // Arrays.hashCode starts at 1 and folds each element as 31*result + hash, with null fields
        // adding 0, so element order matters: for two ints a and b alone the result is 961 + 31a +
        // b.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getContentInfo(),
                getPlaylists()
        );
    }

    /**
     * Set contentInfo
     *
     * @param _value Value to assign to <code>contentInfo</code>
     */

    public void setContentInfo(com.amazon.musicensembleservice.ContentInfo _value) {
        contentInfo = _value;
    }

    /**
     * Set playlists
     *
     * @param _value Value to assign to <code>playlists</code>
     */

    public void setPlaylists(java.util.List<RecommendedPlaylistItem> _value) {
        playlists = _value;
    }

    /**
     * Check for equality between objects handling null
     */
    private static boolean internalEqualityCheck(Object leftvalue, Object rightvalue) {
        // True for the same reference or two nulls; a null left side with a non-null right gives
        // false, otherwise the left value's equals decides.
        return (leftvalue == rightvalue) || ((leftvalue != null) && leftvalue.equals(rightvalue));
    }

    /**
     * Tiny wrapper for inlineing
     */
    private static int internalHashCodeCompute(Object... subhashcodes) {
        // The int arguments arrive boxed as Integer, whose hash is the int value itself, so they
        // feed Arrays.hashCode like any other element.
        return Arrays.hashCode(subhashcodes);
    }

}
