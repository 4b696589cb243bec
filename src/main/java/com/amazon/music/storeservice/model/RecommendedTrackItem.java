/*
 * Holds one recommended track's catalog, pricing, eligibility and album data as twenty nullable
 * fields, filled by setters and read by getters. Equality, hashing and ordering are all
 * value-based over the same twenty fields in the same order, and all three read them through the
 * getters rather than the fields. The ordering walks the fields one by one and returns at the
 * first difference, with a null field sorting before any value; equality and hashing treat two
 * nulls as equal. Every field is mutable and feeds equals, hashCode and compareTo, so an instance
 * must not be changed while it sits in a hash-based or sorted collection, or lookups will miss it.
 */
package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.ParentalControls;
import com.amazon.musicensembleservice.PlaymodeEligibility;

import java.util.Arrays;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until a
 * setter runs, and setters may be called in any order. Implementing Comparable lets instances go
 * into sorted collections or sorting methods without a separate comparator.
 */
public class RecommendedTrackItem implements Comparable<RecommendedTrackItem> {

    /**
     * Every field has a boxed or reference type, so each can be null, meaning unset. The Boolean
     * getters therefore return Boolean, and unboxing one directly in a condition such as if
     * (item.isIsPrime()) throws NullPointerException when the field was never set.
     */
    private Boolean isSonicRushOnDemandPlayable;
    private String albumArtImageUrl;
    private Boolean isPrime;
    private ParentalControls parentalControls;
    private PlaymodeEligibility playmodeEligibility;
    private String asin;
    /**
     * Besides the ordering described in compareTo, Double.equals treats two NaN values as equal,
     * so equals and hashCode agree for NaN ratings.
     */
    private Double albumAverageOverallRating;
    private String title;
    private Boolean isFreeOnDemandPlayable;
    private String artistName;
    private Boolean isFree;
    private String artistAsin;
    private Boolean isSonicRush;
    private Boolean isMusicSubscription;
    private String albumName;
    /**
     * Held and compared only as a Long; the code attaches no unit to it.
     */
    private Long albumOriginalReleaseDate;
    private String albumAsin;
    /**
     * In the ordering this field uses its own compareTo when its type implements Comparable, and
     * otherwise equals followed by hash values.
     */
    private Justification justification;
    /**
     * The getter returns this exact list, so a caller that changes it afterwards also changes this
     * item's equals, hashCode and ordering results.
     */
    private List<String> contentEncoding;
    private Integer durationSeconds;
    /**
     * Computed once at class load. Passing the single class-name string to internalHashCodeCompute
     * wraps it in a one-element array, so the value is 31 plus that string's hashCode, with int
     * overflow wrapping. hashCode puts it first in its value list, which makes every hash depend
     * on this name as well as on the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.RecommendedTrackItem");

    /**
     * Orders items field by field in declaration order, from isSonicRushOnDemandPlayable to
     * durationSeconds, returning at the first field that decides and 0 only when none does. A null
     * argument gives -1 rather than an exception, so this item sorts before it. For each field a
     * null on one side sorts first; for example, if this item's isSonicRushOnDemandPlayable is
     * null and the other's is true, the result is -1 and no later field is read. The method is
     * marked deprecated, so calls to it draw compiler warnings.
     */
    @Deprecated
    public int compareTo(@Deprecated RecommendedTrackItem other) {
        if (other == null) {
            return -1;
        }
        // Same instance: every field would tie, so the whole walk is skipped.
        if (other == this) {
            return 0;
        }
        // The same block repeats for each field below: a reference test, then two null checks,
        // then compareTo or an equals-and-hash fallback.
        Boolean thisIsSonicRushOnDemandPlayable = isIsSonicRushOnDemandPlayable();
        Boolean otherIsSonicRushOnDemandPlayable = other.isIsSonicRushOnDemandPlayable();
        // This reference test is only a shortcut. It skips the field when both values are null or
        // both point to one object, such as the cached Boolean.TRUE. Two distinct objects holding
        // equal values pass it and reach compareTo, which returns 0, so the walk moves on.
        if (thisIsSonicRushOnDemandPlayable!= otherIsSonicRushOnDemandPlayable) {
            // Only this side can be null here, because the reference test already excluded both
            // being null.
            if (thisIsSonicRushOnDemandPlayable == null) {
                return -1;
            }
            if (otherIsSonicRushOnDemandPlayable == null) {
                return 1;
            }
            // Boolean implements Comparable, so this check always succeeds and the else branch is
            // not reached. Boolean.compareTo puts false before true, so false against true returns
            // -1.
            if (thisIsSonicRushOnDemandPlayable instanceof Comparable) {
                int comparison = thisIsSonicRushOnDemandPlayable.compareTo(otherIsSonicRushOnDemandPlayable);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                // Fallback for values that are not Comparable: unequal values are ordered by
                // hashCode, and if the two hashes happen to match, the field counts as a tie and
                // the walk continues with the next field.
                if (!thisIsSonicRushOnDemandPlayable.equals(otherIsSonicRushOnDemandPlayable)) {
                    int thisHash = thisIsSonicRushOnDemandPlayable.hashCode();
                    int otherHash = otherIsSonicRushOnDemandPlayable.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // String comparison is case-sensitive and works by UTF-16 code unit, so "Zebra" sorts
        // before "apple" because 'Z' (90) is below 'a' (97).
        String thisAlbumArtImageUrl = getAlbumArtImageUrl();
        String otherAlbumArtImageUrl = other.getAlbumArtImageUrl();
        if (thisAlbumArtImageUrl!= otherAlbumArtImageUrl) {
            if (thisAlbumArtImageUrl == null) {
                return -1;
            }
            if (otherAlbumArtImageUrl == null) {
                return 1;
            }
            if (thisAlbumArtImageUrl instanceof Comparable) {
                int comparison = thisAlbumArtImageUrl.compareTo(otherAlbumArtImageUrl);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisAlbumArtImageUrl.equals(otherAlbumArtImageUrl)) {
                    int thisHash = thisAlbumArtImageUrl.hashCode();
                    int otherHash = otherAlbumArtImageUrl.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Same as the first flag: when all earlier fields tie, an item whose isPrime is false
        // sorts before one whose isPrime is true.
        Boolean thisIsPrime = isIsPrime();
        Boolean otherIsPrime = other.isIsPrime();
        if (thisIsPrime!= otherIsPrime) {
            if (thisIsPrime == null) {
                return -1;
            }
            if (otherIsPrime == null) {
                return 1;
            }
            if (thisIsPrime instanceof Comparable) {
                int comparison = thisIsPrime.compareTo(otherIsPrime);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisIsPrime.equals(otherIsPrime)) {
                    int thisHash = thisIsPrime.hashCode();
                    int otherHash = otherIsPrime.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Whether this branch or the equals-and-hash fallback runs depends on whether the
        // ParentalControls type implements Comparable.
        ParentalControls thisParentalControls = getParentalControls();
        ParentalControls otherParentalControls = other.getParentalControls();
        if (thisParentalControls!= otherParentalControls) {
            if (thisParentalControls == null) {
                return -1;
            }
            if (otherParentalControls == null) {
                return 1;
            }
            if (thisParentalControls instanceof Comparable) {
                // The raw cast passes the other value without a type check, so the order here is
                // whatever that type's compareTo defines.
                int comparison = ((Comparable)thisParentalControls).compareTo(otherParentalControls);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisParentalControls.equals(otherParentalControls)) {
                    int thisHash = thisParentalControls.hashCode();
                    int otherHash = otherParentalControls.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // PlaymodeEligibility follows the same path as ParentalControls above: its own compareTo
        // if it is Comparable, otherwise equals and then hash values.
        PlaymodeEligibility thisPlaymodeEligibility = getPlaymodeEligibility();
        PlaymodeEligibility otherPlaymodeEligibility = other.getPlaymodeEligibility();
        if (thisPlaymodeEligibility!= otherPlaymodeEligibility) {
            if (thisPlaymodeEligibility == null) {
                return -1;
            }
            if (otherPlaymodeEligibility == null) {
                return 1;
            }
            if (thisPlaymodeEligibility instanceof Comparable) {
                int comparison = ((Comparable)thisPlaymodeEligibility).compareTo(otherPlaymodeEligibility);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisPlaymodeEligibility.equals(otherPlaymodeEligibility)) {
                    int thisHash = thisPlaymodeEligibility.hashCode();
                    int otherHash = otherPlaymodeEligibility.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Fields earlier in the walk decide first, so two items with different asin values are
        // still ordered by, say, albumArtImageUrl when those differ.
        String thisAsin = getAsin();
        String otherAsin = other.getAsin();
        if (thisAsin!= otherAsin) {
            if (thisAsin == null) {
                return -1;
            }
            if (otherAsin == null) {
                return 1;
            }
            if (thisAsin instanceof Comparable) {
                int comparison = thisAsin.compareTo(otherAsin);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisAsin.equals(otherAsin)) {
                    int thisHash = thisAsin.hashCode();
                    int otherHash = otherAsin.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Double.compareTo orders numerically, so a 4.5 rating sorts before 5.0; it also places
        // NaN above every other value and -0.0 below 0.0.
        Double thisAlbumAverageOverallRating = getAlbumAverageOverallRating();
        Double otherAlbumAverageOverallRating = other.getAlbumAverageOverallRating();
        if (thisAlbumAverageOverallRating!= otherAlbumAverageOverallRating) {
            if (thisAlbumAverageOverallRating == null) {
                return -1;
            }
            if (otherAlbumAverageOverallRating == null) {
                return 1;
            }
            if (thisAlbumAverageOverallRating instanceof Comparable) {
                int comparison = thisAlbumAverageOverallRating.compareTo(otherAlbumAverageOverallRating);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisAlbumAverageOverallRating.equals(otherAlbumAverageOverallRating)) {
                    int thisHash = thisAlbumAverageOverallRating.hashCode();
                    int otherHash = otherAlbumAverageOverallRating.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Worked example: if every earlier field ties and the titles are "A" and "B",
        // String.compareTo returns 'A' minus 'B', 65 - 66 = -1, and that value is returned.
        String thisTitle = getTitle();
        String otherTitle = other.getTitle();
        if (thisTitle!= otherTitle) {
            if (thisTitle == null) {
                return -1;
            }
            if (otherTitle == null) {
                return 1;
            }
            if (thisTitle instanceof Comparable) {
                int comparison = thisTitle.compareTo(otherTitle);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisTitle.equals(otherTitle)) {
                    int thisHash = thisTitle.hashCode();
                    int otherHash = otherTitle.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // A true or false here only matters once the fourteen fields above it in the walk have all
        // tied.
        Boolean thisIsFreeOnDemandPlayable = isIsFreeOnDemandPlayable();
        Boolean otherIsFreeOnDemandPlayable = other.isIsFreeOnDemandPlayable();
        if (thisIsFreeOnDemandPlayable!= otherIsFreeOnDemandPlayable) {
            if (thisIsFreeOnDemandPlayable == null) {
                return -1;
            }
            if (otherIsFreeOnDemandPlayable == null) {
                return 1;
            }
            if (thisIsFreeOnDemandPlayable instanceof Comparable) {
                int comparison = thisIsFreeOnDemandPlayable.compareTo(otherIsFreeOnDemandPlayable);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisIsFreeOnDemandPlayable.equals(otherIsFreeOnDemandPlayable)) {
                    int thisHash = thisIsFreeOnDemandPlayable.hashCode();
                    int otherHash = otherIsFreeOnDemandPlayable.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Artist names compare with the same case-sensitive string order, so "abba" sorts after
        // "Zappa".
        String thisArtistName = getArtistName();
        String otherArtistName = other.getArtistName();
        if (thisArtistName!= otherArtistName) {
            if (thisArtistName == null) {
                return -1;
            }
            if (otherArtistName == null) {
                return 1;
            }
            if (thisArtistName instanceof Comparable) {
                int comparison = thisArtistName.compareTo(otherArtistName);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisArtistName.equals(otherArtistName)) {
                    int thisHash = thisArtistName.hashCode();
                    int otherHash = otherArtistName.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        Boolean thisIsFree = isIsFree();
        Boolean otherIsFree = other.isIsFree();
        if (thisIsFree!= otherIsFree) {
            if (thisIsFree == null) {
                return -1;
            }
            if (otherIsFree == null) {
                return 1;
            }
            if (thisIsFree instanceof Comparable) {
                int comparison = thisIsFree.compareTo(otherIsFree);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisIsFree.equals(otherIsFree)) {
                    int thisHash = thisIsFree.hashCode();
                    int otherHash = otherIsFree.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        String thisArtistAsin = getArtistAsin();
        String otherArtistAsin = other.getArtistAsin();
        if (thisArtistAsin!= otherArtistAsin) {
            if (thisArtistAsin == null) {
                return -1;
            }
            if (otherArtistAsin == null) {
                return 1;
            }
            if (thisArtistAsin instanceof Comparable) {
                int comparison = thisArtistAsin.compareTo(otherArtistAsin);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisArtistAsin.equals(otherArtistAsin)) {
                    int thisHash = thisArtistAsin.hashCode();
                    int otherHash = otherArtistAsin.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        Boolean thisIsSonicRush = isIsSonicRush();
        Boolean otherIsSonicRush = other.isIsSonicRush();
        if (thisIsSonicRush!= otherIsSonicRush) {
            if (thisIsSonicRush == null) {
                return -1;
            }
            if (otherIsSonicRush == null) {
                return 1;
            }
            if (thisIsSonicRush instanceof Comparable) {
                int comparison = thisIsSonicRush.compareTo(otherIsSonicRush);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisIsSonicRush.equals(otherIsSonicRush)) {
                    int thisHash = thisIsSonicRush.hashCode();
                    int otherHash = otherIsSonicRush.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        Boolean thisIsMusicSubscription = isIsMusicSubscription();
        Boolean otherIsMusicSubscription = other.isIsMusicSubscription();
        if (thisIsMusicSubscription!= otherIsMusicSubscription) {
            if (thisIsMusicSubscription == null) {
                return -1;
            }
            if (otherIsMusicSubscription == null) {
                return 1;
            }
            if (thisIsMusicSubscription instanceof Comparable) {
                int comparison = thisIsMusicSubscription.compareTo(otherIsMusicSubscription);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisIsMusicSubscription.equals(otherIsMusicSubscription)) {
                    int thisHash = thisIsMusicSubscription.hashCode();
                    int otherHash = otherIsMusicSubscription.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        String thisAlbumName = getAlbumName();
        String otherAlbumName = other.getAlbumName();
        if (thisAlbumName!= otherAlbumName) {
            if (thisAlbumName == null) {
                return -1;
            }
            if (otherAlbumName == null) {
                return 1;
            }
            if (thisAlbumName instanceof Comparable) {
                int comparison = thisAlbumName.compareTo(otherAlbumName);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisAlbumName.equals(otherAlbumName)) {
                    int thisHash = thisAlbumName.hashCode();
                    int otherHash = otherAlbumName.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Long.compareTo returns -1, 0 or 1 from numeric order, so no subtraction can overflow
        // even for values near Long's limits.
        Long thisAlbumOriginalReleaseDate = getAlbumOriginalReleaseDate();
        Long otherAlbumOriginalReleaseDate = other.getAlbumOriginalReleaseDate();
        if (thisAlbumOriginalReleaseDate!= otherAlbumOriginalReleaseDate) {
            if (thisAlbumOriginalReleaseDate == null) {
                return -1;
            }
            if (otherAlbumOriginalReleaseDate == null) {
                return 1;
            }
            if (thisAlbumOriginalReleaseDate instanceof Comparable) {
                int comparison = thisAlbumOriginalReleaseDate.compareTo(otherAlbumOriginalReleaseDate);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisAlbumOriginalReleaseDate.equals(otherAlbumOriginalReleaseDate)) {
                    int thisHash = thisAlbumOriginalReleaseDate.hashCode();
                    int otherHash = otherAlbumOriginalReleaseDate.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        String thisAlbumAsin = getAlbumAsin();
        String otherAlbumAsin = other.getAlbumAsin();
        if (thisAlbumAsin!= otherAlbumAsin) {
            if (thisAlbumAsin == null) {
                return -1;
            }
            if (otherAlbumAsin == null) {
                return 1;
            }
            if (thisAlbumAsin instanceof Comparable) {
                int comparison = thisAlbumAsin.compareTo(otherAlbumAsin);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisAlbumAsin.equals(otherAlbumAsin)) {
                    int thisHash = thisAlbumAsin.hashCode();
                    int otherHash = otherAlbumAsin.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Same choice as for ParentalControls: Comparable if the Justification type implements it,
        // otherwise the equals-and-hash fallback.
        Justification thisJustification = getJustification();
        Justification otherJustification = other.getJustification();
        if (thisJustification!= otherJustification) {
            if (thisJustification == null) {
                return -1;
            }
            if (otherJustification == null) {
                return 1;
            }
            if (thisJustification instanceof Comparable) {
                int comparison = ((Comparable)thisJustification).compareTo(otherJustification);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisJustification.equals(otherJustification)) {
                    int thisHash = thisJustification.hashCode();
                    int otherHash = otherJustification.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // ArrayList does not implement Comparable, so for such a list the fallback below runs.
        // List.equals compares elements in order and List.hashCode folds in element hashes, so two
        // different lists whose hashes collide tie at this field.
        List<String> thisContentEncoding = getContentEncoding();
        List<String> otherContentEncoding = other.getContentEncoding();
        if (thisContentEncoding!= otherContentEncoding) {
            if (thisContentEncoding == null) {
                return -1;
            }
            if (otherContentEncoding == null) {
                return 1;
            }
            if (thisContentEncoding instanceof Comparable) {
                int comparison = ((Comparable)thisContentEncoding).compareTo(otherContentEncoding);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisContentEncoding.equals(otherContentEncoding)) {
                    int thisHash = thisContentEncoding.hashCode();
                    int otherHash = otherContentEncoding.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Integer.compareTo orders numerically, so a 180-second duration sorts before 240 when
        // every other field ties.
        Integer thisDurationSeconds = getDurationSeconds();
        Integer otherDurationSeconds = other.getDurationSeconds();
        if (thisDurationSeconds!= otherDurationSeconds) {
            if (thisDurationSeconds == null) {
                return -1;
            }
            if (otherDurationSeconds == null) {
                return 1;
            }
            if (thisDurationSeconds instanceof Comparable) {
                int comparison = thisDurationSeconds.compareTo(otherDurationSeconds);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!thisDurationSeconds.equals(otherDurationSeconds)) {
                    int thisHash = thisDurationSeconds.hashCode();
                    int otherHash = otherDurationSeconds.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else {
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached when all twenty fields tied; this can also happen when unequal values of a
        // non-Comparable type had matching hashes.
        return 0;
    }

    /**
     * Uses instanceof, so null gives false and an instance of a subclass can compare equal to this
     * class. There is no identity shortcut, so x.equals(x) still reads every getter.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof RecommendedTrackItem)) {
            return false;
        }
        // The cast cannot fail because instanceof already excluded null and every unrelated type.
        RecommendedTrackItem other = ((RecommendedTrackItem) obj);
        // Checks the twenty fields with internalEqualityCheck and stops at the first mismatch
        // through the short-circuit &&. The fields and their order match compareTo and hashCode; a
        // new field must be added to all three so that equal items keep equal hash codes.
        return (((((((((((((((((((internalEqualityCheck(this.isIsSonicRushOnDemandPlayable(), other.isIsSonicRushOnDemandPlayable())&&internalEqualityCheck(this.getAlbumArtImageUrl(), other.getAlbumArtImageUrl()))&&internalEqualityCheck(this.isIsPrime(), other.isIsPrime()))&&internalEqualityCheck(this.getParentalControls(), other.getParentalControls()))&&internalEqualityCheck(this.getPlaymodeEligibility(), other.getPlaymodeEligibility()))&&internalEqualityCheck(this.getAsin(), other.getAsin()))&&internalEqualityCheck(this.getAlbumAverageOverallRating(), other.getAlbumAverageOverallRating()))&&internalEqualityCheck(this.getTitle(), other.getTitle()))&&internalEqualityCheck(this.isIsFreeOnDemandPlayable(), other.isIsFreeOnDemandPlayable()))&&internalEqualityCheck(this.getArtistName(), other.getArtistName()))&&internalEqualityCheck(this.isIsFree(), other.isIsFree()))&&internalEqualityCheck(this.getArtistAsin(), other.getArtistAsin()))&&internalEqualityCheck(this.isIsSonicRush(), other.isIsSonicRush()))&&internalEqualityCheck(this.isIsMusicSubscription(), other.isIsMusicSubscription()))&&internalEqualityCheck(this.getAlbumName(), other.getAlbumName()))&&internalEqualityCheck(this.getAlbumOriginalReleaseDate(), other.getAlbumOriginalReleaseDate()))&&internalEqualityCheck(this.getAlbumAsin(), other.getAlbumAsin()))&&internalEqualityCheck(this.getJustification(), other.getJustification()))&&internalEqualityCheck(this.getContentEncoding(), other.getContentEncoding()))&&internalEqualityCheck(this.getDurationSeconds(), other.getDurationSeconds()));
    }

    /**
     * Null-safe equality. It returns true when both arguments are the same reference or both are
     * null, and false when only lhs is null. Otherwise it returns lhs.equals(rhs), which for the
     * boxed and String types is false when rhs is null.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Getters return fields directly. compareTo, equals and hashCode call these getters rather
     * than reading the fields, so a subclass that overrides a getter changes those results too.
     */
    public String getAlbumArtImageUrl() {
        return albumArtImageUrl;
    }

    public String getAlbumAsin() {
        return albumAsin;
    }

    public Double getAlbumAverageOverallRating() {
        return albumAverageOverallRating;
    }

    public String getAlbumName() {
        return albumName;
    }

    public Long getAlbumOriginalReleaseDate() {
        return albumOriginalReleaseDate;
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

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this item in place.
     */
    public List<String> getContentEncoding() {
        return contentEncoding;
    }

    public Integer getDurationSeconds() {
        return durationSeconds;
    }

    public Justification getJustification() {
        return justification;
    }

    public ParentalControls getParentalControls() {
        return parentalControls;
    }

    public PlaymodeEligibility getPlaymodeEligibility() {
        return playmodeEligibility;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Hashes the class-name value followed by the twenty field values, in the order equals checks
     * them, so items that are equal by equals get the same hash. A null field contributes 0. For
     * an item with every field null, the result is (31 + classNameHashCode) multiplied by 31
     * twenty times in wrapping int arithmetic.
     */
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, isIsSonicRushOnDemandPlayable(), getAlbumArtImageUrl(), isIsPrime(), getParentalControls(), getPlaymodeEligibility(), getAsin(), getAlbumAverageOverallRating(), getTitle(), isIsFreeOnDemandPlayable(), getArtistName(), isIsFree(), getArtistAsin(), isIsSonicRush(), isIsMusicSubscription(), getAlbumName(), getAlbumOriginalReleaseDate(), getAlbumAsin(), getJustification(), getContentEncoding(), getDurationSeconds());
    }

    /**
     * Arrays.hashCode starts at 1 and folds in each element as 31 * result + element hash, using 0
     * for null. The varargs call builds a fresh array each time, so every hashCode call allocates
     * one array.
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Returns the boxed field as stored, so null means the value was never set or was set to null.
     */
    public Boolean isIsFree() {
        return isFree;
    }

    public Boolean isIsFreeOnDemandPlayable() {
        return isFreeOnDemandPlayable;
    }

    public Boolean isIsMusicSubscription() {
        return isMusicSubscription;
    }

    public Boolean isIsPrime() {
        return isPrime;
    }

    public Boolean isIsSonicRush() {
        return isSonicRush;
    }

    public Boolean isIsSonicRushOnDemandPlayable() {
        return isSonicRushOnDemandPlayable;
    }

    /**
     * Each setter only assigns; nothing is checked or recomputed, null is accepted, and the new
     * value takes effect in the next equals, hashCode or compareTo call.
     */
    public void setAlbumArtImageUrl(String albumArtImageUrl) {
        this.albumArtImageUrl = albumArtImageUrl;
    }

    public void setAlbumAsin(String albumAsin) {
        this.albumAsin = albumAsin;
    }

    public void setAlbumAverageOverallRating(Double albumAverageOverallRating) {
        this.albumAverageOverallRating = albumAverageOverallRating;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumOriginalReleaseDate(Long albumOriginalReleaseDate) {
        this.albumOriginalReleaseDate = albumOriginalReleaseDate;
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

    /**
     * No copy is taken: the list passed in becomes the list that equals, hashCode and compareTo
     * read, and null is stored as is.
     */
    public void setContentEncoding(List<String> contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setDurationSeconds(Integer durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public void setIsFree(Boolean isFree) {
        this.isFree = isFree;
    }

    public void setIsFreeOnDemandPlayable(Boolean isFreeOnDemandPlayable) {
        this.isFreeOnDemandPlayable = isFreeOnDemandPlayable;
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

    public void setIsSonicRushOnDemandPlayable(Boolean isSonicRushOnDemandPlayable) {
        this.isSonicRushOnDemandPlayable = isSonicRushOnDemandPlayable;
    }

    public void setJustification(Justification justification) {
        this.justification = justification;
    }

    public void setParentalControls(ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }

    public void setPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
        this.playmodeEligibility = playmodeEligibility;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
