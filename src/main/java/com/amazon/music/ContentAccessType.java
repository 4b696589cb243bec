package com.amazon.music;

/**
 * This enum describes the content access type of the Prime User.
 */
public  enum ContentAccessType
{
    /**
     * this is customer content ie CDP, AutoRip or Upload or Uploaded content
     */
    OWNED,

    /**
     * For nightwing on demand content
     */
    NIGHTWING,

    /**
     * For nightwing on demand content which is playable by the customer
     */
    NIGHTWING_ONDEMAND_PLAYABLE,

    /**
     * For sonicrush on demand content
     */
    SONIC_RUSH,

    /**
     * For sonicrush on demand content which is playable by the customer
     */
    SONIC_RUSH_ONDEMAND_PLAYABLE,

    /**
     * For sonicrush on demand content which is playable by the customer upon having prime subscription (aka prime v2)
     */
    SONIC_RUSH_GOLDEN,

    /**
     * For prime streaming content
     */
    PRIME,

    /**
     * For prime streaming content which is playable by the customer with migrated account
     */

    HAWKFIRE,
    /**
     * For prime streaming content which is playable by the free customer
     */
    BUNDESLIGA_FREE,
    /**
     * For prime streaming content which is playable by the prime customer
     */
    BUNDESLIGA_PRIME,
    /**
     * For prime streaming content which is playable by the migrated customer
     */
    BUNDESLIGA_HAWKFIRE,

    /**
     * For limited access to resources with no identity to upsell to if unavailable.
     */
    BOP;

    /**
     * Enum constructors are implicitly private, so this adds no behaviour. Each constant is a
     * label only; the enum carries no fields, so any ordering or mapping to entitlements lives
     * with the callers.
     */
    private ContentAccessType() {
        //do nothing;
    }
}
