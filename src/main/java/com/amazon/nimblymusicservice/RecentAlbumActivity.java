/*
 * Extends RecentActivityData with a marketplace id, an artistAsin and an artist name, and adds
 * these to equality, hashing and ordering on top of the base class. compareTo orders album
 * activities by the three new fields and then defers to the base compareTo. equals needs both the
 * base equals and the three fields to match. hashCode mixes the base hash with the class-name hash
 * and the three fields.
 */
package com.amazon.nimblymusicservice;

import java.util.Arrays;

public class RecentAlbumActivity extends RecentActivityData {
    /**
     * Class-name hash mixed into hashCode, so an album activity hashes differently from a base
     * instance with the same base fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.nimblymusicservice.RecentAlbumActivity");


    private String marketplaceId;

    private String artistAsin;

    private String artistName;

    private static boolean internalEqualityCheck(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
     @Deprecated
    public int compareTo(@Deprecated final RecentActivityData other) {
        // A null argument sorts after this object and gives -1.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Any other kind of RecentActivityData, including the base type, makes this return 1
        // without looking at any field.
        if (!(other instanceof RecentAlbumActivity)) {
            return 1;
        }
        final RecentAlbumActivity that = (RecentAlbumActivity)other;

        final String thisMarketplaceId = this.getMarketplaceId();
        final String thatMarketplaceId = that.getMarketplaceId();
        // The same reference or both null counts as a tie and moves on to the next field.
        if (thisMarketplaceId != thatMarketplaceId) {
            // A null marketplace id sorts before a set one.
            if (thisMarketplaceId == null) return -1;
            if (thatMarketplaceId == null) return  1;

            // Strings compare lexicographically; for example marketplace "A1" against "B2" is
            // negative, and the later fields are not examined.
            if ((thisMarketplaceId instanceof Comparable)) {
                final int comparisonResult =
                        ((Comparable)thisMarketplaceId).compareTo(thatMarketplaceId);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else {
                if (!thisMarketplaceId.equals(thatMarketplaceId)) {
                    final int thisHashCode = thisMarketplaceId.hashCode();
                    final int thatHashCode = thatMarketplaceId.hashCode();

                    if (thisHashCode < thatHashCode) return -1;
                    if (thisHashCode > thatHashCode) return  1;
                }
            }
        }

        final String thisArtistAsin = this.getArtistAsin();
        final String thatArtistAsin = that.getArtistAsin();
        // Reached only when the marketplace ids tie.
        if (thisArtistAsin != thatArtistAsin) {
            if (thisArtistAsin == null) return -1;
            if (thatArtistAsin == null) return  1;

            if ((thisArtistAsin instanceof Comparable)) {
                final int comparisonResult =
                        ((Comparable)thisArtistAsin).compareTo(thatArtistAsin);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else {
                if (!thisArtistAsin.equals(thatArtistAsin)) {
                    final int thisHashCode = thisArtistAsin.hashCode();
                    final int thatHashCode = thatArtistAsin.hashCode();

                    if (thisHashCode < thatHashCode) return -1;
                    if (thisHashCode > thatHashCode) return  1;
                }
            }
        }

        final String thisArtistName = this.getArtistName();
        final String thatArtistName = that.getArtistName();
        // Third tie-breaker, after marketplace id and artistAsin.
        if (thisArtistName != thatArtistName) {
            if (thisArtistName == null) return -1;
            if (thatArtistName == null) return  1;

            if ((thisArtistName instanceof Comparable)) {
                final int comparisonResult =
                        ((Comparable)thisArtistName).compareTo(thatArtistName);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else {
                if (!thisArtistName.equals(thatArtistName)) {
                    final int thisHashCode = thisArtistName.hashCode();
                    final int thatHashCode = thatArtistName.hashCode();

                    if (thisHashCode < thatHashCode) return -1;
                    if (thisHashCode > thatHashCode) return  1;
                }
            }
        }


        // When all three album fields tie, the base class decides the order.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object that) {
        // The instanceof test rejects null and any object that is not an album activity.
        if  (!(that instanceof RecentAlbumActivity)) return false;
        final RecentAlbumActivity other = (RecentAlbumActivity)that;

        boolean result = true;
        // The base class's equals must also hold, in addition to the three album fields compared
        // below.
        result &= (super.equals(that));
        result &= (internalEqualityCheck(this.getMarketplaceId(), other.getMarketplaceId()));
        result &= (internalEqualityCheck(this.getArtistAsin(), other.getArtistAsin()));
        result &= (internalEqualityCheck(this.getArtistName(), other.getArtistName()));

        return result;
    }

    public String getArtistAsin() {
        return artistAsin;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getMarketplaceId() {
        return marketplaceId;
    }

    @Override
    public int hashCode() {
        // super.hashCode() is the first array element, so both the base state and the album fields
        // feed the hash.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getMarketplaceId(),
                getArtistAsin(),
                getArtistName());
    }

    /**
     * compareTo, equals and hashCode read the fields again on every call, so changing a field
     * while the object sits in a hash set or sorted collection leaves it filed under its old
     * position.
     */
    public void setArtistAsin(final String artistAsin) {
        this.artistAsin = artistAsin;
    }

    public void setArtistName(final String artistName) {
        this.artistName = artistName;
    }

    public void setMarketplaceId(final String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }



}
