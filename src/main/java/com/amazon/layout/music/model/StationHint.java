/*
 * Holds a station hint's data as twelve nullable fields, each set through its own setter, and
 * defines ordering and equality over them. compareTo walks the fields in a fixed sequence and
 * stops at the first one that differs. It uses the parent Hint's compareTo only when every station
 * field ties. equals and hashCode combine the parent's state with the same twelve fields.
 * StationHintDeserializer builds instances by calling these setters for each field present in the
 * JSON.
 */
package com.amazon.layout.music.model;

import com.amazon.musicensembleservice.StationSubscriptionTierDetail;

import java.util.Arrays;
import java.util.Map;

public class StationHint extends Hint {

    /**
     * Orders by timeStamp, isMusicSubscription, subscriptionTierToDetails, isSonicRush,
     * isRecommended, recentlyPlayedEntityType, title, stationKey, stationImageUrl, isFree, isPrime
     * and then seedId. The first field that differs decides the result, so reordering these blocks
     * changes how any sorted collection of hints is arranged.
     */
    @Override
    @Deprecated()
    public int compareTo(@Deprecated() final Hint rhs) {
        // A null argument gives -1 instead of throwing, so this hint counts as less than null.
        if (rhs == null) {
            return -1;
        }
        // The same instance is equal to itself without any field being read.
        if (rhs == this) {
            return 0;
        }
        // Any other Hint subtype gives 1, so the field blocks below only ever compare two
        // StationHints.
        if ((rhs instanceof StationHint) == false) {
            return 1;
        }
        final StationHint rhsCast = ((StationHint) rhs);
        // Reused by every block to hold the latest natural-order comparison; it is only returned
        // when non-zero.
        int value;
        {
            // Every block follows one pattern. The reference test skips the block when both values
            // are the same object or both null. A null on only one side decides at once, with the
            // null side ranking first. Otherwise the values' natural order is used: timestamps 5
            // and 9 give Long.compareTo = -1, so the earlier stamp ranks first.
            final Long lhsComparedVal = this.getTimeStamp();
            final Long rhsComparedVal = rhsCast.getTimeStamp();
            // Distinct but equal Long objects still pass this reference test; their compareTo then
            // yields 0 and the method moves on to the next field.
            if (lhsComparedVal != rhsComparedVal) {
                if (lhsComparedVal == null) {
                    return -1;
                } else if (rhsComparedVal == null) {
                    return 1;
                } else if (lhsComparedVal instanceof Comparable) {
                    value = ((Comparable)lhsComparedVal).compareTo(rhsComparedVal);
                    if (value != 0) {
                        return value;
                    }
                } else if (lhsComparedVal.equals(rhsComparedVal) == false) {
                    value = lhsComparedVal.hashCode();
                    final int rhsHash = rhsComparedVal.hashCode();
                    if (value < rhsHash) {
                        return -1;
                    } else if (value > rhsHash) {
                        return 1;
                    } // end if else
                } // end if else if else
            } // end if
        }
        {
            // Boolean natural order puts false before true, so a hint with isMusicSubscription
            // false ranks ahead of one with true, and a null flag ranks ahead of both.
            final Boolean lhsComparedVal = this.isIsMusicSubscription();
            final Boolean rhsComparedVal = rhsCast.isIsMusicSubscription();
            if (lhsComparedVal != rhsComparedVal) {
                if (lhsComparedVal == null) {
                    return -1;
                } else if (rhsComparedVal == null) {
                    return 1;
                } else if (lhsComparedVal instanceof Comparable) {
                    value = ((Comparable)lhsComparedVal).compareTo(rhsComparedVal);
                    if (value != 0) {
                        return value;
                    }
                } else if (lhsComparedVal.equals(rhsComparedVal) == false) {
                    value = lhsComparedVal.hashCode();
                    final int rhsHash = rhsComparedVal.hashCode();
                    if (value < rhsHash) {
                        return -1;
                    } else if (value > rhsHash) {
                        return 1;
                    } // end if else
                } // end if else if else
            } // end if
        }
        {
            // The map uses the Comparable branch only if its implementation is Comparable.
            // Otherwise two unequal maps are ordered by their hash codes. Unequal maps with the
            // same hash code count as tied, which leaves the decision to the later fields.
            final Map<String, StationSubscriptionTierDetail> lhsComparedVal = this.getSubscriptionTierToDetails();
            final Map<String, StationSubscriptionTierDetail> rhsComparedVal = rhsCast.getSubscriptionTierToDetails();
            if (lhsComparedVal != rhsComparedVal) {
                if (lhsComparedVal == null) {
                    return -1;
                } else if (rhsComparedVal == null) {
                    return 1;
                } else if (lhsComparedVal instanceof Comparable) {
                    value = ((Comparable)lhsComparedVal).compareTo(rhsComparedVal);
                    if (value != 0) {
                        return value;
                    }
                } else if (lhsComparedVal.equals(rhsComparedVal) == false) {
                    // Map.hashCode is the sum of its entries' hash codes, so this ordering depends
                    // on how the String keys and StationSubscriptionTierDetail values compute
                    // their hashes.
                    value = lhsComparedVal.hashCode();
                    final int rhsHash = rhsComparedVal.hashCode();
                    if (value < rhsHash) {
                        return -1;
                    } else if (value > rhsHash) {
                        return 1;
                    } // end if else
                } // end if else if else
            } // end if
        }
        {
            final Boolean lhsComparedVal = this.isIsSonicRush();
            final Boolean rhsComparedVal = rhsCast.isIsSonicRush();
            if (lhsComparedVal != rhsComparedVal) {
                if (lhsComparedVal == null) {
                    return -1;
                } else if (rhsComparedVal == null) {
                    return 1;
                } else if (lhsComparedVal instanceof Comparable) {
                    value = ((Comparable)lhsComparedVal).compareTo(rhsComparedVal);
                    if (value != 0) {
                        return value;
                    }
                } else if (lhsComparedVal.equals(rhsComparedVal) == false) {
                    value = lhsComparedVal.hashCode();
                    final int rhsHash = rhsComparedVal.hashCode();
                    if (value < rhsHash) {
                        return -1;
                    } else if (value > rhsHash) {
                        return 1;
                    } // end if else
                } // end if else if else
            } // end if
        }
        {
            final Boolean lhsComparedVal = this.isIsRecommended();
            final Boolean rhsComparedVal = rhsCast.isIsRecommended();
            if (lhsComparedVal != rhsComparedVal) {
                if (lhsComparedVal == null) {
                    return -1;
                } else if (rhsComparedVal == null) {
                    return 1;
                } else if (lhsComparedVal instanceof Comparable) {
                    value = ((Comparable)lhsComparedVal).compareTo(rhsComparedVal);
                    if (value != 0) {
                        return value;
                    }
                } else if (lhsComparedVal.equals(rhsComparedVal) == false) {
                    value = lhsComparedVal.hashCode();
                    final int rhsHash = rhsComparedVal.hashCode();
                    if (value < rhsHash) {
                        return -1;
                    } else if (value > rhsHash) {
                        return 1;
                    } // end if else
                } // end if else if else
            } // end if
        }
        {
            // Strings compare lexicographically by UTF-16 code unit. "abc" against "abd" gives 'c'
            // - 'd' = -1, and "a" against "abc" gives the length difference -2; callers should
            // rely only on the sign.
            final String lhsComparedVal = this.getRecentlyPlayedEntityType();
            final String rhsComparedVal = rhsCast.getRecentlyPlayedEntityType();
            if (lhsComparedVal != rhsComparedVal) {
                if (lhsComparedVal == null) {
                    return -1;
                } else if (rhsComparedVal == null) {
                    return 1;
                } else if (lhsComparedVal instanceof Comparable) {
                    value = ((Comparable)lhsComparedVal).compareTo(rhsComparedVal);
                    if (value != 0) {
                        return value;
                    }
                } else if (lhsComparedVal.equals(rhsComparedVal) == false) {
                    value = lhsComparedVal.hashCode();
                    final int rhsHash = rhsComparedVal.hashCode();
                    if (value < rhsHash) {
                        return -1;
                    } else if (value > rhsHash) {
                        return 1;
                    } // end if else
                } // end if else if else
            } // end if
        }
        {
            final String lhsComparedVal = this.getTitle();
            final String rhsComparedVal = rhsCast.getTitle();
            if (lhsComparedVal != rhsComparedVal) {
                if (lhsComparedVal == null) {
                    return -1;
                } else if (rhsComparedVal == null) {
                    return 1;
                } else if (lhsComparedVal instanceof Comparable) {
                    value = ((Comparable)lhsComparedVal).compareTo(rhsComparedVal);
                    if (value != 0) {
                        return value;
                    }
                } else if (lhsComparedVal.equals(rhsComparedVal) == false) {
                    value = lhsComparedVal.hashCode();
                    final int rhsHash = rhsComparedVal.hashCode();
                    if (value < rhsHash) {
                        return -1;
                    } else if (value > rhsHash) {
                        return 1;
                    } // end if else
                } // end if else if else
            } // end if
        }
        {
            final String lhsComparedVal = this.getStationKey();
            final String rhsComparedVal = rhsCast.getStationKey();
            if (lhsComparedVal != rhsComparedVal) {
                if (lhsComparedVal == null) {
                    return -1;
                } else if (rhsComparedVal == null) {
                    return 1;
                } else if (lhsComparedVal instanceof Comparable) {
                    value = ((Comparable)lhsComparedVal).compareTo(rhsComparedVal);
                    if (value != 0) {
                        return value;
                    }
                } else if (lhsComparedVal.equals(rhsComparedVal) == false) {
                    value = lhsComparedVal.hashCode();
                    final int rhsHash = rhsComparedVal.hashCode();
                    if (value < rhsHash) {
                        return -1;
                    } else if (value > rhsHash) {
                        return 1;
                    } // end if else
                } // end if else if else
            } // end if
        }
        {
            final String lhsComparedVal = this.getStationImageUrl();
            final String rhsComparedVal = rhsCast.getStationImageUrl();
            if (lhsComparedVal != rhsComparedVal) {
                if (lhsComparedVal == null) {
                    return -1;
                } else if (rhsComparedVal == null) {
                    return 1;
                } else if (lhsComparedVal instanceof Comparable) {
                    value = ((Comparable)lhsComparedVal).compareTo(rhsComparedVal);
                    if (value != 0) {
                        return value;
                    }
                } else if (lhsComparedVal.equals(rhsComparedVal) == false) {
                    value = lhsComparedVal.hashCode();
                    final int rhsHash = rhsComparedVal.hashCode();
                    if (value < rhsHash) {
                        return -1;
                    } else if (value > rhsHash) {
                        return 1;
                    } // end if else
                } // end if else if else
            } // end if
        }
        {
            final Boolean lhsComparedVal = this.isIsFree();
            final Boolean rhsComparedVal = rhsCast.isIsFree();
            if (lhsComparedVal != rhsComparedVal) {
                if (lhsComparedVal == null) {
                    return -1;
                } else if (rhsComparedVal == null) {
                    return 1;
                } else if (lhsComparedVal instanceof Comparable) {
                    value = ((Comparable)lhsComparedVal).compareTo(rhsComparedVal);
                    if (value != 0) {
                        return value;
                    }
                } else if (lhsComparedVal.equals(rhsComparedVal) == false) {
                    value = lhsComparedVal.hashCode();
                    final int rhsHash = rhsComparedVal.hashCode();
                    if (value < rhsHash) {
                        return -1;
                    } else if (value > rhsHash) {
                        return 1;
                    } // end if else
                } // end if else if else
            } // end if
        }
        {
            final Boolean lhsComparedVal = this.isIsPrime();
            final Boolean rhsComparedVal = rhsCast.isIsPrime();
            if (lhsComparedVal != rhsComparedVal) {
                if (lhsComparedVal == null) {
                    return -1;
                } else if (rhsComparedVal == null) {
                    return 1;
                } else if (lhsComparedVal instanceof Comparable) {
                    value = ((Comparable)lhsComparedVal).compareTo(rhsComparedVal);
                    if (value != 0) {
                        return value;
                    }
                } else if (lhsComparedVal.equals(rhsComparedVal) == false) {
                    value = lhsComparedVal.hashCode();
                    final int rhsHash = rhsComparedVal.hashCode();
                    if (value < rhsHash) {
                        return -1;
                    } else if (value > rhsHash) {
                        return 1;
                    } // end if else
                } // end if else if else
            } // end if
        }
        {
            // seedId is the last station field checked, so it matters only when all eleven earlier
            // fields tie.
            final String lhsComparedVal = this.getSeedId();
            final String rhsComparedVal = rhsCast.getSeedId();
            if (lhsComparedVal != rhsComparedVal) {
                if (lhsComparedVal == null) {
                    return -1;
                } else if (rhsComparedVal == null) {
                    return 1;
                } else if (lhsComparedVal instanceof Comparable) {
                    value = ((Comparable)lhsComparedVal).compareTo(rhsComparedVal);
                    if (value != 0) {
                        return value;
                    }
                } else if (lhsComparedVal.equals(rhsComparedVal) == false) {
                    value = lhsComparedVal.hashCode();
                    final int rhsHash = rhsComparedVal.hashCode();
                    if (value < rhsHash) {
                        return -1;
                    } else if (value > rhsHash) {
                        return 1;
                    } // end if else
                } // end if else if else
            } // end if
        }
        // Reached only when every station field ties, so the parent's own fields break the tie
        // last.
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        // instanceof is false for null, so a null argument and any object that is not a
        // StationHint both return false.
        if ((rhs instanceof StationHint) == false) {
            return false;
        }
        final StationHint rhsCast = (StationHint) rhs;
        // super.equals runs first, so the parent's state must match before any station field is
        // read. Each pair is then compared null-safely, and evaluation stops at the first
        // mismatch.
        return super.equals(rhs)
                && internalEqualityCheck(this.getTimeStamp(), rhsCast.getTimeStamp())
                && internalEqualityCheck(this.isIsMusicSubscription(), rhsCast.isIsMusicSubscription())
                && internalEqualityCheck(this.getSubscriptionTierToDetails(), rhsCast.getSubscriptionTierToDetails())
                && internalEqualityCheck(this.isIsSonicRush(), rhsCast.isIsSonicRush())
                && internalEqualityCheck(this.isIsRecommended(), rhsCast.isIsRecommended())
                && internalEqualityCheck(this.getRecentlyPlayedEntityType(), rhsCast.getRecentlyPlayedEntityType())
                && internalEqualityCheck(this.getTitle(), rhsCast.getTitle())
                && internalEqualityCheck(this.getStationKey(), rhsCast.getStationKey())
                && internalEqualityCheck(this.getStationImageUrl(), rhsCast.getStationImageUrl())
                && internalEqualityCheck(this.isIsFree(), rhsCast.isIsFree())
                && internalEqualityCheck(this.isIsPrime(), rhsCast.isIsPrime())
                && internalEqualityCheck(this.getSeedId(), rhsCast.getSeedId());
    }

    public String getRecentlyPlayedEntityType() {
        return recentlyPlayedEntityType;
    }

    public String getSeedId() {
        return seedId;
    }

    public String getStationImageUrl() {
        return stationImageUrl;
    }

    public String getStationKey() {
        return stationKey;
    }

    /**
     * Returns the stored map itself. If that map is mutable, a caller's changes to it alter this
     * hint's equals, hashCode and compareTo results.
     */
    public Map<String, StationSubscriptionTierDetail> getSubscriptionTierToDetails() {
        return subscriptionTierToDetails;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Folds the parent's hash, the class-name constant and all twelve fields through
        // Arrays.hashCode, where a null field contributes 0. The argument order affects the
        // result, because each element is mixed in as 31 * result + elementHash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode
                , getTimeStamp()
                , isIsMusicSubscription()
                , getSubscriptionTierToDetails()
                , isIsSonicRush()
                , isIsRecommended()
                , getRecentlyPlayedEntityType()
                , getTitle()
                , getStationKey()
                , getStationImageUrl()
                , isIsFree()
                , isIsPrime()
                , getSeedId());
    }

    public Boolean isIsFree() {
        return isFree;
    }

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

    /**
     * Setters accept null, which clears the field and makes it rank before any non-null value in
     * compareTo.
     */
    public void setIsFree(Boolean isFree) {
        this.isFree = isFree;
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

    public void setRecentlyPlayedEntityType(String recentlyPlayedEntityType) {
        this.recentlyPlayedEntityType = recentlyPlayedEntityType;
    }

    public void setSeedId(String seedId) {
        this.seedId = seedId;
    }

    public void setStationImageUrl(String stationImageUrl) {
        this.stationImageUrl = stationImageUrl;
    }

    public void setStationKey(String stationKey) {
        this.stationKey = stationKey;
    }

    /**
     * Keeps the caller's map reference as given, so later changes the caller makes to that map
     * show through this hint.
     */
    public void setSubscriptionTierToDetails(Map<String, StationSubscriptionTierDetail> subscriptionTierToDetails) {
        this.subscriptionTierToDetails = subscriptionTierToDetails;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Computed once at class load as Arrays.hashCode of a one-element array holding the qualified
     * class-name string, which equals 31 plus that string's hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.StationHint");

    /**
     * The varargs become one array in argument order, and Arrays.hashCode folds it element by
     * element.
     */
    private static int internalHashCodeCompute(final Object ... objectsToHash) {
        return Arrays.hashCode(objectsToHash);
    }

    /**
     * All fields start null and stay null until their setter runs. compareTo, equals and hashCode
     * each treat null as a distinct value rather than failing on it.
     */
    private Long timeStamp;

    private Boolean isMusicSubscription;

    private Map<String, StationSubscriptionTierDetail> subscriptionTierToDetails;

    private Boolean isSonicRush;

    private Boolean isRecommended;

    private String recentlyPlayedEntityType;

    private String title;

    private String stationKey;

    private String stationImageUrl;

    private Boolean isFree;

    private Boolean isPrime;

    private String seedId;

    /**
     * Null-safe equality: two nulls are equal, a null never equals a non-null, and otherwise the
     * left value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }
}
