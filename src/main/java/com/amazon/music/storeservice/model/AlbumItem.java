/*
 * Holds one album's store data as a mutable bean: thirty-four nullable fields for identifiers,
 * flags, dates, artist, purchase options, reviews and tracks, each set and read through plain
 * accessors with no validation. Equality, hashing and ordering are built from the same fixed
 * sequence of fields, read through the getters, so the three agree only while that sequence stays
 * identical in compareTo, equals and hashCode. compareTo treats the fields as successive sort
 * keys, puts nulls first, and falls back to hash codes for values that are not Comparable. Lists
 * and nested objects are stored by reference, so later changes to them show through all three
 * methods.
 */
package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.PlaymodeEligibility;

import java.util.Arrays;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until a
 * setter runs. Because ordering is defined by compareTo, a sorted collection of these items
 * depends on the field sequence laid out there, not on the alphabetical order in which the fields
 * are declared below.
 */
public class AlbumItem implements Comparable<AlbumItem>
{

    /**
     * Computed once when the class loads, by hashing a one-element array that holds the class name
     * string. It is passed first into hashCode, so the class name is mixed into every item's hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.AlbumItem");

    /**
     * Held by reference: the list passed to the setter is the one compared and hashed later. A
     * standard JDK list does not implement Comparable, so compareTo orders this field through the
     * hash-code branch.
     */
    private List<AlbumPurchaseOptionsData> albumPurchaseOptionsDataList;

    /**
     * An Artist is ordered by its own compareTo only if it implements Comparable at runtime.
     * Otherwise compareTo uses equals and then hashCode.
     */
    private Artist artist;

    private String asin;

    /**
     * Compared in compareTo through the list's hash code, so two lists holding the same strings in
     * a different order can sort apart. For example, ["a","b"] and ["b","a"] have different list
     * hashes.
     */
    private List<String> contentEncoding;

    private List<String> contentTypes;

    /**
     * Boxed so that null can stand for an unset value. In compareTo a null duration on this side
     * returns -1 straight away, before any later field is looked at.
     */
    private Integer duration;

    private String globalAsin;

    private String image;

    /**
     * The Boolean flag fields below can hold three states: null, false and true. compareTo orders
     * them in that sequence, null first, then false before true.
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

    /**
     * Second sort key in compareTo, after isPreorderEligible, so items with the same preorder flag
     * are ordered by this index before anything else.
     */
    private Integer itemIndex;

    private String label;

    private String languagesOfPerformance;

    /**
     * This date and the other Long dates are compared numerically as whole values. No unit or
     * conversion is applied anywhere in this class.
     */
    private Long merchantReleaseDate;

    private Long originalReleaseDate;

    /**
     * Its type comes from another package. Whether compareTo uses its own ordering or the hash
     * fallback is decided at runtime by an instanceof check on the value.
     */
    private PlaymodeEligibility playmodeEligibility;

    private String primaryArtistName;

    private ProductDetails productDetails;

    private Purchase purchase;

    private String requestedAsin;

    private Review reviews;

    private String spiritualCategory;

    private Long streetDate;

    private String title;

    private Integer trackCount;

    /**
     * Held by reference like the other lists. Equality of two items therefore depends on the
     * elements' own equals methods, through List.equals.
     */
    private List<TrackItem> tracks;

    private String type;

    /**
     * Null-safe equality used by equals for each field. Two nulls match through the identity test,
     * a null left side with a non-null right side gives false without calling anything, and
     * otherwise the left value's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // The identity test comes first. It covers the both-null case and skips the equals call
        // when both sides hold the same object.
        return lhs == rhs || ((lhs != null) && lhs.equals(rhs));
    }

    /**
     * Wraps its arguments in an array and returns Arrays.hashCode of it. Starting from 1, each
     * element folds in as 31 times the running value plus the element's hash, with null counting
     * as 0. For two elements a and b the result is 31*(31 + hash(a)) + hash(b).
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    public int compareTo(@Deprecated AlbumItem other) {
        // A null argument gives -1, so this item orders before null. That is the opposite of a
        // null field on this side, which also returns -1 but puts the item first for the opposite
        // reason.
        if (other == null) {
            return -1;
        }
        // Comparing an item with itself returns 0 without reading any field. It also avoids
        // walking all thirty-four blocks for the same instance.
        if (other == this) {
            return 0;
        }
        // Compare isPreorderEligible
        {
            Boolean thisValue = this.isIsPreorderEligible();
            Boolean otherValue = other.isIsPreorderEligible();
            // This is a reference test, not a value test. Boxed Booleans produced by autoboxing
            // are the shared TRUE and FALSE constants, so matching flags usually skip the block
            // here.
            if (thisValue!= otherValue) {
                // Null on this side only, since the identity test above already handled both being
                // null. The item sorts first.
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                // Boolean implements Comparable, so this branch is taken for non-null flags.
                // Boolean.compareTo returns a negative value for false against true, so an item
                // with false sorts before one with true.
                if (thisValue instanceof Comparable) {
                    // The raw cast lets one code shape serve every field type. The runtime value's
                    // own compareTo receives the other value.
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    // Reached only for values that are not Comparable. Equal values fall through
                    // with no decision, and the next field is tried.
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        // Orders by raw hash code, so the order is stable for given values but
                        // carries no meaning of its own. Two unequal values whose hashes match
                        // decide nothing here, and comparison moves on.
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare itemIndex
        {
            // Integer values from -128 to 127 are boxed to cached objects, but larger values such
            // as 300 may be separate objects. In that case the identity test fails, compareTo
            // below returns 0, and the walk continues as it should.
            Integer thisValue = this.getItemIndex();
            Integer otherValue = other.getItemIndex();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    // Numeric comparison, so an index of 2 sorts before 10. As strings they would
                    // sort the other way.
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare duration
        {
            // Third key. Two items that tie on preorder flag and index are ordered here by
            // duration, with a null duration placed first.
            Integer thisValue = this.getDuration();
            Integer otherValue = other.getDuration();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    // Integer.compareTo compares the numbers directly. For example 180 against 240
                    // gives a negative result, so the 180 item sorts first.
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare spiritualCategory
        {
            // Fourth key, compared as a String before the title is consulted.
            String thisValue = this.getSpiritualCategory();
            String otherValue = other.getSpiritualCategory();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    // String.compareTo is lexicographic by UTF-16 code unit. "Abbey" sorts before
                    // "abbey" because 'A' is 65 and 'a' is 97, and "Rock" sorts before "Rocks"
                    // because a proper prefix comes first.
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare title
        {
            // Fifth key. Titles only matter once the four fields above tie, so alphabetical order
            // by title holds only within such ties.
            String thisValue = this.getTitle();
            String otherValue = other.getTitle();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    // Case is not folded, so every uppercase ASCII title letter sorts ahead of
                    // every lowercase one. For example, "Zebra" comes before "apple".
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare contentEncoding
        {
            // Standard lists are not Comparable, so non-null lists take the hash branch below. An
            // empty list has hash 1, and a null list sorts ahead of it through the null check.
            List<String> thisValue = this.getContentEncoding();
            List<String> otherValue = other.getContentEncoding();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    // Lists that are equal element by element skip to the next key even when they
                    // are different objects.
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        // Worked example: ["a"] hashes to 31 + 97 = 128 and ["b"] to 31 + 98 =
                        // 129, so ["a"] sorts first. ["Aa"] and ["BB"] both hash to 31 + 2112 and
                        // are unequal, so they decide nothing and comparison moves on.
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare image
        {
            // Image values are ordered as plain strings, the same way as the title.
            String thisValue = this.getImage();
            String otherValue = other.getImage();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare playmodeEligibility
        {
            // A PlaymodeEligibility value takes the Comparable branch or the hash branch depending
            // on whether its class implements Comparable. The choice is made here for each call,
            // not fixed when the code is compiled.
            PlaymodeEligibility thisValue = this.getPlaymodeEligibility();
            PlaymodeEligibility otherValue = other.getPlaymodeEligibility();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare originalReleaseDate
        {
            // Long values outside the small boxing cache are usually distinct objects even when
            // equal. They pass the identity test, and Long.compareTo then returns 0 for matching
            // values.
            Long thisValue = this.getOriginalReleaseDate();
            Long otherValue = other.getOriginalReleaseDate();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    // Compared numerically. A smaller original release date sorts first, and a
                    // null one sorts ahead of every value.
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare albumPurchaseOptionsDataList
        {
            // The list's own ordering is not used. Its hash combines the element hashes with the
            // 31-multiplier rule, so the order depends on AlbumPurchaseOptionsData.hashCode.
            List<AlbumPurchaseOptionsData> thisValue = this.getAlbumPurchaseOptionsDataList();
            List<AlbumPurchaseOptionsData> otherValue = other.getAlbumPurchaseOptionsDataList();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    // Equality uses List.equals, which compares elements pairwise in order. Lists
                    // with the same elements in another order count as different here.
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare isSonicRush
        {
            // Eleventh key. Like the other flags, null comes before false and false before true.
            Boolean thisValue = this.isIsSonicRush();
            Boolean otherValue = other.isIsSonicRush();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare isFreeOnDemandPlayable
        {
            // Reached only after every earlier field ties, so this flag breaks ties among items
            // otherwise matched so far.
            Boolean thisValue = this.isIsFreeOnDemandPlayable();
            Boolean otherValue = other.isIsFreeOnDemandPlayable();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare isFree
        {
            // Same three-state order as the other flags. It comes after the two flags above even
            // though the field is declared before them.
            Boolean thisValue = this.isIsFree();
            Boolean otherValue = other.isIsFree();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare artist
        {
            // For an Artist that is not Comparable, equal artists fall through. Unequal ones are
            // split by hash code, and a hash tie leaves the decision to later fields.
            Artist thisValue = this.getArtist();
            Artist otherValue = other.getArtist();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare productDetails
        {
            // Same runtime choice as for artist. The order of product details is whatever their
            // compareTo or hashCode yields.
            ProductDetails thisValue = this.getProductDetails();
            ProductDetails otherValue = other.getProductDetails();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare primaryArtistName
        {
            // Compared as a string, so two albums whose artist objects tie are then split by this
            // name.
            String thisValue = this.getPrimaryArtistName();
            String otherValue = other.getPrimaryArtistName();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare isMusicSubscription
        {
            // Flag key. A null on either side is settled by the null checks before any unboxing
            // happens.
            Boolean thisValue = this.isIsMusicSubscription();
            Boolean otherValue = other.isIsMusicSubscription();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare globalAsin
        {
            // Lexicographic string order. An identifier such as "B00" sorts before "B01" only
            // because '0' precedes '1'.
            String thisValue = this.getGlobalAsin();
            String otherValue = other.getGlobalAsin();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare streetDate
        {
            // Numeric Long comparison after every earlier key has tied.
            Long thisValue = this.getStreetDate();
            Long otherValue = other.getStreetDate();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare merchantReleaseDate
        {
            // Checked after streetDate, so the two dates only act together as successive keys.
            // Neither one overrides the other.
            Long thisValue = this.getMerchantReleaseDate();
            Long otherValue = other.getMerchantReleaseDate();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare type
        {
            // Compared as a string, case-sensitive, like every other String key here.
            String thisValue = this.getType();
            String otherValue = other.getType();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare isTwitchRadio
        {
            // Flag key placed between type and reviews in the comparison sequence.
            Boolean thisValue = this.isIsTwitchRadio();
            Boolean otherValue = other.isIsTwitchRadio();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare reviews
        {
            // Review ordering again depends on whether the runtime value is Comparable, with
            // hashCode as the fallback.
            Review thisValue = this.getReviews();
            Review otherValue = other.getReviews();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare asin
        {
            // The asin is far down the key sequence. Two items with the same asin can still be
            // ordered apart by many earlier fields.
            String thisValue = this.getAsin();
            String otherValue = other.getAsin();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare isPrime
        {
            // Flag key. A null isPrime sorts ahead of both false and true.
            Boolean thisValue = this.isIsPrime();
            Boolean otherValue = other.isIsPrime();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare languagesOfPerformance
        {
            // Stored as a single string, so it is compared character by character and not as a set
            // of languages.
            String thisValue = this.getLanguagesOfPerformance();
            String otherValue = other.getLanguagesOfPerformance();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare contentTypes
        {
            // A list of strings ordered by hash like contentEncoding. Equal lists move on, and
            // unequal lists with equal hashes also move on.
            List<String> thisValue = this.getContentTypes();
            List<String> otherValue = other.getContentTypes();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare trackCount
        {
            // Numeric comparison. For example, a track count of 9 sorts before 12.
            Integer thisValue = this.getTrackCount();
            Integer otherValue = other.getTrackCount();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare tracks
        {
            // Track lists go through the hash branch. Their order rests on TrackItem.hashCode, and
            // equality on TrackItem.equals.
            List<TrackItem> thisValue = this.getTracks();
            List<TrackItem> otherValue = other.getTracks();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare purchase
        {
            // Purchase ordering follows the same runtime Comparable-or-hash rule as the other
            // nested objects.
            Purchase thisValue = this.getPurchase();
            Purchase otherValue = other.getPurchase();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare isSonicRushOnDemandPlayable
        {
            // Flag key, second to last among the Boolean flags in the sequence.
            Boolean thisValue = this.isIsSonicRushOnDemandPlayable();
            Boolean otherValue = other.isIsSonicRushOnDemandPlayable();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare label
        {
            // String key. A null label sorts before any label, including the empty string.
            String thisValue = this.getLabel();
            String otherValue = other.getLabel();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare requestedAsin
        {
            // Compared after asin and globalAsin, and it only decides ties left by every field
            // above.
            String thisValue = this.getRequestedAsin();
            String otherValue = other.getRequestedAsin();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Compare isInLibrary
        {
            // Last key. If the two items also tie here, the loop of blocks is done and the method
            // returns 0.
            Boolean thisValue = this.isIsInLibrary();
            Boolean otherValue = other.isIsInLibrary();
            if (thisValue!= otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    int comparisonResult = ((Comparable)thisValue).compareTo(otherValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        int thisHashCode = thisValue.hashCode();
                        int otherHashCode = otherValue.hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached when every field is identical, equal, or an unequal non-Comparable pair with
        // matching hashes. The last case gives 0 even where equals would return false.
        return 0;
    }

    /**
     * Field-by-field value equality using the same field sequence as compareTo and hashCode. It
     * stops at the first mismatch because && short-circuits.
     */
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        // Instances of a subclass also pass this test.
        if (!(obj instanceof AlbumItem)) {
            return false;
        }
        // The cast is safe because of the instanceof test just above. Every field is then read
        // through the getters on both objects.
        AlbumItem rhs = ((AlbumItem) obj);
        // Each pair goes through internalEqualityCheck, so two nulls match and a single null does
        // not. A field added to the class must also be added here and in hashCode, or items
        // differing only in that field would count as equal.
        return internalEqualityCheck(this.isIsPreorderEligible(), rhs.isIsPreorderEligible())
                && internalEqualityCheck(this.getItemIndex(), rhs.getItemIndex())
                && internalEqualityCheck(this.getDuration(), rhs.getDuration())
                && internalEqualityCheck(this.getSpiritualCategory(), rhs.getSpiritualCategory())
                && internalEqualityCheck(this.getTitle(), rhs.getTitle())
                && internalEqualityCheck(this.getContentEncoding(), rhs.getContentEncoding())
                && internalEqualityCheck(this.getImage(), rhs.getImage())
                && internalEqualityCheck(this.getPlaymodeEligibility(), rhs.getPlaymodeEligibility())
                && internalEqualityCheck(this.getOriginalReleaseDate(), rhs.getOriginalReleaseDate())
                && internalEqualityCheck(this.getAlbumPurchaseOptionsDataList(), rhs.getAlbumPurchaseOptionsDataList())
                && internalEqualityCheck(this.isIsSonicRush(), rhs.isIsSonicRush())
                && internalEqualityCheck(this.isIsFreeOnDemandPlayable(), rhs.isIsFreeOnDemandPlayable())
                && internalEqualityCheck(this.isIsFree(), rhs.isIsFree())
                && internalEqualityCheck(this.getArtist(), rhs.getArtist())
                && internalEqualityCheck(this.getProductDetails(), rhs.getProductDetails())
                && internalEqualityCheck(this.getPrimaryArtistName(), rhs.getPrimaryArtistName())
                && internalEqualityCheck(this.isIsMusicSubscription(), rhs.isIsMusicSubscription())
                && internalEqualityCheck(this.getGlobalAsin(), rhs.getGlobalAsin())
                && internalEqualityCheck(this.getStreetDate(), rhs.getStreetDate())
                && internalEqualityCheck(this.getMerchantReleaseDate(), rhs.getMerchantReleaseDate())
                && internalEqualityCheck(this.getType(), rhs.getType())
                && internalEqualityCheck(this.isIsTwitchRadio(), rhs.isIsTwitchRadio())
                && internalEqualityCheck(this.getReviews(), rhs.getReviews())
                && internalEqualityCheck(this.getAsin(), rhs.getAsin())
                && internalEqualityCheck(this.isIsPrime(), rhs.isIsPrime())
                && internalEqualityCheck(this.getLanguagesOfPerformance(), rhs.getLanguagesOfPerformance())
                && internalEqualityCheck(this.getContentTypes(), rhs.getContentTypes())
                && internalEqualityCheck(this.getTrackCount(), rhs.getTrackCount())
                && internalEqualityCheck(this.getTracks(), rhs.getTracks())
                && internalEqualityCheck(this.getPurchase(), rhs.getPurchase())
                && internalEqualityCheck(this.isIsSonicRushOnDemandPlayable(), rhs.isIsSonicRushOnDemandPlayable())
                && internalEqualityCheck(this.getLabel(), rhs.getLabel())
                && internalEqualityCheck(this.getRequestedAsin(), rhs.getRequestedAsin())
                && internalEqualityCheck(this.isIsInLibrary(), rhs.isIsInLibrary());
    }

    /**
     * Returns the stored list itself, not a copy. Changes made through it alter this item's
     * equality, hash and ordering.
     */
    public List<AlbumPurchaseOptionsData> getAlbumPurchaseOptionsDataList() {
        return this.albumPurchaseOptionsDataList;
    }

    public Artist getArtist() {
        return this.artist;
    }

    public String getAsin() {
        return this.asin;
    }

    /**
     * Returns the same list object that was set, so changes show through equals and hashCode.
     */
    public List<String> getContentEncoding() {
        return this.contentEncoding;
    }

    public List<String> getContentTypes() {
        return this.contentTypes;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public String getGlobalAsin() {
        return this.globalAsin;
    }

    public String getImage() {
        return this.image;
    }

    public Integer getItemIndex() {
        return this.itemIndex;
    }

    public String getLabel() {
        return this.label;
    }

    public String getLanguagesOfPerformance() {
        return this.languagesOfPerformance;
    }

    /**
     * Returns the boxed value unchanged. Callers that unbox a null result get a
     * NullPointerException.
     */
    public Long getMerchantReleaseDate() {
        return this.merchantReleaseDate;
    }

    public Long getOriginalReleaseDate() {
        return this.originalReleaseDate;
    }

    public PlaymodeEligibility getPlaymodeEligibility() {
        return this.playmodeEligibility;
    }

    public String getPrimaryArtistName() {
        return this.primaryArtistName;
    }

    public ProductDetails getProductDetails() {
        return this.productDetails;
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

    public String getSpiritualCategory() {
        return this.spiritualCategory;
    }

    public Long getStreetDate() {
        return this.streetDate;
    }

    public String getTitle() {
        return this.title;
    }

    public Integer getTrackCount() {
        return this.trackCount;
    }

    /**
     * Returns the live track list. Adding or removing tracks through it changes hashCode, so it
     * should not be done while the item is a key in a hash-based collection.
     */
    public List<TrackItem> getTracks() {
        return this.tracks;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Hash built from the class-name seed followed by every field, in the same order as equals.
     * Equal items therefore get equal hashes, because each field hash comes from the same values
     * equals compares.
     */
    public int hashCode() {
        // The varargs call packs thirty-five values into one array for Arrays.hashCode, with null
        // fields counting as 0. For an item with every field null, the result depends only on
        // classNameHashCode.
        return internalHashCodeCompute(classNameHashCode, this.isIsPreorderEligible(), this.getItemIndex(), this.getDuration(), this.getSpiritualCategory(), this.getTitle(), this.getContentEncoding(), this.getImage(), this.getPlaymodeEligibility(), this.getOriginalReleaseDate(), this.getAlbumPurchaseOptionsDataList(), this.isIsSonicRush(), this.isIsFreeOnDemandPlayable(), this.isIsFree(), this.getArtist(), this.getProductDetails(), this.getPrimaryArtistName(), this.isIsMusicSubscription(), this.getGlobalAsin(), this.getStreetDate(), this.getMerchantReleaseDate(), this.getType(), this.isIsTwitchRadio(), this.getReviews(), this.getAsin(), this.isIsPrime(), this.getLanguagesOfPerformance(), this.getContentTypes(), this.getTrackCount(), this.getTracks(), this.getPurchase(), this.isIsSonicRushOnDemandPlayable(), this.getLabel(), this.getRequestedAsin(), this.isIsInLibrary());
    }

    /**
     * The Boolean flag getters use an is-prefix over field names that already start with "is",
     * which gives names like isIsFree. They return the wrapper, so null stays distinct from false.
     */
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

    /**
     * Read first by compareTo, equals and hashCode. This flag is the primary sort key.
     */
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
     * Setters assign the argument directly with no copy, null check or validation. The caller's
     * list becomes this item's state.
     */
    public void setAlbumPurchaseOptionsDataList(List<AlbumPurchaseOptionsData> albumPurchaseOptionsDataList) {
        this.albumPurchaseOptionsDataList = albumPurchaseOptionsDataList;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public void setContentEncoding(List<String> contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setContentTypes(List<String> contentTypes) {
        this.contentTypes = contentTypes;
    }

    /**
     * Accepts null, and a null duration sorts before any value in compareTo.
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setGlobalAsin(String globalAsin) {
        this.globalAsin = globalAsin;
    }

    public void setImage(String image) {
        this.image = image;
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

    /**
     * Changing this flag can move an item across the whole ordering, because it is the first key
     * compareTo checks.
     */
    public void setIsPreorderEligible(Boolean isPreorderEligible) {
        this.isPreorderEligible = isPreorderEligible;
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

    public void setIsTwitchRadio(Boolean isTwitchRadio) {
        this.isTwitchRadio = isTwitchRadio;
    }

    /**
     * Changing the index reorders items within groups that share a preorder flag, since it is the
     * second sort key.
     */
    public void setItemIndex(Integer itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLanguagesOfPerformance(String languagesOfPerformance) {
        this.languagesOfPerformance = languagesOfPerformance;
    }

    public void setMerchantReleaseDate(Long merchantReleaseDate) {
        this.merchantReleaseDate = merchantReleaseDate;
    }

    public void setOriginalReleaseDate(Long originalReleaseDate) {
        this.originalReleaseDate = originalReleaseDate;
    }

    public void setPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
        this.playmodeEligibility = playmodeEligibility;
    }

    public void setPrimaryArtistName(String primaryArtistName) {
        this.primaryArtistName = primaryArtistName;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public void setRequestedAsin(String requestedAsin) {
        this.requestedAsin = requestedAsin;
    }

    public void setReviews(Review reviews) {
        this.reviews = reviews;
    }

    public void setSpiritualCategory(String spiritualCategory) {
        this.spiritualCategory = spiritualCategory;
    }

    public void setStreetDate(Long streetDate) {
        this.streetDate = streetDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackCount(Integer trackCount) {
        this.trackCount = trackCount;
    }

    /**
     * Stores the given list object as is. Mutating that list later changes this item's equals,
     * hashCode and compareTo results.
     */
    public void setTracks(List<TrackItem> tracks) {
        this.tracks = tracks;
    }

    /**
     * Like every setter, this does nothing else. No dependent field is updated and no check runs.
     */
    public void setType(String type) {
        this.type = type;
    }

}
