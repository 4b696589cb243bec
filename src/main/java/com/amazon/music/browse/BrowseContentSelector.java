package com.amazon.music.browse;

/** Enumeration selecting the type of content to return based on the subscription type. */
public enum BrowseContentSelector {
    /** Stream Content Selector */
    SONIC_RUSH("SONIC_RUSH"),
    /** {@link ContentSelector#PRIME PRIME} */
    PRIME("PRIME"),
    /** {@link ContentSelector#MUSIC_SUBSCRIPTION MUSIC_SUBSCRIPTION} */
    MUSIC_SUBSCRIPTION("MUSIC_SUBSCRIPTION"),
    /** {@link ContentSelector#FREE FREE} */
    FREE("FREE"),
    /** {@link ContentSelector#KATANA KATANA} */
    KATANA("KATANA"),
    /** {@link ContentSelector#FULL_CATALOG FULL_CATALOG} */
    FULL_CATALOG("FULL_CATALOG"),
    /** {@link ContentSelector#ALL_STREAMABLE ALL_STREAMABLE} */
    ALL_STREAMABLE("ALL_STREAMABLE"),
    /** {@link ContentSelector#PRIME_UPSELL_MS PRIME_UPSELL_MS} */
    PRIME_UPSELL_MS("PRIME_UPSELL_MS"),
    /**
     * Each value matches its constant name; toString() returns it for use as the service's
     * requested-content string.
     */
    ;

    /** The raw Service value for a {@link BrowseContentSelector} */
    public final String value;

    BrowseContentSelector(String value){
        this.value = value;
    }

    @Override
    public String toString() {
        // Overridden so that code calling toString(), such as the lookup requests, gets the
        // service value.
        return value;
    }
}
