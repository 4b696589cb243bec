package com.amazon.avod.ads.parser.vast;

/**
 * The values of the "type" attribute of a VAST Extension element that the player acts on. Kept as
 * strings so a missing or unknown type (a plain string from the document) compares safely.
 */
public final class VastExtensionType {
    /** Skip settings of the ad: SkipOffset and MinAdLength children. */
    public static final String SKIPPABLE = "skippable";
    /** Content metadata of the ad: a ContentType child. */
    public static final String CONTENT_METADATA = "contentMetadata";
    /** The ad offers adding its title to the watchlist. */
    public static final String WATCHLIST = "watchlist";

    /**
     * Private so this constant holder is never instantiated. The values are case-sensitive
     * strings, so compare with SKIPPABLE.equals(type) to get false for a null type.
     */
    private VastExtensionType() {
    }
}
