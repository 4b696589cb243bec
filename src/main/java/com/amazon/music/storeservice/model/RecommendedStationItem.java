/*
 * Holds one recommended station as plain nullable properties filled through setters, and defines
 * ordering, equality and hashing over all ten of them. equals and hashCode read the same ten
 * properties through the getters, so items equal under equals share a hash code; hashCode also
 * mixes in a fixed per-class constant. compareTo walks the same properties in a fixed order and
 * returns on the first one that decides. No value is copied or validated: the getters return
 * exactly what the setters stored.
 */
package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.StationSubscriptionTierDetail;

import java.util.Arrays;
import java.util.Map;

public class RecommendedStationItem
        implements Comparable<RecommendedStationItem>
{

    /**
     * Every property is a boxed or reference type, so each can be null, meaning unset; compareTo
     * and equals handle null explicitly for each one.
     */
    private Boolean isFree;
    private String stationTitle;
    private String stationImageUrl;
    private Boolean isSonicRush;
    private String stationKey;
    /**
     * Stored by reference, so later changes to the caller's map alter this item's equals, hashCode
     * and compareTo results, which matters while the item sits in a hash-based collection.
     */
    private Map<String, StationSubscriptionTierDetail> subscriptionTierToDetails;
    private Boolean isMusicSubscription;
    private Boolean isPrime;
    private Justification justification;
    private Seed seed;
    /**
     * Seed value placed first in the hashCode array; computed once at class load as
     * Arrays.hashCode of a one-element array, which is 31 plus the string's hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.RecommendedStationItem");

    /**
     * Null-safe equality: true when both are the same reference, including both null; otherwise
     * delegates to lhs.equals, so a null lhs against a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Varargs wrapper over Arrays.hashCode, which starts at 1 and for each element multiplies by
     * 31 and adds the element's hash, using 0 for null, so element order changes the result.
     */
    private static int internalHashCodeCompute(Object ... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders field by field in the sequence isFree, stationTitle, stationImageUrl, isSonicRush,
     * stationKey, subscriptionTierToDetails, isMusicSubscription, isPrime, justification, seed,
     * and returns at the first field that decides. Within a field a null value sorts before any
     * non-null one. Example: isFree false against true gives Boolean.compareTo's negative result
     * and stops; with isFree equal, titles "A" against "B" return "A".compareTo("B") = -1.
     */
    @Deprecated
    public int compareTo(@Deprecated RecommendedStationItem rhs) {
        // A null argument returns -1, placing this item before null instead of throwing.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        Object lhsIsFree = isIsFree();
        Object rhsIsFree = rhs.isIsFree();
        // Identical references, including both null, skip straight to the next field.
        if (lhsIsFree != rhsIsFree) {
            if (lhsIsFree == null) {
                return -1;
            }
            if (rhsIsFree == null) {
                return 1;
            }
            // Boolean and String values always take this branch; values of other declared types
            // take it only if their runtime class implements Comparable.
            if (lhsIsFree instanceof Comparable) {
                int result = ((Comparable) lhsIsFree).compareTo((Comparable) rhsIsFree);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsIsFree.equals(rhsIsFree)) {
                int lhsHash = lhsIsFree.hashCode();
                int rhsHash = rhsIsFree.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                }
                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        Object lhsStationTitle = getStationTitle();
        Object rhsStationTitle = rhs.getStationTitle();
        if (lhsStationTitle != rhsStationTitle) {
            if (lhsStationTitle == null) {
                return -1;
            }
            if (rhsStationTitle == null) {
                return 1;
            }
            if (lhsStationTitle instanceof Comparable) {
                int result = ((Comparable) lhsStationTitle).compareTo((Comparable) rhsStationTitle);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsStationTitle.equals(rhsStationTitle)) {
                int lhsHash = lhsStationTitle.hashCode();
                int rhsHash = rhsStationTitle.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                }
                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        Object lhsStationImageUrl = getStationImageUrl();
        Object rhsStationImageUrl = rhs.getStationImageUrl();
        if (lhsStationImageUrl != rhsStationImageUrl) {
            if (lhsStationImageUrl == null) {
                return -1;
            }
            if (rhsStationImageUrl == null) {
                return 1;
            }
            if (lhsStationImageUrl instanceof Comparable) {
                int result = ((Comparable) lhsStationImageUrl).compareTo((Comparable) rhsStationImageUrl);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsStationImageUrl.equals(rhsStationImageUrl)) {
                int lhsHash = lhsStationImageUrl.hashCode();
                int rhsHash = rhsStationImageUrl.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                }
                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        Object lhsIsSonicRush = isIsSonicRush();
        Object rhsIsSonicRush = rhs.isIsSonicRush();
        if (lhsIsSonicRush != rhsIsSonicRush) {
            if (lhsIsSonicRush == null) {
                return -1;
            }
            if (rhsIsSonicRush == null) {
                return 1;
            }
            if (lhsIsSonicRush instanceof Comparable) {
                int result = ((Comparable) lhsIsSonicRush).compareTo((Comparable) rhsIsSonicRush);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsIsSonicRush.equals(rhsIsSonicRush)) {
                int lhsHash = lhsIsSonicRush.hashCode();
                int rhsHash = rhsIsSonicRush.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                }
                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        Object lhsStationKey = getStationKey();
        Object rhsStationKey = rhs.getStationKey();
        if (lhsStationKey != rhsStationKey) {
            if (lhsStationKey == null) {
                return -1;
            }
            if (rhsStationKey == null) {
                return 1;
            }
            if (lhsStationKey instanceof Comparable) {
                int result = ((Comparable) lhsStationKey).compareTo((Comparable) rhsStationKey);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsStationKey.equals(rhsStationKey)) {
                int lhsHash = lhsStationKey.hashCode();
                int rhsHash = rhsStationKey.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                }
                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        Object lhsSubscriptionTierToDetails = getSubscriptionTierToDetails();
        Object rhsSubscriptionTierToDetails = rhs.getSubscriptionTierToDetails();
        if (lhsSubscriptionTierToDetails != rhsSubscriptionTierToDetails) {
            if (lhsSubscriptionTierToDetails == null) {
                return -1;
            }
            if (rhsSubscriptionTierToDetails == null) {
                return 1;
            }
            // The map takes this branch only if its runtime class implements Comparable; a HashMap
            // does not, so two different HashMaps are ordered by their hashCode values through the
            // fallback.
            if (lhsSubscriptionTierToDetails instanceof Comparable) {
                int result = ((Comparable) lhsSubscriptionTierToDetails).compareTo((Comparable) rhsSubscriptionTierToDetails);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsSubscriptionTierToDetails.equals(rhsSubscriptionTierToDetails)) {
                int lhsHash = lhsSubscriptionTierToDetails.hashCode();
                int rhsHash = rhsSubscriptionTierToDetails.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                }
                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        Object lhsIsMusicSubscription = isIsMusicSubscription();
        Object rhsIsMusicSubscription = rhs.isIsMusicSubscription();
        if (lhsIsMusicSubscription != rhsIsMusicSubscription) {
            if (lhsIsMusicSubscription == null) {
                return -1;
            }
            if (rhsIsMusicSubscription == null) {
                return 1;
            }
            if (lhsIsMusicSubscription instanceof Comparable) {
                int result = ((Comparable) lhsIsMusicSubscription).compareTo((Comparable) rhsIsMusicSubscription);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsIsMusicSubscription.equals(rhsIsMusicSubscription)) {
                int lhsHash = lhsIsMusicSubscription.hashCode();
                int rhsHash = rhsIsMusicSubscription.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                }
                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        Object lhsIsPrime = isIsPrime();
        Object rhsIsPrime = rhs.isIsPrime();
        if (lhsIsPrime != rhsIsPrime) {
            if (lhsIsPrime == null) {
                return -1;
            }
            if (rhsIsPrime == null) {
                return 1;
            }
            if (lhsIsPrime instanceof Comparable) {
                int result = ((Comparable) lhsIsPrime).compareTo((Comparable) rhsIsPrime);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsIsPrime.equals(rhsIsPrime)) {
                int lhsHash = lhsIsPrime.hashCode();
                int rhsHash = rhsIsPrime.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                }
                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        Object lhsJustification = getJustification();
        Object rhsJustification = rhs.getJustification();
        if (lhsJustification != rhsJustification) {
            if (lhsJustification == null) {
                return -1;
            }
            if (rhsJustification == null) {
                return 1;
            }
            // Whether Justification and Seed values take the Comparable branch depends on their
            // runtime classes; otherwise the hash fallback decides.
            if (lhsJustification instanceof Comparable) {
                int result = ((Comparable) lhsJustification).compareTo((Comparable) rhsJustification);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsJustification.equals(rhsJustification)) {
                int lhsHash = lhsJustification.hashCode();
                int rhsHash = rhsJustification.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                }
                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        Object lhsSeed = getSeed();
        Object rhsSeed = rhs.getSeed();
        if (lhsSeed != rhsSeed) {
            if (lhsSeed == null) {
                return -1;
            }
            if (rhsSeed == null) {
                return 1;
            }
            if (lhsSeed instanceof Comparable) {
                int result = ((Comparable) lhsSeed).compareTo((Comparable) rhsSeed);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsSeed.equals(rhsSeed)) {
                int lhsHash = lhsSeed.hashCode();
                int rhsHash = rhsSeed.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                }
                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        // Reached when all ten fields tie, including hash-collision ties, so a result of 0 does
        // not by itself mean equals is true.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false; an instance of a subclass
        // passes this check and is compared on the same ten properties.
        if ((other instanceof RecommendedStationItem) == false) {
            return false;
        }
        RecommendedStationItem rhs = ((RecommendedStationItem) other);
        // Short-circuits at the first property pair that differs, in the same order compareTo
        // uses; the map property compares by Map.equals, meaning the same key-value pairs.
        return ((((((((((internalEqualityCheck(isIsFree(), rhs.isIsFree())&&internalEqualityCheck(getStationTitle(), rhs.getStationTitle()))&&internalEqualityCheck(getStationImageUrl(), rhs.getStationImageUrl()))&&internalEqualityCheck(isIsSonicRush(), rhs.isIsSonicRush()))&&internalEqualityCheck(getStationKey(), rhs.getStationKey()))&&internalEqualityCheck(getSubscriptionTierToDetails(), rhs.getSubscriptionTierToDetails()))&&internalEqualityCheck(isIsMusicSubscription(), rhs.isIsMusicSubscription()))&&internalEqualityCheck(isIsPrime(), rhs.isIsPrime()))&&internalEqualityCheck(getJustification(), rhs.getJustification()))&&internalEqualityCheck(getSeed(), rhs.getSeed())));
    }

    public Justification getJustification() {
        return justification;
    }

    public Seed getSeed() {
        return seed;
    }

    public String getStationImageUrl() {
        return stationImageUrl;
    }

    public String getStationKey() {
        return stationKey;
    }

    public String getStationTitle() {
        return stationTitle;
    }

    /**
     * Returns the stored map itself, so a caller mutating it changes this item's state and hash.
     */
    public Map<String, StationSubscriptionTierDetail> getSubscriptionTierToDetails() {
        return subscriptionTierToDetails;
    }

    @Override
    public int hashCode() {
        // Uses the same getters as equals, so equal items produce equal hashes; classNameHashCode
        // is boxed and placed first, so it is multiplied by 31 ten more times before the fields
        // are added.
        return internalHashCodeCompute(classNameHashCode, 
            isIsFree(),
            getStationTitle(),
            getStationImageUrl(),
            isIsSonicRush(),
            getStationKey(),
            getSubscriptionTierToDetails(),
            isIsMusicSubscription(),
            isIsPrime(),
            getJustification(),
            getSeed());
    }

    /**
     * These getters return the boxed value, so a caller unboxing an unset property gets a
     * NullPointerException.
     */
    public Boolean isIsFree() {
        return isFree;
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

    public void setIsFree(Boolean isFree) {
        this.isFree = isFree;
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

    public void setJustification(Justification justification) {
        this.justification = justification;
    }

    public void setSeed(Seed seed) {
        this.seed = seed;
    }

    public void setStationImageUrl(String stationImageUrl) {
        this.stationImageUrl = stationImageUrl;
    }

    public void setStationKey(String stationKey) {
        this.stationKey = stationKey;
    }

    public void setStationTitle(String stationTitle) {
        this.stationTitle = stationTitle;
    }

    /**
     * Keeps the given map reference without copying it; passing null clears the property.
     */
    public void setSubscriptionTierToDetails(Map<String, StationSubscriptionTierDetail> subscriptionTierToDetails) {
        this.subscriptionTierToDetails = subscriptionTierToDetails;
    }

}
