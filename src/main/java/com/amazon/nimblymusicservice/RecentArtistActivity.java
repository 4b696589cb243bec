/*
 * Adds marketplaceId and trackTitle to RecentActivityData and extends its equality, hashing and
 * ordering to cover them. equals and hashCode each combine the superclass result with both fields.
 * compareTo orders by marketplaceId, then trackTitle, and otherwise defers to the superclass
 * comparison.
 */
package com.amazon.nimblymusicservice;

import java.util.Arrays;

public class RecentArtistActivity extends RecentActivityData {

    private String marketplaceId;
    private String trackTitle;

    /**
     * Null-tolerant equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode folds the elements with a factor of 31 and counts a null element as 0, so
     * unset fields still hash.
     */
    private static int internalHashCodeCompute(final Object ... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Constant mixed into hashCode, computed once from the class name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
        "com.amazon.nimblymusicservice.RecentArtistActivity");

    public RecentArtistActivity() {
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final RecentActivityData rhs) {
        // A null argument orders after this object, and any RecentActivityData that is not a
        // RecentArtistActivity orders before it.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        if (!(rhs instanceof RecentArtistActivity)) {
            return 1;
        }
        final RecentArtistActivity other = (RecentArtistActivity) rhs;
        final String lhsMarketplaceId = getMarketplaceId();
        final String rhsMarketplaceId = other.getMarketplaceId();
        // The reference check lets identical or both-null values fall through to trackTitle.
        // Otherwise null sorts first, and two Strings compare with String.compareTo, so "US"
        // against "UK" returns 'S' minus 'K', which is 8.
        if (lhsMarketplaceId != rhsMarketplaceId) {
            if (lhsMarketplaceId == null) {
                return -1;
            }
            if (rhsMarketplaceId == null) {
                return 1;
            }
            if (lhsMarketplaceId instanceof Comparable) {
                int result = ((Comparable) lhsMarketplaceId).compareTo(
                    rhsMarketplaceId);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsMarketplaceId.equals(rhsMarketplaceId)) {
                int lhsHashCode = lhsMarketplaceId.hashCode();
                int rhsHashCode = rhsMarketplaceId.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        final String lhsTrackTitle = getTrackTitle();
        final String rhsTrackTitle = other.getTrackTitle();
        if (lhsTrackTitle != rhsTrackTitle) {
            if (lhsTrackTitle == null) {
                return -1;
            }
            if (rhsTrackTitle == null) {
                return 1;
            }
            if (lhsTrackTitle instanceof Comparable) {
                int result = ((Comparable) lhsTrackTitle).compareTo(
                    rhsTrackTitle);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsTrackTitle.equals(rhsTrackTitle)) {
                int lhsHashCode = lhsTrackTitle.hashCode();
                int rhsHashCode = rhsTrackTitle.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // The superclass ordering decides only when both fields tie.
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(final Object other) {
        // Uses instanceof, so subclass instances pass this check too; the superclass fields are
        // compared first, then both local fields.
        if (!(other instanceof RecentArtistActivity)) {
            return false;
        }
        final RecentArtistActivity rhs = (RecentArtistActivity) other;
        return super.equals(other) && internalEqualityCheck(getMarketplaceId(), rhs.getMarketplaceId()) && internalEqualityCheck(getTrackTitle(), rhs.getTrackTitle());
    }

    public String getMarketplaceId() {
        return marketplaceId;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares; a field added to one must be added to
        // the other, so that equal objects still hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getMarketplaceId(), getTrackTitle());
    }

    public void setMarketplaceId(String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }
}
