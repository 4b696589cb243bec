package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.ParentalControls;

import java.util.Arrays;
import java.util.List;

/**
 * A mutable model with a field-by-field equals, hashCode and compareTo. Because every setter
 * changes what those methods see, an item must not be changed while it is a key in a hash map or
 * in a sorted set.
 */
public class VideoItem implements Comparable<VideoItem> {

    private Album album;

    private String title;

    private String type;

    private Boolean isFree;

    private String requestedAsin;

    private Artist artist;

    private String trackNum;

    private Boolean isFreeOnDemandPlayable;

    private ParentalControls parentalControls;

    private Boolean isMusicSubscription;

    private Boolean isInLibrary;

    private Integer duration;

    private Boolean isPrime;

    private Boolean isSonicRush;

    private String assetType;

    private List<AssetQualityItem> assetQualities;

    private String asin;

    private Integer itemIndex;

    /**
     * The hash of the fully qualified class name is mixed into every instance hash. This keeps
     * items of this class apart from other model classes that might have the same field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.VideoItem");


    /**
     * Null-safe equality: true when both are null or the same object, false when only the left
     * side is null. Otherwise the left side's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Arrays.hashCode combines the elements in order and treats null elements as 0. The same
     * values in a different order therefore usually give a different hash.
     */
    private static int internalHashCodeCompute(Object... args) {
        return Arrays.hashCode(args);
    }

    /**
     * Compares this object to the specified object to determine their relative
     * order.
     * 
     * @param another
     *     the object to compare to this instance.
     * @return a negative integer if this instance is less than {@code another};
     *     a positive integer if this instance is greater than
     *     {@code another}; 0 if this instance has the same order as
     *     {@code another}.
     * @throws ClassCastException
     *     if {@code another} cannot be converted into something comparable
     *     to {@code this} instance.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated VideoItem another) {
        // A null argument sorts after this instance: the result is -1 rather than a thrown
        // exception. Code that relies on compareTo(null) throwing gets an ordering instead.
        if ( null == another ) {
            return -1;
        }
        // When both sides are the same object the result is 0 at once, so none of the getters
        // below are called.
        if ( another == this ) {
            return 0;
        }
        // compare album
        Album lhsAlbum = this.getAlbum();
        Album rhsAlbum = another.getAlbum();
        // This is a reference check, not a value check. Distinct but equal albums fall through to
        // the comparison below, which must then give 0 for the walk to go on to the title.
        if (lhsAlbum != rhsAlbum) {
            // A null field sorts before a non-null one. The same rule holds for every field below,
            // so items missing early fields come first.
            if ( lhsAlbum == null ) {
                return -1;
            } else if ( rhsAlbum == null ) {
                return +1;
            }
            // Whether this branch runs depends on the runtime type of the album. If that type does
            // not implement Comparable, the hash-based branch below is used instead.
            if ( lhsAlbum instanceof Comparable ) {
                int comparison = ((Comparable) lhsAlbum).compareTo(rhsAlbum);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                // Equal but non-Comparable albums give no result here, so the walk goes on to the
                // next field.
                if ( ! lhsAlbum.equals(rhsAlbum) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsAlbum.hashCode();
                    int rhsHashCode = rhsAlbum.hashCode();
                    // Ordering by hash code gives a non-zero result for most unequal values, but
                    // not for all of them. Two unequal values with the same hash code fall through
                    // as if they were equal, so later fields decide the order.
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare title
        String lhsTitle = this.getTitle();
        String rhsTitle = another.getTitle();
        // Strings always take the Comparable branch, so titles order lexicographically by UTF-16
        // code unit, and case matters. For example, "Zebra" sorts before "apple".
        if (lhsTitle != rhsTitle) {
            if ( lhsTitle == null ) {
                return -1;
            } else if ( rhsTitle == null ) {
                return +1;
            }
            if ( lhsTitle instanceof Comparable ) {
                int comparison = ((Comparable) lhsTitle).compareTo(rhsTitle);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsTitle.equals(rhsTitle) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsTitle.hashCode();
                    int rhsHashCode = rhsTitle.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare type
        String lhsType = this.getType();
        String rhsType = another.getType();
        if (lhsType != rhsType) {
            if ( lhsType == null ) {
                return -1;
            } else if ( rhsType == null ) {
                return +1;
            }
            if ( lhsType instanceof Comparable ) {
                int comparison = ((Comparable) lhsType).compareTo(rhsType);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsType.equals(rhsType) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsType.hashCode();
                    int rhsHashCode = rhsType.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare isFree
        Boolean lhsIsFree = this.isIsFree();
        Boolean rhsIsFree = another.isIsFree();
        // Boolean values may be distinct instances that hold the same value, so the reference
        // check alone does not prove a difference. Boolean.compareTo puts false before true, and
        // null comes before both.
        if (lhsIsFree != rhsIsFree) {
            if ( lhsIsFree == null ) {
                return -1;
            } else if ( rhsIsFree == null ) {
                return +1;
            }
            if ( lhsIsFree instanceof Comparable ) {
                int comparison = ((Comparable) lhsIsFree).compareTo(rhsIsFree);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsIsFree.equals(rhsIsFree) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsIsFree.hashCode();
                    int rhsHashCode = rhsIsFree.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare requestedAsin
        String lhsRequestedAsin = this.getRequestedAsin();
        String rhsRequestedAsin = another.getRequestedAsin();
        if (lhsRequestedAsin != rhsRequestedAsin) {
            if ( lhsRequestedAsin == null ) {
                return -1;
            } else if ( rhsRequestedAsin == null ) {
                return +1;
            }
            if ( lhsRequestedAsin instanceof Comparable ) {
                int comparison = ((Comparable) lhsRequestedAsin).compareTo(rhsRequestedAsin);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsRequestedAsin.equals(rhsRequestedAsin) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsRequestedAsin.hashCode();
                    int rhsHashCode = rhsRequestedAsin.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare artist
        Artist lhsArtist = this.getArtist();
        Artist rhsArtist = another.getArtist();
        if (lhsArtist != rhsArtist) {
            if ( lhsArtist == null ) {
                return -1;
            } else if ( rhsArtist == null ) {
                return +1;
            }
            if ( lhsArtist instanceof Comparable ) {
                int comparison = ((Comparable) lhsArtist).compareTo(rhsArtist);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsArtist.equals(rhsArtist) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsArtist.hashCode();
                    int rhsHashCode = rhsArtist.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare trackNum
        String lhsTrackNum = this.getTrackNum();
        String rhsTrackNum = another.getTrackNum();
        // The track number is a String, so it sorts as text and not as a number. For example, "10"
        // sorts before "9".
        if (lhsTrackNum != rhsTrackNum) {
            if ( lhsTrackNum == null ) {
                return -1;
            } else if ( rhsTrackNum == null ) {
                return +1;
            }
            if ( lhsTrackNum instanceof Comparable ) {
                int comparison = ((Comparable) lhsTrackNum).compareTo(rhsTrackNum);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsTrackNum.equals(rhsTrackNum) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsTrackNum.hashCode();
                    int rhsHashCode = rhsTrackNum.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare isFreeOnDemandPlayable
        Boolean lhsIsFreeOnDemandPlayable = this.isIsFreeOnDemandPlayable();
        Boolean rhsIsFreeOnDemandPlayable = another.isIsFreeOnDemandPlayable();
        if (lhsIsFreeOnDemandPlayable != rhsIsFreeOnDemandPlayable) {
            if ( lhsIsFreeOnDemandPlayable == null ) {
                return -1;
            } else if ( rhsIsFreeOnDemandPlayable == null ) {
                return +1;
            }
            if ( lhsIsFreeOnDemandPlayable instanceof Comparable ) {
                int comparison = ((Comparable) lhsIsFreeOnDemandPlayable).compareTo(rhsIsFreeOnDemandPlayable);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsIsFreeOnDemandPlayable.equals(rhsIsFreeOnDemandPlayable) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsIsFreeOnDemandPlayable.hashCode();
                    int rhsHashCode = rhsIsFreeOnDemandPlayable.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare parentalControls
        ParentalControls lhsParentalControls = this.getParentalControls();
        ParentalControls rhsParentalControls = another.getParentalControls();
        // Whether parental controls take the Comparable branch or the hash-code branch depends on
        // the runtime type of the value.
        if (lhsParentalControls != rhsParentalControls) {
            if ( lhsParentalControls == null ) {
                return -1;
            } else if ( rhsParentalControls == null ) {
                return +1;
            }
            if ( lhsParentalControls instanceof Comparable ) {
                int comparison = ((Comparable) lhsParentalControls).compareTo(rhsParentalControls);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsParentalControls.equals(rhsParentalControls) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsParentalControls.hashCode();
                    int rhsHashCode = rhsParentalControls.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare isMusicSubscription
        Boolean lhsIsMusicSubscription = this.isIsMusicSubscription();
        Boolean rhsIsMusicSubscription = another.isIsMusicSubscription();
        if (lhsIsMusicSubscription != rhsIsMusicSubscription) {
            if ( lhsIsMusicSubscription == null ) {
                return -1;
            } else if ( rhsIsMusicSubscription == null ) {
                return +1;
            }
            if ( lhsIsMusicSubscription instanceof Comparable ) {
                int comparison = ((Comparable) lhsIsMusicSubscription).compareTo(rhsIsMusicSubscription);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsIsMusicSubscription.equals(rhsIsMusicSubscription) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsIsMusicSubscription.hashCode();
                    int rhsHashCode = rhsIsMusicSubscription.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare isInLibrary
        Boolean lhsIsInLibrary = this.isIsInLibrary();
        Boolean rhsIsInLibrary = another.isIsInLibrary();
        if (lhsIsInLibrary != rhsIsInLibrary) {
            if ( lhsIsInLibrary == null ) {
                return -1;
            } else if ( rhsIsInLibrary == null ) {
                return +1;
            }
            if ( lhsIsInLibrary instanceof Comparable ) {
                int comparison = ((Comparable) lhsIsInLibrary).compareTo(rhsIsInLibrary);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsIsInLibrary.equals(rhsIsInLibrary) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsIsInLibrary.hashCode();
                    int rhsHashCode = rhsIsInLibrary.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare duration
        Integer lhsDuration = this.getDuration();
        Integer rhsDuration = another.getDuration();
        // Integer values outside the boxing cache are usually separate objects even when their
        // values are equal, so != is true for them. Integer.compareTo then returns 0 and the walk
        // continues. Durations sort numerically, with null first.
        if (lhsDuration != rhsDuration) {
            if ( lhsDuration == null ) {
                return -1;
            } else if ( rhsDuration == null ) {
                return +1;
            }
            if ( lhsDuration instanceof Comparable ) {
                int comparison = ((Comparable) lhsDuration).compareTo(rhsDuration);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsDuration.equals(rhsDuration) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsDuration.hashCode();
                    int rhsHashCode = rhsDuration.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare isPrime
        Boolean lhsIsPrime = this.isIsPrime();
        Boolean rhsIsPrime = another.isIsPrime();
        if (lhsIsPrime != rhsIsPrime) {
            if ( lhsIsPrime == null ) {
                return -1;
            } else if ( rhsIsPrime == null ) {
                return +1;
            }
            if ( lhsIsPrime instanceof Comparable ) {
                int comparison = ((Comparable) lhsIsPrime).compareTo(rhsIsPrime);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsIsPrime.equals(rhsIsPrime) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsIsPrime.hashCode();
                    int rhsHashCode = rhsIsPrime.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare isSonicRush
        Boolean lhsIsSonicRush = this.isIsSonicRush();
        Boolean rhsIsSonicRush = another.isIsSonicRush();
        if (lhsIsSonicRush != rhsIsSonicRush) {
            if ( lhsIsSonicRush == null ) {
                return -1;
            } else if ( rhsIsSonicRush == null ) {
                return +1;
            }
            if ( lhsIsSonicRush instanceof Comparable ) {
                int comparison = ((Comparable) lhsIsSonicRush).compareTo(rhsIsSonicRush);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsIsSonicRush.equals(rhsIsSonicRush) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsIsSonicRush.hashCode();
                    int rhsHashCode = rhsIsSonicRush.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare assetType
        String lhsAssetType = this.getAssetType();
        String rhsAssetType = another.getAssetType();
        if (lhsAssetType != rhsAssetType) {
            if ( lhsAssetType == null ) {
                return -1;
            } else if ( rhsAssetType == null ) {
                return +1;
            }
            if ( lhsAssetType instanceof Comparable ) {
                int comparison = ((Comparable) lhsAssetType).compareTo(rhsAssetType);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsAssetType.equals(rhsAssetType) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsAssetType.hashCode();
                    int rhsHashCode = rhsAssetType.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare assetQualities
        List<AssetQualityItem> lhsAssetQualities = this.getAssetQualities();
        List<AssetQualityItem> rhsAssetQualities = another.getAssetQualities();
        // Comparable is checked on the runtime list type; a standard List does not implement it.
        // In that case unequal lists are ordered by List.hashCode, which depends on the elements
        // and their order. Lists with equal elements in the same order compare as equal here.
        if (lhsAssetQualities != rhsAssetQualities) {
            if ( lhsAssetQualities == null ) {
                return -1;
            } else if ( rhsAssetQualities == null ) {
                return +1;
            }
            if ( lhsAssetQualities instanceof Comparable ) {
                int comparison = ((Comparable) lhsAssetQualities).compareTo(rhsAssetQualities);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsAssetQualities.equals(rhsAssetQualities) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsAssetQualities.hashCode();
                    int rhsHashCode = rhsAssetQualities.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare asin
        String lhsAsin = this.getAsin();
        String rhsAsin = another.getAsin();
        // The asin is compared near the end, so it only decides the order when every earlier field
        // has compared equal.
        if (lhsAsin != rhsAsin) {
            if ( lhsAsin == null ) {
                return -1;
            } else if ( rhsAsin == null ) {
                return +1;
            }
            if ( lhsAsin instanceof Comparable ) {
                int comparison = ((Comparable) lhsAsin).compareTo(rhsAsin);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsAsin.equals(rhsAsin) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsAsin.hashCode();
                    int rhsHashCode = rhsAsin.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // compare itemIndex
        Integer lhsItemIndex = this.getItemIndex();
        Integer rhsItemIndex = another.getItemIndex();
        // itemIndex is the last tiebreaker. Like duration, it sorts numerically with null first.
        if (lhsItemIndex != rhsItemIndex) {
            if ( lhsItemIndex == null ) {
                return -1;
            } else if ( rhsItemIndex == null ) {
                return +1;
            }
            if ( lhsItemIndex instanceof Comparable ) {
                int comparison = ((Comparable) lhsItemIndex).compareTo(rhsItemIndex);
                if ( comparison != 0 ) {
                    return comparison;
                }
            } else {
                if ( ! lhsItemIndex.equals(rhsItemIndex) ) {
                    // no meaningful way to get a consistent ordering,
                    // so make a non-zero comparison from their original hashCodes
                    int lhsHashCode = lhsItemIndex.hashCode();
                    int rhsHashCode = rhsItemIndex.hashCode();
                    if ( lhsHashCode < rhsHashCode ) {
                        return -1;
                    } else if ( lhsHashCode > rhsHashCode ) {
                        return +1;
                    }
                }
            }
        }

        // A 0 result means no field told the items apart. Equal fields give 0, so a result of 0
        // can coincide with equals().
        return 0;
    }

    /**
     * Compares this object to the specified object to determine if they are equivalent. To be deemed equivalent, each
     * field of this object must be either null in both or equal (by {@code equals}) to the corresponding field of
     * {@code obj}.
     *
     * @param obj
     *     the object to compare to this instance.
     * @return {@code true} if {@code obj} is equivalent to this instance. {@code false} if {@code obj} is not equivalent to
     *     this instance, including when {@code obj} is
     *     {@code null}.
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument, or an object of another class, is never equal. Subclass instances pass
        // this check and are compared by the same getters.
        if ( !(obj instanceof VideoItem) ) {
            return false;
        }
        // The cast cannot fail, because the instanceof check above has already rejected every
        // other type.
        VideoItem rhs = ((VideoItem) obj);
        // Two items are equal only when all eighteen fields match, each being null on both sides
        // or equal by equals. Any field added to the class must be added here, in hashCode and in
        // compareTo, or equal items could hash or sort differently.
        return (((((internalEqualityCheck(this.getAlbum(), rhs.getAlbum())&&internalEqualityCheck(this.getTitle(), rhs.getTitle()))&&internalEqualityCheck(this.getType(), rhs.getType()))&&internalEqualityCheck(this.isIsFree(), rhs.isIsFree()))&&internalEqualityCheck(this.getRequestedAsin(), rhs.getRequestedAsin()))&&internalEqualityCheck(this.getArtist(), rhs.getArtist())&&internalEqualityCheck(this.getTrackNum(), rhs.getTrackNum())&&internalEqualityCheck(this.isIsFreeOnDemandPlayable(), rhs.isIsFreeOnDemandPlayable())&&internalEqualityCheck(this.getParentalControls(), rhs.getParentalControls())&&internalEqualityCheck(this.isIsMusicSubscription(), rhs.isIsMusicSubscription())&&internalEqualityCheck(this.isIsInLibrary(), rhs.isIsInLibrary())&&internalEqualityCheck(this.getDuration(), rhs.getDuration())&&internalEqualityCheck(this.isIsPrime(), rhs.isIsPrime())&&internalEqualityCheck(this.isIsSonicRush(), rhs.isIsSonicRush())&&internalEqualityCheck(this.getAssetType(), rhs.getAssetType())&&internalEqualityCheck(this.getAssetQualities(), rhs.getAssetQualities())&&internalEqualityCheck(this.getAsin(), rhs.getAsin())&&internalEqualityCheck(this.getItemIndex(), rhs.getItemIndex()));
    }

    public Album getAlbum() {
        return album;
    }

    public Artist getArtist() {
        return artist;
    }

    public String getAsin() {
        return asin;
    }

    /**
     * This returns the stored list itself. Changes made to the returned list alter this item's
     * equality, hash and order.
     */
    public List<AssetQualityItem> getAssetQualities() {
        return assetQualities;
    }

    public String getAssetType() {
        return assetType;
    }

    /**
     * May be null. A null value sorts first in compareTo.
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * May be null. A null value sorts first in compareTo.
     */
    public Integer getItemIndex() {
        return itemIndex;
    }

    /**
     * Parental Controls
     * <p>
     * Parental Control information
     * 
     */
    public ParentalControls getParentalControls() {
        return parentalControls;
    }

    public String getRequestedAsin() {
        return requestedAsin;
    }

    /**
     * Track title
     * 
     */
    public String getTitle() {
        return title;
    }

    /**
     * trackNum
     * 
     */
    public String getTrackNum() {
        return trackNum;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns a hash code value for the object, generated by consistent hash algorithm which dependent on all fields within this class.
     * 
     * @return a hash code of this instance.
     */
    @Override
    public int hashCode() {
        // The class-name hash comes first, then the fields in the same order as in equals and
        // compareTo. Equal items therefore always hash alike, because each field's own hashCode
        // agrees with its equals.
        return internalHashCodeCompute(VideoItem.classNameHashCode,
                                       getAlbum(),
                                       getTitle(),
                                       getType(),
                                       isIsFree(),
                                       getRequestedAsin(),
                                       getArtist(),
                                       getTrackNum(),
                                       isIsFreeOnDemandPlayable(),
                                       getParentalControls(),
                                       isIsMusicSubscription(),
                                       isIsInLibrary(),
                                       getDuration(),
                                       isIsPrime(),
                                       isIsSonicRush(),
                                       getAssetType(),
                                       getAssetQualities(),
                                       getAsin(),
                                       getItemIndex());
    }

    /**
     * Returns the boxed value, which may be null. Unboxing it directly will throw when it is
     * unset.
     */
    public Boolean isIsFree() {
        return isFree;
    }

    /**
     * Whether a Video is Free on Demand Playable
     * 
     */
    public Boolean isIsFreeOnDemandPlayable() {
        // May be null. Callers that need a primitive boolean must handle the unset case.
        return isFreeOnDemandPlayable;
    }

    /**
     * Whether the item is in the library
     * 
     */
    public Boolean isIsInLibrary() {
        // May be null. Callers that need a primitive boolean must handle the unset case.
        return isInLibrary;
    }

    public Boolean isIsMusicSubscription() {
        // May be null. Callers that need a primitive boolean must handle the unset case.
        return isMusicSubscription;
    }

    public Boolean isIsPrime() {
        // May be null. Callers that need a primitive boolean must handle the unset case.
        return isPrime;
    }

    public Boolean isIsSonicRush() {
        // May be null. Callers that need a primitive boolean must handle the unset case.
        return isSonicRush;
    }

    /**
     * There is no validation: null is accepted and sorts this item first on the album.
     */
    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    /**
     * The list is kept as given, not copied. Later changes by the caller are seen by equals,
     * hashCode and compareTo.
     */
    public void setAssetQualities(List<AssetQualityItem> assetQualities) {
        this.assetQualities = assetQualities;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    /**
     * There is no range check, so negative values and null are stored as given.
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setIsFree(Boolean isFree) {
        this.isFree = isFree;
    }

    public void setIsFreeOnDemandPlayable(Boolean isFreeOnDemandPlayable) {
        this.isFreeOnDemandPlayable = isFreeOnDemandPlayable;
    }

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

    /**
     * There is no range check, so any value, including null, is stored.
     */
    public void setItemIndex(Integer itemIndex) {
        this.itemIndex = itemIndex;
    }

    /**
     * Parental Controls
     * <p>
     * Parental Control information
     * 
     */
    public void setParentalControls(ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }

    public void setRequestedAsin(String requestedAsin) {
        this.requestedAsin = requestedAsin;
    }

    /**
     * Track title
     * 
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * trackNum
     * 
     */
    public void setTrackNum(String trackNum) {
        this.trackNum = trackNum;
    }

    public void setType(String type) {
        this.type = type;
    }

}
