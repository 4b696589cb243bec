/*
 * Wraps the module's provider method as a Factory: get() delegates to the module and rejects a
 * null result, while the static proxy calls the provider directly with no null check.
 */
package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.media.framework.libraries.LoadableNativeLibrary;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SmoothStreamModule_Dagger_ProvideSmoothStreamNativeLibraryFactory
        implements Factory<LoadableNativeLibrary> {
    private final SmoothStreamModule_Dagger module;

    public SmoothStreamModule_Dagger_ProvideSmoothStreamNativeLibraryFactory(SmoothStreamModule_Dagger module) {
        this.module = module;
    }

    @Override
    public LoadableNativeLibrary get() {
        // A null from the provider throws NullPointerException with this message instead of being
        // returned.
        return Preconditions.checkNotNull(
                module.provideSmoothStreamNativeLibrary(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static LoadableNativeLibrary proxyProvideSmoothStreamNativeLibrary(SmoothStreamModule_Dagger instance) {
        return instance.provideSmoothStreamNativeLibrary();
    }
}
