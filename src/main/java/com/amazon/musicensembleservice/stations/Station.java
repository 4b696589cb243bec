/*
 * Holds one station's properties as a mutable bean and defines equality, hashing and ordering over
 * them. equals, hashCode and compareTo read the same eleven properties through the getters, in the
 * same order: seedType, cleanExplicit, stationKey, subscriptionTierToDetails, isMusicSubscription,
 * isPrime, isFree, seedId, stationTitle, stationImageUrl and isSonicRush. StationDeserializer
 * builds instances through the implicit no-argument constructor and the setters, so a property it
 * never sees keeps null or false. Because every field can still be set later, changing a Station
 * after it is stored in a hash-based or sorted collection changes its hash and its order there.
 */
package com.amazon.musicensembleservice.stations;

import com.amazon.musicensembleservice.StationSubscriptionTierDetail;

import java.util.Arrays;
import java.util.Map;

public class Station implements
                         Comparable<Station> {

    private String seedType;
    private String cleanExplicit;
    private String stationKey;
    /**
     * Stored and returned by reference: the setter keeps the caller's map as given, so later
     * changes to that map change this station's equals, hashCode and compareTo results.
     */
    private Map<String, StationSubscriptionTierDetail> subscriptionTierToDetails;
    /**
     * The primitive flags default to false, which is also what equals and compareTo see when
     * deserialization leaves them unset.
     */
    private boolean isMusicSubscription;
    private boolean isPrime;
    private boolean isFree;
    private String seedId;
    private String stationTitle;
    private String stationImageUrl;
    private boolean isSonicRush;

    /**
     * Compares field by field in the same order equals uses and returns at the first field that
     * differs. A null reference field sorts before a non-null one, and false sorts before true.
     * For example, two stations with seedType "ARTIST" and "GENRE" return the negative
     * String.compareTo result at once, whatever their other fields hold.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Station other) {
        // A null argument returns -1, so this station sorts ahead of null instead of throwing.
        if (other == null) {
            return -1;
        }

        int comparison = 0;

        // Identity shortcut: a station compared with itself ties without reading any field.
        if (this == other) {
            return 0;
        }

        Object left;
        Object right;

        left = getSeedType();
        right = other.getSeedType();

        // Reference-equal values, including two nulls, count as a tie and go on to the next field.
        if (left != right) {
            if (left == null) {
                return -1;
            }
            if (right == null) {
                return 1;
            }

            // Strings take this branch, so the result is String.compareTo's signed difference
            // rather than just -1 or 1. For example, "a" against "c" gives -2.
            if (left instanceof Comparable) {
                comparison = ((Comparable) left).compareTo(right);
                if (comparison != 0) {
                    return comparison;
                }
            }
            else {
                if (!left.equals(right)) {
                    comparison = left.hashCode();
                    int rightHashCode = right.hashCode();

                    // The hash codes are compared explicitly instead of being subtracted, so
                    // values near Integer.MIN_VALUE or Integer.MAX_VALUE cannot wrap around and
                    // flip the sign.
                    if (comparison < rightHashCode)
                        return -1;
                    else if (comparison > rightHashCode)
                        return 1;
                }
            }
        }

        // cleanExplicit is only reached when seedType ties, and each later field is reached only
        // when all earlier ones tie.
        left = getCleanExplicit();
        right = other.getCleanExplicit();

        if (left != right) {
            if (left == null) {
                return -1;
            }
            if (right == null) {
                return 1;
            }

            if (left instanceof Comparable) {
                comparison = ((Comparable) left).compareTo(right);
                if (comparison != 0) {
                    return comparison;
                }
            }
            else {
                if (!left.equals(right)) {
                    comparison = left.hashCode();
                    int rightHashCode = right.hashCode();

                    if (comparison < rightHashCode)
                        return -1;
                    else if (comparison > rightHashCode)
                        return 1;
                }
            }
        }

        // stationKey follows the same null-first, then String.compareTo, rule.
        left = getStationKey();
        right = other.getStationKey();

        if (left != right) {
            if (left == null) {
                return -1;
            }
            if (right == null) {
                return 1;
            }

            if (left instanceof Comparable) {
                comparison = ((Comparable) left).compareTo(right);
                if (comparison != 0) {
                    return comparison;
                }
            }
            else {
                if (!left.equals(right)) {
                    comparison = left.hashCode();
                    int rightHashCode = right.hashCode();

                    if (comparison < rightHashCode)
                        return -1;
                    else if (comparison > rightHashCode)
                        return 1;
                }
            }
        }

        left = getSubscriptionTierToDetails();
        right = other.getSubscriptionTierToDetails();

        if (left != right) {
            if (left == null) {
                return -1;
            }
            if (right == null) {
                return 1;
            }

            // A map implementation that is not Comparable skips this branch and goes to the
            // hash-code fallback below.
            if (left instanceof Comparable) {
                comparison = ((Comparable) left).compareTo(right);
                if (comparison != 0) {
                    return comparison;
                }
            }
            else {
                // Unequal maps are ordered by hash code. Two unequal maps with the same hash code
                // fall through to the next field as if they tied.
                if (!left.equals(right)) {
                    comparison = left.hashCode();
                    int rightHashCode = right.hashCode();

                    if (comparison < rightHashCode)
                        return -1;
                    else if (comparison > rightHashCode)
                        return 1;
                }
            }
        }

        // Each boolean flag puts false before true; equal flags move on to the next field.
        if (!isIsMusicSubscription() && other.isIsMusicSubscription()) {
            return -1;
        }
        else if (isIsMusicSubscription() && !other.isIsMusicSubscription()) {
            return 1;
        }

        if (!isIsPrime() && other.isIsPrime()) {
            return -1;
        }
        else if (isIsPrime() && !other.isIsPrime()) {
            return 1;
        }

        if (!isIsFree() && other.isIsFree()) {
            return -1;
        }
        else if (isIsFree() && !other.isIsFree()) {
            return 1;
        }

        // seedId is compared only after all three tier flags tie.
        left = getSeedId();
        right = other.getSeedId();

        if (left != right) {
            if (left == null) {
                return -1;
            }
            if (right == null) {
                return 1;
            }

            if (left instanceof Comparable) {
                comparison = ((Comparable) left).compareTo(right);
                if (comparison != 0) {
                    return comparison;
                }
            }
            else {
                if (!left.equals(right)) {
                    comparison = left.hashCode();
                    int rightHashCode = right.hashCode();

                    if (comparison < rightHashCode)
                        return -1;
                    else if (comparison > rightHashCode)
                        return 1;
                }
            }
        }

        left = getStationTitle();
        right = other.getStationTitle();

        if (left != right) {
            if (left == null) {
                return -1;
            }
            if (right == null) {
                return 1;
            }

            if (left instanceof Comparable) {
                comparison = ((Comparable) left).compareTo(right);
                if (comparison != 0) {
                    return comparison;
                }
            }
            else {
                if (!left.equals(right)) {
                    comparison = left.hashCode();
                    int rightHashCode = right.hashCode();

                    if (comparison < rightHashCode)
                        return -1;
                    else if (comparison > rightHashCode)
                        return 1;
                }
            }
        }

        // stationImageUrl is the last reference field; only isSonicRush follows it.
        left = getStationImageUrl();
        right = other.getStationImageUrl();

        if (left != right) {
            if (left == null) {
                return -1;
            }
            if (right == null) {
                return 1;
            }

            if (left instanceof Comparable) {
                comparison = ((Comparable) left).compareTo(right);
                if (comparison != 0) {
                    return comparison;
                }
            }
            else {
                if (!left.equals(right)) {
                    comparison = left.hashCode();
                    int rightHashCode = right.hashCode();

                    if (comparison < rightHashCode)
                        return -1;
                    else if (comparison > rightHashCode)
                        return 1;
                }
            }
        }

        if (!isIsSonicRush() && other.isIsSonicRush()) {
            return -1;
        }
        else if (isIsSonicRush() && !other.isIsSonicRush()) {
            return 1;
        }

        // Reached only when all eleven fields tie.
        return 0;
    }

    /**
     * Null-safe equality: two nulls are equal, and a null on one side only is unequal. Boolean
     * flags arrive boxed, so Boolean.equals compares them.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode folds the values with a multiplier of 31 and counts a null element as 0, so
     * null fields are allowed.
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    public boolean equals(Object other) {
        // instanceof also returns false for a null argument, and it accepts subclasses of Station.
        if (!(other instanceof Station)) {
            return false;
        }

        Station that = (Station) other;

        boolean result = true;
        // Each && short-circuits, so the getters after the first mismatch are not called.
        result = result &&
                internalEqualityCheck(this.getSeedType(), that.getSeedType());
        result = result &&
                internalEqualityCheck(this.getCleanExplicit(), that.getCleanExplicit());
        result = result &&
                internalEqualityCheck(this.getStationKey(), that.getStationKey());
        result = result &&
                internalEqualityCheck(this.getSubscriptionTierToDetails(), that.getSubscriptionTierToDetails());
        result = result &&
                internalEqualityCheck(this.isIsMusicSubscription(), that.isIsMusicSubscription());
        result = result &&
                internalEqualityCheck(this.isIsPrime(), that.isIsPrime());
        result = result &&
                internalEqualityCheck(this.isIsFree(), that.isIsFree());
        result = result &&
                internalEqualityCheck(this.getSeedId(), that.getSeedId());
        result = result &&
                internalEqualityCheck(this.getStationTitle(), that.getStationTitle());
        result = result &&
                internalEqualityCheck(this.getStationImageUrl(), that.getStationImageUrl());
        result = result &&
                internalEqualityCheck(this.isIsSonicRush(), that.isIsSonicRush());

        return result;
    }

    public String getCleanExplicit() {
        return cleanExplicit;
    }

    public String getSeedId() {
        return seedId;
    }

    public String getSeedType() {
        return seedType;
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

    public Map<String, StationSubscriptionTierDetail> getSubscriptionTierToDetails() {
        return subscriptionTierToDetails;
    }

    /**
     * Computed once when the class loads, by hashing a one-element array that holds the class's
     * fully qualified name. hashCode mixes it in as the first element.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicensembleservice.stations.Station");

    @Override
    public int hashCode() {
        // Hashes the same eleven values that equals compares, so equal stations get equal hash
        // codes. The booleans are boxed, and Boolean's hash codes are 1231 for true and 1237 for
        // false.
        return internalHashCodeCompute(
                classNameHashCode,
                this.getSeedType(),
                this.getCleanExplicit(),
                this.getStationKey(),
                this.getSubscriptionTierToDetails(),
                this.isIsMusicSubscription(),
                this.isIsPrime(),
                this.isIsFree(),
                this.getSeedId(),
                this.getStationTitle(),
                this.getStationImageUrl(),
                this.isIsSonicRush()
        );
    }

    public boolean isIsFree() {
        return isFree;
    }

    public boolean isIsMusicSubscription() {
        return isMusicSubscription;
    }

    public boolean isIsPrime() {
        return isPrime;
    }

    public boolean isIsSonicRush() {
        return isSonicRush;
    }

    public void setCleanExplicit(
            String cleanExplicit) {
        this.cleanExplicit = cleanExplicit;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public void setIsMusicSubscription(boolean isMusicSubscription) {
        this.isMusicSubscription = isMusicSubscription;
    }

    public void setIsPrime(boolean isPrime) {
        this.isPrime = isPrime;
    }

    public void setIsSonicRush(boolean isSonicRush) {
        this.isSonicRush = isSonicRush;
    }

    public void setSeedId(
            String seedId) {
        this.seedId = seedId;
    }

    public void setSeedType(
            String seedType) {
        this.seedType = seedType;
    }

    public void setStationImageUrl(
            String stationImageUrl) {
        this.stationImageUrl = stationImageUrl;
    }

    public void setStationKey(
            String stationKey) {
        this.stationKey = stationKey;
    }

    public void setStationTitle(
            String stationTitle) {
        this.stationTitle = stationTitle;
    }

    /**
     * Keeps the given reference without copying it; passing null makes the field sort before any
     * non-null map in compareTo.
     */
    public void setSubscriptionTierToDetails(
            Map<String, StationSubscriptionTierDetail> subscriptionTierToDetails) {
        this.subscriptionTierToDetails = subscriptionTierToDetails;
    }
}
