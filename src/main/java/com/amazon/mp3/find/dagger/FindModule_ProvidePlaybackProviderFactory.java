/*
 * Supplies a PlaybackProvider from the module, given an Android Context that get() resolves on
 * each call.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.music.skyfire.ui.providers.PlaybackProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvidePlaybackProviderFactory implements Factory<PlaybackProvider> {
    private final Provider<Context> contextProvider;
    private final FindModule module;

    public FindModule_ProvidePlaybackProviderFactory(FindModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override // javax.inject.Provider
    public PlaybackProvider get() {
        // Delegates to the static helper, so direct callers and Dagger share one code path and one
        // null check.
        return providePlaybackProvider(this.module, this.contextProvider.get());
    }

    public static FindModule_ProvidePlaybackProviderFactory create(FindModule module, Provider<Context> contextProvider) {
        // Equivalent to the constructor; its result can serve as the playback provider argument of
        // the ExternalActionProvider factory.
        return new FindModule_ProvidePlaybackProviderFactory(module, contextProvider);
    }

    public static PlaybackProvider providePlaybackProvider(FindModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.providePlaybackProvider(context));
    }
}
