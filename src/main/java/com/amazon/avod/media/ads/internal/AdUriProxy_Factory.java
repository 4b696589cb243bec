/*
 * Supplies AdUriProxy instances for dependency injection. It holds one Provider for each
 * AdUriProxy constructor argument and resolves none of them until get(). Each get() then pulls a
 * value from every provider and builds a new AdUriProxy. The static create() wraps the same five
 * providers in a new factory.
 */
package com.amazon.avod.media.ads.internal;

import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.playback.QOSCommunicationService;

import dagger.internal.Factory;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class AdUriProxy_Factory implements Factory<AdUriProxy> {
  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<FileSystem> fileSystemProvider;

  private final Provider<ExecutorService> executorServiceProvider;

  private final Provider<QOSCommunicationService> qosCommunicationServiceProvider;

  private final Provider<AndroidVideoPlayerV2Cache> androidVideoPlayerV2CacheProvider;

  /**
   * Only stores the providers. Nothing is checked or resolved here, so a bad provider shows up
   * only on the first get().
   */
  public AdUriProxy_Factory(
      Provider<DownloadService> downloadServiceProvider,
      Provider<FileSystem> fileSystemProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<QOSCommunicationService> qosCommunicationServiceProvider,
      Provider<AndroidVideoPlayerV2Cache> androidVideoPlayerV2CacheProvider) {
    this.downloadServiceProvider = downloadServiceProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.qosCommunicationServiceProvider = qosCommunicationServiceProvider;
    this.androidVideoPlayerV2CacheProvider = androidVideoPlayerV2CacheProvider;
  }

  @Override
  public AdUriProxy get() {
    // Builds a new AdUriProxy on every call, with no memoization. The arguments follow the
    // AdUriProxy constructor order: download service, file system, executor, QOS service, then
    // cache. A null QOS service or cache fails the constructor's checkNotNull with a
    // NullPointerException.
    return new AdUriProxy(
        downloadServiceProvider.get(),
        fileSystemProvider.get(),
        executorServiceProvider.get(),
        qosCommunicationServiceProvider.get(),
        androidVideoPlayerV2CacheProvider.get());
  }

  /**
   * Same result as calling the constructor directly. It returns the Factory interface type.
   */
  public static Factory<AdUriProxy> create(
      Provider<DownloadService> downloadServiceProvider,
      Provider<FileSystem> fileSystemProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<QOSCommunicationService> qosCommunicationServiceProvider,
      Provider<AndroidVideoPlayerV2Cache> androidVideoPlayerV2CacheProvider) {
    return new AdUriProxy_Factory(
        downloadServiceProvider,
        fileSystemProvider,
        executorServiceProvider,
        qosCommunicationServiceProvider,
        androidVideoPlayerV2CacheProvider);
  }
}
