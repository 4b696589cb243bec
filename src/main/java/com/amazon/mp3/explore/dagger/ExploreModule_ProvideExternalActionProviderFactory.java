/*
 * Produces an ExternalActionProvider from six collaborators: library, navigation, notification,
 * playback, sharing and download providers. Each is resolved from its own injected Provider and
 * passed to ExploreModule.provideExternalActionProvider. The constructor and create only store the
 * Providers; get resolves them and calls the static provideExternalActionProvider, which can also
 * be called directly with ready values. The featured and merch container factories in this package
 * take this result type as a dependency.
 */
package com.amazon.mp3.explore.dagger;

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

public final class ExploreModule_ProvideExternalActionProviderFactory
    implements Factory<ExternalActionProvider> {
  private final ExploreModule module;

  private final Provider<LibraryProvider> libraryProvider;

  private final Provider<NavigationProvider> navigationProvider;

  private final Provider<NotificationProvider> notificationProvider;

  private final Provider<PlaybackProvider> playbackProvider;

  /**
   * Held under the name linkSharingProvider, though its type is SharingProvider.
   */
  private final Provider<SharingProvider> linkSharingProvider;

  /**
   * Has the same DownloadProvider type that ExploreModule_ProvideDownloadProviderFactory returns.
   */
  private final Provider<DownloadProvider> downloadProvider;

  /**
   * Stores the Providers without calling them. The six dependency types are distinct, so a swapped
   * argument is a compile error.
   */
  public ExploreModule_ProvideExternalActionProviderFactory(
      ExploreModule module,
      Provider<LibraryProvider> libraryProvider,
      Provider<NavigationProvider> navigationProvider,
      Provider<NotificationProvider> notificationProvider,
      Provider<PlaybackProvider> playbackProvider,
      Provider<SharingProvider> linkSharingProvider,
      Provider<DownloadProvider> downloadProvider) {
    this.module = module;
    this.libraryProvider = libraryProvider;
    this.navigationProvider = navigationProvider;
    this.notificationProvider = notificationProvider;
    this.playbackProvider = playbackProvider;
    this.linkSharingProvider = linkSharingProvider;
    this.downloadProvider = downloadProvider;
  }

  @Override
  public ExternalActionProvider get() {
    // Each call resolves all six dependencies anew, library first and download last, and then
    // builds a new result through the module. A Provider that throws stops the ones after it.
    return provideExternalActionProvider(
        module,
        libraryProvider.get(),
        navigationProvider.get(),
        notificationProvider.get(),
        playbackProvider.get(),
        linkSharingProvider.get(),
        downloadProvider.get());
  }

  /**
   * Takes the same parameters in the same order as the constructor.
   */
  public static ExploreModule_ProvideExternalActionProviderFactory create(
      ExploreModule module,
      Provider<LibraryProvider> libraryProvider,
      Provider<NavigationProvider> navigationProvider,
      Provider<NotificationProvider> notificationProvider,
      Provider<PlaybackProvider> playbackProvider,
      Provider<SharingProvider> linkSharingProvider,
      Provider<DownloadProvider> downloadProvider) {
    return new ExploreModule_ProvideExternalActionProviderFactory(
        module,
        libraryProvider,
        navigationProvider,
        notificationProvider,
        playbackProvider,
        linkSharingProvider,
        downloadProvider);
  }

  public static ExternalActionProvider provideExternalActionProvider(
      ExploreModule instance,
      LibraryProvider libraryProvider,
      NavigationProvider navigationProvider,
      NotificationProvider notificationProvider,
      PlaybackProvider playbackProvider,
      SharingProvider linkSharingProvider,
      DownloadProvider downloadProvider) {
    // The module gets the dependencies in the order of this method's parameters, and a null return
    // raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        instance.provideExternalActionProvider(
            libraryProvider,
            navigationProvider,
            notificationProvider,
            playbackProvider,
            linkSharingProvider,
            downloadProvider));
  }
}
