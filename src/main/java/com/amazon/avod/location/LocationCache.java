package com.amazon.avod.location;

import android.location.Location;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

/**
 * Caches and provides access to the device's last known location.
 */
public class LocationCache {

    private final Object mLock = new Object();
    private final LocationResolver mLocationResolver;
    private Location mLocation;

    public LocationCache() {
        this(new DefaultLocationResolver());
    }

    LocationCache(final LocationResolver locationResolver) {
        this.mLocationResolver = Preconditions.checkNotNull(locationResolver, "locationResolver");
    }

    /**
     * @return The last known location, if it is valid.
     */
    Optional<Location> getLastLocation() {
        // The validity check and the read happen under one lock, so a location cannot change
        // between being judged valid and being returned.
        synchronized (mLock) {
            if (!mLocationResolver.isLocationValid(mLocation)) {
                return Optional.absent();
            }
            // fromNullable stays here even though a null location has already been judged invalid
            // by the default resolver; another resolver might accept null.
            return Optional.fromNullable(mLocation);
        }
    }
}
