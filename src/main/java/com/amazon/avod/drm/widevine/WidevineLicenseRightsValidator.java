package com.amazon.avod.drm.widevine;

import com.amazon.avod.util.DLog;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Checks that a Widevine rights map holds every key that {@link WidevineRightsParser} reads.
 */
final class WidevineLicenseRightsValidator {
    /**
     * Every key WidevineRightsParser reads must be listed here, or a map lacking it passes
     * validation.
     */
    private static final List<String> REQUIRED_KEYS = ImmutableList.of(
            "PlayAllowed",
            "LicenseType",
            "PlaybackDurationRemaining",
            "LicenseDurationRemaining");

    private WidevineLicenseRightsValidator() {
    }

    /**
     * @return true only when each required key is present with a non-null value.
     */
    static boolean validate(@Nonnull final Map<String, Object> rightsMap) {
        for (final String key : REQUIRED_KEYS) {
            // A key present with a null value fails just like a missing one; only the first such
            // key is logged.
            if (rightsMap.get(key) == null) {
                DLog.errorf("The rights map has no value for %s", key);
                return false;
            }
        }
        return true;
    }
}
