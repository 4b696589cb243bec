package com.amazon.mp3.prime;

import com.amazon.mp3.featuregate.FeatureFlagCache;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.music.ContentAccessType;
import com.amazon.music.platform.data.subscription.SubscriptionType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Possible values of PrimeMediaItem catalogStatus to indicate
 * data availability for a particular tier that a media item belongs to
 */
public enum ContentCatalogStatus {
    /**
     *  Possible values
     *      UNKNOWN = -1;
     *      NON_CATALOG = 150;
     *      HAWKFIRE = 200;
     *      SONIC_RUSH = 220;
     *      PRIME = 250;
     *      BOP = 400;
     *      PREVIOUSLY_CATALOG = 450;
     */

    UNKNOWN(-1),
    /**
     * Values are ordered by breadth of access; the boundaries and is* checks compare against these
     * numbers, so changing one shifts every tier test.
     */
    NON_CATALOG(150),
    HAWKFIRE(200),
    SONIC_RUSH(220),
    PRIME(250),
    BOP(400),
    PREVIOUSLY_CATALOG(450);

    private int mValue;
    
    ContentCatalogStatus(int value) {
        this.mValue = value;
    }

    /**
     * List of static constants to ease data queries to spec
     */
    public static final int HAWKFIRE_OR_NOT_BOUNDARY = (HAWKFIRE.getValue() + NON_CATALOG.getValue())/2;
    /**
     * Midpoints between neighbours: (200 + 150) / 2 = 175 and (220 + 200) / 2 = 210.
     */
    public static final int SONIC_RUSH_OR_NOT_BOUNDARY = (SONIC_RUSH.getValue() + HAWKFIRE.getValue())/2;
    /**
     * 225 lies between SONIC_RUSH 220 and PRIME 250; 375 lies below BOP 400; 400 equals BOP, so
     * only values above 400 count as previously catalog.
     */
    public static final int PRIME_OR_NOT_BOUNDARY = 225;
    public static final int BOP_OR_NOT_BOUNDARY = 375;
    public static final int PREV_CATALOG_OR_NOT_BOUNDARY = 400;

    /**
     * Matches rows below the hawkfire boundary (175) or below the owned boundary (200); the ?
     * placeholders follow the order of the args array.
     */
    public static final String NOT_CATALOG_OR_IS_OWNED_WHERE_CLAUSE =
            "prime_status<? OR ownership_status<?";

    public static final String[] NOT_CATALOG_OR_IS_OWNED_ARGS =
            new String[] { String.valueOf(HAWKFIRE_OR_NOT_BOUNDARY), String.valueOf(ContentOwnershipStatus.OWN_OR_NOT_BOUNDARY)};

    /**
     * The complement of the clause above: catalog content the user doesn't own.
     */
    public static final String CATALOG_NOT_OWNED_WHERE_CLAUSE =
            "prime_status>? AND ownership_status>?";

    public static final String[] CATALOG_NOT_OWNED_WHERE_ARGS =
            new String[] { String.valueOf(HAWKFIRE_OR_NOT_BOUNDARY), String.valueOf(ContentOwnershipStatus.OWN_OR_NOT_BOUNDARY)};

    /**
     * Returns the ContentCatalogStatus from an integer value (from the database).
     * @param value the integer value
     * @return the ContentCatalogStatus if it can be determined; ContentCatalogStatus.UNKNOWN otherwise
     */
    public static ContentCatalogStatus fromValue(int value) {
        // Linear scan; any value not listed, including a boundary value, maps to UNKNOWN.
        for (ContentCatalogStatus itemType : ContentCatalogStatus.values()) {
            if (itemType.getValue() == value)
                return itemType;
        }

        return ContentCatalogStatus.UNKNOWN;
    }

    /**
     * Replaces the current status only if the tier applies and ranks higher.
     */
    private static ContentCatalogStatus updateMaxStatus(final boolean isAvailableForType, final ContentCatalogStatus currStatus, final ContentCatalogStatus classStatus)
    {
        return (isAvailableForType && classStatus.getValue() > currStatus.getValue() ) ?
                classStatus : currStatus;
    }

    private static ContentCatalogStatus updateMinStatus(final boolean isAvailableForType, final ContentCatalogStatus currStatus, final ContentCatalogStatus classStatus)
    {
        return (isAvailableForType && classStatus.getValue() < currStatus.getValue() ) ?
                classStatus : currStatus;
    }

    /**
     * Returns the ContentCatalogStatus from a set of boolean values (from media item metadata).
     * @param hawkfire if it is available in hawkfire radio
     * @param prime if it is available in Prime
     * @param sonicRush if it is available in Sonic Rush
     * @param free if it is available in Amazon Free Music
     * @param nonCatalog if it is user limited content
     * @return the ContentCatalogStatus if it can be determined; ContentCatalogStatus.UNKNOWN otherwise
     */
    public static ContentCatalogStatus fromValues(boolean hawkfire, boolean prime, boolean sonicRush, boolean free, boolean nonCatalog) {
        // Checks run in priority order: non-catalog wins, then free, prime, sonic rush and
        // hawkfire. Sonic rush also needs its feature flag.
        if(nonCatalog) {
            return NON_CATALOG;
        } else if (free) {
            return BOP;
        } else if (prime) {
            return PRIME;
        } else if (sonicRush && FeatureFlagCache.isSonicRushEnabled()) {
            return SONIC_RUSH;
        } else if (hawkfire) {
            return HAWKFIRE;
        }
        return UNKNOWN;
    }
    
    /**
     * Helper method that constructs a ContentCatalogStatus from a catalog status bitmask and a
     * non-catalog boolean value.
     * 
     * @param tiers bitmask representing access types a media item is available in
     * @param nonCatalog true if the media item is non-catalog; false otherwise
     * @param freeToConsume if BOP in given tier should be DRM clear
     */
    public static ContentCatalogStatus fromValues(CatalogStatusTiers tiers, boolean nonCatalog, boolean freeToConsume) {
        // With no tier info, only the non-catalog flag can be honoured.
        if (tiers == null) {
            return (nonCatalog) ? ContentCatalogStatus.NON_CATALOG : ContentCatalogStatus.UNKNOWN;
        }
        // The music-subscription tier goes into the hawkfire slot, and free counts only when
        // freeToConsume is true.
        return ContentCatalogStatus.fromValues(tiers.isMusicSubscription(), tiers.isPrime(), tiers.isSonicRush(), tiers.isFree() && freeToConsume, nonCatalog);
    }

    /**
     * Constructs a ContentCatalogStatus from a set of SubscriptionType values.
     * @param tiers set of SubscriptionCatalogTiers that a track's album is available in
     * @return the ContentCatalogStatus the set represents
     */
    public static ContentCatalogStatus fromValues(Set<SubscriptionType> tiers, boolean freeToConsume) {
        // Music Unlimited maps to the hawkfire slot; this path never yields NON_CATALOG.
        return ContentCatalogStatus.fromValues(
                tiers.contains(SubscriptionType.MUSIC_UNLIMITED),
                tiers.contains(SubscriptionType.PRIME),
                tiers.contains(SubscriptionType.SONIC_RUSH),
                tiers.contains(SubscriptionType.FREE) && freeToConsume,
                false);
    }

    /**
     * Returns an integer value representation of the ContentCatalogStatus.
     */
    public int getValue() {
        return mValue;
    }

    /**
     * Returns an boolean representation of if the ContentCatalogStatus is a hawkfire catalog status value.
     */
    public boolean isHawkfire() {
        // The checks are cumulative thresholds, so a higher status passes every lower tier test;
        // for example, BOP 400 is also hawkfire, sonic rush and prime. UNKNOWN is excluded
        // explicitly.
        if(UNKNOWN == this) return false;
        return (HAWKFIRE_OR_NOT_BOUNDARY < mValue);
    }

    /**
     * Returns an boolean representation of if the ContentCatalogStatus is a sonic rush catalog status value.
     */
    public boolean isSonicRush() {
        if (UNKNOWN == this) return false;
        return (SONIC_RUSH_OR_NOT_BOUNDARY < mValue);
    }

    /**
     * Returns an boolean representation of if the ContentCatalogStatus is a prime catalog status value.
     */
    public boolean isPrime() {
        if(UNKNOWN == this) return false;
        return (PRIME_OR_NOT_BOUNDARY < mValue);
    }

    /**
     * Returns an boolean representation of if the ContentCatalogStatus is a bop catalog status value.
     */
    public boolean isBOP() {
        if(UNKNOWN == this) return false;
        return (BOP_OR_NOT_BOUNDARY < mValue);
    }

    /**
     * Returns an boolean representation of if the ContentCatalogStatus is a previously catalog status value.
     * Helper method to indicate if user has this content in their Nightwing library (but is no longer eligible to stream)
     */
    public boolean isPreviouslyCatalog() {
        if (UNKNOWN == this) return false;
        // Only values above 400 pass, so only PREVIOUSLY_CATALOG qualifies.
        return (PREV_CATALOG_OR_NOT_BOUNDARY < mValue);
    }

    /**
     * Returns an boolean representation if the ContentCatalogStatus is a non-catalog value.
     */
    public boolean isOwned() {
        // NON_CATALOG means user-limited content, which is reported here as owned.
        return NON_CATALOG == this;
    }

    /**
     * Returns an boolean representation if the ContentCatalogStatus is a unknown value.
     */
    public boolean isUnknown() {
        return UNKNOWN == this;
    }

    public Set<ContentAccessType> getSupportedTiers() {
        // PREVIOUSLY_CATALOG would otherwise pass every threshold, so it is cut off first and,
        // like UNKNOWN, yields an empty set.
        if (isPreviouslyCatalog() || isUnknown()) {
            return Collections.emptySet();
        }

        Set<ContentAccessType> tiers = new HashSet<ContentAccessType>();
        if(this.isOwned()) {
            tiers.add(ContentAccessType.OWNED);
        }

        if(this.isHawkfire()) {
            tiers.add(ContentAccessType.HAWKFIRE);
        }

        if(this.isPrime()) {
            tiers.add(ContentAccessType.PRIME);
        }

        if(this.isSonicRush()) {
            tiers.add(ContentAccessType.SONIC_RUSH);
        }

        // BOP grants both Nightwing access types together.
        if(this.isBOP()) {
            tiers.add(ContentAccessType.NIGHTWING);
            tiers.add(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE);
        }

        return tiers;
    }

    public static class PrimeContentCatalogStatus {

        /*
            This helper method determines the ContentCatalogStatus from the in-parms flags indicating
            catalog status by access type.

            If the 'getMaxStatus' param is true then we want the less restrictive (access), otherwise
            (assuming min) we want the most restrictive.
         */
        private static ContentCatalogStatus getContentCatalogStatus(final boolean getMaxStatus,
                final boolean isPrime, final boolean hasMusicUnlimited, final boolean hasSonicrush, final boolean isFree,
                final boolean freeToConsume) {

            // Max starts at the lowest value and min at the highest, so any applicable tier moves
            // each of them; the order of the updates below doesn't change the result.
            ContentCatalogStatus maxStatus = ContentCatalogStatus.UNKNOWN;
            ContentCatalogStatus minStatus = ContentCatalogStatus.PREVIOUSLY_CATALOG;

            // Sonic rush counts only when its feature flag is on.
            boolean sonicRushAvail = hasSonicrush && FeatureFlagCache.isSonicRushEnabled();

            maxStatus = updateMaxStatus(hasMusicUnlimited, maxStatus, ContentCatalogStatus.HAWKFIRE);
            minStatus = updateMinStatus(hasMusicUnlimited, minStatus, ContentCatalogStatus.HAWKFIRE);

            maxStatus = updateMaxStatus(sonicRushAvail, maxStatus, ContentCatalogStatus.SONIC_RUSH);
            minStatus = updateMinStatus(sonicRushAvail, minStatus, ContentCatalogStatus.SONIC_RUSH);

            maxStatus =  updateMaxStatus(isPrime, maxStatus, ContentCatalogStatus.PRIME);
            minStatus =  updateMinStatus(isPrime, minStatus, ContentCatalogStatus.PRIME);

            maxStatus =  updateMaxStatus(isFree && freeToConsume, maxStatus, ContentCatalogStatus.BOP);
            minStatus =  updateMinStatus(isFree && freeToConsume, minStatus, ContentCatalogStatus.BOP);

            // Post process based on Max/Min parms
            // if it's only available for previously catalog (which is the least access of all the supported tiers)
            // return UNKNOWN
            if ( ! getMaxStatus )
            {
                // Min still being at its seed means no tier applied; that is reported as UNKNOWN,
                // not PREVIOUSLY_CATALOG.
                if (minStatus == ContentCatalogStatus.PREVIOUSLY_CATALOG) {
                    minStatus = ContentCatalogStatus.UNKNOWN;
                }
                return minStatus;
            }

            // Max stays UNKNOWN when no tier applied.
            return maxStatus;
        }

        /**
         * Determines the most restrictive of the ContentCatalogStatus values for the given flags of in non-OwnedBop Tiers
         * by access type.
         *
         * @param tiers The list of tiers for the track
         * @param userOwnsReleaseInBOPTier - if the parent album is fully owned and a BOP tracks should be our
         *                                     most restrictive
         *
         */
        public static ContentCatalogStatus getMinContentCatalogStatus(CatalogStatusTiers tiers, boolean userOwnsReleaseInBOPTier) {
            if (tiers == null) {
                return ContentCatalogStatus.UNKNOWN;
            }
            // The BOP flag decides whether the free tier is counted at all.
            return getContentCatalogStatus(false, tiers.isPrime(), tiers.isMusicSubscription(), tiers.isSonicRush(), tiers.isFree(), userOwnsReleaseInBOPTier);
        }

        /**
         * Determines the most restrictive of the ContentCatalogStatus values for the given flags of in non-OwnedBop Tiers
         * by access type.
         *
         * @param hasMusicUnlimitedTier - is catalog for this track shared in the Music Unlimited tier
         * @param isPrime - is catalog for this track shared in the Prime tier
         */
        @Deprecated
        public static ContentCatalogStatus getMinContentCatalogStatus(boolean hasMusicUnlimitedTier, boolean isPrime) {
            // Considers only the Prime and Music Unlimited tiers.
            return getContentCatalogStatus(false, isPrime, hasMusicUnlimitedTier, false, false, false);
        }

        /**
         * Determines the most permissive of the ContentCatalogStatus values for the given flags of in non-OwnedBop Tiers
         * by access type.
         *
         * @param tiers The list of tiers for the track
         * @param userOwnsReleaseInBOPTier - if the parent album is fully owned and a BOP tracks should be our
         *                                     most restrictive
         */
        public static ContentCatalogStatus getMaxContentCatalogStatus(CatalogStatusTiers tiers, boolean userOwnsReleaseInBOPTier) {
            if (tiers == null) {
                return ContentCatalogStatus.UNKNOWN;
            }
            return getContentCatalogStatus(true, tiers.isPrime(), tiers.isMusicSubscription(), tiers.isSonicRush(), tiers.isFree(), userOwnsReleaseInBOPTier);
        }

        /**
         * Determines the most permissive of the ContentCatalogStatus values for the given flags of in non-OwnedBop Tiers
         * by access type.
         *
         * @param hasMusicUnlimitedTier - is catalog for this track shared in the Music Unlimited tier
         * @param isPrime - is catalog for this track shared in the Prime tier
         */
        @Deprecated
        public static ContentCatalogStatus getMaxContentCatalogStatus(boolean hasMusicUnlimitedTier, boolean isPrime) {
            return getContentCatalogStatus(true, isPrime, hasMusicUnlimitedTier, false, false, false);
        }
    }
}
