/*
 * Extends the playlist model with library fields: version, two art images, creation and
 * modification dates, and marketplace and playlist ids, each held in a plain mutable field behind
 * a getter and setter. Ordering, equality and hashing each combine these seven fields with the
 * superclass counterpart. A field added here has to be added to all three methods, or objects that
 * are equal could hash or sort differently. The deserializer fills the fields through the setters,
 * and nothing is validated on the way in.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.Date;

public class LibraryPlaylist extends Playlist {
    private Art bannerArt;
    private Date creationDate;
    private Art fourSquareArt;
    private Date lastModifiedDate;
    private String marketplaceId;
    private String playlistId;
    /**
     * The version is boxed so it can be absent; compareTo checks it first and sorts a null version
     * before any set one.
     */
    private Integer version;

    /**
     * Fields are compared in the fixed order version, bannerArt, creationDate, fourSquareArt,
     * playlistId, marketplaceId, lastModifiedDate, and the first difference decides the result.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated Document other) {
        // A null argument gives -1, so this playlist sorts before null.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Any other Document type gives 1, which places it before this playlist without reading
        // any field.
        if ( !(other instanceof LibraryPlaylist) ) {
            return 1;
        }
        LibraryPlaylist castedOther = (LibraryPlaylist) other;
        { // Compare version.
            Integer value1 = this.getVersion();
            Integer value2 = castedOther.getVersion();
            // != compares references, so two distinct Integer objects holding 5 still enter this
            // block; compareTo then yields 0 and control falls through to the bannerArt block.
            if (value1 != value2) {
                // A null field sorts before a set one: version null against 3 gives -1, and 3
                // against null gives 1.
                if (value1 == null) {
                    return -1;
                } else if (value2 == null) {
                    return 1;
                }
                // Integer implements Comparable, so this branch always applies to version and the
                // hash fallback below never runs for it.
                if (value1 instanceof Comparable) {
                    int comparison = ((Comparable) value1).compareTo(value2);
                    if (comparison != 0) {
                        return comparison;
                    }
                }
                else if ( ! value1.equals(value2) ) {
                    int hash1 = value1.hashCode();
                    int hash2 = value2.hashCode();
                    if ( hash1 < hash2 ) {
                        return -1;
                    }
                    else if (hash1 > hash2) {
                        return 1;
                    }
                }
            }
        }
        { // Compare bannerArt.
            Art value1 = this.getBannerArt();
            Art value2 = castedOther.getBannerArt();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                } else if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int comparison = ((Comparable) value1).compareTo(value2);
                    if (comparison != 0) {
                        return comparison;
                    }
                }
                else if ( ! value1.equals(value2) ) {
                    int hash1 = value1.hashCode();
                    int hash2 = value2.hashCode();
                    if ( hash1 < hash2 ) {
                        return -1;
                    }
                    else if (hash1 > hash2) {
                        return 1;
                    }
                }
            }
        }
        { // Compare creationDate.
            Date value1 = this.getCreationDate();
            Date value2 = castedOther.getCreationDate();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                } else if (value2 == null) {
                    return 1;
                }
                // Date compares by its millisecond instant, so the earlier creation date sorts
                // first.
                if (value1 instanceof Comparable) {
                    int comparison = ((Comparable) value1).compareTo(value2);
                    if (comparison != 0) {
                        return comparison;
                    }
                }
                else if ( ! value1.equals(value2) ) {
                    int hash1 = value1.hashCode();
                    int hash2 = value2.hashCode();
                    if ( hash1 < hash2 ) {
                        return -1;
                    }
                    else if (hash1 > hash2) {
                        return 1;
                    }
                }
            }
        }
        { // Compare fourSquareArt.
            Art value1 = this.getFourSquareArt();
            Art value2 = castedOther.getFourSquareArt();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                } else if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int comparison = ((Comparable) value1).compareTo(value2);
                    if (comparison != 0) {
                        return comparison;
                    }
                }
                else if ( ! value1.equals(value2) ) {
                    int hash1 = value1.hashCode();
                    int hash2 = value2.hashCode();
                    if ( hash1 < hash2 ) {
                        return -1;
                    }
                    else if (hash1 > hash2) {
                        return 1;
                    }
                }
            }
        }
        { // Compare playlistId.
            String value1 = this.getPlaylistId();
            String value2 = castedOther.getPlaylistId();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                } else if (value2 == null) {
                    return 1;
                }
                // String compareTo is lexicographic by UTF-16 unit, so "A1" sorts before "a1".
                if (value1 instanceof Comparable) {
                    int comparison = ((Comparable) value1).compareTo(value2);
                    if (comparison != 0) {
                        return comparison;
                    }
                }
                else if ( ! value1.equals(value2) ) {
                    int hash1 = value1.hashCode();
                    int hash2 = value2.hashCode();
                    if ( hash1 < hash2 ) {
                        return -1;
                    }
                    else if (hash1 > hash2) {
                        return 1;
                    }
                }
            }
        }
        { // Compare marketplaceId.
            String value1 = this.getMarketplaceId();
            String value2 = castedOther.getMarketplaceId();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                } else if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int comparison = ((Comparable) value1).compareTo(value2);
                    if (comparison != 0) {
                        return comparison;
                    }
                }
                else if ( ! value1.equals(value2) ) {
                    int hash1 = value1.hashCode();
                    int hash2 = value2.hashCode();
                    if ( hash1 < hash2 ) {
                        return -1;
                    }
                    else if (hash1 > hash2) {
                        return 1;
                    }
                }
            }
        }
        { // Compare lastModifiedDate.
            Date value1 = this.getLastModifiedDate();
            Date value2 = castedOther.getLastModifiedDate();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                } else if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int comparison = ((Comparable) value1).compareTo(value2);
                    if (comparison != 0) {
                        return comparison;
                    }
                }
                else if ( ! value1.equals(value2) ) {
                    int hash1 = value1.hashCode();
                    int hash2 = value2.hashCode();
                    if ( hash1 < hash2 ) {
                        return -1;
                    }
                    else if (hash1 > hash2) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when all seven fields tie, so the superclass fields act as the last
        // tie-breakers.
        return super.compareTo(other);
    }

    /**
     * instanceof rejects null and every non-LibraryPlaylist before the cast. The && chain runs the
     * superclass check first, and the first unequal field stops it.
     */
    @Override
    public boolean equals(Object other) {
        if ( !(other instanceof LibraryPlaylist) ) {
            return false;
        }
        LibraryPlaylist castedOther = (LibraryPlaylist) other;
        return super.equals(other)
            && internalEqualityCheck(getVersion(), castedOther.getVersion())
            && internalEqualityCheck(getBannerArt(), castedOther.getBannerArt())
            && internalEqualityCheck(getCreationDate(), castedOther.getCreationDate())
            && internalEqualityCheck(getFourSquareArt(), castedOther.getFourSquareArt())
            && internalEqualityCheck(getPlaylistId(), castedOther.getPlaylistId())
            && internalEqualityCheck(getMarketplaceId(), castedOther.getMarketplaceId())
            && internalEqualityCheck(getLastModifiedDate(), castedOther.getLastModifiedDate())
            ;
    }

    /**
     * Same reference, which includes both being null, counts as equal; otherwise a non-null lhs
     * decides through equals, and a null lhs against a non-null rhs is false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts at 1 and folds each element in as 31 * result + element hash, with
     * null counting as 0, so the order of the arguments changes the result.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    public Art getBannerArt() {
        return bannerArt;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Art getFourSquareArt() {
        return fourSquareArt;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getMarketplaceId() {
        return marketplaceId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * Computed once at class load. Arrays.hashCode of a single string gives 31 + that string's
     * hashCode, which mixes a constant tied to this class into every hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.LibraryPlaylist");
    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals checks, plus super.hashCode, so equal objects
        // get equal hashes as long as the superclass keeps that contract too.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getVersion(), getBannerArt(), getCreationDate(), getFourSquareArt(), getPlaylistId(), getMarketplaceId(), getLastModifiedDate());
    }

    /**
     * The setters store the reference given, without a null check or copy. A Date that the caller
     * mutates later changes this object's ordering, equality and hash.
     */
    public void setBannerArt(Art bannerArt) {
        this.bannerArt = bannerArt;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setFourSquareArt(Art fourSquareArt) {
        this.fourSquareArt = fourSquareArt;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setMarketplaceId(String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
