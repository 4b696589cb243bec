/*
 * Holds a fixed mapping from the general license-expiry DRM error codes to their rental-specific
 * versions, and exposes the general codes as a collection.
 */
package com.amazon.avod.userdownload;

import com.amazon.avod.media.error.DrmErrorCode;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMap;

public class PlaybackDownloadErrorConverter  {

    // Maps base license expiry codes to their rental-specific counterparts
    protected static final ImmutableMap<DrmErrorCode, DrmErrorCode> LICENSE_EXPIRY_FOR_RENTALS = ImmutableMap.<DrmErrorCode, DrmErrorCode>builder()
            .put(DrmErrorCode.LICENSE_EXPIRED, DrmErrorCode.LICENSE_EXPIRED_RENTAL)
            .put(DrmErrorCode.LICENSE_EXPIRED_LICENSE_CLOCK, DrmErrorCode.LICENSE_EXPIRED_RENTAL_LICENSE_CLOCK)
            .put(DrmErrorCode.LICENSE_EXPIRED_PLAYBACK_CLOCK, DrmErrorCode.LICENSE_EXPIRED_RENTAL_PLAYBACK_CLOCK)
            .build();

    /**
     * Only the map keys are returned, which are the three base expiry codes. An ImmutableMap keeps
     * insertion order, so LICENSE_EXPIRED comes first.
     */
    public static ImmutableCollection<DrmErrorCode> getBaseLicenseExpiryCodes() {
        return LICENSE_EXPIRY_FOR_RENTALS.keySet();
    }
}
