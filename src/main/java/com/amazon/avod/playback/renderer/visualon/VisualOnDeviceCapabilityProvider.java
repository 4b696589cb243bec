/*
 * Supplies device capabilities from the VisualOn native renderer, but only after the native
 * libraries loader reports successful initialization; otherwise it returns null, which callers
 * must handle. Nothing is cached, so every get() calls the loader's initialization wait and
 * queries the native side again.
 */
package com.amazon.avod.playback.renderer.visualon;

import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.playback.capability.DeviceCapability;

import javax.annotation.Nonnull;
import javax.inject.Provider;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Acquires device capabilities from the VisualOn renderer
 */
public class VisualOnDeviceCapabilityProvider implements Provider<DeviceCapability> {
    final PlaybackNativeLibrariesLoader mNativeLibrariesLoader;

    public VisualOnDeviceCapabilityProvider(@Nonnull final PlaybackNativeLibrariesLoader nativeLibrariesLoader) {
        mNativeLibrariesLoader = checkNotNull(nativeLibrariesLoader);
    }

    @Override
    public DeviceCapability get() {
        if (!mNativeLibrariesLoader.waitForInitialization()) {
            return null;
        }
        return VisualOnRendererJni.getDeviceCapability();
    }
}
