/*
 * Treats a location fix as usable only when it is non-null and its age, measured on the boot
 * clock, is at most the configured maximum age.
 */
package com.amazon.avod.location;

import android.location.Location;
import android.os.SystemClock;

import com.google.common.base.Preconditions;

import java.util.concurrent.TimeUnit;

/**
 * Treats a location as valid when it is not older than the configured maximum age.
 */
public class DefaultLocationResolver implements LocationResolver {

    private final LocationAwarenessConfig mLocationAwarenessConfig;

    public DefaultLocationResolver() {
        this(LocationAwarenessConfig.getInstance());
    }

    DefaultLocationResolver(final LocationAwarenessConfig locationAwarenessConfig) {
        mLocationAwarenessConfig = Preconditions.checkNotNull(locationAwarenessConfig, "locationAwarenessConfig");
    }

    private long getLocationAge(final Location location) {
        // Both values count time since boot, so changes to the wall clock do not alter the
        // computed age.
        return SystemClock.elapsedRealtime() - TimeUnit.NANOSECONDS.toMillis(location.getElapsedRealtimeNanos());
    }

    @Override
    public boolean isLocationValid(final Location location) {
        boolean locationValid = false;
        if (location != null) {
            long age = getLocationAge(location);
            // The bound is inclusive, so with the default two-hour limit an age of exactly
            // 7,200,000 ms still passes.
            locationValid = (mLocationAwarenessConfig.getLocationMaxAgeMillis() >= age);
        }

        return locationValid;
    }
}
