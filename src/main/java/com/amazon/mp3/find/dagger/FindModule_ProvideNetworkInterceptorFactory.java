/*
 * Returns the module's NetworkInterceptor whenever get() is called; the module is the only input
 * and is held in a final field.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.skyfire.core.network.NetworkInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindModule_ProvideNetworkInterceptorFactory implements Factory<NetworkInterceptor> {
    private final FindModule module;

    public FindModule_ProvideNetworkInterceptorFactory(FindModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public NetworkInterceptor get() {
        return provideNetworkInterceptor(this.module);
    }

    public static FindModule_ProvideNetworkInterceptorFactory create(FindModule module) {
        // Same as the constructor, with no validation of the module argument.
        return new FindModule_ProvideNetworkInterceptorFactory(module);
    }

    public static NetworkInterceptor provideNetworkInterceptor(FindModule instance) {
        // Throws NullPointerException if provideNetworkInterceptor returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideNetworkInterceptor());
    }
}
