package com.amazon.avod.http;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Priority for HTTP Requests
 */
public enum RequestPriority {
    /**
     * The default priority for a request.
     */
    CRITICAL("CRITICAL"),

    /**
     * Priority for background requests.
     */
    BACKGROUND("BACKGROUND"),

    /**
     * Priority for notification requests.
     */
    NOTIFICATION("NOTIFICATION");

    RequestPriority(@Nonnull final String priorityString) {
        mPriorityString = priorityString;
    }

    /**
     * Static way for getting RequestPriority from its String representation
     */
    @Nonnull
    public static RequestPriority getRequestPriority(@Nullable final String priorityString) {

        if (priorityString == null) {
            return CRITICAL;
        }

        try {
            // valueOf is case-sensitive, so "critical" falls back to CRITICAL through the catch,
            // not by matching.
            return RequestPriority.valueOf(priorityString);
        } catch(final IllegalArgumentException e) {
            // Unknown priority names fall back to CRITICAL.
            return CRITICAL;
        }
    }

    @Nonnull
    public String getPriorityString() {
        // The string matches the constant name, so getRequestPriority(getPriorityString()) returns
        // the same value.
        return mPriorityString;
    }

    @Nonnull
    private final String mPriorityString;
}
