/*
 * Fills the dependency fields of a MediaSystem from a fixed set of javax.inject providers, one
 * provider per field, handed in through the constructor. injectMembers resolves most providers on
 * the spot and stores their values, but stores the DRM system and component-set providers
 * themselves, so those objects are only built when MediaSystem later calls get().
 * MediaSystem.initialize reads the renderer scheme controller, profiler, file system, libraries
 * loader and library set right after injectMediaSystem, so these fields must be set before that
 * point.
 */
package com.amazon.avod.media;

import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.media.aloysius.AloysiusInitializer;
import com.amazon.avod.media.framework.MediaComponent;
import com.amazon.avod.media.framework.libraries.LoadableNativeLibrary;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.reporting.EventReporterFactory;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.support.RendererSchemeController;

import dagger.MembersInjector;

import java.util.Set;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector contract for MediaSystem; each static setter writes a
 * package-private field of MediaSystem directly, which only works while both classes share this
 * package.
 */
public final class MediaSystem_MembersInjector implements MembersInjector<MediaSystem> {
  /**
   * Each provider is kept for the injector's lifetime, so every injectMembers call can ask it
   * again for a value.
   */
  private final Provider<AloysiusInitializer> mAloysiusInitializerProvider;
  private final Provider<BaseDrmSystem> mBaseDrmSystemProvider;
  private final Provider<Set<MediaComponent>> mComponentProviderProvider;
  private final Provider<EventReporterFactory> mEventReporterFactoryProvider;
  private final Provider<FileSystem> mFileSystemProvider;
  private final Provider<Set<LoadableNativeLibrary>> mLibrariesProvider;
  private final Provider<PlaybackNativeLibrariesLoader> mLibrariesLoaderProvider;
  private final Provider<PlaybackMediaEventReporters.Factory> mPlaybackMediaEventReportersFactoryProvider;
  private final Provider<MediaProfiler> mProfilerProvider;
  private final Provider<RendererSchemeController> mRendererSchemeControllerProvider;

  /**
   * Parameter order follows the alphabetical order of the field names, not the order in which
   * fields are injected; swapping two arguments of the same type would silently wire the wrong
   * provider.
   */
  public MediaSystem_MembersInjector(
      Provider<AloysiusInitializer> mAloysiusInitializerProvider,
      Provider<BaseDrmSystem> mBaseDrmSystemProvider,
      Provider<Set<MediaComponent>> mComponentProviderProvider,
      Provider<EventReporterFactory> mEventReporterFactoryProvider,
      Provider<FileSystem> mFileSystemProvider,
      Provider<Set<LoadableNativeLibrary>> mLibrariesProvider,
      Provider<PlaybackNativeLibrariesLoader> mLibrariesLoaderProvider,
      Provider<PlaybackMediaEventReporters.Factory> mPlaybackMediaEventReportersFactoryProvider,
      Provider<MediaProfiler> mProfilerProvider,
      Provider<RendererSchemeController> mRendererSchemeControllerProvider) {
    this.mAloysiusInitializerProvider = mAloysiusInitializerProvider;
    this.mBaseDrmSystemProvider = mBaseDrmSystemProvider;
    this.mComponentProviderProvider = mComponentProviderProvider;
    this.mEventReporterFactoryProvider = mEventReporterFactoryProvider;
    this.mFileSystemProvider = mFileSystemProvider;
    this.mLibrariesProvider = mLibrariesProvider;
    this.mLibrariesLoaderProvider = mLibrariesLoaderProvider;
    this.mPlaybackMediaEventReportersFactoryProvider = mPlaybackMediaEventReportersFactoryProvider;
    this.mProfilerProvider = mProfilerProvider;
    this.mRendererSchemeControllerProvider = mRendererSchemeControllerProvider;
  }

  @Override
  public void injectMembers(MediaSystem instance) {
    // The provider itself is stored, so building the DRM system is deferred until MediaSystem
    // calls get(), in the DRM step of initialize and in each getBaseDrmSystem call.
    injectMBaseDrmSystem(instance, mBaseDrmSystemProvider);
    // From here each provider is resolved once per injectMembers call; injecting the same instance
    // twice resolves them again and overwrites the earlier values.
    injectMEventReporterFactory(instance, mEventReporterFactoryProvider.get());
    injectMLibrariesLoader(instance, mLibrariesLoaderProvider.get());
    injectMFileSystem(instance, mFileSystemProvider.get());
    injectMProfiler(instance, mProfilerProvider.get());
    injectMLibraries(instance, mLibrariesProvider.get());
    injectMRendererSchemeController(instance, mRendererSchemeControllerProvider.get());
    injectMPlaybackMediaEventReportersFactory(instance, mPlaybackMediaEventReportersFactoryProvider.get());
    injectMAloysiusInitializer(instance, mAloysiusInitializerProvider.get());
    // Like the DRM system, the component set is left unresolved here and fetched by initialize
    // just before its component loop.
    injectMComponentProvider(instance, mComponentProviderProvider);
  }

  /**
   * Static setters allow a single field to be assigned without a full injector, for example when
   * wiring a MediaSystem by hand.
   */
  public static void injectMAloysiusInitializer(
      MediaSystem instance, AloysiusInitializer mAloysiusInitializer) {
    instance.mAloysiusInitializer = mAloysiusInitializer;
  }

  public static void injectMBaseDrmSystem(MediaSystem instance, Provider<BaseDrmSystem> mBaseDrmSystem) {
    instance.mBaseDrmSystem = mBaseDrmSystem;
  }

  public static void injectMComponentProvider(
      MediaSystem instance, Provider<Set<MediaComponent>> mComponentProvider) {
    instance.mComponentProvider = mComponentProvider;
  }

  public static void injectMEventReporterFactory(
      MediaSystem instance, EventReporterFactory mEventReporterFactory) {
    instance.mEventReporterFactory = mEventReporterFactory;
  }

  public static void injectMFileSystem(MediaSystem instance, FileSystem mFileSystem) {
    instance.mFileSystem = mFileSystem;
  }

  public static void injectMLibraries(MediaSystem instance, Set<LoadableNativeLibrary> mLibraries) {
    instance.mLibraries = mLibraries;
  }

  public static void injectMLibrariesLoader(
      MediaSystem instance, PlaybackNativeLibrariesLoader mLibrariesLoader) {
    instance.mLibrariesLoader = mLibrariesLoader;
  }

  public static void injectMPlaybackMediaEventReportersFactory(
      MediaSystem instance,
      PlaybackMediaEventReporters.Factory mPlaybackMediaEventReportersFactory) {
    instance.mPlaybackMediaEventReportersFactory = mPlaybackMediaEventReportersFactory;
  }

  public static void injectMProfiler(MediaSystem instance, MediaProfiler mProfiler) {
    instance.mProfiler = mProfiler;
  }

  public static void injectMRendererSchemeController(
      MediaSystem instance, RendererSchemeController mRendererSchemeController) {
    instance.mRendererSchemeController = mRendererSchemeController;
  }
}
