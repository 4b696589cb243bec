package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Represents the metadata for a catalog track. Please note that CatalogTrackMetadata is a POJO.
 * POJOs have the following method implemented: equals, hashCode, compareTo.
 */
public class CatalogTrackMetadata implements Comparable<CatalogTrackMetadata> {

    /* Immutable computed hashCode for class name */
    private final static int classNameHashCode = internalHashCodeCompute(CatalogTrackMetadata.class.getCanonicalName());

    /* Null safe equality compare for 2 objects. */
    private static boolean internalEqualityCheck(Object firstObj, Object secondObj) {
        // The reference check covers two nulls and the same instance. Otherwise the first object's
        // equals decides, so equality of the List and Date fields is by content.
        return firstObj == secondObj || (firstObj != null && firstObj.equals(secondObj));
    }

    /* Compute hashcode from an array of objects. */
    private static int internalHashCodeCompute(Object... values) {
        // Arrays.hashCode combines the elements in order (31 * h + element hash), with 0 for a
        // null element. Changing the argument order changes every hash value.
        return Arrays.hashCode(values);
    }

    /**
     * Primitive booleans default to false and are never null, so they always compare and hash
     * without a null check.
     */
    private boolean freeOnDemandPlayable;
    private String albumAsin;
    private Image albumArt;
    private boolean prime;
    private boolean musicSubscription;
    private String albumName;
    private String objectId;
    /**
     * Setters and getters store and return the caller's list reference directly. Changes made
     * through that reference change this object's equals, hashCode and compareTo results.
     */
    private List<Artist> artists;
    private List<String> contentEncoding;
    private String title;
    /**
     * Date is mutable and held by reference. Changing the Date after setting it changes this
     * object's equality and hash.
     */
    private Date originalReleaseDate;
    private String asin;
    /**
     * Boxed Integers allow null to mean unset. Unboxing one into an int without a null check
     * throws NullPointerException.
     */
    private Integer albumDiscNum;
    private Integer albumTrackNum;
    private Integer durationSeconds;
    private List<String> internalTags;
    private List<Artist> albumArtists;
    private String primaryGenre;
    private boolean free;
    private Integer trackNum;
    private Integer fileSizeKilobytes;
    private ParentalControls parentalControls;
    private boolean purchased;
    private boolean newSinceLastMajorVersion;

    /**
     * Creates an empty model.CatalogTrackMetadata object.
     */
    public CatalogTrackMetadata() {
        // empty constructor
    }

    /**
     * Fields are compared in declaration order and the first difference decides, so reordering the
     * blocks below changes the sort order. For each boolean, false sorts before true. For each
     * nullable field, null sorts before any non-null value. Two references to the same object,
     * including two nulls, count as equal and move on to the next field.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final CatalogTrackMetadata other) {
        // A null argument sorts after this object (returns -1) instead of throwing, so in an
        // ascending sort nulls go last.
        if (other == null) {
            return -1;
        }
        // Returning early for the same instance skips the field walk.
        if (other == this) {
            return 0;
        }
        if (!isFreeOnDemandPlayable() && other.isFreeOnDemandPlayable()) {
            return -1;
        }
        if (isFreeOnDemandPlayable() && !other.isFreeOnDemandPlayable()) {
            return 1;
        }
        {
            final String lhs = this.getAlbumAsin();
            final String rhs = other.getAlbumAsin();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                // String is Comparable, so this branch is always taken for String fields, and
                // their order is lexicographic by UTF-16 code unit. For example, "Zed" sorts
                // before "abc" because 'Z' (90) is less than 'a' (97). The hashCode branch is
                // never reached for these fields.
                if (lhs instanceof Comparable) {
                    // This cast is unchecked. It is sound only because lhs is statically a String
                    // here.
                    final int ret = ((Comparable<String>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // Whether Image is Comparable decides the branch taken. If it is not, ordering falls
            // back to hashCode, and unequal images with equal hash codes tie on this field.
            final Image lhs = this.getAlbumArt();
            final Image rhs = other.getAlbumArt();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<Image>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        if (!isPrime() && other.isPrime()) {
            return -1;
        }
        if (isPrime() && !other.isPrime()) {
            return 1;
        }
        if (!isMusicSubscription() && other.isMusicSubscription()) {
            return -1;
        }
        if (isMusicSubscription() && !other.isMusicSubscription()) {
            return 1;
        }
        {
            final String lhs = this.getAlbumName();
            final String rhs = other.getAlbumName();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<String>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final String lhs = this.getObjectId();
            final String rhs = other.getObjectId();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<String>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // A List does not implement Comparable, so lists take the hashCode branch. Unequal
            // lists are ordered by List.hashCode, which is computed from their elements, so the
            // order has no meaning beyond being repeatable. If two unequal lists have the same
            // hash code, neither branch returns and the comparison goes on to the next field. A
            // result of 0 therefore does not imply equals.
            final List lhs = this.getArtists();
            final List rhs = other.getArtists();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                // For a List this check is false and is not taken. The same holds for the other
                // List blocks below.
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<List>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final List lhs = this.getContentEncoding();
            final List rhs = other.getContentEncoding();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<List>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final String lhs = this.getTitle();
            final String rhs = other.getTitle();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<String>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // Date compares by its millisecond instant. An earlier release sorts first, and a
            // missing date sorts before every date.
            final Date lhs = this.getOriginalReleaseDate();
            final Date rhs = other.getOriginalReleaseDate();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<Date>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final String lhs = this.getAsin();
            final String rhs = other.getAsin();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<String>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // Integer compares by numeric value, so disc 2 sorts before disc 10. A null disc
            // number sorts before both.
            final Integer lhs = this.getAlbumDiscNum();
            final Integer rhs = other.getAlbumDiscNum();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<Integer>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final Integer lhs = this.getAlbumTrackNum();
            final Integer rhs = other.getAlbumTrackNum();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<Integer>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final Integer lhs = this.getDurationSeconds();
            final Integer rhs = other.getDurationSeconds();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<Integer>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final List lhs = this.getInternalTags();
            final List rhs = other.getInternalTags();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<List>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final List lhs = this.getAlbumArtists();
            final List rhs = other.getAlbumArtists();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<List>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final String lhs = this.getPrimaryGenre();
            final String rhs = other.getPrimaryGenre();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<String>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // The isFree flag is compared late, after the genre field. The order of the blocks, not
        // the meaning of the fields, decides priority.
        if (!isFree() && other.isFree()) {
            return -1;
        }
        if (isFree() && !other.isFree()) {
            return 1;
        }
        {
            final Integer lhs = this.getTrackNum();
            final Integer rhs = other.getTrackNum();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<Integer>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final Integer lhs = this.getFileSizeKilobytes();
            final Integer rhs = other.getFileSizeKilobytes();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<Integer>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // The same fallback applies to ParentalControls when it does not implement Comparable.
            final ParentalControls lhs = this.getParentalControls();
            final ParentalControls rhs = other.getParentalControls();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int ret = ((Comparable<ParentalControls>) lhs).compareTo(rhs);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        if (!isPurchased() && other.isPurchased()) {
            return -1;
        }
        if (isPurchased() && !other.isPurchased()) {
            return 1;
        }
        // This is the last tie-breaker. After it, compareTo returns 0.
        if (!isNewSinceLastMajorVersion() && other.isNewSinceLastMajorVersion()) {
            return -1;
        }
        if (isNewSinceLastMajorVersion() && !other.isNewSinceLastMajorVersion()) {
            return 1;
        }
        // The method reaches 0 only when no field differed or every difference tied. This is not
        // always the same as equals being true.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a separate check. A
        // subclass instance can equal a base instance when all fields match.
        if (!(obj instanceof CatalogTrackMetadata)) {
            return false;
        }
        CatalogTrackMetadata other = (CatalogTrackMetadata) obj;
        // The boolean arguments are autoboxed to Boolean before the null-safe check, which
        // compares them by value. The list of fields must stay the same as the list in hashCode so
        // that equal objects get equal hash codes.
        return internalEqualityCheck(this.isFreeOnDemandPlayable(),other.isFreeOnDemandPlayable()) 
                && internalEqualityCheck(this.getAlbumAsin(),other.getAlbumAsin()) 
                && internalEqualityCheck(this.getAlbumArt(),other.getAlbumArt()) 
                && internalEqualityCheck(this.isPrime(),other.isPrime()) 
                && internalEqualityCheck(this.isMusicSubscription(),other.isMusicSubscription()) 
                && internalEqualityCheck(this.getAlbumName(),other.getAlbumName()) 
                && internalEqualityCheck(this.getObjectId(),other.getObjectId()) 
                && internalEqualityCheck(this.getArtists(),other.getArtists()) 
                && internalEqualityCheck(this.getContentEncoding(),other.getContentEncoding()) 
                && internalEqualityCheck(this.getTitle(),other.getTitle()) 
                && internalEqualityCheck(this.getOriginalReleaseDate(),other.getOriginalReleaseDate()) 
                && internalEqualityCheck(this.getAsin(),other.getAsin()) 
                && internalEqualityCheck(this.getAlbumDiscNum(),other.getAlbumDiscNum()) 
                && internalEqualityCheck(this.getAlbumTrackNum(),other.getAlbumTrackNum()) 
                && internalEqualityCheck(this.getDurationSeconds(),other.getDurationSeconds()) 
                && internalEqualityCheck(this.getInternalTags(),other.getInternalTags()) 
                && internalEqualityCheck(this.getAlbumArtists(),other.getAlbumArtists()) 
                && internalEqualityCheck(this.getPrimaryGenre(),other.getPrimaryGenre()) 
                && internalEqualityCheck(this.isFree(),other.isFree()) 
                && internalEqualityCheck(this.getTrackNum(),other.getTrackNum()) 
                && internalEqualityCheck(this.getFileSizeKilobytes(),other.getFileSizeKilobytes()) 
                && internalEqualityCheck(this.getParentalControls(),other.getParentalControls()) 
                && internalEqualityCheck(this.isPurchased(),other.isPurchased()) 
                && internalEqualityCheck(this.isNewSinceLastMajorVersion(),other.isNewSinceLastMajorVersion());
    }

    /**
     * Album art Image for this track
     * @return The model.Image value, null is possible.
     */
    public Image getAlbumArt() {
        return albumArt;
    }

    /**
     * List of Artist that are credited on the album for this track
     * @return The List<model.Artist> value, null is possible.
     */
    public List<Artist> getAlbumArtists() {
        return albumArtists;
    }

    /**
     * The ASIN of the album that contains this track
     * @return The String value, null is possible.
     */
    public String getAlbumAsin() {
        return albumAsin;
    }

    /**
     * The disc number of this track on its album
     * @return The Integer value, null is possible.
     */
    public Integer getAlbumDiscNum() {
        return albumDiscNum;
    }

    /**
     * Name of the album
     * @return The String value, null is possible.
     */
    public String getAlbumName() {
        return albumName;
    }

    /**
     * The track number of this track on its album
     * @return The Integer value, null is possible.
     */
    public Integer getAlbumTrackNum() {
        return albumTrackNum;
    }

    /**
     * List of Artist that are credited with this track
     * @return The List<model.Artist> value, null is possible.
     */
    public List<Artist> getArtists() {
        return artists;
    }

    /**
     * A track level ASIN
     * @return The String value, null is possible.
     */
    public String getAsin() {
        return asin;
    }

    /**
     * List of content encodings of this track
     * @return The List<String> value, null is possible.
     */
    public List<String> getContentEncoding() {
        return contentEncoding;
    }

    /**
     * Duration of track, in seconds
     * @return The Integer value, null is possible.
     */
    public Integer getDurationSeconds() {
        return durationSeconds;
    }

    /**
     * File Size of track, in Kilobytes
     * @return The Integer value, null is possible.
     */
    public Integer getFileSizeKilobytes() {
        return fileSizeKilobytes;
    }

    /**
     * An internal list of tags for this track
     * @return The List<String> value, null is possible.
     */
    public List<String> getInternalTags() {
        return internalTags;
    }

    /**
     * Object id that identifies the track.
     * @return The String value, null is possible.
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * The date the track was originally released
     * @return The Date value, null is possible.
     */
    public Date getOriginalReleaseDate() {
        return originalReleaseDate;
    }

    /**
     * The ParentalControls that control this track
     * @return The ParentalControls value, null is possible.
     */
    public ParentalControls getParentalControls() {
        return parentalControls;
    }

    /**
     * The primary genre of the track
     * @return The String value, null is possible.
     */
    public String getPrimaryGenre() {
        return primaryGenre;
    }

    /**
     * Title of the track
     * @return The String value, null is possible.
     */
    public String getTitle() {
        return title;
    }

    /**
     * The track number
     * @return The Integer value, null is possible.
     */
    public Integer getTrackNum() {
        return trackNum;
    }

    @Override()
    public int hashCode() {
        // The seed is passed first, followed by the fields in the same order used by equals. All
        // mutable fields take part, so an instance used as a HashMap key or HashSet member must
        // not be changed through a setter while it is stored. The same applies to changing a list
        // it holds, since lists hash by content.
        return internalHashCodeCompute(classNameHashCode,this.isFreeOnDemandPlayable(),this.getAlbumAsin(),this.getAlbumArt(),this.isPrime(),this.isMusicSubscription(),this.getAlbumName(),this.getObjectId(),this.getArtists(),this.getContentEncoding(),this.getTitle(),this.getOriginalReleaseDate(),this.getAsin(),this.getAlbumDiscNum(),this.getAlbumTrackNum(),this.getDurationSeconds(),this.getInternalTags(),this.getAlbumArtists(),this.getPrimaryGenre(),this.isFree(),this.getTrackNum(),this.getFileSizeKilobytes(),this.getParentalControls(),this.isPurchased(),this.isNewSinceLastMajorVersion());
    }

    /**
     * If true, then this track is free
     * @return The boolean value.
     */
    public boolean isFree() {
        return free;
    }

    /**
     * If true, then this track is playable free on demand
     * @return The boolean value.
     */
    public boolean isFreeOnDemandPlayable() {
        return freeOnDemandPlayable;
    }

    /**
     * If true, then this track is playable via the music subscription
     * @return The boolean value.
     */
    public boolean isMusicSubscription() {
        return musicSubscription;
    }

    /**
     * If true, then this track is new since the last major version
     * @return The boolean value.
     */
    public boolean isNewSinceLastMajorVersion() {
        return newSinceLastMajorVersion;
    }

    /**
     * If true, then this track is playable via Prime
     * @return The boolean value.
     */
    public boolean isPrime() {
        return prime;
    }

    /**
     * If true, then the customer purchased this track.
     * @return The boolean value.
     */
    public boolean isPurchased() {
        return purchased;
    }

    /**
     * Album art Image for this track
     * @param albumArt The model.Image value.
     */
    public void setAlbumArt(Image albumArt) {
        this.albumArt = albumArt;
    }

    /**
     * List of Artist that are credited on the album for this track
     * @param albumArtists The List<model.Artist> value.
     */
    public void setAlbumArtists(List<Artist> albumArtists) {
        this.albumArtists = albumArtists;
    }

    /**
     * The ASIN of the album that contains this track
     * @param albumAsin The String value.
     */
    public void setAlbumAsin(String albumAsin) {
        this.albumAsin = albumAsin;
    }

    /**
     * The disc number of this track on its album
     * @param albumDiscNum The Integer value.
     */
    public void setAlbumDiscNum(Integer albumDiscNum) {
        this.albumDiscNum = albumDiscNum;
    }

    /**
     * Name of the album
     * @param albumName The String value.
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * The track number of this track on its album
     * @param albumTrackNum The Integer value.
     */
    public void setAlbumTrackNum(Integer albumTrackNum) {
        this.albumTrackNum = albumTrackNum;
    }

    /**
     * List of Artist that are credited with this track
     * @param artists The List<model.Artist> value.
     */
    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }

    /**
     * A track level ASIN
     * @param asin The String value.
     */
    public void setAsin(String asin) {
        this.asin = asin;
    }

    /**
     * List of content encodings of this track
     * @param contentEncoding The List<String> value.
     */
    public void setContentEncoding(List<String> contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    /**
     * Duration of track, in seconds
     * @param durationSeconds The Integer value.
     */
    public void setDurationSeconds(Integer durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    /**
     * File Size of track, in Kilobytes
     * @param fileSizeKilobytes The Integer value.
     */
    public void setFileSizeKilobytes(Integer fileSizeKilobytes) {
        this.fileSizeKilobytes = fileSizeKilobytes;
    }

    /**
     * If true, then this track is free
     * @param free The boolean value.
     */
    public void setFree(boolean free) {
        this.free = free;
    }

    /**
     * If true, then this track is playable free on demand
     * @param freeOnDemandPlayable The boolean value.
     */
    public void setFreeOnDemandPlayable(boolean freeOnDemandPlayable) {
        this.freeOnDemandPlayable = freeOnDemandPlayable;
    }

    /**
     * An internal list of tags for this track
     * @param internalTags The List<String> value.
     */
    public void setInternalTags(List<String> internalTags) {
        this.internalTags = internalTags;
    }

    /**
     * If true, then this track is playable via the music subscription
     * @param musicSubscription The boolean value.
     */
    public void setMusicSubscription(boolean musicSubscription) {
        this.musicSubscription = musicSubscription;
    }

    /**
     * If true, then this track is new since the last major version
     * @param newSinceLastMajorVersion The boolean value.
     */
    public void setNewSinceLastMajorVersion(boolean newSinceLastMajorVersion) {
        this.newSinceLastMajorVersion = newSinceLastMajorVersion;
    }

    /**
     * Object id that identifies the track.
     * @param objectId The String value.
     */
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * The date the track was originally released
     * @param originalReleaseDate The Date value.
     */
    public void setOriginalReleaseDate(Date originalReleaseDate) {
        this.originalReleaseDate = originalReleaseDate;
    }

    /**
     * The ParentalControls that control this track
     * @param parentalControls The ParentalControls value.
     */
    public void setParentalControls(ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }

    /**
     * The primary genre of the track
     * @param primaryGenre The String value.
     */
    public void setPrimaryGenre(String primaryGenre) {
        this.primaryGenre = primaryGenre;
    }

    /**
     * If true, then this track is playable via Prime
     * @param prime The boolean value.
     */
    public void setPrime(boolean prime) {
        this.prime = prime;
    }

    /**
     * If true, then the customer purchased this track.
     * @param purchased The boolean value.
     */
    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    /**
     * Title of the track
     * @param title The String value.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The track number
     * @param trackNum The Integer value.
     */
    public void setTrackNum(Integer trackNum) {
        this.trackNum = trackNum;
    }
}
