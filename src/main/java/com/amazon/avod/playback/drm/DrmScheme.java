/*
 * Parses a DRM scheme name into one of three constants by comparing the trimmed input, ignoring
 * case, with each constant's name; null or unmatched input logs a warning and returns null rather
 * than NONE.
 */
package com.amazon.avod.playback.drm;

import com.amazon.avod.util.DLog;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The various DRM schemes supported on Android.
 */
public enum DrmScheme {
    PLAYREADY,
    WIDEVINE,
    NONE;

    public static DrmScheme fromSchemeString(@Nullable final String scheme) {
        if (scheme == null) {
            DLog.warnf("Input scheme string was null, returning null!");
            return null;
        }

        // For example " widevine " trims to "widevine" and matches WIDEVINE here.
        if (PLAYREADY.toString().equalsIgnoreCase(scheme.trim())) {
            return PLAYREADY;
        }

        if (WIDEVINE.toString().equalsIgnoreCase(scheme.trim())) {
            return WIDEVINE;
        }

        if (NONE.toString().equalsIgnoreCase(scheme.trim())) {
            return NONE;
        }

        DLog.warnf("No matching Drm scheme found for: %s", scheme);
        return null;
    }

    @Nonnull
    @Override
    public String toString() {
        return this.name();
    }
}
