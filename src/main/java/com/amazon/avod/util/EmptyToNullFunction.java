package com.amazon.avod.util;

import com.google.common.base.Function;
import com.google.common.base.Strings;

import javax.annotation.Nullable;

/**
 * Maps an empty string to null and keeps any other value, so empty config values read as absent.
 */
public class EmptyToNullFunction implements Function<String, String> {
    /**
     * Null stays null. Only "" changes; whitespace such as " " is kept.
     */
    @Nullable
    @Override
    public String apply(@Nullable final String input) {
        return Strings.emptyToNull(input);
    }
}
