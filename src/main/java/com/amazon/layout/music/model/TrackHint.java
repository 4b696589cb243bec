/*
 * Holds the data for one track as a mutable bean extending Hint, with twenty-six nullable fields
 * set through setters and read through getters. Equality, hashing and the deprecated ordering all
 * walk the same twenty-six fields in one fixed order and then hand off to the Hint superclass, so
 * the three agree only while that field list matches across equals, hashCode and compareTo.
 * Equality and hashing rely on two private static helpers that treat two nulls as equal and fold
 * values with Arrays.hashCode. Nothing is validated or copied on the way in, so callers keep
 * ownership of any list they pass, and the hash changes whenever a setter runs.
 */
package com.amazon.layout.music.model;

import com.amazon.musicensembleservice.ParentalControls;
import com.amazon.musicensembleservice.PlaymodeEligibility;

import java.util.Arrays;
import java.util.List;

/**
 * A track-level Hint whose identity is the combination of every field below plus whatever
 * Hint.equals and Hint.hashCode consider. A new field must be added to compareTo, equals and
 * hashCode together, or instances that differ only in that field will compare, equal and hash
 * alike.
 */
public class TrackHint extends Hint {

    /**
     * Mixes a fixed per-class value into every hash. It equals Arrays.hashCode of a one-element
     * array, that is 31 plus the String hash of the class name, and is computed once when the
     * class initializes. The class name is a literal rather than getClass(), so a rename or
     * package move must update it by hand.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.TrackHint");

    /**
     * Second sort key in compareTo, after playmodeEligibility; compared with String.compareTo, so
     * ordering is by UTF-16 code unit and is case-sensitive.
     */
    private String asin;

    /**
     * Boxed so an unset value stays null; in compareTo a null sorts before any number, and two
     * distinct Integer boxes holding the same value still reach Integer.compareTo and tie.
     */
    private Integer duration;

    private String artistAsin;

    private String artistName;

    /**
     * Boxed Boolean with three states: null, false and true. In compareTo they order in that
     * sequence, because null sorts first and Boolean.compareTo puts false before true.
     */
    private Boolean isRecommended;

    private String languagesOfPerformance;

    private String recentlyPlayedEntityType;

    private String title;

    private String genreName;

    private String albumArtistAsin;

    private Boolean isMusicSubscription;

    private String pid;

    private String albumAsin;

    /**
     * Held by reference: the setter and getter pass the same List object, so changes made through
     * either alias alter this hint's equals and hashCode. List.equals and List.hashCode are
     * order-sensitive, so [a, b] and [b, a] count as different values here.
     */
    private List<String> contentEncoding;

    private Boolean isPrime;

    /**
     * First key in compareTo, and the first field checked in equals and hashCode after the
     * superclass.
     */
    private PlaymodeEligibility playmodeEligibility;

    /**
     * Its ordering in compareTo depends on whether the ParentalControls type implements
     * Comparable; if it does not, the equals-then-hashCode fallback decides.
     */
    private ParentalControls parentalControls;

    private String assetType;

    private String albumArtistName;

    private Integer trackNumber;

    private String albumArtImageUrl;

    private String albumName;

    private Integer discNumber;

    /**
     * Last field-level key in compareTo. Double.compareTo orders NaN above every other value and
     * -0.0 below 0.0, and Double.equals treats NaN as equal to NaN, unlike the == operator on
     * primitive doubles.
     */
    private Double popularity;

    private Boolean isSonicRush;

    private Boolean isSonicRushOnDemandPlayable;

    /**
     * Null-safe equality used by equals. Identical references, including two nulls, match; a null
     * lhs against a non-null rhs fails without calling anything; otherwise lhs.equals decides.
     * Because of that last step, boxed numbers of different types, such as Integer 1 and Long 1,
     * are unequal.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    /**
     * Folds any number of values into one int with Arrays.hashCode, which starts at 1 and for each
     * element computes 31 * result plus the element's hash, or 0 for null. For the values 5 and
     * null: 31 * (31 * 1 + 5) + 0 = 31 * 36 = 1116.
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Orders hints field by field in a fixed priority and returns at the first field that differs,
     * falling back to Hint.compareTo only when all twenty-six fields tie. For each field,
     * identical references (including both null) are skipped, a null side sorts first, Comparable
     * values use their own compareTo, and other values use equals and then hashCode. Example: with
     * equal playmodeEligibility and asins "A1" and "B2", "A1".compareTo("B2") is 'A' - 'B' = -1,
     * so -1 is returned and no later field is read.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Hint other) {
        // A null argument yields -1 rather than a NullPointerException, placing this hint before
        // null. This is the reverse of how null field values are ordered below.
        if (other == null) {
            return -1;
        }
        // Comparing an instance with itself short-circuits to 0 without reading any field or
        // calling the superclass.
        if (other == this) {
            return 0;
        }
        // Any Hint that is not a TrackHint makes this hint compare greater, whatever the field
        // values on either side.
        if (!(other instanceof TrackHint)) {
            return 1;
        }
        // The instanceof check above guarantees this cast succeeds. Both sides are read through
        // getters, so a subclass that overrides a getter changes the ordering too.
        TrackHint otherTrackHint = ((TrackHint) other);
        // Shared by every field block to hold the result of a Comparable comparison; only non-zero
        // results are returned, and a zero moves on to the next field.
        int comparison;
        PlaymodeEligibility lhsPlaymodeEligibility = this.getPlaymodeEligibility();
        PlaymodeEligibility rhsPlaymodeEligibility = otherTrackHint.getPlaymodeEligibility();
        // This is a reference test, not equals. Two distinct but equal objects still enter the
        // block, get 0 or an equals match, and fall through to the next field, so the test only
        // saves work for shared references and double nulls.
        if (lhsPlaymodeEligibility != rhsPlaymodeEligibility) {
            // Null field values sort first: a hint that lacks the value is ordered before one that
            // has it.
            if (lhsPlaymodeEligibility == null) {
                return -1;
            }
            // Mirrors the check above so that swapping the two hints flips the sign of the result.
            if (rhsPlaymodeEligibility == null) {
                return 1;
            }
            // The raw Comparable cast lets one block shape fit every field type. For the String,
            // Integer, Boolean and Double fields this is their natural ordering.
            if (lhsPlaymodeEligibility instanceof Comparable) {
                comparison = ((Comparable) lhsPlaymodeEligibility).compareTo(rhsPlaymodeEligibility);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                // Fallback for types that are not Comparable. Unequal values are ordered by hash
                // code, and unequal values with matching hash codes count as tied for this field,
                // leaving the decision to the next field.
                if (!lhsPlaymodeEligibility.equals(rhsPlaymodeEligibility)) {
                    int lhsHashCode = lhsPlaymodeEligibility.hashCode();
                    int rhsHashCode = rhsPlaymodeEligibility.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // String implements Comparable, so for this and every other String field the hash-code
        // branch below never runs.
        String lhsAsin = this.getAsin();
        String rhsAsin = otherTrackHint.getAsin();
        if (lhsAsin != rhsAsin) {
            if (lhsAsin == null) {
                return -1;
            }
            if (rhsAsin == null) {
                return 1;
            }
            if (lhsAsin instanceof Comparable) {
                comparison = ((Comparable) lhsAsin).compareTo(rhsAsin);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsAsin.equals(rhsAsin)) {
                    int lhsHashCode = lhsAsin.hashCode();
                    int rhsHashCode = rhsAsin.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Same null-first rule, then String.compareTo. For example "abc" precedes "abd", and "Zed"
        // precedes "abc" because 'Z' (90) has a lower code unit than 'a' (97).
        String lhsArtistName = this.getArtistName();
        String rhsArtistName = otherTrackHint.getArtistName();
        if (lhsArtistName != rhsArtistName) {
            if (lhsArtistName == null) {
                return -1;
            }
            if (rhsArtistName == null) {
                return 1;
            }
            if (lhsArtistName instanceof Comparable) {
                comparison = ((Comparable) lhsArtistName).compareTo(rhsArtistName);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsArtistName.equals(rhsArtistName)) {
                    int lhsHashCode = lhsArtistName.hashCode();
                    int rhsHashCode = rhsArtistName.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Compared only when playmodeEligibility, asin and artistName all tie.
        String lhsRecentlyPlayedEntityType = this.getRecentlyPlayedEntityType();
        String rhsRecentlyPlayedEntityType = otherTrackHint.getRecentlyPlayedEntityType();
        if (lhsRecentlyPlayedEntityType != rhsRecentlyPlayedEntityType) {
            if (lhsRecentlyPlayedEntityType == null) {
                return -1;
            }
            if (rhsRecentlyPlayedEntityType == null) {
                return 1;
            }
            if (lhsRecentlyPlayedEntityType instanceof Comparable) {
                comparison = ((Comparable) lhsRecentlyPlayedEntityType).compareTo(rhsRecentlyPlayedEntityType);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsRecentlyPlayedEntityType.equals(rhsRecentlyPlayedEntityType)) {
                    int lhsHashCode = lhsRecentlyPlayedEntityType.hashCode();
                    int rhsHashCode = rhsRecentlyPlayedEntityType.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Title is fifth in priority, so two hints with different titles can still be ordered by
        // an earlier field, such as artistName, before the titles are read.
        String lhsTitle = this.getTitle();
        String rhsTitle = otherTrackHint.getTitle();
        if (lhsTitle != rhsTitle) {
            if (lhsTitle == null) {
                return -1;
            }
            if (rhsTitle == null) {
                return 1;
            }
            if (lhsTitle instanceof Comparable) {
                comparison = ((Comparable) lhsTitle).compareTo(rhsTitle);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsTitle.equals(rhsTitle)) {
                    int lhsHashCode = lhsTitle.hashCode();
                    int rhsHashCode = rhsTitle.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Image URLs are compared as plain strings, character by character, with no parsing or
        // normalization.
        String lhsAlbumArtImageUrl = this.getAlbumArtImageUrl();
        String rhsAlbumArtImageUrl = otherTrackHint.getAlbumArtImageUrl();
        if (lhsAlbumArtImageUrl != rhsAlbumArtImageUrl) {
            if (lhsAlbumArtImageUrl == null) {
                return -1;
            }
            if (rhsAlbumArtImageUrl == null) {
                return 1;
            }
            if (lhsAlbumArtImageUrl instanceof Comparable) {
                comparison = ((Comparable) lhsAlbumArtImageUrl).compareTo(rhsAlbumArtImageUrl);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsAlbumArtImageUrl.equals(rhsAlbumArtImageUrl)) {
                    int lhsHashCode = lhsAlbumArtImageUrl.hashCode();
                    int rhsHashCode = rhsAlbumArtImageUrl.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Boolean.compareTo puts false before true. With all earlier fields tied, a hint whose
        // isPrime is false precedes one whose isPrime is true, and null precedes both.
        Boolean lhsIsPrime = this.isIsPrime();
        Boolean rhsIsPrime = otherTrackHint.isIsPrime();
        if (lhsIsPrime != rhsIsPrime) {
            if (lhsIsPrime == null) {
                return -1;
            }
            if (rhsIsPrime == null) {
                return 1;
            }
            if (lhsIsPrime instanceof Comparable) {
                comparison = ((Comparable) lhsIsPrime).compareTo(rhsIsPrime);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsIsPrime.equals(rhsIsPrime)) {
                    int lhsHashCode = lhsIsPrime.hashCode();
                    int rhsHashCode = rhsIsPrime.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Genre names follow the same case-sensitive String ordering as the other text fields.
        String lhsGenreName = this.getGenreName();
        String rhsGenreName = otherTrackHint.getGenreName();
        if (lhsGenreName != rhsGenreName) {
            if (lhsGenreName == null) {
                return -1;
            }
            if (rhsGenreName == null) {
                return 1;
            }
            if (lhsGenreName instanceof Comparable) {
                comparison = ((Comparable) lhsGenreName).compareTo(rhsGenreName);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsGenreName.equals(rhsGenreName)) {
                    int lhsHashCode = lhsGenreName.hashCode();
                    int rhsHashCode = rhsGenreName.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Integer.compareTo compares numeric values, so durations 180 and 200 give -1 even though
        // they are distinct boxed objects that passed the != test.
        Integer lhsDuration = this.getDuration();
        Integer rhsDuration = otherTrackHint.getDuration();
        if (lhsDuration != rhsDuration) {
            if (lhsDuration == null) {
                return -1;
            }
            if (rhsDuration == null) {
                return 1;
            }
            if (lhsDuration instanceof Comparable) {
                comparison = ((Comparable) lhsDuration).compareTo(rhsDuration);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsDuration.equals(rhsDuration)) {
                    int lhsHashCode = lhsDuration.hashCode();
                    int rhsHashCode = rhsDuration.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Same false-before-true ordering as isPrime, applied only after duration ties.
        Boolean lhsIsSonicRush = this.isIsSonicRush();
        Boolean rhsIsSonicRush = otherTrackHint.isIsSonicRush();
        if (lhsIsSonicRush != rhsIsSonicRush) {
            if (lhsIsSonicRush == null) {
                return -1;
            }
            if (rhsIsSonicRush == null) {
                return 1;
            }
            if (lhsIsSonicRush instanceof Comparable) {
                comparison = ((Comparable) lhsIsSonicRush).compareTo(rhsIsSonicRush);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsIsSonicRush.equals(rhsIsSonicRush)) {
                    int lhsHashCode = lhsIsSonicRush.hashCode();
                    int rhsHashCode = rhsIsSonicRush.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsAlbumArtistName = this.getAlbumArtistName();
        String rhsAlbumArtistName = otherTrackHint.getAlbumArtistName();
        if (lhsAlbumArtistName != rhsAlbumArtistName) {
            if (lhsAlbumArtistName == null) {
                return -1;
            }
            if (rhsAlbumArtistName == null) {
                return 1;
            }
            if (lhsAlbumArtistName instanceof Comparable) {
                comparison = ((Comparable) lhsAlbumArtistName).compareTo(rhsAlbumArtistName);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsAlbumArtistName.equals(rhsAlbumArtistName)) {
                    int lhsHashCode = lhsAlbumArtistName.hashCode();
                    int rhsHashCode = rhsAlbumArtistName.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Whether this uses compareTo or the hash-code fallback depends on whether the
        // ParentalControls class implements Comparable.
        ParentalControls lhsParentalControls = this.getParentalControls();
        ParentalControls rhsParentalControls = otherTrackHint.getParentalControls();
        if (lhsParentalControls != rhsParentalControls) {
            if (lhsParentalControls == null) {
                return -1;
            }
            if (rhsParentalControls == null) {
                return 1;
            }
            if (lhsParentalControls instanceof Comparable) {
                comparison = ((Comparable) lhsParentalControls).compareTo(rhsParentalControls);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsParentalControls.equals(rhsParentalControls)) {
                    int lhsHashCode = lhsParentalControls.hashCode();
                    int rhsHashCode = rhsParentalControls.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Third Boolean key in priority; null, false and true order in that sequence.
        Boolean lhsIsRecommended = this.isIsRecommended();
        Boolean rhsIsRecommended = otherTrackHint.isIsRecommended();
        if (lhsIsRecommended != rhsIsRecommended) {
            if (lhsIsRecommended == null) {
                return -1;
            }
            if (rhsIsRecommended == null) {
                return 1;
            }
            if (lhsIsRecommended instanceof Comparable) {
                comparison = ((Comparable) lhsIsRecommended).compareTo(rhsIsRecommended);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsIsRecommended.equals(rhsIsRecommended)) {
                    int lhsHashCode = lhsIsRecommended.hashCode();
                    int rhsHashCode = rhsIsRecommended.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Compared numerically, so tracks 2 and 10 give -1, whereas their string forms "2" and
        // "10" would order the other way.
        Integer lhsTrackNumber = this.getTrackNumber();
        Integer rhsTrackNumber = otherTrackHint.getTrackNumber();
        if (lhsTrackNumber != rhsTrackNumber) {
            if (lhsTrackNumber == null) {
                return -1;
            }
            if (rhsTrackNumber == null) {
                return 1;
            }
            if (lhsTrackNumber instanceof Comparable) {
                comparison = ((Comparable) lhsTrackNumber).compareTo(rhsTrackNumber);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsTrackNumber.equals(rhsTrackNumber)) {
                    int lhsHashCode = lhsTrackNumber.hashCode();
                    int rhsHashCode = rhsTrackNumber.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // The remaining String keys from here on use the same null-first, code-unit ordering.
        String lhsPid = this.getPid();
        String rhsPid = otherTrackHint.getPid();
        if (lhsPid != rhsPid) {
            if (lhsPid == null) {
                return -1;
            }
            if (rhsPid == null) {
                return 1;
            }
            if (lhsPid instanceof Comparable) {
                comparison = ((Comparable) lhsPid).compareTo(rhsPid);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsPid.equals(rhsPid)) {
                    int lhsHashCode = lhsPid.hashCode();
                    int rhsHashCode = rhsPid.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Distinct from isSonicRush; the two flags are compared independently and at different
        // priorities.
        Boolean lhsIsSonicRushOnDemandPlayable = this.isIsSonicRushOnDemandPlayable();
        Boolean rhsIsSonicRushOnDemandPlayable = otherTrackHint.isIsSonicRushOnDemandPlayable();
        if (lhsIsSonicRushOnDemandPlayable != rhsIsSonicRushOnDemandPlayable) {
            if (lhsIsSonicRushOnDemandPlayable == null) {
                return -1;
            }
            if (rhsIsSonicRushOnDemandPlayable == null) {
                return 1;
            }
            if (lhsIsSonicRushOnDemandPlayable instanceof Comparable) {
                comparison = ((Comparable) lhsIsSonicRushOnDemandPlayable).compareTo(rhsIsSonicRushOnDemandPlayable);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsIsSonicRushOnDemandPlayable.equals(rhsIsSonicRushOnDemandPlayable)) {
                    int lhsHashCode = lhsIsSonicRushOnDemandPlayable.hashCode();
                    int rhsHashCode = rhsIsSonicRushOnDemandPlayable.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsAssetType = this.getAssetType();
        String rhsAssetType = otherTrackHint.getAssetType();
        if (lhsAssetType != rhsAssetType) {
            if (lhsAssetType == null) {
                return -1;
            }
            if (rhsAssetType == null) {
                return 1;
            }
            if (lhsAssetType instanceof Comparable) {
                comparison = ((Comparable) lhsAssetType).compareTo(rhsAssetType);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsAssetType.equals(rhsAssetType)) {
                    int lhsHashCode = lhsAssetType.hashCode();
                    int rhsHashCode = rhsAssetType.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // This is a single String rather than a list, so it is compared as one whole string.
        String lhsLanguagesOfPerformance = this.getLanguagesOfPerformance();
        String rhsLanguagesOfPerformance = otherTrackHint.getLanguagesOfPerformance();
        if (lhsLanguagesOfPerformance != rhsLanguagesOfPerformance) {
            if (lhsLanguagesOfPerformance == null) {
                return -1;
            }
            if (rhsLanguagesOfPerformance == null) {
                return 1;
            }
            if (lhsLanguagesOfPerformance instanceof Comparable) {
                comparison = ((Comparable) lhsLanguagesOfPerformance).compareTo(rhsLanguagesOfPerformance);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsLanguagesOfPerformance.equals(rhsLanguagesOfPerformance)) {
                    int lhsHashCode = lhsLanguagesOfPerformance.hashCode();
                    int rhsHashCode = rhsLanguagesOfPerformance.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsAlbumName = this.getAlbumName();
        String rhsAlbumName = otherTrackHint.getAlbumName();
        if (lhsAlbumName != rhsAlbumName) {
            if (lhsAlbumName == null) {
                return -1;
            }
            if (rhsAlbumName == null) {
                return 1;
            }
            if (lhsAlbumName instanceof Comparable) {
                comparison = ((Comparable) lhsAlbumName).compareTo(rhsAlbumName);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsAlbumName.equals(rhsAlbumName)) {
                    int lhsHashCode = lhsAlbumName.hashCode();
                    int rhsHashCode = rhsAlbumName.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // The standard List implementations do not implement Comparable, so two different lists
        // usually go to the hash-code branch. Different lists that share a List.hashCode tie here,
        // and the decision passes to artistAsin.
        List<String> lhsContentEncoding = this.getContentEncoding();
        List<String> rhsContentEncoding = otherTrackHint.getContentEncoding();
        if (lhsContentEncoding != rhsContentEncoding) {
            if (lhsContentEncoding == null) {
                return -1;
            }
            if (rhsContentEncoding == null) {
                return 1;
            }
            if (lhsContentEncoding instanceof Comparable) {
                comparison = ((Comparable) lhsContentEncoding).compareTo(rhsContentEncoding);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsContentEncoding.equals(rhsContentEncoding)) {
                    int lhsHashCode = lhsContentEncoding.hashCode();
                    int rhsHashCode = rhsContentEncoding.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Compared only after the content-encoding lists tie or are the same reference.
        String lhsArtistAsin = this.getArtistAsin();
        String rhsArtistAsin = otherTrackHint.getArtistAsin();
        if (lhsArtistAsin != rhsArtistAsin) {
            if (lhsArtistAsin == null) {
                return -1;
            }
            if (rhsArtistAsin == null) {
                return 1;
            }
            if (lhsArtistAsin instanceof Comparable) {
                comparison = ((Comparable) lhsArtistAsin).compareTo(rhsArtistAsin);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsArtistAsin.equals(rhsArtistAsin)) {
                    int lhsHashCode = lhsArtistAsin.hashCode();
                    int rhsHashCode = rhsArtistAsin.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Same Boolean ordering as the other flags.
        Boolean lhsIsMusicSubscription = this.isIsMusicSubscription();
        Boolean rhsIsMusicSubscription = otherTrackHint.isIsMusicSubscription();
        if (lhsIsMusicSubscription != rhsIsMusicSubscription) {
            if (lhsIsMusicSubscription == null) {
                return -1;
            }
            if (rhsIsMusicSubscription == null) {
                return 1;
            }
            if (lhsIsMusicSubscription instanceof Comparable) {
                comparison = ((Comparable) lhsIsMusicSubscription).compareTo(rhsIsMusicSubscription);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsIsMusicSubscription.equals(rhsIsMusicSubscription)) {
                    int lhsHashCode = lhsIsMusicSubscription.hashCode();
                    int rhsHashCode = rhsIsMusicSubscription.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsAlbumAsin = this.getAlbumAsin();
        String rhsAlbumAsin = otherTrackHint.getAlbumAsin();
        if (lhsAlbumAsin != rhsAlbumAsin) {
            if (lhsAlbumAsin == null) {
                return -1;
            }
            if (rhsAlbumAsin == null) {
                return 1;
            }
            if (lhsAlbumAsin instanceof Comparable) {
                comparison = ((Comparable) lhsAlbumAsin).compareTo(rhsAlbumAsin);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsAlbumAsin.equals(rhsAlbumAsin)) {
                    int lhsHashCode = lhsAlbumAsin.hashCode();
                    int rhsHashCode = rhsAlbumAsin.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Disc number is compared after albumAsin, and track number sits earlier in priority, so
        // two tracks on one album order by track number before disc number.
        Integer lhsDiscNumber = this.getDiscNumber();
        Integer rhsDiscNumber = otherTrackHint.getDiscNumber();
        if (lhsDiscNumber != rhsDiscNumber) {
            if (lhsDiscNumber == null) {
                return -1;
            }
            if (rhsDiscNumber == null) {
                return 1;
            }
            if (lhsDiscNumber instanceof Comparable) {
                comparison = ((Comparable) lhsDiscNumber).compareTo(rhsDiscNumber);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsDiscNumber.equals(rhsDiscNumber)) {
                    int lhsHashCode = lhsDiscNumber.hashCode();
                    int rhsHashCode = rhsDiscNumber.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsAlbumArtistAsin = this.getAlbumArtistAsin();
        String rhsAlbumArtistAsin = otherTrackHint.getAlbumArtistAsin();
        if (lhsAlbumArtistAsin != rhsAlbumArtistAsin) {
            if (lhsAlbumArtistAsin == null) {
                return -1;
            }
            if (rhsAlbumArtistAsin == null) {
                return 1;
            }
            if (lhsAlbumArtistAsin instanceof Comparable) {
                comparison = ((Comparable) lhsAlbumArtistAsin).compareTo(rhsAlbumArtistAsin);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsAlbumArtistAsin.equals(rhsAlbumArtistAsin)) {
                    int lhsHashCode = lhsAlbumArtistAsin.hashCode();
                    int rhsHashCode = rhsAlbumArtistAsin.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Double.compareTo decides, so 0.5 versus 0.75 gives -1, and NaN sorts after every number.
        Double lhsPopularity = this.getPopularity();
        Double rhsPopularity = otherTrackHint.getPopularity();
        if (lhsPopularity != rhsPopularity) {
            if (lhsPopularity == null) {
                return -1;
            }
            if (rhsPopularity == null) {
                return 1;
            }
            if (lhsPopularity instanceof Comparable) {
                comparison = ((Comparable) lhsPopularity).compareTo(rhsPopularity);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsPopularity.equals(rhsPopularity)) {
                    int lhsHashCode = lhsPopularity.hashCode();
                    int rhsHashCode = rhsPopularity.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when every field above ties; the superclass then orders by its own rules
        // and receives the original argument.
        return super.compareTo(other);
    }

    /**
     * Requires the other object to be a TrackHint, then Hint.equals, then each field in the same
     * order as compareTo, stopping at the first mismatch through short-circuit &&. Each field
     * check is null-safe, so two hints with matching null fields are equal.
     */
    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(other instanceof TrackHint)) {
            return false;
        }
        TrackHint otherTrackHint = ((TrackHint) other);
        // super.equals runs first and receives the original object. If a field is added to
        // hashCode but not here, or the reverse, equal objects can hash differently and HashMap or
        // HashSet lookups stop matching.
        return ((((((((((((((((((((((((((super.equals(other)&&internalEqualityCheck(this.getPlaymodeEligibility(), otherTrackHint.getPlaymodeEligibility()))&&internalEqualityCheck(this.getAsin(), otherTrackHint.getAsin()))&&internalEqualityCheck(this.getArtistName(), otherTrackHint.getArtistName()))&&internalEqualityCheck(this.getRecentlyPlayedEntityType(), otherTrackHint.getRecentlyPlayedEntityType()))&&internalEqualityCheck(this.getTitle(), otherTrackHint.getTitle()))&&internalEqualityCheck(this.getAlbumArtImageUrl(), otherTrackHint.getAlbumArtImageUrl()))&&internalEqualityCheck(this.isIsPrime(), otherTrackHint.isIsPrime()))&&internalEqualityCheck(this.getGenreName(), otherTrackHint.getGenreName()))&&internalEqualityCheck(this.getDuration(), otherTrackHint.getDuration()))&&internalEqualityCheck(this.isIsSonicRush(), otherTrackHint.isIsSonicRush()))&&internalEqualityCheck(this.getAlbumArtistName(), otherTrackHint.getAlbumArtistName()))&&internalEqualityCheck(this.getParentalControls(), otherTrackHint.getParentalControls()))&&internalEqualityCheck(this.isIsRecommended(), otherTrackHint.isIsRecommended()))&&internalEqualityCheck(this.getTrackNumber(), otherTrackHint.getTrackNumber()))&&internalEqualityCheck(this.getPid(), otherTrackHint.getPid()))&&internalEqualityCheck(this.isIsSonicRushOnDemandPlayable(), otherTrackHint.isIsSonicRushOnDemandPlayable()))&&internalEqualityCheck(this.getAssetType(), otherTrackHint.getAssetType()))&&internalEqualityCheck(this.getLanguagesOfPerformance(), otherTrackHint.getLanguagesOfPerformance()))&&internalEqualityCheck(this.getAlbumName(), otherTrackHint.getAlbumName()))&&internalEqualityCheck(this.getContentEncoding(), otherTrackHint.getContentEncoding()))&&internalEqualityCheck(this.getArtistAsin(), otherTrackHint.getArtistAsin()))&&internalEqualityCheck(this.isIsMusicSubscription(), otherTrackHint.isIsMusicSubscription()))&&internalEqualityCheck(this.getAlbumAsin(), otherTrackHint.getAlbumAsin()))&&internalEqualityCheck(this.getDiscNumber(), otherTrackHint.getDiscNumber()))&&internalEqualityCheck(this.getAlbumArtistAsin(), otherTrackHint.getAlbumArtistAsin()))&&internalEqualityCheck(this.getPopularity(), otherTrackHint.getPopularity()));
    }

    /**
     * Getters return the stored references unchanged; compareTo, equals and hashCode all read
     * fields through these getters rather than directly.
     */
    public String getAlbumArtImageUrl() {
        return albumArtImageUrl;
    }

    public String getAlbumArtistAsin() {
        return albumArtistAsin;
    }

    public String getAlbumArtistName() {
        return albumArtistName;
    }

    public String getAlbumAsin() {
        return albumAsin;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistAsin() {
        return artistAsin;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAsin() {
        return asin;
    }

    public String getAssetType() {
        return assetType;
    }

    /**
     * Returns the same List the setter received, not a copy, so mutating it changes this hint's
     * equality and hash.
     */
    public List<String> getContentEncoding() {
        return contentEncoding;
    }

    public Integer getDiscNumber() {
        return discNumber;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getGenreName() {
        return genreName;
    }

    public String getLanguagesOfPerformance() {
        return languagesOfPerformance;
    }

    public ParentalControls getParentalControls() {
        return parentalControls;
    }

    public String getPid() {
        return pid;
    }

    public PlaymodeEligibility getPlaymodeEligibility() {
        return playmodeEligibility;
    }

    public Double getPopularity() {
        return popularity;
    }

    public String getRecentlyPlayedEntityType() {
        return recentlyPlayedEntityType;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTrackNumber() {
        return trackNumber;
    }

    /**
     * Combines the superclass hash, the class constant and the twenty-six fields, in the same
     * order as equals, with Arrays.hashCode. Equal instances therefore hash alike as long as Hint
     * keeps the same pairing. Values are read on every call rather than cached, so after any
     * setter call a hint stored in a HashSet or used as a HashMap key is no longer found there.
     */
    @Override
    public int hashCode() {
        // Null fields contribute 0 at their position and each position is multiplied by 31 again
        // for every later value, so moving a value from one field to another changes the hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getPlaymodeEligibility(), this.getAsin(), this.getArtistName(), this.getRecentlyPlayedEntityType(), this.getTitle(), this.getAlbumArtImageUrl(), this.isIsPrime(), this.getGenreName(), this.getDuration(), this.isIsSonicRush(), this.getAlbumArtistName(), this.getParentalControls(), this.isIsRecommended(), this.getTrackNumber(), this.getPid(), this.isIsSonicRushOnDemandPlayable(), this.getAssetType(), this.getLanguagesOfPerformance(), this.getAlbumName(), this.getContentEncoding(), this.getArtistAsin(), this.isIsMusicSubscription(), this.getAlbumAsin(), this.getDiscNumber(), this.getAlbumArtistAsin(), this.getPopularity());
    }

    /**
     * Boolean getters use the is-prefix but return boxed values that can be null; unboxing into a
     * primitive boolean throws NullPointerException when the field is unset.
     */
    public Boolean isIsMusicSubscription() {
        return isMusicSubscription;
    }

    public Boolean isIsPrime() {
        return isPrime;
    }

    public Boolean isIsRecommended() {
        return isRecommended;
    }

    public Boolean isIsSonicRush() {
        return isSonicRush;
    }

    public Boolean isIsSonicRushOnDemandPlayable() {
        return isSonicRushOnDemandPlayable;
    }

    /**
     * Setters store the argument as given, with no null or range check, so null is accepted for
     * every field and clears it.
     */
    public void setAlbumArtImageUrl(String albumArtImageUrl) {
        this.albumArtImageUrl = albumArtImageUrl;
    }

    public void setAlbumArtistAsin(String albumArtistAsin) {
        this.albumArtistAsin = albumArtistAsin;
    }

    public void setAlbumArtistName(String albumArtistName) {
        this.albumArtistName = albumArtistName;
    }

    public void setAlbumAsin(String albumAsin) {
        this.albumAsin = albumAsin;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistAsin(String artistAsin) {
        this.artistAsin = artistAsin;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this hint's
     * getter, equals and hashCode.
     */
    public void setContentEncoding(List<String> contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setDiscNumber(Integer discNumber) {
        this.discNumber = discNumber;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public void setIsMusicSubscription(Boolean isMusicSubscription) {
        this.isMusicSubscription = isMusicSubscription;
    }

    public void setIsPrime(Boolean isPrime) {
        this.isPrime = isPrime;
    }

    public void setIsRecommended(Boolean isRecommended) {
        this.isRecommended = isRecommended;
    }

    public void setIsSonicRush(Boolean isSonicRush) {
        this.isSonicRush = isSonicRush;
    }

    public void setIsSonicRushOnDemandPlayable(Boolean isSonicRushOnDemandPlayable) {
        this.isSonicRushOnDemandPlayable = isSonicRushOnDemandPlayable;
    }

    public void setLanguagesOfPerformance(String languagesOfPerformance) {
        this.languagesOfPerformance = languagesOfPerformance;
    }

    public void setParentalControls(ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Changing this alters the first ordering key, so a hint already held in a sorted collection
     * keeps its old position until it is removed and reinserted.
     */
    public void setPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
        this.playmodeEligibility = playmodeEligibility;
    }

    /**
     * Accepts any Double, including NaN and infinities; compareTo and equals then follow Double's
     * own ordering and equality for them.
     */
    public void setPopularity(Double popularity) {
        this.popularity = popularity;
    }

    public void setRecentlyPlayedEntityType(String recentlyPlayedEntityType) {
        this.recentlyPlayedEntityType = recentlyPlayedEntityType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Accepts any Integer, including zero and negative values, since nothing here checks the
     * range.
     */
    public void setTrackNumber(Integer trackNumber) {
        this.trackNumber = trackNumber;
    }

}
