package com.amazon.avod.media.framework.config.profiles.parsers;

/**
 * Parses a profile's text value of a config setting into the setting's type.
 *
 * @param <T> the type of the setting
 */
public interface ProfileResultParser<T> {
    /**
     * @return the parsed value, or null when the text is not a valid value.
     */
    T parse(String input);
}
