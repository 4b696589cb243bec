package com.amazon.music.recommendation;

/**
 * Each constant's value is the exact string sent to the service as the requested content, and
 * toString returns it. Changing a string changes what the service receives.
 */
public enum RecommendationsContentSelector {
    /**
     * Only PRIME content for the given customer.
     */
    PRIME("PRIME"),

    /**
     * Only paid content for the given customer.
     */
    MUSIC_SUBSCRIPTION("MUSIC_SUBSCRIPTION"),

    /**
     * Only Katana content for the given customer.
     */
    KATANA("KATANA"),

    /**
     * Only non paid content for the given customer.
     */
    FREE("FREE");

    public final String value;

    private RecommendationsContentSelector(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
