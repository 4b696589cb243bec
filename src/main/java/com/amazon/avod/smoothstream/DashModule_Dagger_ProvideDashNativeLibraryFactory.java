/*
 * Dagger factory that gets the DASH native library from a DashModule_Dagger module, either per
 * instance through get or statically through the proxy method.
 */
package com.amazon.avod.smoothstream;

import com.amazon.avod.media.framework.libraries.LoadableNativeLibrary;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DashModule_Dagger_ProvideDashNativeLibraryFactory implements Factory<LoadableNativeLibrary> {

    private final DashModule_Dagger module;

    public DashModule_Dagger_ProvideDashNativeLibraryFactory(DashModule_Dagger module) {
        this.module = module;
    }

    public static LoadableNativeLibrary proxyProvideDashNativeLibrary(DashModule_Dagger instance) {
        return instance.provideDashNativeLibrary();
    }

    @Override
    public LoadableNativeLibrary get() {
        // A null library throws NullPointerException here, while the static proxy returns whatever
        // the module gives.
        return Preconditions.checkNotNull(
                module.provideDashNativeLibrary(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
