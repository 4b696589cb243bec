/*
 * Supplies the media layer's shared objects through one-line methods, each of which does one of
 * four things: returns its argument unchanged under a narrower interface, pulls a value out of a
 * MediaSystemSharedContext, returns what a class's static getInstance() gives, or builds a new
 * object. The factory classes next to it call these methods from their get() methods and pass in
 * what their providers supply. The module has no fields, so it keeps no state, and its methods can
 * be called in any order and any number of times.
 */
package com.amazon.avod.media.guice;

import android.content.Context;

import com.amazon.avod.content.urlvending.ContentUrlFetcher;
import com.amazon.avod.drm.playready.PlayReadyLicensingService;
import com.amazon.avod.drm.widevine.WidevineLicensingService;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.downloadservice.internal.PrioritizingDownloadService;
import com.amazon.avod.media.framework.MediaComponent;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.platform.AndroidPlatform;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.platform.power.AndroidLockFactory;
import com.amazon.avod.media.framework.platform.power.PowerManagementLockFactory;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.FirstMatchVideoPresentationFactory;
import com.amazon.avod.media.playback.VideoPresentationFactory;
import com.amazon.avod.media.playback.android.AndroidVideoPresentationFactory;
import com.amazon.avod.media.playback.image.ImageVideoPresentationFactory;
import com.amazon.avod.media.playback.support.CachingPlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.ConfigurablePlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.PlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.media.profiling.PerfTracerMediaProfiler;
import com.amazon.avod.media.service.AVODContentUrlFetcher;
import com.amazon.avod.media.service.PlayReadyAvodLicensingService;
import com.amazon.avod.media.service.WidevineAvodLicensingService;
import com.amazon.avod.media.service.playbackoptimizationservice.DefaultHeuristicsConfigurationSynchronizer;
import com.amazon.avod.playback.config.PlayerLifecycleConfig;
import com.amazon.avod.playback.session.AdEnabledVideoPresentationFactory;

import java.util.concurrent.ExecutorService;

public class MediaModule_Dagger {

    /**
     * Hands back the executor the shared context already holds instead of creating a pool, so
     * callers get the context's own executor.
     */
    ExecutorService provideExecutorService(final MediaSystemSharedContext context) {
        return context.getExecutorService();
    }

    /**
     * Like the executor above, the application Context comes straight from the shared context, so
     * it is whatever that context was given.
     */
    Context provideAppContext(final MediaSystemSharedContext context) {
        return context.getAppContext();
    }

    /**
     * The AndroidPlatform object is itself the FileSystem. It is returned as is, so file-system
     * users and platform users work on the same instance.
     */
    FileSystem provideFileSystem(final AndroidPlatform platform) {
        return platform;
    }

    /**
     * Builds a new PerfTracerMediaProfiler on every call and keeps no reference, so any sharing of
     * one profiler has to come from whoever calls this.
     */
    MediaProfiler provideMediaProfiler() {
        return new PerfTracerMediaProfiler();
    }

    PowerManagementLockFactory providePowerManagementLockFactory(final AndroidLockFactory factory) {
        return factory;
    }

    /**
     * Returns whatever PrioritizingDownloadService.getInstance() gives rather than building a
     * service. PlayerLifecycleConfig and CachingPlaybackSupportEvaluator below are obtained the
     * same way.
     */
    DownloadService provideDownloadService() {
        return PrioritizingDownloadService.getInstance();
    }

    PlayerLifecycleConfig providePlayerLifecycleConfig() {
        return PlayerLifecycleConfig.getInstance();
    }

    /**
     * This method and the licensing and lock-factory methods take the concrete class and return it
     * unchanged as its interface. How that concrete object is made and shared is therefore decided
     * where it comes from, not here.
     */
    ContentUrlFetcher provideContentUrlFetcher(final AVODContentUrlFetcher fetcher) {
        return fetcher;
    }

    PlayReadyLicensingService providePlayReadyLicensingService(final PlayReadyAvodLicensingService service) {
        return service;
    }

    WidevineLicensingService provideWidevineLicensingService(final WidevineAvodLicensingService service) {
        return service;
    }

    PlaybackSupportEvaluator providePlaybackSupportEvaluator() {
        return CachingPlaybackSupportEvaluator.getInstance();
    }

    /**
     * Unlike the evaluator above, this creates a new ConfigurablePlaybackSupportEvaluator per
     * call, wrapped around the RendererSchemeController it is given.
     */
    ConfigurablePlaybackSupportEvaluator provideConfigurablePlaybackSupportEvaluator(final RendererSchemeController rendererSchemas) {
        return new ConfigurablePlaybackSupportEvaluator(rendererSchemas);
    }

    /**
     * Returns the heuristics synchronizer unchanged, typed as a MediaComponent, so the same object
     * is reachable under that interface.
     */
    MediaComponent getHeuristicsConfigurationSynchronizerAsMediaComponent(final DefaultHeuristicsConfigurationSynchronizer configurationSynchronizer) {
        return configurationSynchronizer;
    }

    /**
     * Four methods return VideoPresentationFactory, each from a different implementation:
     * first-match, Android, ad-enabled and image. Which one a caller gets depends on which method
     * its factory class calls, not on the return type.
     */
    VideoPresentationFactory provideVideoPresentationFactory(final FirstMatchVideoPresentationFactory factory) {
        return factory;
    }

    VideoPresentationFactory provideAndroidVideoPresentationFactory(final AndroidVideoPresentationFactory factory) {
        return factory;
    }

    VideoPresentationFactory provideAdEnabledVideoPresentationFactory(final AdEnabledVideoPresentationFactory factory) {
        return factory;
    }

    VideoPresentationFactory provideImageVideoPresentationFactory(final ImageVideoPresentationFactory factory) {
        return factory;
    }
}
