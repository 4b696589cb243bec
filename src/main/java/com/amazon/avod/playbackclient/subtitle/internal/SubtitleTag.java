package com.amazon.avod.playbackclient.subtitle.internal;

/**
 * TTML element names read by the {@link SubtitleParser}. Elements with no entry are
 * {@link #UNRECOGNIZED} and are skipped with their content.
 */
public enum SubtitleTag {
    TT          ("tt"),
    HEAD        ("head"),
    STYLING     ("styling"),
    LAYOUT      ("layout"),
    INITIAL     ("initial"),
    STYLE       ("style"),
    REGION      ("region"),
    BODY        ("body"),
    DIV         ("div"),
    P           ("p"),
    SPAN        ("span"),
    BR          ("br"),
    // default for {@code findMatch}
    UNRECOGNIZED(null);

    private final String mTag;

    SubtitleTag(final String tag) {
        mTag = tag;
    }

    /**
     * @return the tag with the given (local) name, in any case, or {@link #UNRECOGNIZED}.
     */
    static SubtitleTag findMatch(final String match) {
        // A null name would throw in equalsIgnoreCase, so it is handled before the scan.
        if (match == null) {
            return UNRECOGNIZED;
        }
        for (final SubtitleTag tag : values()) {
            // UNRECOGNIZED's null tag never matches, because equalsIgnoreCase(null) is false. Each
            // call scans values() linearly.
            if (match.equalsIgnoreCase(tag.mTag)) {
                return tag;
            }
        }
        return UNRECOGNIZED;
    }
}
