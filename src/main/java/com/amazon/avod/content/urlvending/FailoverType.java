package com.amazon.avod.content.urlvending;

import com.amazon.avod.util.DLog;
import com.fasterxml.jackson.annotation.JsonCreator;

import javax.annotation.Nullable;

/**
 * What a failover rule asks the player to do when its failure cause is hit.
 */
public enum FailoverType {
    /** Move to another CDN of the same origin. */
    CDN("cdn"),
    /** Move to another origin. */
    ORIGIN("origin"),
    /** The rule given when no specific rule matches. */
    DEFAULT("default"),
    /** Keep the current url. */
    NO_ACTION("noAction"),
    /** Stop playback. */
    CLOSE_PLAYER("closePlayer");

    private final String mValue;

    FailoverType(final String value) {
        mValue = value;
    }

    /**
     * Matches the rule's value or the constant name, trimmed and ignoring case.
     *
     * @return the type, or null for a missing or unknown value.
     */
    @JsonCreator
    @Nullable
    public static FailoverType forValue(@Nullable final String value) {
        if (value == null) {
            return null;
        }
        final String trimmed = value.trim();
        for (final FailoverType type : values()) {
            // Either spelling matches after trimming, so "noAction", " NO_ACTION " and "noaction"
            // all give NO_ACTION.
            if (type.mValue.equalsIgnoreCase(trimmed) || type.name().equalsIgnoreCase(trimmed)) {
                return type;
            }
        }
        // Unknown text is logged as given, untrimmed, and yields null instead of an exception, so
        // callers must handle null.
        DLog.warnf("Unknown failover type: %s", value);
        return null;
    }

    /**
     * Prints the rule value, e.g. "closePlayer", not the constant name.
     */
    @Override
    public String toString() {
        return mValue;
    }
}
