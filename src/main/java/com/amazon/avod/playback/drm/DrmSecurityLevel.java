package com.amazon.avod.playback.drm;

import com.amazon.avod.util.DLog;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The various Drm security levels supported by Drm schemes on Android.
 */
public enum DrmSecurityLevel {
    // Widevine security levels
    LEVEL_1("L1"),
    LEVEL_2("L2"),
    LEVEL_3("L3"),
    NOT_PROVISIONED("NOT_PROVISIONED"),

    // Playready security levels
    SL_150("SL_150"),
    SL_2000("SL_2000"),
    SL_3000("SL_3000"),

    // Generic level for when no security level can be assigned.
    UNKNOWN("UNKNOWN");

    private final String mSecurityLevelString;

    /**
     * The string is what parsing compares against and what toString returns.
     */
    DrmSecurityLevel(@Nonnull final String securityLevelString) {
        mSecurityLevelString = securityLevelString;
    }

    /**
     * Retrieve the enumerated Drm security level given the string that represents that security level.
     *
     * @param securityLevelString
     *            A string representing a Drm security level. A null {@link String} indicates that the security level
     *            is unknown.
     * @return The Drm security level. If a null {@link String} is given or no Drm security level can be associated with
     *         the given input string {@link DrmSecurityLevel#UNKNOWN} will be returned.
     */
    public static DrmSecurityLevel fromSecurityLevelString(@Nullable final String securityLevelString) {
        if (securityLevelString == null) {
            return UNKNOWN;
        }

        final String trimmed = securityLevelString.trim();

        if (LEVEL_1.toString().equalsIgnoreCase(trimmed)) {
            return LEVEL_1;
        }

        if (LEVEL_2.toString().equalsIgnoreCase(trimmed)) {
            return LEVEL_2;
        }

        if (LEVEL_3.toString().equalsIgnoreCase(trimmed)) {
            return LEVEL_3;
        }

        if (NOT_PROVISIONED.toString().equalsIgnoreCase(trimmed)) {
            return NOT_PROVISIONED;
        }

        if (SL_150.toString().equalsIgnoreCase(trimmed)) {
            return SL_150;
        }

        if (SL_2000.toString().equalsIgnoreCase(trimmed)) {
            return SL_2000;
        }

        if (SL_3000.toString().equalsIgnoreCase(trimmed)) {
            return SL_3000;
        }

        DLog.warnf("No matching Drm security level found for: %s", securityLevelString);
        return UNKNOWN;
    }

    @Nonnull
    @Override
    public String toString() {
        // This returns the short form, such as "L1", not the constant name, and parsing relies on
        // it.
        return mSecurityLevelString;
    }
}
