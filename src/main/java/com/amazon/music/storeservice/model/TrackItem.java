/*
 * Holds one track record as 45 nullable fields with plain getters and setters, and gives those
 * fields value semantics. equals, hashCode and compareTo each walk the same 45 fields in the same
 * fixed order, from title and isrc down to asin and hasLyrics. Keeping that order identical in all
 * three keeps equality, hashing and ordering aligned when a field is added, removed or moved.
 * Equality goes through internalEqualityCheck, which tolerates null. Hashing folds a class-name
 * constant and every field value through Arrays.hashCode. Ordering is lexicographic over the
 * fields, with null before any value. No setter validates or copies its argument, so whatever was
 * last set is exactly what the three value methods read.
 */
package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.ParentalControls;
import com.amazon.musicensembleservice.PlaymodeEligibility;

import java.util.Arrays;
import java.util.List;

public class TrackItem implements Comparable<TrackItem>
{
    /**
     * Computed once at class load as Arrays.hashCode of a one-element array holding the qualified
     * name string, which is 31 * 1 plus that string's hashCode. It is passed as the first element
     * of every hashCode call, so it is mixed into the hash of every TrackItem, and changing the
     * string changes every hash the class produces.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.TrackItem");
    /**
     * Every field here is a reference type and starts as null. Null is a legal value for each of
     * them and means the same thing in all three value methods: equal to another null, unequal to
     * any value, and ordered before any value by compareTo.
     */
    private Album album;
    private String albumArtistAsin;
    private String albumArtistName;
    private Artist artist;
    private String asin;
    /**
     * The three list fields (assetQualities, contentEncoding, songWriters) hold whatever list
     * instance the setter received. Mutating that list from outside therefore changes this item's
     * equals, hashCode and compareTo results without any setter being called.
     */
    private List<AssetQualityItem> assetQualities;
    private String assetType;
    private List<String> contentEncoding;
    /**
     * An Integer, so compareTo orders it numerically: disc 2 sorts before disc 10. The String
     * field trackNum gives the opposite order for the same digits.
     */
    private Integer discNum;
    /**
     * Ordered by Integer.compareTo. No unit or range is enforced anywhere in this class, so zero
     * or negative durations are stored, compared and hashed as given.
     */
    private Integer duration;
    private String genreName;
    private String globalAsin;
    private Boolean hasLyrics;
    /**
     * The Boolean flags are tri-state: null, false and true. compareTo orders them null first,
     * then false, then true, because Boolean.compareTo places false before true and nulls are
     * handled before that call.
     */
    private Boolean isFree;
    private Boolean isFreeOnDemandPlayable;
    private Boolean isInLibrary;
    private Boolean isMusicSubscription;
    private Boolean isPreorderEligible;
    private Boolean isPrime;
    private Boolean isSonicRush;
    private Boolean isSonicRushOnDemandPlayable;
    private Boolean isTwitchRadio;
    private String isrc;
    /**
     * itemIndex is the 43rd of 45 compareTo keys. It decides the order only when every earlier
     * field, title and isrc included, already ties.
     */
    private Integer itemIndex;
    private String languagesOfPerformance;
    private String objectId;
    /**
     * Held as a Long and ordered numerically, smaller first. The class never interprets the
     * number, so any time unit or epoch convention belongs to whoever sets it.
     */
    private Long originalReleaseDate;
    private Boolean owned;
    private ParentalControls parentalControls;
    private String pid;
    private PlaymodeEligibility playmodeEligibility;
    /**
     * Ordered with Double.compareTo, which places -0.0 before 0.0 and NaN after every other value,
     * positive infinity included, and treats NaN as equal to itself. Double.equals, used by
     * equals, agrees with that, so the two methods treat these special values the same way.
     */
    private Double popularity;
    private String primaryArtistName;
    private Purchase purchase;
    private String requestedAsin;
    private Review reviews;
    private List<String> songWriters;
    private String spiritualCategory;
    private Long streetDate;
    private String title;
    /**
     * Stored as text, so compareTo orders it character by character: "10" sorts before "9" because
     * '1' (49) is below '9' (57).
     */
    private String trackNum;
    private TrackPurchaseOptionsData trackPurchaseOptionsData;
    private Double transformedPopularity;
    private String type;
    private VideoItem video;

    /**
     * Null-tolerant equality for one pair of field values, called by equals once per field. The
     * same reference or two nulls give true, and exactly one null gives false. Otherwise the left
     * value's own equals decides, so the result is only as symmetric as that type's equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // The identity test also covers the both-null case, since null == null is true. That is
        // why the next branch can treat any remaining null as a mismatch.
        if (lhs == rhs) {
            return true;
        } else if (lhs == null || rhs == null) {
            return false;
        } else {
            // Both sides are non-null here, so calling equals on the left value cannot throw a
            // NullPointerException from a null receiver.
            return lhs.equals(rhs);
        }
    }

    /**
     * Packs the varargs into an Object array and hands it to Arrays.hashCode. That method starts
     * from 1 and folds result = 31 * result + h for each element, where h is 0 for null and the
     * element's hashCode otherwise. For two elements a and b this gives 31 * (31 + a.hashCode()) +
     * b.hashCode(), with ordinary int wrap-around on overflow.
     */
    private static int internalHashCodeCompute(Object... fields) {
        // Every call allocates the varargs array, so each hashCode call builds a fresh 46-element
        // array before hashing it.
        return Arrays.hashCode(fields);
    }

    /**
     * Orders two items lexicographically over the 45 fields: the first field whose values differ
     * decides the sign, and 0 comes back only when none decides. Every field uses the same block.
     * Identical references, two nulls included, are skipped. A left null gives -1 and a right null
     * gives 1. Comparable values use their own compareTo, and other values fall back to equals and
     * then to comparing hash codes. A field's compareTo result is returned unchanged, so callers
     * must test only its sign, never for exactly -1 or 1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final TrackItem other) {
        // A null argument yields -1 instead of an exception, so this item reports itself as
        // ordered before null. When the receiver is null, the call fails before reaching this
        // method, since it is an invocation on a null reference.
        if (other == null) {
            return -1;
        }

        // Self-comparison returns 0 at once, without reading any of the 45 fields.
        if (other == this) {
            return 0;
        }

        // compare field title
        final String lhsTitle = getTitle();
        final String rhsTitle = other.getTitle();
        // The != test compares references, so the block is skipped only when both titles are null
        // or are the same String object. Equal text held in two different String objects still
        // enters the block, where compareTo returns 0 and the walk moves on to isrc.
        if (lhsTitle != rhsTitle) {
            // Left title null, right not null: null sorts first. The item without a title is
            // ordered before the one that has it, whatever their later fields hold.
            if (lhsTitle == null) {
                return -1;
            }
            if (rhsTitle == null){
                return 1;
            }
            // String always implements Comparable, so this instanceof test is always true and the
            // equals-then-hashCode fallback below never runs here. The same holds for every
            // String, Double, Integer, Long and Boolean field further down.
            if (lhsTitle instanceof Comparable) {
                // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zebra"
                // sorts before "apple" because 'Z' (90) is below 'a' (97). The raw Comparable cast
                // skips generic type checks at compile time. Its result only decides the order
                // when it is non-zero.
                final int result = ((Comparable) lhsTitle).compareTo(rhsTitle);
                // A zero result means the titles hold equal text, so control falls through to the
                // isrc comparison instead of returning.
                if (result != 0) {
                    return result;
                }
            } else if (!lhsTitle.equals(rhsTitle)) {
                // Fallback for values that do not implement Comparable, never reached for a String
                // as noted above. Unequal values are ordered by their hash codes, which gives an
                // order that stays stable while those hashes do but has no meaning of its own. If
                // the two hash codes are equal, neither branch returns, and the comparison moves
                // on to the next field as if the values tied.
                final int hashCode = lhsTitle.hashCode();
                final int otherHashCode = rhsTitle.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field isrc
        final String lhsIsrc = getIsrc();
        final String rhsIsrc = other.getIsrc();
        // isrc is the second key and matters only when titles tie, whether both are null, the same
        // object or equal text. Two null isrc values count as equal and pass through to
        // spiritualCategory.
        if (lhsIsrc != rhsIsrc) {
            if (lhsIsrc == null) {
                return -1;
            }
            // Right null, left not null: returns 1, the mirror of the branch above. So
            // a.compareTo(b) and b.compareTo(a) give opposite signs whenever exactly one side is
            // null.
            if (rhsIsrc == null){
                return 1;
            }
            if (lhsIsrc instanceof Comparable) {
                final int result = ((Comparable) lhsIsrc).compareTo(rhsIsrc);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsIsrc.equals(rhsIsrc)) {
                final int hashCode = lhsIsrc.hashCode();
                final int otherHashCode = rhsIsrc.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field spiritualCategory
        final String lhsSpiritualCategory = getSpiritualCategory();
        final String rhsSpiritualCategory = other.getSpiritualCategory();
        // Third key. Like title and isrc it is a String, so its order is plain code-unit
        // comparison, and two nulls tie.
        if (lhsSpiritualCategory != rhsSpiritualCategory) {
            if (lhsSpiritualCategory == null) {
                return -1;
            }
            if (rhsSpiritualCategory == null){
                return 1;
            }
            if (lhsSpiritualCategory instanceof Comparable) {
                final int result = ((Comparable) lhsSpiritualCategory).compareTo(rhsSpiritualCategory);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsSpiritualCategory.equals(rhsSpiritualCategory)) {
                final int hashCode = lhsSpiritualCategory.hashCode();
                final int otherHashCode = rhsSpiritualCategory.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field reviews
        final Review lhsReviews = getReviews();
        final Review rhsReviews = other.getReviews();
        // The path for reviews depends on whether the Review object implements Comparable, which
        // instanceof checks at run time on every call. If it does, its own compareTo orders the
        // pair. If not, reviews equal by equals tie, and unequal ones are ordered by comparing
        // their hashCode values.
        if (lhsReviews != rhsReviews) {
            if (lhsReviews == null) {
                return -1;
            }
            if (rhsReviews == null){
                return 1;
            }
            if (lhsReviews instanceof Comparable) {
                final int result = ((Comparable) lhsReviews).compareTo(rhsReviews);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsReviews.equals(rhsReviews)) {
                final int hashCode = lhsReviews.hashCode();
                final int otherHashCode = rhsReviews.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field type
        final String lhsType = getType();
        final String rhsType = other.getType();
        if (lhsType != rhsType) {
            if (lhsType == null) {
                return -1;
            }
            if (rhsType == null){
                return 1;
            }
            if (lhsType instanceof Comparable) {
                final int result = ((Comparable) lhsType).compareTo(rhsType);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsType.equals(rhsType)) {
                final int hashCode = lhsType.hashCode();
                final int otherHashCode = rhsType.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field artist
        final Artist lhsArtist = getArtist();
        final Artist rhsArtist = other.getArtist();
        // Same run-time dispatch as reviews: the artist's own compareTo when Artist implements
        // Comparable, otherwise equals and then a hash-code comparison that can tie and pass
        // control to popularity.
        if (lhsArtist != rhsArtist) {
            if (lhsArtist == null) {
                return -1;
            }
            if (rhsArtist == null){
                return 1;
            }
            if (lhsArtist instanceof Comparable) {
                final int result = ((Comparable) lhsArtist).compareTo(rhsArtist);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsArtist.equals(rhsArtist)) {
                final int hashCode = lhsArtist.hashCode();
                final int otherHashCode = rhsArtist.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field popularity
        final Double lhsPopularity = getPopularity();
        final Double rhsPopularity = other.getPopularity();
        // Two boxed Doubles with the same value are usually different objects, so this block
        // normally runs and Double.compareTo returns 0 for them. Example: with all earlier fields
        // tied, popularity 0.5 against 0.75 returns a negative number here, so the 0.5 item sorts
        // first.
        if (lhsPopularity != rhsPopularity) {
            if (lhsPopularity == null) {
                return -1;
            }
            if (rhsPopularity == null){
                return 1;
            }
            if (lhsPopularity instanceof Comparable) {
                final int result = ((Comparable) lhsPopularity).compareTo(rhsPopularity);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsPopularity.equals(rhsPopularity)) {
                final int hashCode = lhsPopularity.hashCode();
                final int otherHashCode = rhsPopularity.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field isFree
        final Boolean lhsIsFree = isIsFree();
        final Boolean rhsIsFree = other.isIsFree();
        // Autoboxing goes through Boolean.valueOf, which returns the shared TRUE and FALSE
        // instances, so equal flags set that way skip the block by reference. When the flags
        // differ, false sorts before true. With all earlier fields tied, an item with isFree true
        // therefore sorts after one with isFree false.
        if (lhsIsFree != rhsIsFree) {
            if (lhsIsFree == null) {
                return -1;
            }
            if (rhsIsFree == null){
                return 1;
            }
            if (lhsIsFree instanceof Comparable) {
                final int result = ((Comparable) lhsIsFree).compareTo(rhsIsFree);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsIsFree.equals(rhsIsFree)) {
                final int hashCode = lhsIsFree.hashCode();
                final int otherHashCode = rhsIsFree.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field transformedPopularity
        final Double lhsTransformedPopularity = getTransformedPopularity();
        final Double rhsTransformedPopularity = other.getTransformedPopularity();
        // Reached only when popularity ties. Two items with equal popularity but different
        // transformedPopularity are ordered here, while any difference in popularity has already
        // decided the order.
        if (lhsTransformedPopularity != rhsTransformedPopularity) {
            if (lhsTransformedPopularity == null) {
                return -1;
            }
            if (rhsTransformedPopularity == null){
                return 1;
            }
            if (lhsTransformedPopularity instanceof Comparable) {
                final int result = ((Comparable) lhsTransformedPopularity).compareTo(rhsTransformedPopularity);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsTransformedPopularity.equals(rhsTransformedPopularity)) {
                final int hashCode = lhsTransformedPopularity.hashCode();
                final int otherHashCode = rhsTransformedPopularity.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field duration
        final Integer lhsDuration = getDuration();
        final Integer rhsDuration = other.getDuration();
        // Integer.valueOf caches only a small range, -128 to 127 by default, so equal durations
        // above it are usually distinct objects and reach Integer.compareTo, which returns 0.
        // Small equal values may share one instance and skip the block; both paths give the same
        // outcome.
        if (lhsDuration != rhsDuration) {
            if (lhsDuration == null) {
                return -1;
            }
            if (rhsDuration == null){
                return 1;
            }
            if (lhsDuration instanceof Comparable) {
                final int result = ((Comparable) lhsDuration).compareTo(rhsDuration);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsDuration.equals(rhsDuration)) {
                final int hashCode = lhsDuration.hashCode();
                final int otherHashCode = rhsDuration.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field globalAsin
        final String lhsGlobalAsin = getGlobalAsin();
        final String rhsGlobalAsin = other.getGlobalAsin();
        // An eleventh-position String key, so it decides only when the ten earlier fields all tie.
        if (lhsGlobalAsin != rhsGlobalAsin) {
            if (lhsGlobalAsin == null) {
                return -1;
            }
            if (rhsGlobalAsin == null){
                return 1;
            }
            if (lhsGlobalAsin instanceof Comparable) {
                final int result = ((Comparable) lhsGlobalAsin).compareTo(rhsGlobalAsin);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsGlobalAsin.equals(rhsGlobalAsin)) {
                final int hashCode = lhsGlobalAsin.hashCode();
                final int otherHashCode = rhsGlobalAsin.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field albumArtistName
        final String lhsAlbumArtistName = getAlbumArtistName();
        final String rhsAlbumArtistName = other.getAlbumArtistName();
        // Case matters here as well: "abba" and "ABBA" are different values, and the upper-case
        // one sorts first because 'A' (65) is below 'a' (97).
        if (lhsAlbumArtistName != rhsAlbumArtistName) {
            if (lhsAlbumArtistName == null) {
                return -1;
            }
            if (rhsAlbumArtistName == null){
                return 1;
            }
            if (lhsAlbumArtistName instanceof Comparable) {
                final int result = ((Comparable) lhsAlbumArtistName).compareTo(rhsAlbumArtistName);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsAlbumArtistName.equals(rhsAlbumArtistName)) {
                final int hashCode = lhsAlbumArtistName.hashCode();
                final int otherHashCode = rhsAlbumArtistName.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field video
        final VideoItem lhsVideo = getVideo();
        final VideoItem rhsVideo = other.getVideo();
        // VideoItem takes the general path: its own compareTo if it implements Comparable,
        // otherwise equals and then hash codes.
        if (lhsVideo != rhsVideo) {
            if (lhsVideo == null) {
                return -1;
            }
            if (rhsVideo == null){
                return 1;
            }
            if (lhsVideo instanceof Comparable) {
                final int result = ((Comparable) lhsVideo).compareTo(rhsVideo);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsVideo.equals(rhsVideo)) {
                final int hashCode = lhsVideo.hashCode();
                final int otherHashCode = rhsVideo.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field album
        final Album lhsAlbum = getAlbum();
        final Album rhsAlbum = other.getAlbum();
        // The album is compared as a whole object through its own compareTo or equals, not by any
        // single inner value. It is reached only when every key from title through video has tied.
        if (lhsAlbum != rhsAlbum) {
            if (lhsAlbum == null) {
                return -1;
            }
            if (rhsAlbum == null){
                return 1;
            }
            if (lhsAlbum instanceof Comparable) {
                final int result = ((Comparable) lhsAlbum).compareTo(rhsAlbum);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsAlbum.equals(rhsAlbum)) {
                final int hashCode = lhsAlbum.hashCode();
                final int otherHashCode = rhsAlbum.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field primaryArtistName
        final String lhsPrimaryArtistName = getPrimaryArtistName();
        final String rhsPrimaryArtistName = other.getPrimaryArtistName();
        // Another String key ordered by code units; a null name here sorts before any non-null
        // name, the empty string included.
        if (lhsPrimaryArtistName != rhsPrimaryArtistName) {
            if (lhsPrimaryArtistName == null) {
                return -1;
            }
            if (rhsPrimaryArtistName == null){
                return 1;
            }
            if (lhsPrimaryArtistName instanceof Comparable) {
                final int result = ((Comparable) lhsPrimaryArtistName).compareTo(rhsPrimaryArtistName);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsPrimaryArtistName.equals(rhsPrimaryArtistName)) {
                final int hashCode = lhsPrimaryArtistName.hashCode();
                final int otherHashCode = rhsPrimaryArtistName.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field isFreeOnDemandPlayable
        final Boolean lhsIsFreeOnDemandPlayable = isIsFreeOnDemandPlayable();
        final Boolean rhsIsFreeOnDemandPlayable = other.isIsFreeOnDemandPlayable();
        // A null flag sorts before an explicit false, so an item whose flag was never set is
        // ordered ahead of one set to false, and equals treats the two as different.
        if (lhsIsFreeOnDemandPlayable != rhsIsFreeOnDemandPlayable) {
            if (lhsIsFreeOnDemandPlayable == null) {
                return -1;
            }
            if (rhsIsFreeOnDemandPlayable == null){
                return 1;
            }
            if (lhsIsFreeOnDemandPlayable instanceof Comparable) {
                final int result = ((Comparable) lhsIsFreeOnDemandPlayable).compareTo(rhsIsFreeOnDemandPlayable);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsIsFreeOnDemandPlayable.equals(rhsIsFreeOnDemandPlayable)) {
                final int hashCode = lhsIsFreeOnDemandPlayable.hashCode();
                final int otherHashCode = rhsIsFreeOnDemandPlayable.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field originalReleaseDate
        final Long lhsOriginalReleaseDate = getOriginalReleaseDate();
        final Long rhsOriginalReleaseDate = other.getOriginalReleaseDate();
        // Numeric Long comparison, smaller first: 1000L sorts before 2000L. Long.valueOf caches
        // the same small range as Integer, so large equal values take the compareTo path and
        // return 0.
        if (lhsOriginalReleaseDate != rhsOriginalReleaseDate) {
            if (lhsOriginalReleaseDate == null) {
                return -1;
            }
            if (rhsOriginalReleaseDate == null){
                return 1;
            }
            if (lhsOriginalReleaseDate instanceof Comparable) {
                final int result = ((Comparable) lhsOriginalReleaseDate).compareTo(rhsOriginalReleaseDate);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsOriginalReleaseDate.equals(rhsOriginalReleaseDate)) {
                final int hashCode = lhsOriginalReleaseDate.hashCode();
                final int otherHashCode = rhsOriginalReleaseDate.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field songWriters
        final List<String> lhsSongWriters = getSongWriters();
        final List<String> rhsSongWriters = other.getSongWriters();
        // Lists are compared as whole values. Common java.util lists such as ArrayList and
        // LinkedList do not implement Comparable, so for them the order comes from List.equals,
        // which needs the same elements in the same order, and otherwise from List.hashCode. ["a",
        // "b"] and ["b", "a"] are unequal lists, so their hash codes pick the order.
        if (lhsSongWriters != rhsSongWriters) {
            if (lhsSongWriters == null) {
                return -1;
            }
            if (rhsSongWriters == null){
                return 1;
            }
            if (lhsSongWriters instanceof Comparable) {
                final int result = ((Comparable) lhsSongWriters).compareTo(rhsSongWriters);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsSongWriters.equals(rhsSongWriters)) {
                final int hashCode = lhsSongWriters.hashCode();
                final int otherHashCode = rhsSongWriters.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field isSonicRush
        final Boolean lhsIsSonicRush = isIsSonicRush();
        final Boolean rhsIsSonicRush = other.isIsSonicRush();
        if (lhsIsSonicRush != rhsIsSonicRush) {
            if (lhsIsSonicRush == null) {
                return -1;
            }
            if (rhsIsSonicRush == null){
                return 1;
            }
            if (lhsIsSonicRush instanceof Comparable) {
                final int result = ((Comparable) lhsIsSonicRush).compareTo(rhsIsSonicRush);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsIsSonicRush.equals(rhsIsSonicRush)) {
                final int hashCode = lhsIsSonicRush.hashCode();
                final int otherHashCode = rhsIsSonicRush.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field assetType
        final String lhsAssetType = getAssetType();
        final String rhsAssetType = other.getAssetType();
        // String key compared by code units, after the songWriters and isSonicRush checks have
        // tied.
        if (lhsAssetType != rhsAssetType) {
            if (lhsAssetType == null) {
                return -1;
            }
            if (rhsAssetType == null){
                return 1;
            }
            if (lhsAssetType instanceof Comparable) {
                final int result = ((Comparable) lhsAssetType).compareTo(rhsAssetType);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsAssetType.equals(rhsAssetType)) {
                final int hashCode = lhsAssetType.hashCode();
                final int otherHashCode = rhsAssetType.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field genreName
        final String lhsGenreName = getGenreName();
        final String rhsGenreName = other.getGenreName();
        if (lhsGenreName != rhsGenreName) {
            if (lhsGenreName == null) {
                return -1;
            }
            if (rhsGenreName == null){
                return 1;
            }
            if (lhsGenreName instanceof Comparable) {
                final int result = ((Comparable) lhsGenreName).compareTo(rhsGenreName);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsGenreName.equals(rhsGenreName)) {
                final int hashCode = lhsGenreName.hashCode();
                final int otherHashCode = rhsGenreName.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field playmodeEligibility
        final PlaymodeEligibility lhsPlaymodeEligibility = getPlaymodeEligibility();
        final PlaymodeEligibility rhsPlaymodeEligibility = other.getPlaymodeEligibility();
        // The same run-time Comparable check chooses between PlaymodeEligibility's own compareTo
        // and the equals-then-hashCode fallback.
        if (lhsPlaymodeEligibility != rhsPlaymodeEligibility) {
            if (lhsPlaymodeEligibility == null) {
                return -1;
            }
            if (rhsPlaymodeEligibility == null){
                return 1;
            }
            if (lhsPlaymodeEligibility instanceof Comparable) {
                final int result = ((Comparable) lhsPlaymodeEligibility).compareTo(rhsPlaymodeEligibility);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsPlaymodeEligibility.equals(rhsPlaymodeEligibility)) {
                final int hashCode = lhsPlaymodeEligibility.hashCode();
                final int otherHashCode = rhsPlaymodeEligibility.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field contentEncoding
        final List<String> lhsContentEncoding = getContentEncoding();
        final List<String> rhsContentEncoding = other.getContentEncoding();
        // Null and an empty list are different values here. A null list sorts before any list,
        // while an empty list is a non-null value that goes on to equals against the other side
        // and ties only with another equal list.
        if (lhsContentEncoding != rhsContentEncoding) {
            if (lhsContentEncoding == null) {
                return -1;
            }
            if (rhsContentEncoding == null){
                return 1;
            }
            if (lhsContentEncoding instanceof Comparable) {
                final int result = ((Comparable) lhsContentEncoding).compareTo(rhsContentEncoding);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsContentEncoding.equals(rhsContentEncoding)) {
                final int hashCode = lhsContentEncoding.hashCode();
                final int otherHashCode = rhsContentEncoding.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field pid
        final String lhsPid = getPid();
        final String rhsPid = other.getPid();
        if (lhsPid != rhsPid) {
            if (lhsPid == null) {
                return -1;
            }
            if (rhsPid == null){
                return 1;
            }
            if (lhsPid instanceof Comparable) {
                final int result = ((Comparable) lhsPid).compareTo(rhsPid);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsPid.equals(rhsPid)) {
                final int hashCode = lhsPid.hashCode();
                final int otherHashCode = rhsPid.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field owned
        final Boolean lhsOwned = isOwned();
        final Boolean rhsOwned = other.isOwned();
        // owned follows the same tri-state ordering as the other flags: null, then false, then
        // true.
        if (lhsOwned != rhsOwned) {
            if (lhsOwned == null) {
                return -1;
            }
            if (rhsOwned == null){
                return 1;
            }
            if (lhsOwned instanceof Comparable) {
                final int result = ((Comparable) lhsOwned).compareTo(rhsOwned);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsOwned.equals(rhsOwned)) {
                final int hashCode = lhsOwned.hashCode();
                final int otherHashCode = rhsOwned.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field trackPurchaseOptionsData
        final TrackPurchaseOptionsData lhsTrackPurchaseOptionsData = getTrackPurchaseOptionsData();
        final TrackPurchaseOptionsData rhsTrackPurchaseOptionsData = other.getTrackPurchaseOptionsData();
        if (lhsTrackPurchaseOptionsData != rhsTrackPurchaseOptionsData) {
            if (lhsTrackPurchaseOptionsData == null) {
                return -1;
            }
            if (rhsTrackPurchaseOptionsData == null){
                return 1;
            }
            if (lhsTrackPurchaseOptionsData instanceof Comparable) {
                final int result = ((Comparable) lhsTrackPurchaseOptionsData).compareTo(rhsTrackPurchaseOptionsData);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsTrackPurchaseOptionsData.equals(rhsTrackPurchaseOptionsData)) {
                final int hashCode = lhsTrackPurchaseOptionsData.hashCode();
                final int otherHashCode = rhsTrackPurchaseOptionsData.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field parentalControls
        final ParentalControls lhsParentalControls = getParentalControls();
        final ParentalControls rhsParentalControls = other.getParentalControls();
        // ParentalControls takes the same path as the other object keys, chosen per call by
        // whether the value implements Comparable.
        if (lhsParentalControls != rhsParentalControls) {
            if (lhsParentalControls == null) {
                return -1;
            }
            if (rhsParentalControls == null){
                return 1;
            }
            if (lhsParentalControls instanceof Comparable) {
                final int result = ((Comparable) lhsParentalControls).compareTo(rhsParentalControls);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsParentalControls.equals(rhsParentalControls)) {
                final int hashCode = lhsParentalControls.hashCode();
                final int otherHashCode = rhsParentalControls.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field requestedAsin
        final String lhsRequestedAsin = getRequestedAsin();
        final String rhsRequestedAsin = other.getRequestedAsin();
        if (lhsRequestedAsin != rhsRequestedAsin) {
            if (lhsRequestedAsin == null) {
                return -1;
            }
            if (rhsRequestedAsin == null){
                return 1;
            }
            if (lhsRequestedAsin instanceof Comparable) {
                final int result = ((Comparable) lhsRequestedAsin).compareTo(rhsRequestedAsin);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsRequestedAsin.equals(rhsRequestedAsin)) {
                final int hashCode = lhsRequestedAsin.hashCode();
                final int otherHashCode = rhsRequestedAsin.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field isMusicSubscription
        final Boolean lhsIsMusicSubscription = isIsMusicSubscription();
        final Boolean rhsIsMusicSubscription = other.isIsMusicSubscription();
        if (lhsIsMusicSubscription != rhsIsMusicSubscription) {
            if (lhsIsMusicSubscription == null) {
                return -1;
            }
            if (rhsIsMusicSubscription == null){
                return 1;
            }
            if (lhsIsMusicSubscription instanceof Comparable) {
                final int result = ((Comparable) lhsIsMusicSubscription).compareTo(rhsIsMusicSubscription);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsIsMusicSubscription.equals(rhsIsMusicSubscription)) {
                final int hashCode = lhsIsMusicSubscription.hashCode();
                final int otherHashCode = rhsIsMusicSubscription.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field trackNum
        final String lhsTrackNum = getTrackNum();
        final String rhsTrackNum = other.getTrackNum();
        // Because trackNum is text, track "2" sorts after track "10" when all earlier fields tie.
        // discNum and itemIndex, which are Integers, compare numerically further down.
        if (lhsTrackNum != rhsTrackNum) {
            if (lhsTrackNum == null) {
                return -1;
            }
            if (rhsTrackNum == null){
                return 1;
            }
            if (lhsTrackNum instanceof Comparable) {
                final int result = ((Comparable) lhsTrackNum).compareTo(rhsTrackNum);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsTrackNum.equals(rhsTrackNum)) {
                final int hashCode = lhsTrackNum.hashCode();
                final int otherHashCode = rhsTrackNum.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field isPreorderEligible
        final Boolean lhsIsPreorderEligible = isIsPreorderEligible();
        final Boolean rhsIsPreorderEligible = other.isIsPreorderEligible();
        if (lhsIsPreorderEligible != rhsIsPreorderEligible) {
            if (lhsIsPreorderEligible == null) {
                return -1;
            }
            if (rhsIsPreorderEligible == null){
                return 1;
            }
            if (lhsIsPreorderEligible instanceof Comparable) {
                final int result = ((Comparable) lhsIsPreorderEligible).compareTo(rhsIsPreorderEligible);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsIsPreorderEligible.equals(rhsIsPreorderEligible)) {
                final int hashCode = lhsIsPreorderEligible.hashCode();
                final int otherHashCode = rhsIsPreorderEligible.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field isInLibrary
        final Boolean lhsIsInLibrary = isIsInLibrary();
        final Boolean rhsIsInLibrary = other.isIsInLibrary();
        if (lhsIsInLibrary != rhsIsInLibrary) {
            if (lhsIsInLibrary == null) {
                return -1;
            }
            if (rhsIsInLibrary == null){
                return 1;
            }
            if (lhsIsInLibrary instanceof Comparable) {
                final int result = ((Comparable) lhsIsInLibrary).compareTo(rhsIsInLibrary);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsIsInLibrary.equals(rhsIsInLibrary)) {
                final int hashCode = lhsIsInLibrary.hashCode();
                final int otherHashCode = rhsIsInLibrary.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field streetDate
        final Long lhsStreetDate = getStreetDate();
        final Long rhsStreetDate = other.getStreetDate();
        // A second Long date-like key after originalReleaseDate, compared numerically and only
        // after 32 earlier keys tie.
        if (lhsStreetDate != rhsStreetDate) {
            if (lhsStreetDate == null) {
                return -1;
            }
            if (rhsStreetDate == null){
                return 1;
            }
            if (lhsStreetDate instanceof Comparable) {
                final int result = ((Comparable) lhsStreetDate).compareTo(rhsStreetDate);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsStreetDate.equals(rhsStreetDate)) {
                final int hashCode = lhsStreetDate.hashCode();
                final int otherHashCode = rhsStreetDate.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field albumArtistAsin
        final String lhsAlbumArtistAsin = getAlbumArtistAsin();
        final String rhsAlbumArtistAsin = other.getAlbumArtistAsin();
        if (lhsAlbumArtistAsin != rhsAlbumArtistAsin) {
            if (lhsAlbumArtistAsin == null) {
                return -1;
            }
            if (rhsAlbumArtistAsin == null){
                return 1;
            }
            if (lhsAlbumArtistAsin instanceof Comparable) {
                final int result = ((Comparable) lhsAlbumArtistAsin).compareTo(rhsAlbumArtistAsin);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsAlbumArtistAsin.equals(rhsAlbumArtistAsin)) {
                final int hashCode = lhsAlbumArtistAsin.hashCode();
                final int otherHashCode = rhsAlbumArtistAsin.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field isSonicRushOnDemandPlayable
        final Boolean lhsIsSonicRushOnDemandPlayable = isIsSonicRushOnDemandPlayable();
        final Boolean rhsIsSonicRushOnDemandPlayable = other.isIsSonicRushOnDemandPlayable();
        if (lhsIsSonicRushOnDemandPlayable != rhsIsSonicRushOnDemandPlayable) {
            if (lhsIsSonicRushOnDemandPlayable == null) {
                return -1;
            }
            if (rhsIsSonicRushOnDemandPlayable == null){
                return 1;
            }
            if (lhsIsSonicRushOnDemandPlayable instanceof Comparable) {
                final int result = ((Comparable) lhsIsSonicRushOnDemandPlayable).compareTo(rhsIsSonicRushOnDemandPlayable);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsIsSonicRushOnDemandPlayable.equals(rhsIsSonicRushOnDemandPlayable)) {
                final int hashCode = lhsIsSonicRushOnDemandPlayable.hashCode();
                final int otherHashCode = rhsIsSonicRushOnDemandPlayable.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field purchase
        final Purchase lhsPurchase = getPurchase();
        final Purchase rhsPurchase = other.getPurchase();
        if (lhsPurchase != rhsPurchase) {
            if (lhsPurchase == null) {
                return -1;
            }
            if (rhsPurchase == null){
                return 1;
            }
            if (lhsPurchase instanceof Comparable) {
                final int result = ((Comparable) lhsPurchase).compareTo(rhsPurchase);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsPurchase.equals(rhsPurchase)) {
                final int hashCode = lhsPurchase.hashCode();
                final int otherHashCode = rhsPurchase.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field isPrime
        final Boolean lhsIsPrime = isIsPrime();
        final Boolean rhsIsPrime = other.isIsPrime();
        if (lhsIsPrime != rhsIsPrime) {
            if (lhsIsPrime == null) {
                return -1;
            }
            if (rhsIsPrime == null){
                return 1;
            }
            if (lhsIsPrime instanceof Comparable) {
                final int result = ((Comparable) lhsIsPrime).compareTo(rhsIsPrime);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsIsPrime.equals(rhsIsPrime)) {
                final int hashCode = lhsIsPrime.hashCode();
                final int otherHashCode = rhsIsPrime.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field discNum
        final Integer lhsDiscNum = getDiscNum();
        final Integer rhsDiscNum = other.getDiscNum();
        // Integer comparison: disc 2 sorts before disc 10, the reverse of what the String trackNum
        // gives for "2" and "10".
        if (lhsDiscNum != rhsDiscNum) {
            if (lhsDiscNum == null) {
                return -1;
            }
            if (rhsDiscNum == null){
                return 1;
            }
            if (lhsDiscNum instanceof Comparable) {
                final int result = ((Comparable) lhsDiscNum).compareTo(rhsDiscNum);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsDiscNum.equals(rhsDiscNum)) {
                final int hashCode = lhsDiscNum.hashCode();
                final int otherHashCode = rhsDiscNum.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field languagesOfPerformance
        final String lhsLanguagesOfPerformance = getLanguagesOfPerformance();
        final String rhsLanguagesOfPerformance = other.getLanguagesOfPerformance();
        if (lhsLanguagesOfPerformance != rhsLanguagesOfPerformance) {
            if (lhsLanguagesOfPerformance == null) {
                return -1;
            }
            if (rhsLanguagesOfPerformance == null){
                return 1;
            }
            if (lhsLanguagesOfPerformance instanceof Comparable) {
                final int result = ((Comparable) lhsLanguagesOfPerformance).compareTo(rhsLanguagesOfPerformance);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsLanguagesOfPerformance.equals(rhsLanguagesOfPerformance)) {
                final int hashCode = lhsLanguagesOfPerformance.hashCode();
                final int otherHashCode = rhsLanguagesOfPerformance.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field assetQualities
        final List<AssetQualityItem> lhsAssetQualities = getAssetQualities();
        final List<AssetQualityItem> rhsAssetQualities = other.getAssetQualities();
        // For a list type that does not implement Comparable, List.equals compares the elements
        // pairwise with each AssetQualityItem's equals. The hash fallback then uses List.hashCode,
        // which folds each element's hashCode with the same 31 multiplier as Arrays.hashCode.
        if (lhsAssetQualities != rhsAssetQualities) {
            if (lhsAssetQualities == null) {
                return -1;
            }
            if (rhsAssetQualities == null){
                return 1;
            }
            if (lhsAssetQualities instanceof Comparable) {
                final int result = ((Comparable) lhsAssetQualities).compareTo(rhsAssetQualities);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsAssetQualities.equals(rhsAssetQualities)) {
                final int hashCode = lhsAssetQualities.hashCode();
                final int otherHashCode = rhsAssetQualities.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field isTwitchRadio
        final Boolean lhsIsTwitchRadio = isIsTwitchRadio();
        final Boolean rhsIsTwitchRadio = other.isIsTwitchRadio();
        if (lhsIsTwitchRadio != rhsIsTwitchRadio) {
            if (lhsIsTwitchRadio == null) {
                return -1;
            }
            if (rhsIsTwitchRadio == null){
                return 1;
            }
            if (lhsIsTwitchRadio instanceof Comparable) {
                final int result = ((Comparable) lhsIsTwitchRadio).compareTo(rhsIsTwitchRadio);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsIsTwitchRadio.equals(rhsIsTwitchRadio)) {
                final int hashCode = lhsIsTwitchRadio.hashCode();
                final int otherHashCode = rhsIsTwitchRadio.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field objectId
        final String lhsObjectId = getObjectId();
        final String rhsObjectId = other.getObjectId();
        if (lhsObjectId != rhsObjectId) {
            if (lhsObjectId == null) {
                return -1;
            }
            if (rhsObjectId == null){
                return 1;
            }
            if (lhsObjectId instanceof Comparable) {
                final int result = ((Comparable) lhsObjectId).compareTo(rhsObjectId);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsObjectId.equals(rhsObjectId)) {
                final int hashCode = lhsObjectId.hashCode();
                final int otherHashCode = rhsObjectId.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field itemIndex
        final Integer lhsItemIndex = getItemIndex();
        final Integer rhsItemIndex = other.getItemIndex();
        // itemIndex only separates items that tie on title, isrc and every other earlier field, so
        // it cannot stand in for a position-based sort.
        if (lhsItemIndex != rhsItemIndex) {
            if (lhsItemIndex == null) {
                return -1;
            }
            if (rhsItemIndex == null){
                return 1;
            }
            if (lhsItemIndex instanceof Comparable) {
                final int result = ((Comparable) lhsItemIndex).compareTo(rhsItemIndex);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsItemIndex.equals(rhsItemIndex)) {
                final int hashCode = lhsItemIndex.hashCode();
                final int otherHashCode = rhsItemIndex.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field asin
        final String lhsAsin = getAsin();
        final String rhsAsin = other.getAsin();
        // 44th key: a non-null asin against a null one returns 1 here only if all 43 earlier
        // fields tied.
        if (lhsAsin != rhsAsin) {
            if (lhsAsin == null) {
                return -1;
            }
            if (rhsAsin == null){
                return 1;
            }
            if (lhsAsin instanceof Comparable) {
                final int result = ((Comparable) lhsAsin).compareTo(rhsAsin);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsAsin.equals(rhsAsin)) {
                final int hashCode = lhsAsin.hashCode();
                final int otherHashCode = rhsAsin.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // compare field hasLyrics
        final Boolean lhsHasLyrics = isHasLyrics();
        final Boolean rhsHasLyrics = other.isHasLyrics();
        // Last key. If it ties as well, control falls out to return 0, even when some earlier
        // non-Comparable pair was unequal but had colliding hash codes.
        if (lhsHasLyrics != rhsHasLyrics) {
            if (lhsHasLyrics == null) {
                return -1;
            }
            if (rhsHasLyrics == null){
                return 1;
            }
            if (lhsHasLyrics instanceof Comparable) {
                final int result = ((Comparable) lhsHasLyrics).compareTo(rhsHasLyrics);
                if (result != 0) {
                    return result;
                }
            } else if (!lhsHasLyrics.equals(rhsHasLyrics)) {
                final int hashCode = lhsHasLyrics.hashCode();
                final int otherHashCode = rhsHasLyrics.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // TreeSet and TreeMap treat a 0 result as the same element. A second item that ties on
        // every key is therefore not stored as a separate entry in them.
        return 0; // all compared fields were equal
    }

    /**
     * Field-by-field equality over the same 45 fields, in the same order as compareTo and
     * hashCode, each through internalEqualityCheck, so a null field matches only another null.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false. It is true for any subclass
        // instance, so a subclass object with extra state compares equal on these 45 fields alone.
        if (!(o instanceof TrackItem)) return false;
        TrackItem other = (TrackItem)o;
        // The && chain stops at the first unequal field, so a mismatch in title ends the check
        // after a single comparison. The order affects only how much work is done, never the
        // result.
        return
            internalEqualityCheck(getTitle(), other.getTitle()) &&
            internalEqualityCheck(getIsrc(), other.getIsrc()) &&
            internalEqualityCheck(getSpiritualCategory(), other.getSpiritualCategory()) &&
            internalEqualityCheck(getReviews(), other.getReviews()) &&
            internalEqualityCheck(getType(), other.getType()) &&
            internalEqualityCheck(getArtist(), other.getArtist()) &&
            internalEqualityCheck(getPopularity(), other.getPopularity()) &&
            internalEqualityCheck(isIsFree(), other.isIsFree()) &&
            internalEqualityCheck(getTransformedPopularity(), other.getTransformedPopularity()) &&
            internalEqualityCheck(getDuration(), other.getDuration()) &&
            internalEqualityCheck(getGlobalAsin(), other.getGlobalAsin()) &&
            internalEqualityCheck(getAlbumArtistName(), other.getAlbumArtistName()) &&
            internalEqualityCheck(getVideo(), other.getVideo()) &&
            internalEqualityCheck(getAlbum(), other.getAlbum()) &&
            internalEqualityCheck(getPrimaryArtistName(), other.getPrimaryArtistName()) &&
            internalEqualityCheck(isIsFreeOnDemandPlayable(), other.isIsFreeOnDemandPlayable()) &&
            internalEqualityCheck(getOriginalReleaseDate(), other.getOriginalReleaseDate()) &&
            internalEqualityCheck(getSongWriters(), other.getSongWriters()) &&
            internalEqualityCheck(isIsSonicRush(), other.isIsSonicRush()) &&
            internalEqualityCheck(getAssetType(), other.getAssetType()) &&
            internalEqualityCheck(getGenreName(), other.getGenreName()) &&
            internalEqualityCheck(getPlaymodeEligibility(), other.getPlaymodeEligibility()) &&
            internalEqualityCheck(getContentEncoding(), other.getContentEncoding()) &&
            internalEqualityCheck(getPid(), other.getPid()) &&
            internalEqualityCheck(isOwned(), other.isOwned()) &&
            internalEqualityCheck(getTrackPurchaseOptionsData(), other.getTrackPurchaseOptionsData()) &&
            internalEqualityCheck(getParentalControls(), other.getParentalControls()) &&
            internalEqualityCheck(getRequestedAsin(), other.getRequestedAsin()) &&
            internalEqualityCheck(isIsMusicSubscription(), other.isIsMusicSubscription()) &&
            internalEqualityCheck(getTrackNum(), other.getTrackNum()) &&
            internalEqualityCheck(isIsPreorderEligible(), other.isIsPreorderEligible()) &&
            internalEqualityCheck(isIsInLibrary(), other.isIsInLibrary()) &&
            internalEqualityCheck(getStreetDate(), other.getStreetDate()) &&
            internalEqualityCheck(getAlbumArtistAsin(), other.getAlbumArtistAsin()) &&
            internalEqualityCheck(isIsSonicRushOnDemandPlayable(), other.isIsSonicRushOnDemandPlayable()) &&
            internalEqualityCheck(getPurchase(), other.getPurchase()) &&
            internalEqualityCheck(isIsPrime(), other.isIsPrime()) &&
            internalEqualityCheck(getDiscNum(), other.getDiscNum()) &&
            internalEqualityCheck(getLanguagesOfPerformance(), other.getLanguagesOfPerformance()) &&
            internalEqualityCheck(getAssetQualities(), other.getAssetQualities()) &&
            internalEqualityCheck(isIsTwitchRadio(), other.isIsTwitchRadio()) &&
            internalEqualityCheck(getObjectId(), other.getObjectId()) &&
            internalEqualityCheck(getItemIndex(), other.getItemIndex()) &&
            internalEqualityCheck(getAsin(), other.getAsin()) &&
            internalEqualityCheck(isHasLyrics(), other.isHasLyrics())
        ;
    }

    /**
     * Equals, hashCode and compareTo read every field through getters like this one rather than
     * directly. A subclass that overrides a getter therefore changes what all three methods see.
     */
    public Album getAlbum() {
        return this.album;
    }

    public String getAlbumArtistAsin() {
        return this.albumArtistAsin;
    }

    public String getAlbumArtistName() {
        return this.albumArtistName;
    }

    public Artist getArtist() {
        return this.artist;
    }

    public String getAsin() {
        return this.asin;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the returned list changes this
     * item's equality, hash and ordering without any setter being called.
     */
    public List<AssetQualityItem> getAssetQualities() {
        return this.assetQualities;
    }

    public String getAssetType() {
        return this.assetType;
    }

    /**
     * Like the other list getters, hands out the live list rather than a snapshot.
     */
    public List<String> getContentEncoding() {
        return this.contentEncoding;
    }

    public Integer getDiscNum() {
        return this.discNum;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public String getGenreName() {
        return this.genreName;
    }

    public String getGlobalAsin() {
        return this.globalAsin;
    }

    public String getIsrc() {
        return this.isrc;
    }

    public Integer getItemIndex() {
        return this.itemIndex;
    }

    public String getLanguagesOfPerformance() {
        return this.languagesOfPerformance;
    }

    public String getObjectId() {
        return this.objectId;
    }

    public Long getOriginalReleaseDate() {
        return this.originalReleaseDate;
    }

    public ParentalControls getParentalControls() {
        return this.parentalControls;
    }

    public String getPid() {
        return this.pid;
    }

    public PlaymodeEligibility getPlaymodeEligibility() {
        return this.playmodeEligibility;
    }

    public Double getPopularity() {
        return this.popularity;
    }

    public String getPrimaryArtistName() {
        return this.primaryArtistName;
    }

    public Purchase getPurchase() {
        return this.purchase;
    }

    public String getRequestedAsin() {
        return this.requestedAsin;
    }

    public Review getReviews() {
        return this.reviews;
    }

    public List<String> getSongWriters() {
        return this.songWriters;
    }

    public String getSpiritualCategory() {
        return this.spiritualCategory;
    }

    public Long getStreetDate() {
        return this.streetDate;
    }

    /**
     * The title getter supplies the first value read by equals, hashCode and compareTo alike, and
     * is the primary key of the ordering.
     */
    public String getTitle() {
        return this.title;
    }

    public String getTrackNum() {
        return this.trackNum;
    }

    public TrackPurchaseOptionsData getTrackPurchaseOptionsData() {
        return this.trackPurchaseOptionsData;
    }

    public Double getTransformedPopularity() {
        return this.transformedPopularity;
    }

    public String getType() {
        return this.type;
    }

    public VideoItem getVideo() {
        return this.video;
    }

    /**
     * Combines the class constant and the 45 field values through Arrays.hashCode, in the same
     * order as equals. Items equal under equals therefore hash alike, provided each field type's
     * hashCode agrees with its equals. Null fields add 0, so an item with every field null hashes
     * to 31^45 * (31 + classNameHashCode), wrapped to an int.
     */
    @Override
    public int hashCode() {
        // Every value is read fresh on each call, so changing any field through a setter changes
        // the hash. An item must not be changed while it is a key in a HashMap or an element of a
        // HashSet, or lookups will miss it.
        return internalHashCodeCompute(
            classNameHashCode,
            getTitle(),            getIsrc(),            getSpiritualCategory(),            getReviews(),            getType(),            getArtist(),            getPopularity(),            isIsFree(),            getTransformedPopularity(),            getDuration(),            getGlobalAsin(),            getAlbumArtistName(),            getVideo(),            getAlbum(),            getPrimaryArtistName(),            isIsFreeOnDemandPlayable(),            getOriginalReleaseDate(),            getSongWriters(),            isIsSonicRush(),            getAssetType(),            getGenreName(),            getPlaymodeEligibility(),            getContentEncoding(),            getPid(),            isOwned(),            getTrackPurchaseOptionsData(),            getParentalControls(),            getRequestedAsin(),            isIsMusicSubscription(),            getTrackNum(),            isIsPreorderEligible(),            isIsInLibrary(),            getStreetDate(),            getAlbumArtistAsin(),            isIsSonicRushOnDemandPlayable(),            getPurchase(),            isIsPrime(),            getDiscNum(),            getLanguagesOfPerformance(),            getAssetQualities(),            isIsTwitchRadio(),            getObjectId(),            getItemIndex(),            getAsin(),            isHasLyrics()            );
    }

    /**
     * The Boolean accessors use the is prefix but return a boxed Boolean, so they can return null.
     * Unboxing that null into a primitive boolean throws NullPointerException when the flag was
     * never set.
     */
    public Boolean isHasLyrics() {
        return this.hasLyrics;
    }

    public Boolean isIsFree() {
        return this.isFree;
    }

    public Boolean isIsFreeOnDemandPlayable() {
        return this.isFreeOnDemandPlayable;
    }

    public Boolean isIsInLibrary() {
        return this.isInLibrary;
    }

    public Boolean isIsMusicSubscription() {
        return this.isMusicSubscription;
    }

    public Boolean isIsPreorderEligible() {
        return this.isPreorderEligible;
    }

    public Boolean isIsPrime() {
        return this.isPrime;
    }

    public Boolean isIsSonicRush() {
        return this.isSonicRush;
    }

    public Boolean isIsSonicRushOnDemandPlayable() {
        return this.isSonicRushOnDemandPlayable;
    }

    public Boolean isIsTwitchRadio() {
        return this.isTwitchRadio;
    }

    /**
     * Same tri-state contract as the other flags: callers must handle null separately from false.
     */
    public Boolean isOwned() {
        return this.owned;
    }

    /**
     * Setters store the argument as given, null included, with no validation and no copy. The next
     * call to equals, hashCode or compareTo sees the new value at once.
     */
    public void setAlbum(final Album album) {
        this.album = album;
    }

    public void setAlbumArtistAsin(final String albumArtistAsin) {
        this.albumArtistAsin = albumArtistAsin;
    }

    public void setAlbumArtistName(final String albumArtistName) {
        this.albumArtistName = albumArtistName;
    }

    public void setArtist(final Artist artist) {
        this.artist = artist;
    }

    public void setAsin(final String asin) {
        this.asin = asin;
    }

    /**
     * Keeps the caller's list instance, so later changes the caller makes to that list show up in
     * this item's equality, hash and ordering.
     */
    public void setAssetQualities(final List<AssetQualityItem> assetQualities) {
        this.assetQualities = assetQualities;
    }

    public void setAssetType(final String assetType) {
        this.assetType = assetType;
    }

    public void setContentEncoding(final List<String> contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    /**
     * No range check: zero or negative disc numbers are stored and sort numerically below positive
     * ones.
     */
    public void setDiscNum(final Integer discNum) {
        this.discNum = discNum;
    }

    public void setDuration(final Integer duration) {
        this.duration = duration;
    }

    public void setGenreName(final String genreName) {
        this.genreName = genreName;
    }

    public void setGlobalAsin(final String globalAsin) {
        this.globalAsin = globalAsin;
    }

    public void setHasLyrics(final Boolean hasLyrics) {
        this.hasLyrics = hasLyrics;
    }

    /**
     * Passing null is not the same as passing false: null sorts before false in compareTo and is
     * unequal to false in equals.
     */
    public void setIsFree(final Boolean isFree) {
        this.isFree = isFree;
    }

    public void setIsFreeOnDemandPlayable(final Boolean isFreeOnDemandPlayable) {
        this.isFreeOnDemandPlayable = isFreeOnDemandPlayable;
    }

    public void setIsInLibrary(final Boolean isInLibrary) {
        this.isInLibrary = isInLibrary;
    }

    public void setIsMusicSubscription(final Boolean isMusicSubscription) {
        this.isMusicSubscription = isMusicSubscription;
    }

    public void setIsPreorderEligible(final Boolean isPreorderEligible) {
        this.isPreorderEligible = isPreorderEligible;
    }

    public void setIsPrime(final Boolean isPrime) {
        this.isPrime = isPrime;
    }

    public void setIsSonicRush(final Boolean isSonicRush) {
        this.isSonicRush = isSonicRush;
    }

    public void setIsSonicRushOnDemandPlayable(final Boolean isSonicRushOnDemandPlayable) {
        this.isSonicRushOnDemandPlayable = isSonicRushOnDemandPlayable;
    }

    public void setIsTwitchRadio(final Boolean isTwitchRadio) {
        this.isTwitchRadio = isTwitchRadio;
    }

    public void setIsrc(final String isrc) {
        this.isrc = isrc;
    }

    public void setItemIndex(final Integer itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setLanguagesOfPerformance(final String languagesOfPerformance) {
        this.languagesOfPerformance = languagesOfPerformance;
    }

    public void setObjectId(final String objectId) {
        this.objectId = objectId;
    }

    public void setOriginalReleaseDate(final Long originalReleaseDate) {
        this.originalReleaseDate = originalReleaseDate;
    }

    public void setOwned(final Boolean owned) {
        this.owned = owned;
    }

    public void setParentalControls(final ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }

    public void setPid(final String pid) {
        this.pid = pid;
    }

    public void setPlaymodeEligibility(final PlaymodeEligibility playmodeEligibility) {
        this.playmodeEligibility = playmodeEligibility;
    }

    public void setPopularity(final Double popularity) {
        this.popularity = popularity;
    }

    public void setPrimaryArtistName(final String primaryArtistName) {
        this.primaryArtistName = primaryArtistName;
    }

    public void setPurchase(final Purchase purchase) {
        this.purchase = purchase;
    }

    public void setRequestedAsin(final String requestedAsin) {
        this.requestedAsin = requestedAsin;
    }

    public void setReviews(final Review reviews) {
        this.reviews = reviews;
    }

    /**
     * Stores the given list reference directly, as the other list setters do; passing an empty
     * list rather than null changes both equality and sort position.
     */
    public void setSongWriters(final List<String> songWriters) {
        this.songWriters = songWriters;
    }

    public void setSpiritualCategory(final String spiritualCategory) {
        this.spiritualCategory = spiritualCategory;
    }

    public void setStreetDate(final Long streetDate) {
        this.streetDate = streetDate;
    }

    /**
     * Title is the first compareTo key, so changing it can move the item anywhere in an ordering.
     * A sorted collection is not re-sorted on its own, so remove the item before this call and add
     * it back afterwards.
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Stored as text, so "07" and "7" are different values for equals and compareTo alike, and
     * "07" sorts first because '0' is below '7'.
     */
    public void setTrackNum(final String trackNum) {
        this.trackNum = trackNum;
    }

    public void setTrackPurchaseOptionsData(final TrackPurchaseOptionsData trackPurchaseOptionsData) {
        this.trackPurchaseOptionsData = trackPurchaseOptionsData;
    }

    public void setTransformedPopularity(final Double transformedPopularity) {
        this.transformedPopularity = transformedPopularity;
    }

    public void setType(final String type) {
        this.type = type;
    }

    /**
     * video is the thirteenth compareTo key and, like every other field, also feeds equals and
     * hashCode, so setting it affects all three.
     */
    public void setVideo(final VideoItem video) {
        this.video = video;
    }
}
