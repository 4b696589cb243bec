/*
 * Holds one recommended album entry as seventeen nullable fields, read and written through plain
 * getters and setters with no validation. Equality, hashing and ordering all read those fields
 * through the getters. equals and hashCode cover the same fields, so items that are equal get the
 * same hash. compareTo orders items field by field in declaration order and returns at the first
 * field that differs. Null sorts before any set value. Because every field is mutable and feeds
 * the hash, an item used as a key in a hash-based collection must not be changed while it is
 * stored there.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;
import java.util.List;

public class MusicStoreRecommendedAlbumItem implements Comparable<MusicStoreRecommendedAlbumItem> {

    /**
     * Computed once when the class is initialised. It is Arrays.hashCode over a one-element array
     * holding the fully qualified class name, so its value is 31 + name.hashCode() in int
     * arithmetic, which may wrap. hashCode uses it as the first element, so every item's hash is
     * seeded by the class name.
     */
    private static final int classNameHashCode = internalHashCodeCompute(MusicStoreRecommendedAlbumItem.class.getName());

    /**
     * First key in compareTo's ordering, so two items with different currencies are ordered by
     * currency alone, whatever their other fields hold.
     */
    private String currency;
    private Boolean isPrime;
    private Integer totalNumberOfTracks;
    private Double averageOverallRating;
    private Boolean isFreeOnDemandPlayable;
    private String asin;
    private String artistName;
    private String albumArtImageUrl;
    private Double price;
    private Long originalReleaseDate;
    private String albumName;
    private Boolean isFree;
    /**
     * The list the setter receives is stored as is, so later changes made through the caller's
     * reference change this item's equals, hashCode and compareTo results.
     */
    private List<String> contentEncoding;
    private Integer totalReviewCount;
    private String artistAsin;
    /**
     * Like contentEncoding, this stores the caller's list reference and takes part in equality,
     * hashing and ordering by its current contents.
     */
    private List<String> deliveryRestrictionList;
    private Boolean isMusicSubscription;

    /**
     * Null-safe equality used by equals. The == test covers both-null and the same instance, and
     * otherwise the current value's equals decides. Examples: (null, null) gives true, (null, "x")
     * gives false, and ("x", null) gives false because String.equals(null) is false.
     */
    private static boolean internalEqualityCheck(Object currentValue, Object otherValue) {
    	return (currentValue == otherValue) || (currentValue != null && currentValue.equals(otherValue));
    }

    /**
     * Arrays.hashCode starts at 1 and, for each element in order, computes result = 31 * result +
     * (element == null ? 0 : element.hashCode()). Position therefore matters, and null contributes
     * 0. An int argument is autoboxed to Integer, whose hash is the int itself.
     */
    private static int internalHashCodeCompute(Object... valueList) {
    	return Arrays.hashCode(valueList);
    }

    /**
     * Lexicographic ordering over all seventeen fields in declaration order. The first field that
     * is not tied decides the result. If both items are identical, it returns 0 at once. A null
     * argument returns -1, so this item sorts before null. Example: currencies "EUR" and "USD"
     * return a negative value before isPrime is read. With equal currencies, isPrime null versus
     * true returns -1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated MusicStoreRecommendedAlbumItem otherObject) {
        // The same instance always compares as equal.
        if (otherObject == this) return 0;
        // Check if other object is NULL
        if (otherObject == null) return -1;

        /* Compare String currency */
        String currentValue = this.getCurrency();
        // Each field block below follows the same pattern: null checks first, then natural order
        // if the value is Comparable, otherwise a hash-based fallback.
        String otherValue = otherObject.getCurrency();
        // A null value on this side sorts before a set value on the other side. The next line
        // gives the reverse case, 1.
        if (currentValue == null && otherValue != null) return -1;
        if (currentValue != null && otherValue == null) return 1;
        // When both values are null the field is tied, none of the inner code runs, and the
        // comparison moves on to the next field.
        if (currentValue != null) {
            // String is always Comparable, so this branch always runs for this field and the hash
            // fallback below never does. String.compareTo is case-sensitive and compares UTF-16
            // code units, so "USD" sorts before "usd".
            if (currentValue instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<String> comparable = (Comparable<String>)currentValue;
                int comparison = comparable.compareTo(otherValue);
                if (comparison != 0) return comparison;
            } else if (!(currentValue.equals(otherValue))) {
                // Reached only for values that are not Comparable and not equal. They are ordered
                // by hashCode, and if two unequal values have the same hash the field counts as
                // tied and the next field decides.
                int currentHash = currentValue.hashCode();
                int otherHash = otherValue.hashCode();
                if (currentHash < otherHash) return -1;
                if (currentHash > otherHash) return 1;
            }
        }            
        
        /* Compare Boolean isPrime */
        Boolean currentValue0$ = this.isIsPrime();
        // Boolean.compareTo puts false before true. For example, isPrime false against true
        // returns a negative value.
        Boolean otherValue0$ = otherObject.isIsPrime();
        if (currentValue0$ == null && otherValue0$ != null) return -1;
        if (currentValue0$ != null && otherValue0$ == null) return 1;
        if (currentValue0$ != null) {
            if (currentValue0$ instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<Boolean> comparable0$ = (Comparable<Boolean>)currentValue0$;
                int comparison0$ = comparable0$.compareTo(otherValue0$);
                if (comparison0$ != 0) return comparison0$;
            } else if (!(currentValue0$.equals(otherValue0$))) {
                int currentHash0$ = currentValue0$.hashCode();
                int otherHash0$ = otherValue0$.hashCode();
                if (currentHash0$ < otherHash0$) return -1;
                if (currentHash0$ > otherHash0$) return 1;
            }
        }            
        
        /* Compare Integer totalNumberOfTracks */
        Integer currentValue1$ = this.getTotalNumberOfTracks();
        // Numeric order on the boxed Integer. For example, 10 tracks against 12 gives a negative
        // result.
        Integer otherValue1$ = otherObject.getTotalNumberOfTracks();
        if (currentValue1$ == null && otherValue1$ != null) return -1;
        if (currentValue1$ != null && otherValue1$ == null) return 1;
        if (currentValue1$ != null) {
            if (currentValue1$ instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<Integer> comparable1$ = (Comparable<Integer>)currentValue1$;
                int comparison1$ = comparable1$.compareTo(otherValue1$);
                if (comparison1$ != 0) return comparison1$;
            } else if (!(currentValue1$.equals(otherValue1$))) {
                int currentHash1$ = currentValue1$.hashCode();
                int otherHash1$ = otherValue1$.hashCode();
                if (currentHash1$ < otherHash1$) return -1;
                if (currentHash1$ > otherHash1$) return 1;
            }
        }            
        
        /* Compare Double averageOverallRating */
        Double currentValue2$ = this.getAverageOverallRating();
        // Double.compareTo puts -0.0 before 0.0, treats NaN as equal to itself, and ranks NaN
        // above every other value, including positive infinity. These rules match Double.equals,
        // which equals uses for this field.
        Double otherValue2$ = otherObject.getAverageOverallRating();
        if (currentValue2$ == null && otherValue2$ != null) return -1;
        if (currentValue2$ != null && otherValue2$ == null) return 1;
        if (currentValue2$ != null) {
            if (currentValue2$ instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<Double> comparable2$ = (Comparable<Double>)currentValue2$;
                int comparison2$ = comparable2$.compareTo(otherValue2$);
                if (comparison2$ != 0) return comparison2$;
            } else if (!(currentValue2$.equals(otherValue2$))) {
                int currentHash2$ = currentValue2$.hashCode();
                int otherHash2$ = otherValue2$.hashCode();
                if (currentHash2$ < otherHash2$) return -1;
                if (currentHash2$ > otherHash2$) return 1;
            }
        }            
        
        /* Compare Boolean isFreeOnDemandPlayable */
        Boolean currentValue3$ = this.isIsFreeOnDemandPlayable();
        // Same Boolean ordering as isPrime: null, then false, then true.
        Boolean otherValue3$ = otherObject.isIsFreeOnDemandPlayable();
        if (currentValue3$ == null && otherValue3$ != null) return -1;
        if (currentValue3$ != null && otherValue3$ == null) return 1;
        if (currentValue3$ != null) {
            if (currentValue3$ instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<Boolean> comparable3$ = (Comparable<Boolean>)currentValue3$;
                int comparison3$ = comparable3$.compareTo(otherValue3$);
                if (comparison3$ != 0) return comparison3$;
            } else if (!(currentValue3$.equals(otherValue3$))) {
                int currentHash3$ = currentValue3$.hashCode();
                int otherHash3$ = otherValue3$.hashCode();
                if (currentHash3$ < otherHash3$) return -1;
                if (currentHash3$ > otherHash3$) return 1;
            }
        }            
        
        /* Compare String asin */
        String currentValue4$ = this.getAsin();
        // Reached only when currency, the three flags and counts above, and the rating are all
        // tied. Plain String ordering applies.
        String otherValue4$ = otherObject.getAsin();
        if (currentValue4$ == null && otherValue4$ != null) return -1;
        if (currentValue4$ != null && otherValue4$ == null) return 1;
        if (currentValue4$ != null) {
            if (currentValue4$ instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<String> comparable4$ = (Comparable<String>)currentValue4$;
                int comparison4$ = comparable4$.compareTo(otherValue4$);
                if (comparison4$ != 0) return comparison4$;
            } else if (!(currentValue4$.equals(otherValue4$))) {
                int currentHash4$ = currentValue4$.hashCode();
                int otherHash4$ = otherValue4$.hashCode();
                if (currentHash4$ < otherHash4$) return -1;
                if (currentHash4$ > otherHash4$) return 1;
            }
        }            
        
        /* Compare String artistName */
        String currentValue5$ = this.getArtistName();
        // Case-sensitive String ordering, so "Zed" sorts before "alpha" because uppercase letters
        // have lower code units.
        String otherValue5$ = otherObject.getArtistName();
        if (currentValue5$ == null && otherValue5$ != null) return -1;
        if (currentValue5$ != null && otherValue5$ == null) return 1;
        if (currentValue5$ != null) {
            if (currentValue5$ instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<String> comparable5$ = (Comparable<String>)currentValue5$;
                int comparison5$ = comparable5$.compareTo(otherValue5$);
                if (comparison5$ != 0) return comparison5$;
            } else if (!(currentValue5$.equals(otherValue5$))) {
                int currentHash5$ = currentValue5$.hashCode();
                int otherHash5$ = otherValue5$.hashCode();
                if (currentHash5$ < otherHash5$) return -1;
                if (currentHash5$ > otherHash5$) return 1;
            }
        }            
        
        /* Compare String albumArtImageUrl */
        String currentValue6$ = this.getAlbumArtImageUrl();
        // Ordered as raw strings, character by character. No parsing is applied to the value.
        String otherValue6$ = otherObject.getAlbumArtImageUrl();
        if (currentValue6$ == null && otherValue6$ != null) return -1;
        if (currentValue6$ != null && otherValue6$ == null) return 1;
        if (currentValue6$ != null) {
            if (currentValue6$ instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<String> comparable6$ = (Comparable<String>)currentValue6$;
                int comparison6$ = comparable6$.compareTo(otherValue6$);
                if (comparison6$ != 0) return comparison6$;
            } else if (!(currentValue6$.equals(otherValue6$))) {
                int currentHash6$ = currentValue6$.hashCode();
                int otherHash6$ = otherValue6$.hashCode();
                if (currentHash6$ < otherHash6$) return -1;
                if (currentHash6$ > otherHash6$) return 1;
            }
        }            
        
        /* Compare Double price */
        Double currentValue7$ = this.getPrice();
        // Same Double rules as averageOverallRating, so a NaN price sorts after every number.
        Double otherValue7$ = otherObject.getPrice();
        if (currentValue7$ == null && otherValue7$ != null) return -1;
        if (currentValue7$ != null && otherValue7$ == null) return 1;
        if (currentValue7$ != null) {
            if (currentValue7$ instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<Double> comparable7$ = (Comparable<Double>)currentValue7$;
                int comparison7$ = comparable7$.compareTo(otherValue7$);
                if (comparison7$ != 0) return comparison7$;
            } else if (!(currentValue7$.equals(otherValue7$))) {
                int currentHash7$ = currentValue7$.hashCode();
                int otherHash7$ = otherValue7$.hashCode();
                if (currentHash7$ < otherHash7$) return -1;
                if (currentHash7$ > otherHash7$) return 1;
            }
        }            
        
        /* Compare Long originalReleaseDate */
        Long currentValue8$ = this.getOriginalReleaseDate();
        // Numeric order on the boxed Long. No unit or conversion is applied.
        Long otherValue8$ = otherObject.getOriginalReleaseDate();
        if (currentValue8$ == null && otherValue8$ != null) return -1;
        if (currentValue8$ != null && otherValue8$ == null) return 1;
        if (currentValue8$ != null) {
            if (currentValue8$ instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<Long> comparable8$ = (Comparable<Long>)currentValue8$;
                int comparison8$ = comparable8$.compareTo(otherValue8$);
                if (comparison8$ != 0) return comparison8$;
            } else if (!(currentValue8$.equals(otherValue8$))) {
                int currentHash8$ = currentValue8$.hashCode();
                int otherHash8$ = otherValue8$.hashCode();
                if (currentHash8$ < otherHash8$) return -1;
                if (currentHash8$ > otherHash8$) return 1;
            }
        }            
        
        /* Compare String albumName */
        String currentValue9$ = this.getAlbumName();
        // Album names are compared only when every earlier field is tied, so they do not sort
        // items alphabetically by name on their own.
        String otherValue9$ = otherObject.getAlbumName();
        if (currentValue9$ == null && otherValue9$ != null) return -1;
        if (currentValue9$ != null && otherValue9$ == null) return 1;
        if (currentValue9$ != null) {
            if (currentValue9$ instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<String> comparable9$ = (Comparable<String>)currentValue9$;
                int comparison9$ = comparable9$.compareTo(otherValue9$);
                if (comparison9$ != 0) return comparison9$;
            } else if (!(currentValue9$.equals(otherValue9$))) {
                int currentHash9$ = currentValue9$.hashCode();
                int otherHash9$ = otherValue9$.hashCode();
                if (currentHash9$ < otherHash9$) return -1;
                if (currentHash9$ > otherHash9$) return 1;
            }
        }            
        
        /* Compare Boolean isFree */
        Boolean currentValue10$ = this.isIsFree();
        // Boolean ordering: null first, then false, then true.
        Boolean otherValue10$ = otherObject.isIsFree();
        if (currentValue10$ == null && otherValue10$ != null) return -1;
        if (currentValue10$ != null && otherValue10$ == null) return 1;
        if (currentValue10$ != null) {
            if (currentValue10$ instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<Boolean> comparable10$ = (Comparable<Boolean>)currentValue10$;
                int comparison10$ = comparable10$.compareTo(otherValue10$);
                if (comparison10$ != 0) return comparison10$;
            } else if (!(currentValue10$.equals(otherValue10$))) {
                int currentHash10$ = currentValue10$.hashCode();
                int otherHash10$ = otherValue10$.hashCode();
                if (currentHash10$ < otherHash10$) return -1;
                if (currentHash10$ > otherHash10$) return 1;
            }
        }            
        
        /* Compare List contentEncoding */
        @SuppressWarnings("unchecked")
        List<String> currentValue11$ = this.getContentEncoding();
        // The standard java.util list classes do not implement Comparable. With those, control
        // skips the cast below and goes to the equals check: lists with the same elements in the
        // same order tie, and unequal lists are ordered by List.hashCode.
        @SuppressWarnings("unchecked")
        List<String> otherValue11$ = otherObject.getContentEncoding();
        if (currentValue11$ == null && otherValue11$ != null) return -1;
        if (currentValue11$ != null && otherValue11$ == null) return 1;
        if (currentValue11$ != null) {
            if (currentValue11$ instanceof Comparable) {
                @SuppressWarnings("unchecked")
                List<String> comparable11$ = (List<String>)currentValue11$;
                // Runs only when the list object itself implements Comparable. The cast is
                // unchecked, so a list that is Comparable to some other type can throw
                // ClassCastException here.
                int comparison11$ = ((Comparable<List<String>>)comparable11$).compareTo(otherValue11$);
                if (comparison11$ != 0) return comparison11$;
            } else if (!(currentValue11$.equals(otherValue11$))) {
                // List.hashCode combines the element hashes in order. Two lists with different
                // contents but the same hash fall through as tied.
                int currentHash11$ = currentValue11$.hashCode();
                int otherHash11$ = otherValue11$.hashCode();
                if (currentHash11$ < otherHash11$) return -1;
                if (currentHash11$ > otherHash11$) return 1;
            }
        }            
        
        /* Compare Integer totalReviewCount */
        Integer currentValue12$ = this.getTotalReviewCount();
        // Numeric Integer order, used only once the content encoding lists are tied.
        Integer otherValue12$ = otherObject.getTotalReviewCount();
        if (currentValue12$ == null && otherValue12$ != null) return -1;
        if (currentValue12$ != null && otherValue12$ == null) return 1;
        if (currentValue12$ != null) {
            if (currentValue12$ instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<Integer> comparable12$ = (Comparable<Integer>)currentValue12$;
                int comparison12$ = comparable12$.compareTo(otherValue12$);
                if (comparison12$ != 0) return comparison12$;
            } else if (!(currentValue12$.equals(otherValue12$))) {
                int currentHash12$ = currentValue12$.hashCode();
                int otherHash12$ = otherValue12$.hashCode();
                if (currentHash12$ < otherHash12$) return -1;
                if (currentHash12$ > otherHash12$) return 1;
            }
        }            
        
        /* Compare String artistAsin */
        String currentValue13$ = this.getArtistAsin();
        // Plain String ordering, as for asin.
        String otherValue13$ = otherObject.getArtistAsin();
        if (currentValue13$ == null && otherValue13$ != null) return -1;
        if (currentValue13$ != null && otherValue13$ == null) return 1;
        if (currentValue13$ != null) {
            if (currentValue13$ instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<String> comparable13$ = (Comparable<String>)currentValue13$;
                int comparison13$ = comparable13$.compareTo(otherValue13$);
                if (comparison13$ != 0) return comparison13$;
            } else if (!(currentValue13$.equals(otherValue13$))) {
                int currentHash13$ = currentValue13$.hashCode();
                int otherHash13$ = otherValue13$.hashCode();
                if (currentHash13$ < otherHash13$) return -1;
                if (currentHash13$ > otherHash13$) return 1;
            }
        }            
        
        /* Compare List deliveryRestrictionList */
        @SuppressWarnings("unchecked")
        List<String> currentValue14$ = this.getDeliveryRestrictionList();
        // Handled the same way as contentEncoding: natural order only for a Comparable list,
        // otherwise equals and then hash order.
        @SuppressWarnings("unchecked")
        List<String> otherValue14$ = otherObject.getDeliveryRestrictionList();
        if (currentValue14$ == null && otherValue14$ != null) return -1;
        if (currentValue14$ != null && otherValue14$ == null) return 1;
        if (currentValue14$ != null) {
            if (currentValue14$ instanceof Comparable) {
                @SuppressWarnings("unchecked")
                List<String> comparable14$ = (List<String>)currentValue14$;
                int comparison14$ = ((Comparable<List<String>>)comparable14$).compareTo(otherValue14$);
                if (comparison14$ != 0) return comparison14$;
            } else if (!(currentValue14$.equals(otherValue14$))) {
                int currentHash14$ = currentValue14$.hashCode();
                int otherHash14$ = otherValue14$.hashCode();
                if (currentHash14$ < otherHash14$) return -1;
                if (currentHash14$ > otherHash14$) return 1;
            }
        }            
        
        /* Compare Boolean isMusicSubscription */
        Boolean currentValue15$ = this.isIsMusicSubscription();
        // Last key in the ordering. Boolean order: null, then false, then true.
        Boolean otherValue15$ = otherObject.isIsMusicSubscription();
        if (currentValue15$ == null && otherValue15$ != null) return -1;
        if (currentValue15$ != null && otherValue15$ == null) return 1;
        if (currentValue15$ != null) {
            if (currentValue15$ instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<Boolean> comparable15$ = (Comparable<Boolean>)currentValue15$;
                int comparison15$ = comparable15$.compareTo(otherValue15$);
                if (comparison15$ != 0) return comparison15$;
            } else if (!(currentValue15$.equals(otherValue15$))) {
                int currentHash15$ = currentValue15$.hashCode();
                int otherHash15$ = otherValue15$.hashCode();
                if (currentHash15$ < otherHash15$) return -1;
                if (currentHash15$ > otherHash15$) return 1;
            }
        }            

        // Every field tied under the rules above. For list fields that tie only because their
        // hashes collide, equals can still return false for the same pair.
        return 0;
    }    
    
    /**
     * instanceof is false for null, so equals(null) returns false without any null check.
     * Instances of subclasses also pass this test.
     */
    @Override
    public boolean equals(Object otherObject) {
        if (!(otherObject instanceof MusicStoreRecommendedAlbumItem)) {
            return false;
        }
        MusicStoreRecommendedAlbumItem other = (MusicStoreRecommendedAlbumItem) otherObject;
        // Compares the same seventeen fields that hashCode hashes, in the same order, and stops at
        // the first mismatch. List fields are equal when they hold equal elements in the same
        // order. Double fields use Double.equals, so NaN equals NaN but 0.0 does not equal -0.0.
        // The trailing true has no effect on the result.
        return (
        (internalEqualityCheck(this.getCurrency(), other.getCurrency()))&&
        (internalEqualityCheck(this.isIsPrime(), other.isIsPrime()))&&
        (internalEqualityCheck(this.getTotalNumberOfTracks(), other.getTotalNumberOfTracks()))&&
        (internalEqualityCheck(this.getAverageOverallRating(), other.getAverageOverallRating()))&&
        (internalEqualityCheck(this.isIsFreeOnDemandPlayable(), other.isIsFreeOnDemandPlayable()))&&
        (internalEqualityCheck(this.getAsin(), other.getAsin()))&&
        (internalEqualityCheck(this.getArtistName(), other.getArtistName()))&&
        (internalEqualityCheck(this.getAlbumArtImageUrl(), other.getAlbumArtImageUrl()))&&
        (internalEqualityCheck(this.getPrice(), other.getPrice()))&&
        (internalEqualityCheck(this.getOriginalReleaseDate(), other.getOriginalReleaseDate()))&&
        (internalEqualityCheck(this.getAlbumName(), other.getAlbumName()))&&
        (internalEqualityCheck(this.isIsFree(), other.isIsFree()))&&
        (internalEqualityCheck(this.getContentEncoding(), other.getContentEncoding()))&&
        (internalEqualityCheck(this.getTotalReviewCount(), other.getTotalReviewCount()))&&
        (internalEqualityCheck(this.getArtistAsin(), other.getArtistAsin()))&&
        (internalEqualityCheck(this.getDeliveryRestrictionList(), other.getDeliveryRestrictionList()))&&
        (internalEqualityCheck(this.isIsMusicSubscription(), other.isIsMusicSubscription()))&&
        true);
    }
    
    public String getAlbumArtImageUrl() {
        return albumArtImageUrl;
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

    public Double getAverageOverallRating() {
        return averageOverallRating;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this item's equality, hash
     * and ordering.
     */
    public List<String> getContentEncoding() {
        return contentEncoding;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Returns the stored list itself, so edits to it take effect in this item directly.
     */
    public List<String> getDeliveryRestrictionList() {
        return deliveryRestrictionList;
    }

    /**
     * Returns the boxed value. Unboxing it into a long throws NullPointerException when it was
     * never set.
     */
    public Long getOriginalReleaseDate() {
        return originalReleaseDate;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getTotalNumberOfTracks() {
        return totalNumberOfTracks;
    }

    public Integer getTotalReviewCount() {
        return totalReviewCount;
    }

    /**
     * Hashes the class-name seed followed by all seventeen fields, in the same order equals checks
     * them. Adding or removing a field here without the same change in equals would break the
     * equal-objects-equal-hashes rule. Example with every field null: the result after the seed is
     * 31 + classNameHashCode, and each of the seventeen nulls then multiplies it by 31 and adds 0,
     * giving (31 + classNameHashCode) * 31^17 with int overflow.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
                classNameHashCode,
 getCurrency(),
                 isIsPrime(),
                 getTotalNumberOfTracks(),
                 getAverageOverallRating(),
                 isIsFreeOnDemandPlayable(),
                 getAsin(),
                 getArtistName(),
                 getAlbumArtImageUrl(),
                 getPrice(),
                 getOriginalReleaseDate(),
                 getAlbumName(),
                 isIsFree(),
                 getContentEncoding(),
                 getTotalReviewCount(),
                 getArtistAsin(),
                 getDeliveryRestrictionList(),
                 isIsMusicSubscription());
    }

    /**
     * Returns the wrapper, which can be null. Assigning it to a primitive boolean throws
     * NullPointerException when it is unset.
     */
    public Boolean isIsFree() {
        return isFree;
    }

    /**
     * Nullable Boolean. Null sorts first in compareTo and hashes as 0.
     */
    public Boolean isIsFreeOnDemandPlayable() {
        return isFreeOnDemandPlayable;
    }

    /**
     * Nullable Boolean read by equals, hashCode and compareTo alike.
     */
    public Boolean isIsMusicSubscription() {
        return isMusicSubscription;
    }

    /**
     * Nullable Boolean. Callers must check it for null before unboxing.
     */
    public Boolean isIsPrime() {
        return isPrime;
    }

    public void setAlbumArtImageUrl(String value) {
        this.albumArtImageUrl= value ;
    }

    public void setAlbumName(String value) {
        this.albumName= value ;
    }

    public void setArtistAsin(String value) {
        this.artistAsin= value ;
    }

    public void setArtistName(String value) {
        this.artistName= value ;
    }

    public void setAsin(String value) {
        this.asin= value ;
    }

    public void setAverageOverallRating(Double value) {
        this.averageOverallRating= value ;
    }

    /**
     * Stores the reference without copying, so the caller and this item share one list. Passing
     * null makes this item sort before items whose list is set.
     */
    public void setContentEncoding(List<String> value) {
        this.contentEncoding= value ;
    }

    public void setCurrency(String value) {
        this.currency= value ;
    }

    /**
     * Stores the reference without copying, so later edits by the caller show up in equals and
     * hashCode.
     */
    public void setDeliveryRestrictionList(List<String> value) {
        this.deliveryRestrictionList= value ;
    }

    /**
     * Accepts null, which equals, hashCode and compareTo all treat as a distinct unset value.
     */
    public void setIsFree(Boolean value) {
        this.isFree= value ;
    }

    public void setIsFreeOnDemandPlayable(Boolean value) {
        this.isFreeOnDemandPlayable= value ;
    }

    public void setIsMusicSubscription(Boolean value) {
        this.isMusicSubscription= value ;
    }

    public void setIsPrime(Boolean value) {
        this.isPrime= value ;
    }

    /**
     * Stored exactly as given, with no range or unit check.
     */
    public void setOriginalReleaseDate(Long value) {
        this.originalReleaseDate= value ;
    }

    /**
     * Stored as given, with no rounding and no check against currency.
     */
    public void setPrice(Double value) {
        this.price= value ;
    }

    /**
     * Accepts any Integer, including null and negative values, because no validation is done.
     */
    public void setTotalNumberOfTracks(Integer value) {
        this.totalNumberOfTracks= value ;
    }

    /**
     * Accepts any Integer, including null, which sorts before any count in compareTo.
     */
    public void setTotalReviewCount(Integer value) {
        this.totalReviewCount= value ;
    }

}
