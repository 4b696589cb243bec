package com.amazon.music.metrics.mts.event.types;

/**
 * The subscription for media being played
 *
 */
public enum ContentSubscriptionMode {

    /**
     * Not entitled
     */
    NONE("NONE"),
    /**
     * Amazon Music Free
     */
    AMF("AMF"),
    /**
     * Prime
     */
    PRIME("PRIME"),
    /**
     * Unlimited
     */
    UNLIMITED("UNLIMITED"),
    /**
     * Katana
     */
    KATANA("UNLIMITED_HD"),
    /**
     * PrimeMusic (deprecated)
     */
    @Deprecated
    PRIME_MUSIC("PM"),
    /**
     * Hawkfire (deprecated)
     */
    @Deprecated
    HAWKFIRE("HF");

    /**
     * Metric attribute values need not match constant names: KATANA writes "UNLIMITED_HD", and the
     * deprecated entries write "PM" and "HF".
     */
    private final String mAttribute;

    private ContentSubscriptionMode(String attribute) {
        mAttribute = attribute;
    }

    public final String getAttribute() {
        return mAttribute;
    }
}
