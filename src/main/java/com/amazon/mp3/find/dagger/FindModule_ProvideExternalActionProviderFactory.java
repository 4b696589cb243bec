/*
 * Produces an ExternalActionProvider from six UI providers (library, navigation, notification,
 * playback, sharing and download), which it passes to FindModule.provideExternalActionProvider.
 * The constructor and create() only store the module and providers. Resolution happens in get(),
 * which pulls one value from each provider per call. The static provideExternalActionProvider is
 * the one place the module method is invoked and its result checked for null, so get() and any
 * direct caller share the same null rule.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.skyfire.ui.providers.DownloadProvider;
import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.LibraryProvider;
import com.amazon.music.skyfire.ui.providers.NavigationProvider;
import com.amazon.music.skyfire.ui.providers.NotificationProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.SharingProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideExternalActionProviderFactory implements Factory<ExternalActionProvider> {
    /**
     * These fields are final and listed alphabetically, and their order has no effect. Only the
     * order of constructor and call arguments matters.
     */
    private final Provider<DownloadProvider> downloadProvider;
    private final Provider<LibraryProvider> libraryProvider;
    private final FindModule module;
    private final Provider<NavigationProvider> navigationProvider;
    private final Provider<NotificationProvider> notificationProvider;
    private final Provider<PlaybackProvider> playbackProvider;
    private final Provider<SharingProvider> sharingProvider;

    public FindModule_ProvideExternalActionProviderFactory(FindModule module, Provider<LibraryProvider> libraryProvider, Provider<NavigationProvider> navigationProvider, Provider<NotificationProvider> notificationProvider, Provider<PlaybackProvider> playbackProvider, Provider<SharingProvider> sharingProvider, Provider<DownloadProvider> downloadProvider) {
        this.module = module;
        this.libraryProvider = libraryProvider;
        this.navigationProvider = navigationProvider;
        this.notificationProvider = notificationProvider;
        this.playbackProvider = playbackProvider;
        this.sharingProvider = sharingProvider;
        this.downloadProvider = downloadProvider;
    }

    @Override // javax.inject.Provider
    public ExternalActionProvider get() {
        // Resolves the six providers left to right, in the module method's parameter order. If any
        // provider throws, the module method is not reached and the exception propagates out of
        // get().
        return provideExternalActionProvider(this.module, this.libraryProvider.get(), this.navigationProvider.get(), this.notificationProvider.get(), this.playbackProvider.get(), this.sharingProvider.get(), this.downloadProvider.get());
    }

    /**
     * Static creator equivalent to the constructor. It does no validation, so a null provider only
     * fails later, when get() dereferences it.
     */
    public static FindModule_ProvideExternalActionProviderFactory create(FindModule module, Provider<LibraryProvider> libraryProvider, Provider<NavigationProvider> navigationProvider, Provider<NotificationProvider> notificationProvider, Provider<PlaybackProvider> playbackProvider, Provider<SharingProvider> sharingProvider, Provider<DownloadProvider> downloadProvider) {
        return new FindModule_ProvideExternalActionProviderFactory(module, libraryProvider, navigationProvider, notificationProvider, playbackProvider, sharingProvider, downloadProvider);
    }

    public static ExternalActionProvider provideExternalActionProvider(FindModule instance, LibraryProvider libraryProvider, NavigationProvider navigationProvider, NotificationProvider notificationProvider, PlaybackProvider playbackProvider, SharingProvider sharingProvider, DownloadProvider downloadProvider) {
        return Preconditions.checkNotNullFromProvides(instance.provideExternalActionProvider(libraryProvider, navigationProvider, notificationProvider, playbackProvider, sharingProvider, downloadProvider));
    }
}
