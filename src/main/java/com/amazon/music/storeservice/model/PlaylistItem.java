/*
 * Holds one playlist record as a mutable bean of 32 nullable fields, each with a getter and
 * setter, plus a nested builder that gathers values and copies them into a new instance through
 * those setters. equals, hashCode and compareTo all read every field through its getter in one
 * fixed order, from requestedAsin first to title last, so the three methods look at the same data.
 * compareTo walks that order and stops at the first field that differs, with null sorting before
 * any value. Nothing is copied along the way: lists and nested objects are shared by reference
 * between the builder, the item and whoever passed them in.
 */
package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.PlaymodeEligibility;

import java.util.Arrays;
import java.util.List;

/**
 * Comparable with a field-by-field ordering, yet fully mutable, so changing any field after the
 * item is placed in a sorted collection, a HashSet or as a HashMap key changes where it belongs
 * without that collection knowing.
 */
public class PlaylistItem implements Comparable<PlaylistItem> {

    /**
     * Hash of the fully qualified class name string, computed once at class load through the same
     * Arrays.hashCode helper; for a one-element array that is 31 plus the string's own hash.
     * hashCode places it first, so it scales every item's hash identically.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.PlaylistItem");
    /**
     * ASIN of playlist.
     */
    private String asin;
    /**
     * List of author.
     */
    private List<String> authors;
    /**
     * Playlist banner image.
     */
    private String bannerImage;
    /**
     * List of content types.
     */
    private List<String> contentTypes;
    /**
     * Curator of this playlist.
     */
    private String curatedBy;
    /**
     * No comment of its own; it is the twenty-ninth key in compareTo, after authors and before
     * playmodeEligibility, and the setter stores whatever list it is given.
     */
    private List<CurationDescriptorItem> curationDescriptor;
    /**
     * Description of playlist.
     */
    private String description;
    /**
     * Duration of playlist.
     */
    private Integer duration;
    /**
     * Playlist image.
     */
    private String image;
    /**
     * Boxed Boolean, so it holds three states, null, false and true; compareTo orders them in
     * exactly that sequence, and equals treats null and false as different.
     */
    private Boolean isFree;
    /**
     * As with every boxed flag here, an unset value (null) and an explicit false make two
     * otherwise identical items unequal and give them different hashes.
     */
    private Boolean isFreeOnDemandPlayable;
    /**
     * If contained in user library.
     */
    private Boolean isInLibrary;
    /**
     * Fifth key in compareTo, right after languagesOfPerformance, so it outranks every field from
     * seriesAsin onward, including asin and title.
     */
    private Boolean isMusicSubscription;
    /**
     * Eighth key in compareTo, the last one consulted before asin.
     */
    private Boolean isPrime;
    /**
     * Eighteenth key in compareTo, after relatedEntities and before itemIndex.
     */
    private Boolean isSonicRush;
    /**
     * Twenty-seventh key in compareTo, after isFreeOnDemandPlayable and before authors, so it only
     * matters when 26 earlier keys tie.
     */
    private Boolean isSonicRushGolden;
    /**
     * Sonic Rush on Demand playable.
     */
    private Boolean isSonicRushOnDemandPlayable;
    /**
     * Third key in compareTo: two items sharing requestedAsin and curatedBy are ordered by this
     * flag before any other field is read.
     */
    private Boolean isTwitchRadio;
    /**
     * Compared numerically in compareTo, so an index of 2 sorts before 10, unlike the String
     * fields, where "10" would sort before "2".
     */
    private Integer itemIndex;
    /**
     * Kept as one String rather than a list, so compareTo compares it character by character as
     * the fourth key.
     */
    private String languagesOfPerformance;
    /**
     * If corresponding ASIN owned by user.
     */
    private Boolean owned;
    /**
     * Type from an imported library; compareTo uses its natural order only if it implements
     * Comparable, otherwise it falls back to equals and hashCode.
     */
    private PlaymodeEligibility playmodeEligibility;
    /**
     * Eleventh key in compareTo, after reviews and before owned.
     */
    private String primaryGenre;
    /**
     * List of related entities of the playlist.
     */
    private List<RelatedEntityItem> relatedEntities;
    /**
     * The primary ASIN used in the request.
     */
    private String requestedAsin;
    /**
     * Review and rating.
     */
    private Review reviews;
    /**
     * Sixth key in compareTo, consulted ahead of asin itself.
     */
    private String seriesAsin;
    /**
     * Twenty-second key in compareTo, after isFree and before duration.
     */
    private String spiritualCategory;
    /**
     * Title of playlist.
     */
    private String title;
    /**
     * Total number of tracks in the collection.
     */
    private Integer trackCount;
    /**
     * List of tracks.
     */
    private List<TrackItem> tracks;
    /**
     * Playlist type.
     */
    private String type;
    /**
     * Null-tolerant equality. The == test accepts the same reference, including two nulls, without
     * calling equals; a null left side never matches a non-null right side. Examples: (null, null)
     * gives true, (null, "a") gives false, and two distinct String objects both holding "a" reach
     * String.equals and give true.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)))));
    }

    /**
     * Varargs wrapper over Arrays.hashCode: starting from 1, each element folds in as 31 times the
     * running value plus that element's hash, with null adding 0, so the same values passed in a
     * different order give a different result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(((Object[]) objects));
    }

    /**
     * Orders two items by 32 keys in a fixed priority, each handled by the same block: identical
     * references, including two nulls, skip to the next key; a null value sorts before a non-null
     * one; Comparable values use their own compareTo; other values tie if equal and otherwise
     * order by hash code. The first nonzero outcome is returned at once. Being deprecated, the
     * method draws a compiler warning at call sites.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated PlaylistItem other) {
        // A null argument returns -1 instead of throwing, which places this item before the null
        // one.
        if (other == null) {
            return -1;
        }
        // Comparing an item with itself returns 0 at once without reading any field.
        if (other == this) {
            return 0;
        }
        // First and strongest key. The != test compares references, so two equal strings held in
        // different objects still go on to String.compareTo, which returns 0 and hands the
        // decision to curatedBy. Example: "A1" against "B2" returns a negative number here and no
        // later key is read.
        String thisRequestedAsin = this.getRequestedAsin();
        String otherRequestedAsin = other.getRequestedAsin();
        if (thisRequestedAsin != otherRequestedAsin) {
            // Null sorts first: this item with no requestedAsin orders before any item that has
            // one, whatever the remaining fields hold.
            if (thisRequestedAsin == null) {
                return -1;
            }
            // Mirror case: this item's value orders after the other item's null.
            if (otherRequestedAsin == null) {
                return 1;
            }
            // A String is always Comparable, so this branch runs and the ordering is lexicographic
            // by character value; a nonzero result ends the method, zero moves on.
            if (thisRequestedAsin instanceof Comparable) {
                int comparableResult = ((Comparable) thisRequestedAsin).compareTo(otherRequestedAsin);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                // Fallback shared by every key for values that are not Comparable: equal values
                // tie and the method moves on, unequal ones are ordered by hashCode.
                if (thisRequestedAsin.equals(otherRequestedAsin)) {
                    ;
                } else {
                    // Example of the fallback: hash codes 5 and 9 return -1, and 9 against 5
                    // returns 1, an order that is stable for fixed values but says nothing about
                    // their content.
                    int thisCode = thisRequestedAsin.hashCode();
                    int otherCode = otherRequestedAsin.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            // Unequal values that share a hash code land here and are treated as a
                            // tie, so the next key decides.
                            ;
                        }
                    }
                }
            }
        }
        // Second key, reached only when requestedAsin ties by identity, by both being null, or by
        // equal text. Example: both items have requestedAsin "A1" and curatedBy "x" against "y",
        // giving a negative result.
        String thisCuratedBy = this.getCuratedBy();
        String otherCuratedBy = other.getCuratedBy();
        if (thisCuratedBy != otherCuratedBy) {
            if (thisCuratedBy == null) {
                return -1;
            }
            if (otherCuratedBy == null) {
                return 1;
            }
            if (thisCuratedBy instanceof Comparable) {
                int comparableResult = ((Comparable) thisCuratedBy).compareTo(otherCuratedBy);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisCuratedBy.equals(otherCuratedBy)) {
                    ;
                } else {
                    int thisCode = thisCuratedBy.hashCode();
                    int otherCode = otherCuratedBy.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Third key, a flag: null sorts first through the checks below, then false before true
        // through Boolean.compareTo. Two references to the same Boolean object skip straight to
        // the next key.
        Boolean thisIsTwitchRadio = this.isIsTwitchRadio();
        Boolean otherIsTwitchRadio = other.isIsTwitchRadio();
        if (thisIsTwitchRadio != otherIsTwitchRadio) {
            if (thisIsTwitchRadio == null) {
                return -1;
            }
            if (otherIsTwitchRadio == null) {
                return 1;
            }
            // Boolean implements Comparable, so this branch decides:
            // Boolean.FALSE.compareTo(Boolean.TRUE) is negative, and the item whose flag is false
            // comes first.
            if (thisIsTwitchRadio instanceof Comparable) {
                int comparableResult = ((Comparable) thisIsTwitchRadio).compareTo(otherIsTwitchRadio);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisIsTwitchRadio.equals(otherIsTwitchRadio)) {
                    ;
                } else {
                    int thisCode = thisIsTwitchRadio.hashCode();
                    int otherCode = otherIsTwitchRadio.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Fourth key. String.compareTo uses character values, so "de" sorts before "en" and any
        // uppercase ASCII letter sorts before any lowercase one.
        String thisLanguagesOfPerformance = this.getLanguagesOfPerformance();
        String otherLanguagesOfPerformance = other.getLanguagesOfPerformance();
        if (thisLanguagesOfPerformance != otherLanguagesOfPerformance) {
            if (thisLanguagesOfPerformance == null) {
                return -1;
            }
            if (otherLanguagesOfPerformance == null) {
                return 1;
            }
            if (thisLanguagesOfPerformance instanceof Comparable) {
                int comparableResult = ((Comparable) thisLanguagesOfPerformance).compareTo(otherLanguagesOfPerformance);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisLanguagesOfPerformance.equals(otherLanguagesOfPerformance)) {
                    ;
                } else {
                    int thisCode = thisLanguagesOfPerformance.hashCode();
                    int otherCode = otherLanguagesOfPerformance.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Fifth key, ordered null, false, true like every flag here.
        Boolean thisIsMusicSubscription = this.isIsMusicSubscription();
        Boolean otherIsMusicSubscription = other.isIsMusicSubscription();
        if (thisIsMusicSubscription!= otherIsMusicSubscription) {
            if (thisIsMusicSubscription == null) {
                return -1;
            }
            if (otherIsMusicSubscription == null) {
                return 1;
            }
            if (thisIsMusicSubscription instanceof Comparable) {
                int comparableResult = ((Comparable) thisIsMusicSubscription).compareTo(otherIsMusicSubscription);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisIsMusicSubscription.equals(otherIsMusicSubscription)) {
                    ;
                } else {
                    int thisCode = thisIsMusicSubscription.hashCode();
                    int otherCode = otherIsMusicSubscription.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Sixth key, compared lexicographically like requestedAsin; an empty string sorts before
        // any non-empty one but after null.
        String thisSeriesAsin = this.getSeriesAsin();
        String otherSeriesAsin = other.getSeriesAsin();
        if (thisSeriesAsin!= otherSeriesAsin) {
            if (thisSeriesAsin == null) {
                return -1;
            }
            if (otherSeriesAsin == null) {
                return 1;
            }
            if (thisSeriesAsin instanceof Comparable) {
                int comparableResult = ((Comparable) thisSeriesAsin).compareTo(otherSeriesAsin);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisSeriesAsin.equals(otherSeriesAsin)) {
                    ;
                } else {
                    int thisCode = thisSeriesAsin.hashCode();
                    int otherCode = otherSeriesAsin.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Seventh key: when the six earlier keys tie, the item with this flag false precedes the
        // one with it true.
        Boolean thisIsSonicRushOnDemandPlayable = this.isIsSonicRushOnDemandPlayable();
        Boolean otherIsSonicRushOnDemandPlayable = other.isIsSonicRushOnDemandPlayable();
        if (thisIsSonicRushOnDemandPlayable!= otherIsSonicRushOnDemandPlayable) {
            if (thisIsSonicRushOnDemandPlayable == null) {
                return -1;
            }
            if (otherIsSonicRushOnDemandPlayable == null) {
                return 1;
            }
            if (thisIsSonicRushOnDemandPlayable instanceof Comparable) {
                int comparableResult = ((Comparable) thisIsSonicRushOnDemandPlayable).compareTo(otherIsSonicRushOnDemandPlayable);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisIsSonicRushOnDemandPlayable.equals(otherIsSonicRushOnDemandPlayable)) {
                    ;
                } else {
                    int thisCode = thisIsSonicRushOnDemandPlayable.hashCode();
                    int otherCode = otherIsSonicRushOnDemandPlayable.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Eighth key, the last flag checked before asin.
        Boolean thisIsPrime = this.isIsPrime();
        Boolean otherIsPrime = other.isIsPrime();
        if (thisIsPrime!= otherIsPrime) {
            if (thisIsPrime == null) {
                return -1;
            }
            if (otherIsPrime == null) {
                return 1;
            }
            if (thisIsPrime instanceof Comparable) {
                int comparableResult = ((Comparable) thisIsPrime).compareTo(otherIsPrime);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisIsPrime.equals(otherIsPrime)) {
                    ;
                } else {
                    int thisCode = thisIsPrime.hashCode();
                    int otherCode = otherIsPrime.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Ninth key: asin decides only after requestedAsin and seven more keys tie, so items are
        // not grouped by asin when sorted with this method.
        String thisAsin = this.getAsin();
        String otherAsin = other.getAsin();
        if (thisAsin!= otherAsin) {
            if (thisAsin == null) {
                return -1;
            }
            if (otherAsin == null) {
                return 1;
            }
            if (thisAsin instanceof Comparable) {
                int comparableResult = ((Comparable) thisAsin).compareTo(otherAsin);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisAsin.equals(otherAsin)) {
                    ;
                } else {
                    int thisCode = thisAsin.hashCode();
                    int otherCode = otherAsin.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Tenth key, a nested Review object. If Review implements Comparable its own ordering
        // applies; if not, equal reviews tie and unequal ones order by their hash codes.
        Review thisReviews = this.getReviews();
        Review otherReviews = other.getReviews();
        if (thisReviews!= otherReviews) {
            if (thisReviews == null) {
                return -1;
            }
            if (otherReviews == null) {
                return 1;
            }
            if (thisReviews instanceof Comparable) {
                int comparableResult = ((Comparable) thisReviews).compareTo(otherReviews);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisReviews.equals(otherReviews)) {
                    ;
                } else {
                    int thisCode = thisReviews.hashCode();
                    int otherCode = otherReviews.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Eleventh key; genre strings compare as plain text by character value.
        String thisPrimaryGenre = this.getPrimaryGenre();
        String otherPrimaryGenre = other.getPrimaryGenre();
        if (thisPrimaryGenre!= otherPrimaryGenre) {
            if (thisPrimaryGenre == null) {
                return -1;
            }
            if (otherPrimaryGenre == null) {
                return 1;
            }
            if (thisPrimaryGenre instanceof Comparable) {
                int comparableResult = ((Comparable) thisPrimaryGenre).compareTo(otherPrimaryGenre);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisPrimaryGenre.equals(otherPrimaryGenre)) {
                    ;
                } else {
                    int thisCode = thisPrimaryGenre.hashCode();
                    int otherCode = otherPrimaryGenre.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Twelfth key, a flag ordered null, false, true.
        Boolean thisOwned = this.isOwned();
        Boolean otherOwned = other.isOwned();
        if (thisOwned!= otherOwned) {
            if (thisOwned == null) {
                return -1;
            }
            if (otherOwned == null) {
                return 1;
            }
            if (thisOwned instanceof Comparable) {
                int comparableResult = ((Comparable) thisOwned).compareTo(otherOwned);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisOwned.equals(otherOwned)) {
                    ;
                } else {
                    int thisCode = thisOwned.hashCode();
                    int otherCode = otherOwned.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Thirteenth key; compared as plain text, with no parsing of the string's structure.
        String thisBannerImage = this.getBannerImage();
        String otherBannerImage = other.getBannerImage();
        if (thisBannerImage!= otherBannerImage) {
            if (thisBannerImage == null) {
                return -1;
            }
            if (otherBannerImage == null) {
                return 1;
            }
            if (thisBannerImage instanceof Comparable) {
                int comparableResult = ((Comparable) thisBannerImage).compareTo(otherBannerImage);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisBannerImage.equals(otherBannerImage)) {
                    ;
                } else {
                    int thisCode = thisBannerImage.hashCode();
                    int otherCode = otherBannerImage.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Fourteenth key, the track list. When the list object is not Comparable, lists with the
        // same elements in the same order (List.equals) tie, and others order by List.hashCode, so
        // the result does not follow track count or track order.
        List<TrackItem> thisTracks = this.getTracks();
        List<TrackItem> otherTracks = other.getTracks();
        if (thisTracks!= otherTracks) {
            if (thisTracks == null) {
                return -1;
            }
            if (otherTracks == null) {
                return 1;
            }
            if (thisTracks instanceof Comparable) {
                int comparableResult = ((Comparable) thisTracks).compareTo(otherTracks);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisTracks.equals(otherTracks)) {
                    ;
                } else {
                    // Example: a track list whose hashCode is 5 against one whose hashCode is 9
                    // returns -1; two different lists with equal hash codes fall through to
                    // description.
                    int thisCode = thisTracks.hashCode();
                    int otherCode = otherTracks.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Fifteenth key; text compares up to the first differing character, and a string that is a
        // prefix of the other sorts first, so "Rock" precedes "Rock Hits".
        String thisDescription = this.getDescription();
        String otherDescription = other.getDescription();
        if (thisDescription!= otherDescription) {
            if (thisDescription == null) {
                return -1;
            }
            if (otherDescription == null) {
                return 1;
            }
            if (thisDescription instanceof Comparable) {
                int comparableResult = ((Comparable) thisDescription).compareTo(otherDescription);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisDescription.equals(otherDescription)) {
                    ;
                } else {
                    int thisCode = thisDescription.hashCode();
                    int otherCode = otherDescription.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Sixteenth key, a three-state flag.
        Boolean thisIsInLibrary = this.isIsInLibrary();
        Boolean otherIsInLibrary = other.isIsInLibrary();
        if (thisIsInLibrary!= otherIsInLibrary) {
            if (thisIsInLibrary == null) {
                return -1;
            }
            if (otherIsInLibrary == null) {
                return 1;
            }
            if (thisIsInLibrary instanceof Comparable) {
                int comparableResult = ((Comparable) thisIsInLibrary).compareTo(otherIsInLibrary);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisIsInLibrary.equals(otherIsInLibrary)) {
                    ;
                } else {
                    int thisCode = thisIsInLibrary.hashCode();
                    int otherCode = otherIsInLibrary.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Seventeenth key; like tracks, this list is ordered by equality and then hash code unless
        // the list object itself is Comparable.
        List<RelatedEntityItem> thisRelatedEntities = this.getRelatedEntities();
        List<RelatedEntityItem> otherRelatedEntities = other.getRelatedEntities();
        if (thisRelatedEntities!= otherRelatedEntities) {
            if (thisRelatedEntities == null) {
                return -1;
            }
            if (otherRelatedEntities == null) {
                return 1;
            }
            if (thisRelatedEntities instanceof Comparable) {
                int comparableResult = ((Comparable) thisRelatedEntities).compareTo(otherRelatedEntities);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisRelatedEntities.equals(otherRelatedEntities)) {
                    ;
                } else {
                    int thisCode = thisRelatedEntities.hashCode();
                    int otherCode = otherRelatedEntities.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Eighteenth key, a flag consulted only when relatedEntities tie.
        Boolean thisIsSonicRush = this.isIsSonicRush();
        Boolean otherIsSonicRush = other.isIsSonicRush();
        if (thisIsSonicRush!= otherIsSonicRush) {
            if (thisIsSonicRush == null) {
                return -1;
            }
            if (otherIsSonicRush == null) {
                return 1;
            }
            if (thisIsSonicRush instanceof Comparable) {
                int comparableResult = ((Comparable) thisIsSonicRush).compareTo(otherIsSonicRush);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisIsSonicRush.equals(otherIsSonicRush)) {
                    ;
                } else {
                    int thisCode = thisIsSonicRush.hashCode();
                    int otherCode = otherIsSonicRush.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Nineteenth key. Equal values held in different Integer objects pass the != test and then
        // tie at Integer.compareTo.
        Integer thisItemIndex = this.getItemIndex();
        Integer otherItemIndex = other.getItemIndex();
        if (thisItemIndex!= otherItemIndex) {
            if (thisItemIndex == null) {
                return -1;
            }
            if (otherItemIndex == null) {
                return 1;
            }
            if (thisItemIndex instanceof Comparable) {
                // Integer.compareTo is numeric: 2 against 10 gives a negative result, so index 2
                // comes first.
                int comparableResult = ((Comparable) thisItemIndex).compareTo(otherItemIndex);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisItemIndex.equals(otherItemIndex)) {
                    ;
                } else {
                    int thisCode = thisItemIndex.hashCode();
                    int otherCode = otherItemIndex.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Twentieth key, numeric: a trackCount of 12 sorts before 30, and null before either.
        Integer thisTrackCount = this.getTrackCount();
        Integer otherTrackCount = other.getTrackCount();
        if (thisTrackCount!= otherTrackCount) {
            if (thisTrackCount == null) {
                return -1;
            }
            if (otherTrackCount == null) {
                return 1;
            }
            if (thisTrackCount instanceof Comparable) {
                int comparableResult = ((Comparable) thisTrackCount).compareTo(otherTrackCount);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisTrackCount.equals(otherTrackCount)) {
                    ;
                } else {
                    int thisCode = thisTrackCount.hashCode();
                    int otherCode = otherTrackCount.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Twenty-first key, a flag.
        Boolean thisIsFree = this.isIsFree();
        Boolean otherIsFree = other.isIsFree();
        if (thisIsFree!= otherIsFree) {
            if (thisIsFree == null) {
                return -1;
            }
            if (otherIsFree == null) {
                return 1;
            }
            if (thisIsFree instanceof Comparable) {
                int comparableResult = ((Comparable) thisIsFree).compareTo(otherIsFree);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisIsFree.equals(otherIsFree)) {
                    ;
                } else {
                    int thisCode = thisIsFree.hashCode();
                    int otherCode = otherIsFree.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Twenty-second key, compared lexicographically.
        String thisSpiritualCategory = this.getSpiritualCategory();
        String otherSpiritualCategory = other.getSpiritualCategory();
        if (thisSpiritualCategory!= otherSpiritualCategory) {
            if (thisSpiritualCategory == null) {
                return -1;
            }
            if (otherSpiritualCategory == null) {
                return 1;
            }
            if (thisSpiritualCategory instanceof Comparable) {
                int comparableResult = ((Comparable) thisSpiritualCategory).compareTo(otherSpiritualCategory);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisSpiritualCategory.equals(otherSpiritualCategory)) {
                    ;
                } else {
                    int thisCode = thisSpiritualCategory.hashCode();
                    int otherCode = otherSpiritualCategory.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Twenty-third key; Integer.compareTo returns a sign without subtracting, so values near
        // the int limits order correctly.
        Integer thisDuration = this.getDuration();
        Integer otherDuration = other.getDuration();
        if (thisDuration!= otherDuration) {
            if (thisDuration == null) {
                return -1;
            }
            if (otherDuration == null) {
                return 1;
            }
            if (thisDuration instanceof Comparable) {
                int comparableResult = ((Comparable) thisDuration).compareTo(otherDuration);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisDuration.equals(otherDuration)) {
                    ;
                } else {
                    int thisCode = thisDuration.hashCode();
                    int otherCode = otherDuration.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Twenty-fourth key, a list of strings: ["a","b"] and ["b","a"] are unequal lists, and
        // which comes first depends on their hash codes, not on their text.
        List<String> thisContentTypes = this.getContentTypes();
        List<String> otherContentTypes = other.getContentTypes();
        if (thisContentTypes!= otherContentTypes) {
            if (thisContentTypes == null) {
                return -1;
            }
            if (otherContentTypes == null) {
                return 1;
            }
            if (thisContentTypes instanceof Comparable) {
                int comparableResult = ((Comparable) thisContentTypes).compareTo(otherContentTypes);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisContentTypes.equals(otherContentTypes)) {
                    ;
                } else {
                    int thisCode = thisContentTypes.hashCode();
                    int otherCode = otherContentTypes.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Twenty-fifth key, the type string.
        String thisType = this.getType();
        String otherType = other.getType();
        if (thisType!= otherType) {
            if (thisType == null) {
                return -1;
            }
            if (otherType == null) {
                return 1;
            }
            if (thisType instanceof Comparable) {
                int comparableResult = ((Comparable) thisType).compareTo(otherType);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisType.equals(otherType)) {
                    ;
                } else {
                    int thisCode = thisType.hashCode();
                    int otherCode = otherType.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Twenty-sixth key, a flag.
        Boolean thisIsFreeOnDemandPlayable = this.isIsFreeOnDemandPlayable();
        Boolean otherIsFreeOnDemandPlayable = other.isIsFreeOnDemandPlayable();
        if (thisIsFreeOnDemandPlayable!= otherIsFreeOnDemandPlayable) {
            if (thisIsFreeOnDemandPlayable == null) {
                return -1;
            }
            if (otherIsFreeOnDemandPlayable == null) {
                return 1;
            }
            if (thisIsFreeOnDemandPlayable instanceof Comparable) {
                int comparableResult = ((Comparable) thisIsFreeOnDemandPlayable).compareTo(otherIsFreeOnDemandPlayable);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisIsFreeOnDemandPlayable.equals(otherIsFreeOnDemandPlayable)) {
                    ;
                } else {
                    int thisCode = thisIsFreeOnDemandPlayable.hashCode();
                    int otherCode = otherIsFreeOnDemandPlayable.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Twenty-seventh key, a flag.
        Boolean thisIsSonicRushGolden = this.isIsSonicRushGolden();
        Boolean otherIsSonicRushGolden = other.isIsSonicRushGolden();
        if (thisIsSonicRushGolden!= otherIsSonicRushGolden) {
            if (thisIsSonicRushGolden == null) {
                return -1;
            }
            if (otherIsSonicRushGolden == null) {
                return 1;
            }
            if (thisIsSonicRushGolden instanceof Comparable) {
                int comparableResult = ((Comparable) thisIsSonicRushGolden).compareTo(otherIsSonicRushGolden);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisIsSonicRushGolden.equals(otherIsSonicRushGolden)) {
                    ;
                } else {
                    int thisCode = thisIsSonicRushGolden.hashCode();
                    int otherCode = otherIsSonicRushGolden.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Twenty-eighth key, the authors list, ordered like contentTypes.
        List<String> thisAuthors = this.getAuthors();
        List<String> otherAuthors = other.getAuthors();
        if (thisAuthors!= otherAuthors) {
            if (thisAuthors == null) {
                return -1;
            }
            if (otherAuthors == null) {
                return 1;
            }
            if (thisAuthors instanceof Comparable) {
                int comparableResult = ((Comparable) thisAuthors).compareTo(otherAuthors);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisAuthors.equals(otherAuthors)) {
                    ;
                } else {
                    int thisCode = thisAuthors.hashCode();
                    int otherCode = otherAuthors.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Twenty-ninth key; whether two descriptor lists tie depends on the elements' own equals,
        // which list equality calls element by element.
        List<CurationDescriptorItem> thisCurationDescriptor = this.getCurationDescriptor();
        List<CurationDescriptorItem> otherCurationDescriptor = other.getCurationDescriptor();
        if (thisCurationDescriptor!= otherCurationDescriptor) {
            if (thisCurationDescriptor == null) {
                return -1;
            }
            if (otherCurationDescriptor == null) {
                return 1;
            }
            if (thisCurationDescriptor instanceof Comparable) {
                int comparableResult = ((Comparable) thisCurationDescriptor).compareTo(otherCurationDescriptor);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisCurationDescriptor.equals(otherCurationDescriptor)) {
                    ;
                } else {
                    int thisCode = thisCurationDescriptor.hashCode();
                    int otherCode = otherCurationDescriptor.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Thirtieth key; the imported type's natural order if it has one, otherwise equality and
        // then hash code.
        PlaymodeEligibility thisPlaymodeEligibility = this.getPlaymodeEligibility();
        PlaymodeEligibility otherPlaymodeEligibility = other.getPlaymodeEligibility();
        if (thisPlaymodeEligibility!= otherPlaymodeEligibility) {
            if (thisPlaymodeEligibility == null) {
                return -1;
            }
            if (otherPlaymodeEligibility == null) {
                return 1;
            }
            if (thisPlaymodeEligibility instanceof Comparable) {
                int comparableResult = ((Comparable) thisPlaymodeEligibility).compareTo(otherPlaymodeEligibility);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisPlaymodeEligibility.equals(otherPlaymodeEligibility)) {
                    ;
                } else {
                    int thisCode = thisPlaymodeEligibility.hashCode();
                    int otherCode = otherPlaymodeEligibility.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Thirty-first key, the image string.
        String thisImage = this.getImage();
        String otherImage = other.getImage();
        if (thisImage!= otherImage) {
            if (thisImage == null) {
                return -1;
            }
            if (otherImage == null) {
                return 1;
            }
            if (thisImage instanceof Comparable) {
                int comparableResult = ((Comparable) thisImage).compareTo(otherImage);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisImage.equals(otherImage)) {
                    ;
                } else {
                    int thisCode = thisImage.hashCode();
                    int otherCode = otherImage.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Last key: title matters only when all 31 earlier keys tie, so sorting items with this
        // method does not put them in title order.
        String thisTitle = this.getTitle();
        String otherTitle = other.getTitle();
        if (thisTitle!= otherTitle) {
            if (thisTitle == null) {
                return -1;
            }
            if (otherTitle == null) {
                return 1;
            }
            if (thisTitle instanceof Comparable) {
                int comparableResult = ((Comparable) thisTitle).compareTo(otherTitle);
                if (comparableResult!= 0) {
                    return comparableResult;
                }
            } else {
                if (thisTitle.equals(otherTitle)) {
                    ;
                } else {
                    int thisCode = thisTitle.hashCode();
                    int otherCode = otherTitle.hashCode();
                    if (thisCode < otherCode) {
                        return -1;
                    } else {
                        if (thisCode > otherCode) {
                            return 1;
                        } else {
                            ;
                        }
                    }
                }
            }
        }
        // Every key tied, whether by identity, by a compareTo of 0 or by matching hash codes, so 0
        // here also covers unequal non-Comparable values whose hash codes collide.
        return 0;
    }

    /**
     * Compares the same 32 getters in the same order as compareTo; the && chain stops at the first
     * pair that differs.
     */
    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false; a subclass instance passes
        // and is compared on these same fields.
        if (!(other instanceof PlaylistItem)) {
            return false;
        }
        PlaylistItem rhs = ((PlaylistItem) other);
        // Each pair goes through internalEqualityCheck, so two nulls match, a null never matches a
        // value, and lists match element by element through their own equals.
        return internalEqualityCheck(this.getRequestedAsin(), rhs.getRequestedAsin())
                &&internalEqualityCheck(this.getCuratedBy(), rhs.getCuratedBy())
                &&internalEqualityCheck(this.isIsTwitchRadio(), rhs.isIsTwitchRadio())
                &&internalEqualityCheck(this.getLanguagesOfPerformance(), rhs.getLanguagesOfPerformance())
                &&internalEqualityCheck(this.isIsMusicSubscription(), rhs.isIsMusicSubscription())
                &&internalEqualityCheck(this.getSeriesAsin(), rhs.getSeriesAsin())
                &&internalEqualityCheck(this.isIsSonicRushOnDemandPlayable(), rhs.isIsSonicRushOnDemandPlayable())
                &&internalEqualityCheck(this.isIsPrime(), rhs.isIsPrime())
                &&internalEqualityCheck(this.getAsin(), rhs.getAsin())
                &&internalEqualityCheck(this.getReviews(), rhs.getReviews())
                &&internalEqualityCheck(this.getPrimaryGenre(), rhs.getPrimaryGenre())
                &&internalEqualityCheck(this.isOwned(), rhs.isOwned())
                &&internalEqualityCheck(this.getBannerImage(), rhs.getBannerImage())
                &&internalEqualityCheck(this.getTracks(), rhs.getTracks())
                &&internalEqualityCheck(this.getDescription(), rhs.getDescription())
                &&internalEqualityCheck(this.isIsInLibrary(), rhs.isIsInLibrary())
                &&internalEqualityCheck(this.getRelatedEntities(), rhs.getRelatedEntities())
                &&internalEqualityCheck(this.isIsSonicRush(), rhs.isIsSonicRush())
                &&internalEqualityCheck(this.getItemIndex(), rhs.getItemIndex())
                &&internalEqualityCheck(this.getTrackCount(), rhs.getTrackCount())
                &&internalEqualityCheck(this.isIsFree(), rhs.isIsFree())
                &&internalEqualityCheck(this.getSpiritualCategory(), rhs.getSpiritualCategory())
                &&internalEqualityCheck(this.getDuration(), rhs.getDuration())
                &&internalEqualityCheck(this.getContentTypes(), rhs.getContentTypes())
                &&internalEqualityCheck(this.getType(), rhs.getType())
                &&internalEqualityCheck(this.isIsFreeOnDemandPlayable(), rhs.isIsFreeOnDemandPlayable())
                &&internalEqualityCheck(this.isIsSonicRushGolden(), rhs.isIsSonicRushGolden())
                &&internalEqualityCheck(this.getAuthors(), rhs.getAuthors())
                &&internalEqualityCheck(this.getCurationDescriptor(), rhs.getCurationDescriptor())
                &&internalEqualityCheck(this.getPlaymodeEligibility(), rhs.getPlaymodeEligibility())
                &&internalEqualityCheck(this.getImage(), rhs.getImage())
                &&internalEqualityCheck(this.getTitle(), rhs.getTitle());
    }

    /**
     * ASIN of playlist.
     *
     */
    public String getAsin() {
        // Returns the stored String as is; null when never set.
        return asin;
    }

    /**
     * List of author.
     *
     */
    public List<String> getAuthors() {
        // Returns the live list held by this item, so a caller adding to it changes this item's
        // equals, hashCode and compareTo results.
        return authors;
    }

    /**
     * Playlist banner image.
     *
     */
    public String getBannerImage() {
        return bannerImage;
    }

    /**
     * List of content types.
     *
     */
    public List<String> getContentTypes() {
        return contentTypes;
    }

    /**
     * Curator of this playlist.
     *
     */
    public String getCuratedBy() {
        return curatedBy;
    }

    public List<CurationDescriptorItem> getCurationDescriptor() {
        // The same list reference passed to setCurationDescriptor or through the builder.
        return curationDescriptor;
    }

    /**
     * Description of playlist.
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Duration of playlist.
     *
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * Playlist image.
     *
     */
    public String getImage() {
        return image;
    }

    public Integer getItemIndex() {
        // May be null; unboxing it into an int would throw a NullPointerException.
        return itemIndex;
    }

    public String getLanguagesOfPerformance() {
        return languagesOfPerformance;
    }

    public PlaymodeEligibility getPlaymodeEligibility() {
        // Returned as stored; equals and hashCode of this item depend on this type's own equals
        // and hashCode.
        return playmodeEligibility;
    }

    public String getPrimaryGenre() {
        return primaryGenre;
    }

    /**
     * List of related entities of the playlist.
     *
     */
    public List<RelatedEntityItem> getRelatedEntities() {
        return relatedEntities;
    }

    /**
     * The primary ASIN used in the request.
     *
     */
    public String getRequestedAsin() {
        // The first value read by equals, hashCode and compareTo.
        return requestedAsin;
    }

    /**
     * Review and rating.
     *
     */
    public Review getReviews() {
        return reviews;
    }

    public String getSeriesAsin() {
        return seriesAsin;
    }

    public String getSpiritualCategory() {
        return spiritualCategory;
    }

    /**
     * Title of playlist.
     *
     */
    public String getTitle() {
        return title;
    }

    /**
     * Total number of tracks in the collection.
     *
     */
    public Integer getTrackCount() {
        // Stored separately from tracks: nothing in this class keeps it equal to the track list's
        // size.
        return trackCount;
    }

    /**
     * List of tracks.
     *
     */
    public List<TrackItem> getTracks() {
        // The list handed to setTracks or the builder, shared rather than copied.
        return tracks;
    }

    /**
     * Playlist type.
     *
     */
    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Folds classNameHashCode and then the 32 field values through Arrays.hashCode in the
        // equals order, so items equal field by field hash alike; a null field adds 0 at its
        // position. With every field null the result is (31 + classNameHashCode) times 31 to the
        // 32nd power, wrapped within int.
        return internalHashCodeCompute(classNameHashCode, this.getRequestedAsin(), this.getCuratedBy(),this.isIsTwitchRadio(),this.getLanguagesOfPerformance(),this.isIsMusicSubscription(),this.getSeriesAsin(),this.isIsSonicRushOnDemandPlayable(),this.isIsPrime(),this.getAsin(),this.getReviews(),this.getPrimaryGenre(),this.isOwned(),this.getBannerImage(),this.getTracks(),this.getDescription(),this.isIsInLibrary(),this.getRelatedEntities(),this.isIsSonicRush(),this.getItemIndex(),this.getTrackCount(),this.isIsFree(),this.getSpiritualCategory(),this.getDuration(),this.getContentTypes(),this.getType(),this.isIsFreeOnDemandPlayable(),this.isIsSonicRushGolden(),this.getAuthors(),this.getCurationDescriptor(),this.getPlaymodeEligibility(),this.getImage(),this.getTitle());
    }

    public Boolean isIsFree() {
        // Returns the boxed value, null when never set, so a bare if (item.isIsFree()) throws on
        // an unset flag.
        return isFree;
    }

    public Boolean isIsFreeOnDemandPlayable() {
        return isFreeOnDemandPlayable;
    }

    /**
     * If contained in user library.
     *
     */
    public Boolean isIsInLibrary() {
        return isInLibrary;
    }

    public Boolean isIsMusicSubscription() {
        // Null, false and true are all possible results.
        return isMusicSubscription;
    }

    public Boolean isIsPrime() {
        return isPrime;
    }

    public Boolean isIsSonicRush() {
        return isSonicRush;
    }

    public Boolean isIsSonicRushGolden() {
        return isSonicRushGolden;
    }

    /**
     * Sonic Rush on Demand playable.
     *
     */
    public Boolean isIsSonicRushOnDemandPlayable() {
        return isSonicRushOnDemandPlayable;
    }

    public Boolean isIsTwitchRadio() {
        // Returns the wrapper directly; the is prefix here is followed by the field's own name,
        // hence the doubled "IsIs".
        return isTwitchRadio;
    }

    /**
     * If corresponding ASIN owned by user.
     *
     */
    public Boolean isOwned() {
        // Null means the value was never set, which equals keeps distinct from false.
        return owned;
    }

    /**
     * ASIN of playlist.
     *
     */
    public void setAsin(String asin) {
        // Accepts null; compareTo then sorts this item before any item whose asin is set, once the
        // eight earlier keys tie.
        this.asin = asin;
    }

    /**
     * List of author.
     *
     */
    public void setAuthors(List<String> authors) {
        // Stores the caller's list itself, so later edits to that list show up in this item.
        this.authors = authors;
    }

    /**
     * Playlist banner image.
     *
     */
    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    /**
     * List of content types.
     *
     */
    public void setContentTypes(List<String> contentTypes) {
        this.contentTypes = contentTypes;
    }

    /**
     * Curator of this playlist.
     *
     */
    public void setCuratedBy(String curatedBy) {
        this.curatedBy = curatedBy;
    }

    public void setCurationDescriptor(List<CurationDescriptorItem> curationDescriptor) {
        this.curationDescriptor = curationDescriptor;
    }

    /**
     * Description of playlist.
     *
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Duration of playlist.
     *
     */
    public void setDuration(Integer duration) {
        // No range check: zero, negative values and null are stored as given.
        this.duration = duration;
    }

    /**
     * Playlist image.
     *
     */
    public void setImage(String image) {
        this.image = image;
    }

    public void setIsFree(Boolean isFree) {
        // Stores the value without applying any default, null included.
        this.isFree = isFree;
    }

    public void setIsFreeOnDemandPlayable(Boolean isFreeOnDemandPlayable) {
        this.isFreeOnDemandPlayable = isFreeOnDemandPlayable;
    }

    /**
     * If contained in user library.
     *
     */
    public void setIsInLibrary(Boolean isInLibrary) {
        this.isInLibrary = isInLibrary;
    }

    public void setIsMusicSubscription(Boolean isMusicSubscription) {
        this.isMusicSubscription = isMusicSubscription;
    }

    public void setIsPrime(Boolean isPrime) {
        this.isPrime = isPrime;
    }

    public void setIsSonicRush(Boolean isSonicRush) {
        this.isSonicRush = isSonicRush;
    }

    public void setIsSonicRushGolden(Boolean isSonicRushGolden) {
        this.isSonicRushGolden = isSonicRushGolden;
    }

    /**
     * Sonic Rush on Demand playable.
     *
     */
    public void setIsSonicRushOnDemandPlayable(Boolean isSonicRushOnDemandPlayable) {
        this.isSonicRushOnDemandPlayable = isSonicRushOnDemandPlayable;
    }

    public void setIsTwitchRadio(Boolean isTwitchRadio) {
        this.isTwitchRadio = isTwitchRadio;
    }

    public void setItemIndex(Integer itemIndex) {
        // No range check; negative values and null are kept as given.
        this.itemIndex = itemIndex;
    }

    public void setLanguagesOfPerformance(String languagesOfPerformance) {
        this.languagesOfPerformance = languagesOfPerformance;
    }

    /**
     * If corresponding ASIN owned by user.
     *
     */
    public void setOwned(Boolean owned) {
        this.owned = owned;
    }

    public void setPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
        this.playmodeEligibility = playmodeEligibility;
    }

    public void setPrimaryGenre(String primaryGenre) {
        this.primaryGenre = primaryGenre;
    }

    /**
     * List of related entities of the playlist.
     *
     */
    public void setRelatedEntities(List<RelatedEntityItem> relatedEntities) {
        // Keeps the given list reference; the item and the caller share it.
        this.relatedEntities = relatedEntities;
    }

    /**
     * The primary ASIN used in the request.
     *
     */
    public void setRequestedAsin(String requestedAsin) {
        // Changing this while the item is in a hash-based collection changes its hash, since
        // hashCode reads this field first.
        this.requestedAsin = requestedAsin;
    }

    /**
     * Review and rating.
     *
     */
    public void setReviews(Review reviews) {
        this.reviews = reviews;
    }

    public void setSeriesAsin(String seriesAsin) {
        this.seriesAsin = seriesAsin;
    }

    public void setSpiritualCategory(String spiritualCategory) {
        this.spiritualCategory = spiritualCategory;
    }

    /**
     * Title of playlist.
     *
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Total number of tracks in the collection.
     *
     */
    public void setTrackCount(Integer trackCount) {
        // Does not touch tracks, and setTracks does not touch this count.
        this.trackCount = trackCount;
    }

    /**
     * List of tracks.
     *
     */
    public void setTracks(List<TrackItem> tracks) {
        // Does not update trackCount.
        this.tracks = tracks;
    }

    /**
     * Playlist type.
     *
     */
    public void setType(String type) {
        this.type = type;
    }

    public static PlaylistItem.Builder builder() {
        // Returns a new builder with every field null.
        return new PlaylistItem.Builder();
    }

    /**
     * Mutable builder whose protected fields mirror the item's 32 fields; only 14 of them have
     * with-methods, and the others stay null in a built item unless a subclass assigns them before
     * build.
     */
    public static class Builder {

        /**
         * ASIN of playlist.
         *
         */
        protected String asin;
        /**
         * List of author.
         *
         */
        protected List<String> authors;
        /**
         * Playlist banner image.
         *
         */
        protected String bannerImage;
        /**
         * List of content types.
         *
         */
        protected List<String> contentTypes;
        /**
         * Curator of this playlist.
         *
         */
        protected String curatedBy;
        /**
         * No with-method assigns this, so it reaches the item only when a subclass sets it.
         */
        protected List<CurationDescriptorItem> curationDescriptor;
        /**
         * Description of playlist.
         *
         */
        protected String description;
        /**
         * Duration of playlist.
         *
         */
        protected Integer duration;
        /**
         * Playlist image.
         *
         */
        protected String image;
        protected Boolean isFree;
        protected Boolean isFreeOnDemandPlayable;
        /**
         * If contained in user library.
         *
         */
        protected Boolean isInLibrary;
        /**
         * No with-method here; populate passes whatever this holds, null by default.
         */
        protected Boolean isMusicSubscription;
        protected Boolean isPrime;
        protected Boolean isSonicRush;
        protected Boolean isSonicRushGolden;
        /**
         * Sonic Rush on Demand playable.
         *
         */
        protected Boolean isSonicRushOnDemandPlayable;
        /**
         * Without a with-method, this is null in every item built unless a subclass assigns it.
         */
        protected Boolean isTwitchRadio;
        /**
         * Copied by populate even though no with-method sets it.
         */
        protected Integer itemIndex;
        protected String languagesOfPerformance;
        /**
         * If corresponding ASIN owned by user.
         *
         */
        protected Boolean owned;
        /**
         * Like the other fields without a with-method, populate passes this to the item as is.
         */
        protected PlaymodeEligibility playmodeEligibility;
        protected String primaryGenre;
        /**
         * List of related entities of the playlist.
         *
         */
        protected List<RelatedEntityItem> relatedEntities;
        /**
         * The primary ASIN used in the request.
         *
         */
        protected String requestedAsin;
        /**
         * Review and rating.
         *
         */
        protected Review reviews;
        /**
         * Null unless a subclass sets it; no with-method assigns it.
         */
        protected String seriesAsin;
        protected String spiritualCategory;
        /**
         * Title of playlist.
         *
         */
        protected String title;
        /**
         * Total number of tracks in the collection.
         *
         */
        protected Integer trackCount;
        /**
         * List of tracks.
         *
         */
        protected List<TrackItem> tracks;
        /**
         * Playlist type.
         *
         */
        protected String type;

        /**
         * Leaves every field null; the with-methods may then be called in any order.
         */
        public Builder() {
        }

        public PlaylistItem build() {
            // A fresh item per call, so one builder can yield several items, all sharing any lists
            // or objects the builder holds.
            PlaylistItem result = new PlaylistItem();
            // populate is protected, so a subclass builder can override it to copy more.
            populate(result);
            return result;
        }

        /**
         * Copies all 32 builder fields into the item through its setters, nulls included. Each
         * setter only assigns, so the call order, which follows the equals order, has no effect on
         * the result.
         */
        protected void populate(PlaylistItem result) {
            result.setRequestedAsin(requestedAsin);
            result.setCuratedBy(curatedBy);
            result.setIsTwitchRadio(isTwitchRadio);
            result.setLanguagesOfPerformance(languagesOfPerformance);
            result.setIsMusicSubscription(isMusicSubscription);
            result.setSeriesAsin(seriesAsin);
            result.setIsSonicRushOnDemandPlayable(isSonicRushOnDemandPlayable);
            result.setIsPrime(isPrime);
            result.setAsin(asin);
            result.setReviews(reviews);
            result.setPrimaryGenre(primaryGenre);
            result.setOwned(owned);
            result.setBannerImage(bannerImage);
            // Passes the builder's list reference, not a copy, so the builder and the item share
            // one list.
            result.setTracks(tracks);
            result.setDescription(description);
            result.setIsInLibrary(isInLibrary);
            result.setRelatedEntities(relatedEntities);
            result.setIsSonicRush(isSonicRush);
            result.setItemIndex(itemIndex);
            result.setTrackCount(trackCount);
            result.setIsFree(isFree);
            result.setSpiritualCategory(spiritualCategory);
            result.setDuration(duration);
            result.setContentTypes(contentTypes);
            result.setType(type);
            result.setIsFreeOnDemandPlayable(isFreeOnDemandPlayable);
            result.setIsSonicRushGolden(isSonicRushGolden);
            result.setAuthors(authors);
            result.setCurationDescriptor(curationDescriptor);
            result.setPlaymodeEligibility(playmodeEligibility);
            result.setImage(image);
            result.setTitle(title);
        }

        /**
         * ASIN of playlist.
         *
         */
        public PlaylistItem.Builder withAsin(String asin) {
            this.asin = asin;
            // Returning this lets calls chain; calling again replaces the earlier value.
            return this;
        }

        /**
         * Playlist banner image.
         *
         */
        public PlaylistItem.Builder withBannerImage(String bannerImage) {
            this.bannerImage = bannerImage;
            return this;
        }

        /**
         * Curator of this playlist.
         *
         */
        public PlaylistItem.Builder withCuratedBy(String curatedBy) {
            this.curatedBy = curatedBy;
            return this;
        }

        /**
         * Description of playlist.
         *
         */
        public PlaylistItem.Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Duration of playlist.
         *
         */
        public PlaylistItem.Builder withDuration(Integer duration) {
            this.duration = duration;
            return this;
        }

        public PlaylistItem.Builder withIsFree(Boolean isFree) {
            // Null is accepted and leads to a null flag on the built item.
            this.isFree = isFree;
            return this;
        }

        public PlaylistItem.Builder withIsFreeOnDemandPlayable(Boolean isFreeOnDemandPlayable) {
            this.isFreeOnDemandPlayable = isFreeOnDemandPlayable;
            return this;
        }

        /**
         * If contained in user library.
         *
         */
        public PlaylistItem.Builder withIsInLibrary(Boolean isInLibrary) {
            this.isInLibrary = isInLibrary;
            return this;
        }

        public PlaylistItem.Builder withIsPrime(Boolean isPrime) {
            this.isPrime = isPrime;
            return this;
        }

        /**
         * If corresponding ASIN owned by user.
         *
         */
        public PlaylistItem.Builder withOwned(Boolean owned) {
            // Stored until build copies it; later calls before build overwrite it.
            this.owned = owned;
            return this;
        }

        /**
         * Title of playlist.
         *
         */
        public PlaylistItem.Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Total number of tracks in the collection.
         *
         */
        public PlaylistItem.Builder withTrackCount(Integer trackCount) {
            this.trackCount = trackCount;
            return this;
        }

        /**
         * List of tracks.
         *
         */
        public PlaylistItem.Builder withTracks(List<TrackItem> tracks) {
            // Stores the list reference; each item built afterwards gets that same list.
            this.tracks = tracks;
            return this;
        }

        /**
         * Playlist type.
         *
         */
        public PlaylistItem.Builder withType(String type) {
            this.type = type;
            // Returns this builder; values reach an item only when build runs.
            return this;
        }

    }

}
