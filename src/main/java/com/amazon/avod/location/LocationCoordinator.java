package com.amazon.avod.location;

import android.location.Location;

import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.Optional;

/**
 * Provides access to the device's last known location.
 * This is a singleton.
 */
public class LocationCoordinator {
    /**
     * The latch decides whether mLocationCache may be read; until it reports initialized, the
     * cache field may still be null.
     */
    final InitializationLatch mInitializationLatch = new InitializationLatch(this);

    // Storage for a mock location. If present, getLastLocation will return the mock.
    private Optional<Location> mMockLocation = Optional.absent();

    private LocationCache mLocationCache;

    LocationCoordinator() { }

    /**
     * @return The singleton instance of the LocationCoordinator.
     */
    public static LocationCoordinator getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Returns location based on following criteria:
     * a) Value of mock location if it is present.
     * b) Value of cached location if initialized and it is valid.
     * c) Absent otherwise.
     *
     * @return Either mock / cached location or {@link Optional#absent()}
     */
    public Optional<Location> getLastLocation() {
        // We will return the mock location if present.
        if (mMockLocation.isPresent()) {
            // A mock always wins, even before initialization, so callers see it without a cache.
            return mMockLocation;
        }

        // We will check if the last known location is present only if location is initialized.
        if (!mInitializationLatch.isInitialized()) {
            // Returning early here avoids dereferencing mLocationCache before it is set.
            return Optional.absent();
        }

        // We will return the last known location if present.
        return mLocationCache.getLastLocation();
    }

    private static class SingletonHolder {
        private static volatile LocationCoordinator sInstance = new LocationCoordinator();
    }
}
