package com.amazon.avod.config.internal;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.concurrent.TimeUnit;

/**
 * Utility class that provides methods that are commonly used for handling app startup config response.
 */
public class AppStartupConfigResponseUtil {

    /**
     * A method that parses expiry time from the app startup config response if returned {@link ImmutableMap}
     * contains expiry time value, otherwise return the default expiry time.
     *
     * @param customerConfig Customer config represented by an {@link ImmutableMap}
     * @return Expiry time
     */
    public static long parseExpiryTimeMillis(final ImmutableMap<String, String> customerConfig) {
        // Rejects a null map up front so callers see a clear failure instead of a later
        // NullPointerException.
        Preconditions.checkNotNull(customerConfig, "customerConfig");
        long refreshTimerMillis = SharedAppStartupConfigConstants.DEFAULT_EXPIRY_TIME;

        // The server sends expiresIn as a count of minutes, so "30" becomes 1,800,000 ms; a
        // missing key keeps the 60-minute default.
        final String expiresIn = customerConfig.get("expiresIn");
        if (expiresIn != null) {
            try {
                refreshTimerMillis = TimeUnit.MINUTES.toMillis(Integer.parseInt(expiresIn));
            } catch (final NumberFormatException e) {
                // A non-numeric value or one outside int range lands here and falls back to the
                // default rather than failing the refresh.
                DLog.exceptionf(e, "NumberFormatException when parsing expiry time from app startup config response, using default time %d milliseconds",
                        SharedAppStartupConfigConstants.DEFAULT_EXPIRY_TIME);
            }
        }

        return refreshTimerMillis;
    }
}
