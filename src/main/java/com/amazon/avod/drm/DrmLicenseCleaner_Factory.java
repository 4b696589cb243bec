/*
 * Builds a new DrmLicenseCleaner on each get call. It pulls the DRM system, the PlayReady
 * licensing service and the executor from their Providers at that moment, so whether those
 * instances are shared depends on the providers themselves.
 */
package com.amazon.avod.drm;

import com.amazon.avod.drm.playready.PlayReadyLicensingService;

import dagger.internal.Factory;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class DrmLicenseCleaner_Factory implements Factory<DrmLicenseCleaner> {
  private final Provider<BaseDrmSystem> drmSystemProvider;

  private final Provider<PlayReadyLicensingService> licensingServiceProvider;

  private final Provider<ExecutorService> executorProvider;

  /**
   * Stores the providers without resolving them; each dependency is looked up lazily, once for
   * every get call.
   */
  public DrmLicenseCleaner_Factory(Provider<BaseDrmSystem> drmSystemProvider,
      Provider<PlayReadyLicensingService> licensingServiceProvider,
      Provider<ExecutorService> executorProvider) {
    this.drmSystemProvider = drmSystemProvider;
    this.licensingServiceProvider = licensingServiceProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public DrmLicenseCleaner get() {
    return new DrmLicenseCleaner(drmSystemProvider.get(), licensingServiceProvider.get(), executorProvider.get());
  }

  /**
   * Static creator that is equivalent to calling the constructor.
   */
  public static Factory<DrmLicenseCleaner> create(Provider<BaseDrmSystem> drmSystemProvider,
      Provider<PlayReadyLicensingService> licensingServiceProvider,
      Provider<ExecutorService> executorProvider) {
    return new DrmLicenseCleaner_Factory(drmSystemProvider, licensingServiceProvider, executorProvider);
  }
}
