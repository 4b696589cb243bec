/*
 * Process-wide singleton that exposes an advertising id collector, a device identity, an identity
 * shim and a DRM persistence supplier behind an initialization latch. Each getter first checks the
 * latch and fails if it is not yet initialized, so callers can test isInitialized before reading.
 * The instance is created on first getInstance call through the holder idiom.
 */
package com.amazon.avod.core;

import com.amazon.avod.drm.db.DrmPersistence;
import com.amazon.avod.identity.IdentityShim;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;

/**
 * A holder for various Prime Video Media dependencies.
 */
public class PrimeVideoMediaSystemDependencies {

    private AdvertisingIdCollector mAdvertisingIdCollector;
    private DeviceIdentity mDeviceIdentity;
    private IdentityShim mIdentityShim;
    private Supplier<DrmPersistence> mDrmPersistence;
    /**
     * Latch tied to this instance; its initialized state gates every getter below.
     */
    private final InitializationLatch mInitLatch = new InitializationLatch(this);

    private PrimeVideoMediaSystemDependencies() {
    }

    public static PrimeVideoMediaSystemDependencies getInstance() {
        return Holder.INSTANCE;
    }

    public AdvertisingIdCollector getAdvertisingIdCollector() {
        // Preconditions.checkArgument throws IllegalArgumentException, not IllegalStateException,
        // when read before initialization.
        Preconditions.checkArgument(mInitLatch.isInitialized());
        return mAdvertisingIdCollector;
    }

    public DeviceIdentity getDeviceIdentity() {
        Preconditions.checkArgument(mInitLatch.isInitialized());
        return mDeviceIdentity;
    }

    public IdentityShim getIdentityShim() {
        Preconditions.checkArgument(mInitLatch.isInitialized());
        return mIdentityShim;
    }

    public Supplier<DrmPersistence> getDrmPersistence() {
        Preconditions.checkArgument(mInitLatch.isInitialized());
        return mDrmPersistence;
    }

    public boolean isInitialized() {
        return mInitLatch.isInitialized();
    }

    /**
     * The class loader initializes INSTANCE once, on first access to Holder, without explicit
     * locking.
     */
    private static final class Holder {
        static final PrimeVideoMediaSystemDependencies INSTANCE = new PrimeVideoMediaSystemDependencies();
    }
}
