package com.amazon.avod.media.service.playbackoptimizationservice;

import com.amazon.avod.media.TimeSpan;

import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Validates the heuristics configuration values returned by the
 * playback settings endpoint.
 */
class HeuristicsConfigurationValidator {

    /**
     * The delay must lie within 1 minute to 48 hours inclusive, that is 60,000 to 172,800,000 ms.
     */
    private static final long MAX_DELAY_TIME_MILLIS = TimeSpan.fromHours(48).getTotalMilliseconds();
    private static final long MIN_DELAY_TIME_MILLIS = TimeSpan.fromMinutes(1).getTotalMilliseconds();

    /**
     *  Gets the value of a key from the configuration map,
     *  and parses it as a long integer.
     */
    @Nonnull
    static long getLongValue(@Nonnull final Map<String, String> config, @Nonnull final String key) throws InvalidConfigurationException {
        final String value = config.get(key);
        if (value == null) {
            throw new InvalidConfigurationException(String.format(Locale.US, "Key %s not found", key));
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new InvalidConfigurationException(String.format(Locale.US, "%s is not a long number", value));
        }
    }

    /**
     *   Validates whether a value is in a given range.
     */
    static void validateLongInRange(final long value, final long min, final long max) throws InvalidConfigurationException {
        // Both bounds are inclusive, so a value of exactly min or max passes.
        if (value > max || value < min) {
            throw new InvalidConfigurationException(String.format(Locale.US, "%s is not in range %s-%s", value, min, max));
        }
    }

    /**
     * Only "callback_delayMillis" is checked. Other keys in the map pass through without any
     * check.
     */
    public void validate(@Nonnull final Map<String, String> config) throws InvalidConfigurationException {
        if (config == null) {
            throw new InvalidConfigurationException("configuration input is null!");
        }

        final long delayTime = getLongValue(config, "callback_delayMillis"); // in milliseconds
        validateLongInRange(delayTime, MIN_DELAY_TIME_MILLIS, MAX_DELAY_TIME_MILLIS);
    }
}
