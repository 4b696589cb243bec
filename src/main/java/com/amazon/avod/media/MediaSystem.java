package com.amazon.avod.media;

import amazon.android.config.ConfigurationValue;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.amazon.avod.app.init.components.ReentrantInitializer;
import com.amazon.avod.core.InitializationException;
import com.amazon.avod.download.PlaybackDownloadExecutorFactory;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.drm.db.DrmPersistence;
import com.amazon.avod.http.PlaybackAuthProvider;
import com.amazon.avod.identity.IdentityShim;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.aloysius.AloysiusInitializer;
import com.amazon.avod.media.contentcache.VideoCacheManager;
import com.amazon.avod.media.contentcache.internal.ClientCacheConfig;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.downloadservice.internal.OkHttpClientFactory;
import com.amazon.avod.media.downloadservice.internal.PrioritizingDownloadService;
import com.amazon.avod.media.framework.MediaComponent;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.MediaSystemSharedPrefs;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.libraries.LoadableNativeLibrary;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.VideoPresentationFactory;
import com.amazon.avod.media.playback.reporting.EventReporterFactory;
import com.amazon.avod.media.playback.reporting.MediaSystemLoadReporter;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.support.AutoEvalCanaryPolicy;
import com.amazon.avod.media.playback.support.CachingPlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.ConfigurablePlaybackSupportEvaluator;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.media.playback.support.RendererSchemeOverrides;
import com.amazon.avod.media.playback.support.RendererSchemeResolverConfig;
import com.amazon.avod.media.service.PlayerResourcesExternalParamHolder;
import com.amazon.avod.media.service.cache.ForwardingPlayerResourcesCache;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.SimpleTimerMetric;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.playback.core.PlayerInitializationErrorCode;
import com.amazon.avod.playback.renderer.RendererSchemeResolver;
import com.amazon.avod.playback.smoothstream.AdaptiveStreamingModule_Dagger;
import com.amazon.avod.prs.ClientResourcesAndParams;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.util.AppStartConfig;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.amazon.video.sdk.player.HdcpLevelProvider;
import com.amazon.video.sdk.player.PlaybackEnvelopeValidator;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

/**
 * Initializes core components of the media system to allow media operations. This class implements the singleton
 * pattern.
 */
public class MediaSystem extends ReentrantInitializer {
    /**
     * Creates the Dagger media system component.
     */
    static class MediaSystemComponentFactory {
        /**
         * Wraps the collector in the adaptive streaming module so that module's bindings can reach
         * it; every other module is built by the generated builder.
         */
        MediaSystemComponent newMediaSystemComponent(final AdvertisingIdCollector advertisingIdCollector) {
            return DaggerMediaSystem_MediaSystemComponent.builder()
                    .adaptiveStreamingModule_Dagger(new AdaptiveStreamingModule_Dagger(advertisingIdCollector))
                    .build();
        }
    }

    // Lazy holder for the singleton instance.
    private static class Holder {
        /**
         * Initialized when Holder is first loaded, which the class loader does once and
         * thread-safely on the first getInstance call, not when MediaSystem itself loads.
         */
        private static volatile MediaSystem sInstance = new MediaSystem();
    }

    /**
     * Dagger component that provides the media system's dependencies and injects its members.
     */
    public interface MediaSystemComponent {
        /**
         * Read through the component only after initialize has stored it, so every wrapper below
         * waits on the initialization latch first.
         */
        ClientCacheConfig getClientCacheConfig();

        /**
         * Fills the package-private fields below; initialize calls it only after the shared
         * context is initialized, and before any of those fields is used.
         */
        MediaSystem injectMediaSystem(MediaSystem mediaSystem);
        MediaSystemSharedContext getMediaSystemSharedContext();
        VideoCacheManager getVideoCacheManager();
        BaseDrmSystem getBaseDrmSystem();
        EventReporterFactory getEventReporterFactory();
        PlaybackDownloadExecutorFactory getPlaybackDownloadExecutorFactory();
        VideoPresentationFactory getVideoPresentationFactory();
        PlaybackMediaEventReporters.Factory getPlaybackMediaEventReportersFactory();
        ConfigurablePlaybackSupportEvaluator getConfigurablePlaybackSupportEvaluator();
    }

    /**
     * Factory for the media system load reporter.
     */
    static class LoadReporterFactory {
        public MediaSystemLoadReporter newLoadReporter(final Context appContext,
                                                       final EventReporterFactory eventReporterFactory,
                                                       final String sessionName) {
            return new MediaSystemLoadReporter(appContext, eventReporterFactory, sessionName);
        }
    }

    // The dagger completed delegate component.
    private MediaSystemComponent mMediaSystemComponent;
    // Lazily supplies the caching playback support evaluator.
    private final Supplier<CachingPlaybackSupportEvaluator> mPlaybackSupportEvaluator =
            Suppliers.memoize(() -> CachingPlaybackSupportEvaluator.getInstance());

    // The renderer scheme order list to be used during playback.
    private ImmutableList<RendererScheme> mRendererSchemeOrderedList;
    // The resolution chain that was used for renderer scheme.
    private String mResolutionChain;

    // The supplier for the DRM persistence layer.
    private Supplier<DrmPersistence> mDrmPersistence;

    // These are injected by the component from outside of this class.
    Provider<Set<MediaComponent>> mComponentProvider;
    /**
     * A Provider rather than an instance, so the DRM system is fetched from the component each
     * time get is called and is not built during injection.
     */
    Provider<BaseDrmSystem> mBaseDrmSystem;
    EventReporterFactory mEventReporterFactory;
    AloysiusInitializer mAloysiusInitializer;
    MediaProfiler mProfiler;
    PlaybackNativeLibrariesLoader mLibrariesLoader;
    FileSystem mFileSystem;

    protected PlaybackMediaEventReporters.Factory mPlaybackMediaEventReportersFactory;

    /**
     * Injected libraries; initialize loads them together with the libraries each renderer scheme
     * reports.
     */
    Set<LoadableNativeLibrary> mLibraries;
    RendererSchemeController mRendererSchemeController;

    // The application context that was initially passed to the media system.
    private Context mContext;

    // Our shared data context.
    private MediaSystemSharedContext mSharedContext;

    // The object responsible for collecting the advertisement id.
    private AdvertisingIdCollector mAdvertisingIdCollector;

    // The name of the player.
    private String mPlayerName;

    // The version of the Player SDK
    private String mPlayerSdkVersion;

    // The renderer scheme overrides.
    private RendererSchemeOverrides mRendererSchemeOverrides;

    // The initialization latch that tracks the initialization of the media system.
    private final InitializationLatch mInitializationLatch = new InitializationLatch(
            String.format(Locale.US, "%s:%s", getClass().getSimpleName(), "Initialization"));

    // The device identity object that is used to determine information about what the device is and what
    // its capabilities are.
    private DeviceIdentity mDeviceIdentity;

    /**
     * Package-private so callers go through getInstance; it does no work, so all state is filled
     * in by setInitializationDependencies and initialize.
     */
    MediaSystem() {
    }

    /**
     * Gets the singleton instance of the media system.
     *
     * @return The non-null singleton instance of {@link MediaSystem}.
     */
    public static MediaSystem getInstance() {
        return Holder.sInstance;
    }

    /**
     * Handles the transition from hardware to software renderer scheme during MediaSystem initialization.
     *
     * On third party devices, records whether a hardware DRM scheme was resolved, and when the device moves from
     * a hardware to a software scheme, clears the video cache and the player resources cache.
     */
    private void handleHardwareToSoftwareRendererSchemeTransition() {
        // Runs only when the config asks for it and the device is third party; otherwise the
        // stored hardware flag is left as it is.
        if (RendererSchemeResolverConfig.getInstance().shouldHandleHardwareToSoftwareRendererSchemeTransition()
                && mDeviceIdentity.isThirdParty()) {
            final ExecutorService executorService =
                    ExecutorBuilder
                            .newBuilderFor(this, "handleHardwareToSoftwareRendererSchemeTransition")
                            .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                            .build();
            // The check runs in the background because clearing the caches must not hold up
            // initialize, which calls this after the latch completes.
            executorService.execute(
                    () -> {
                        try {
                            final ConfigurationValue<Boolean> hardwareAcceleratedRendererSchemeFlag =
                                    RendererSchemeResolverConfig
                                            .getInstance()
                                            .getHardwareAcceleratedRendererSchemeFlag();

                            // Any hardware DRM scheme in the resolved list counts, so the flag is
                            // set even when that scheme is not the first choice.
                            if (isHardwareDrmSchemeResolved()) {
                                hardwareAcceleratedRendererSchemeFlag.updateValue(true);
                            } else {
                                // Caches are cleared only on the move from a stored true to a
                                // resolved software list; a device that was already software keeps
                                // its caches.
                                if (hardwareAcceleratedRendererSchemeFlag.getValue().booleanValue()) {
                                    hardwareAcceleratedRendererSchemeFlag.updateValue(false);
                                    DLog.warnf("MediaSystem: Clearing ALL whisper cache data and playback resources on renderer scheme transition from hardware to software!");
                                    // getVideoCacheManager waits on the latch, which has already
                                    // completed here, so this does not block.
                                    getVideoCacheManager().clearCache();
                                    ForwardingPlayerResourcesCache.getInstance().clear();
                                }
                            }
                        } catch (Exception e) {
                            // Any failure, including in the cache clears, is logged and swallowed
                            // so it cannot escape the background task.
                            DLog.warnf("MediaSystem failed to clear cache on renderer scheme transition %s", e);
                        }
                    });
            // Lets the single queued task finish, then ends the executor's threads; no more tasks
            // are accepted.
            executorService.shutdown();
        }
    }

    /**
     * Handles the result of the media system initialization.
     *
     * @param appContext The application context.
     */
    private void handleInitializationResult(final Context appContext) {
        final ExecutorService executorService =
                ExecutorBuilder
                        .newBuilderFor(this, "handleInitializationResult")
                        .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                        .build();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Nothing can be reported without an event reporter factory.
                if (mEventReporterFactory == null) {
                    DLog.errorf("Failed to load the event reporter");
                    return;
                }
                // A fresh random UUID per run gives every initialization its own reporting session
                // name.
                final String sessionId = String.format(Locale.US, "MediaSystemInitialization_%s",
                                                       UUID.randomUUID().toString());
                final MediaSystemLoadReporter mediaSystemLoadReporter =
                        new LoadReporterFactory().newLoadReporter(appContext, mEventReporterFactory, sessionId);
                // A null list is only logged; initialize throws before this point when resolution
                // fails, so a null here means the reporter runs without a result.
                if (mRendererSchemeOrderedList != null) {
                    mediaSystemLoadReporter.reportLoadMetric(mRendererSchemeOrderedList, mResolutionChain);
                } else {
                    DLog.errorf("Failed to load the playback evaluator");
                }
            }
        });
        executorService.shutdown();
    }


    /**
     * False when the list is null or holds no hardware DRM scheme.
     */
    private boolean isHardwareDrmSchemeResolved() {
        if (mRendererSchemeOrderedList != null) {
            for (RendererScheme rendererScheme : mRendererSchemeOrderedList) {
                if (rendererScheme.getSchemeType().isHardwareDrm()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Get the initializer for Aloysius.
     */
    public AloysiusInitializer getAloysiusInitializer() {
        // Blocks until initialize completes the latch; the latch is started with a 180 second
        // limit.
        mInitializationLatch.waitOnInitializationUninterruptibly();
        return mAloysiusInitializer;
    }

    /**
     * Gets the DRM system, waiting for the media system to finish initializing.
     */
    public BaseDrmSystem getBaseDrmSystem() {
        mInitializationLatch.waitOnInitializationUninterruptibly();
        // Each call goes through the Provider, so whether the same instance comes back depends on
        // the component's binding.
        return mBaseDrmSystem.get();
    }

    /**
     * Gets the client cache config.
     */
    public ClientCacheConfig getClientCacheConfig() {
        mInitializationLatch.waitOnInitializationUninterruptibly();
        return mMediaSystemComponent.getClientCacheConfig();
    }

    /**
     * Get the device identity object that was passed in with the initialization dependencies. If these were not
     * set yet then this value is null.
     */
    public DeviceIdentity getDeviceIdentity() {
        // No latch wait: null until setInitializationDependencies has run, and set before
        // initialize begins.
        return mDeviceIdentity;
    }

    public DownloadService getDownloadService() {
        // Not tied to initialization, so it can be called at any time.
        return PrioritizingDownloadService.getInstance();
    }

    /**
     * Gets the event reporter factory.
     */
    public EventReporterFactory getEventReporterFactory() {
        mInitializationLatch.waitOnInitializationUninterruptibly();
        return mMediaSystemComponent.getEventReporterFactory();
    }

    /**
     * Returns delegate component's version of the media system.
     */
    public MediaSystemComponent getMediaSystemComponent() {
        mInitializationLatch.waitOnInitializationUninterruptibly();
        return mMediaSystemComponent;
    }

    /**
     * Gets the playback download executor factory, waiting for the media system to finish initializing.
     */
    public PlaybackDownloadExecutorFactory getPlaybackDownloadExecutorFactory() {
        mInitializationLatch.waitOnInitializationUninterruptibly();
        return mMediaSystemComponent.getPlaybackDownloadExecutorFactory();
    }

    public PlaybackMediaEventReporters.Factory getPlaybackMediaEventReportersFactory() {
        mInitializationLatch.waitOnInitializationUninterruptibly();
        return mMediaSystemComponent.getPlaybackMediaEventReportersFactory();
    }

    /**
     * Get the player name that is being used for the media system.
     */
    public String getPlayerName() {
        // Set by setInitializationDependencies without waiting on a latch; null before then.
        return mPlayerName;
    }

    /**
     * Get the player SDK version that is being used for the media system.
     */
    public String getPlayerSdkVersion() {
        // Not null-checked when set, so it may be null even after the dependencies are given.
        return mPlayerSdkVersion;
    }

    /**
     * Gets the video cache manager.
     */
    public VideoCacheManager getVideoCacheManager() {
        mInitializationLatch.waitOnInitializationUninterruptibly();
        return mMediaSystemComponent.getVideoCacheManager();
    }

    public VideoPresentationFactory getVideoPresentationFactory() {
        mInitializationLatch.waitOnInitializationUninterruptibly();
        return mMediaSystemComponent.getVideoPresentationFactory();
    }

    /**
     * Everything during initialization that is needed for playback. Note that the order or initialization
     * is important, so it is laid out in a very specific order. If this is initialized improperly then many
     * things will be wrong.
     *
     * @see InitializationException
     */
    @Override
    protected void initialize() throws InitializationException {
        // Fails fast if setInitializationDependencies has not stored a context.
        Preconditions.checkNotNull(mContext);
        final long startTimeMs = SystemClock.elapsedRealtime();

        // Only the first start waits for the device identity here; later starts go straight to
        // waiting on the app start config.
        if (AppStartConfig.getInstance().isFirstStart()) {
            // Trace the wait for the device identity on first start.
            final TraceKey dependenciesInitTraceKey =
                    Profiler.beginTrace(Profiler.TraceLevel.INFO, "MediaSystem:FirstStartWaitForDependencies");
            mDeviceIdentity.waitOnInitialized();
            Profiler.endTrace(dependenciesInitTraceKey);
        }

        // Need to wait for the application start to occur before going any further if it has not successfully
        // completed yet, that is.
        AppStartConfig.getInstance().waitOnSuccessfulAppStartConfigCallUninterruptedly();
        // Started only after the app start wait, so the 180 seconds count from here. Getters that
        // call waitOnInitializationUninterruptibly block until complete is called below.
        mInitializationLatch.start(180, TimeUnit.SECONDS);

        // INIT BLOCK 1: Initialize important things required for all other init.
        // - Shared preferences
        final MediaSystemSharedPrefs sharedPrefs = MediaSystemSharedPrefs.getInstance();
        // Must come first: the renderer scheme controller is later given these prefs.
        sharedPrefs.initialize(mContext);

        mInitializationLatch.updateProgress("ResolveRendererScheme");
        // INIT BLOCK 2: Find the preferred renderer scheme
        final RendererSchemeResolver rendererSchemeResolver = new RendererSchemeResolver();

        try {
            // The list is read by the controller, the scheme loop, library loading, the DRM reset
            // observer and the load report, so nothing else can proceed without it.
            mRendererSchemeOrderedList =
                    rendererSchemeResolver.resolveSchemes(mContext, mDeviceIdentity, mRendererSchemeOverrides);
        } catch (final MediaException e) {
            // No renderer scheme could be resolved; throw the exception type chosen by the config.
            if (RendererSchemeResolverConfig.getInstance().shouldThrowInitializationExceptionInsteadOfISE()) {
                // Which exception type a failed resolution produces is chosen by config; either
                // way the latch is never completed.
                throw new InitializationException(PlayerInitializationErrorCode.NO_SUPPORTED_RENDERER_SCHEMES,
                        "Failed to resolve renderer scheme", e);
            }
            throw new IllegalStateException("Failed to resolve renderer scheme", e);
        }

        // Kept so the background load report can send it with the resolved list.
        mResolutionChain = rendererSchemeResolver.getResolutionChain();

        mInitializationLatch.updateProgress("CreateComponent");
        // INIT BLOCK 3: Create Dagger component!
        mMediaSystemComponent = new MediaSystemComponentFactory()
                .newMediaSystemComponent(mAdvertisingIdCollector);

        mInitializationLatch.updateProgress("InjectMembers");
        // INIT BLOCK 4: Initialize the shared context and inject the members.
        mSharedContext = mMediaSystemComponent.getMediaSystemSharedContext();
        mSharedContext.initialize(mContext, mDeviceIdentity);

        // Assigns values to the injected members
        mMediaSystemComponent.injectMediaSystem(this);

        // Initializes the renderer scheme controller, post-injection
        mRendererSchemeController.initialize(mRendererSchemeOrderedList,
                                             sharedPrefs,
                                             RendererSchemeResolverConfig.getInstance(),
                                             AutoEvalCanaryPolicy.getInstance(),
                                             mContext);

        mInitializationLatch.updateProgress("InitializeRendererSchemes");
        // INIT BLOCK 5: Initialize renderer schemes
        for (final RendererScheme rendererScheme : mRendererSchemeOrderedList) {
            // Uses injected fields, so this must follow injectMediaSystem.
            rendererScheme.initialize(mSharedContext, mProfiler, mFileSystem,
                    mLibrariesLoader, mRendererSchemeOverrides);
        }

        mInitializationLatch.updateProgress("LoadLibrariesAsync");
        // INIT BLOCK 6: Load the native libraries.
        // Collect the native libraries needed by the renderer schemes.
        final Set<LoadableNativeLibrary> libraries = new HashSet<LoadableNativeLibrary>();
        for (final RendererScheme scheme : mRendererSchemeOrderedList) {
            // A set, so a library needed by several schemes is loaded once.
            libraries.addAll(scheme.getNativeLibraries());
        }
        // Then asynchronously load these together with the injected native libraries.
        mLibrariesLoader.loadLibrariesAsync(Sets.union(mLibraries, libraries), mDeviceIdentity,
                RendererSchemeResolverConfig.getInstance().shouldDirectLoadNativeLibraries());

        mInitializationLatch.updateProgress("InitializeComponents_GetComponents");
        // INIT BLOCK 6: Initialize other generic components
        // - Get the components to initialize afterwards
        final Set<MediaComponent> listOfComponents = mComponentProvider.get();

        mInitializationLatch.updateProgress("InitializeComponents_MainLoop");
        for (final MediaComponent currentComponent : listOfComponents) {
            DLog.logf("Initializing media component %s", currentComponent.getClass().getSimpleName());
            currentComponent.initialize();
        }

        // Called after the component loop, so it runs after every injected media component has
        // been initialized.
        mAloysiusInitializer.initialize();

        mInitializationLatch.updateProgress("InitializeComponents_advertisingIdCollector");
        // Initialize the ads params with the advertising id collector, then fetch the advertising id in the
        // background with the configured timeout.
        ClientResourcesAndParams.ClientResourcesExternalParamHolder.adsInitialize(mAdvertisingIdCollector,
                AdsConfig.getInstance().getGPAIDFetchTimeOut().getTotalMilliseconds());
        // Fetched on AsyncTask's shared executor so the timeout is not spent inside initialize.
        AsyncTask.execute(new Runnable() {
            public void run() {
                mAdvertisingIdCollector.get(
                        AdsConfig.getInstance().getGPAIDFetchTimeOut().getTotalMilliseconds(),
                        false);
            }
        });

        mInitializationLatch.updateProgress("InitializeComponents_DRM");
        // INIT BLOCK 7: Initialize the DRM Component.
        final BaseDrmSystem drmSystem = mBaseDrmSystem.get();

        // The preferred renderer scheme observes resets of the DRM system; it is registered before the DRM
        // system is initialized.
        drmSystem.addResetObserver(mRendererSchemeOrderedList.get(0));

        // The persistence supplier is only read now, once the DRM system exists.
        drmSystem.initialize(mDrmPersistence.get());

        mInitializationLatch.updateProgress("InitializeComponents_PlaybackSupportEvaluator");
        // INIT BLOCK 8: Initialize playback support evaluator
        mPlaybackSupportEvaluator.get().initialize(
                mMediaSystemComponent.getConfigurablePlaybackSupportEvaluator());

        mInitializationLatch.updateProgress("InitializeComponents_PlayerResourcesAndParams");
        // INIT BLOCK 9: Initialize PlayerResourcesExternalParamHolder
        PlayerResourcesExternalParamHolder.initialize(mPlaybackSupportEvaluator.get(),
                                                      mAdvertisingIdCollector,
                                                      mRendererSchemeController);

        mInitializationLatch.updateProgress("InitializeComponents_OkHttpClientFactory");
        // INIT BLOCK 10: Initialize OkHttpClientFactory
        OkHttpClientFactory.getInstance().initialize(mContext);

        // Mark the latch that we are complete!
        mInitializationLatch.complete();

        Profiler.reportTimerMetric(new SimpleTimerMetric("MediaSystem:Initialization", startTimeMs,
                SystemClock.elapsedRealtime() - startTimeMs));

        // Report the load metrics in the background
        handleInitializationResult(mContext);

        handleHardwareToSoftwareRendererSchemeTransition();
    }

    /**
     * Did the media system finish initializing?
     */
    public boolean isInitialized() {
        return mInitializationLatch.isInitialized();
    }

    /**
     * Set the dependencies that are required for the initialization to succeed.
     *
     * @param appContext             The application context.
     * @param drmPersistence         The supplier for the DRM persistence layer.
     * @param advertisingIdCollector The advertising id collector that sends the advertising ID into the ads system.
     * @param deviceIdentity         The device identity object that is specified.
     * @param terminatorId           The terminator ID.
     * @param playerName             The name of the player used by the media system.
     * @param playerSdkVersion       The SDK version of the player
     * @param rendererSchemeOverrides The renderer scheme overrides.
     * @param playbackAuthProvider   The component that provides authentication on the player APIs after a playback session is created
     * @param identityShim           Provides override of the default (known) identity inputs (e.g. CID). This has lower level of
     *                               precedence than the secure identity inputs set directly on the DeviceIdentity object.
     * @param playbackEnvelopeValidator PlaybackEnvelopeValidator that will be used to validate the Playback Envelopes.
     * @param hdcpLevelProvider HdcpLevelProvider implementation
     * @throws NullPointerException If any of the required arguments are null.
     */
    public void setInitializationDependencies(final Context appContext,
                                              final Supplier<DrmPersistence> drmPersistence,
                                              final AdvertisingIdCollector advertisingIdCollector,
                                              final DeviceIdentity deviceIdentity,
                                              final String terminatorId,
                                              final String playerName,
                                              final String playerSdkVersion,
                                              final RendererSchemeOverrides rendererSchemeOverrides,
                                              final PlaybackAuthProvider playbackAuthProvider,
                                              final IdentityShim identityShim,
                                              final PlaybackEnvelopeValidator playbackEnvelopeValidator,
                                              final HdcpLevelProvider hdcpLevelProvider) {
        // playerSdkVersion is the one argument not checked and may be null.
        Preconditions.checkNotNull(appContext, "context");
        Preconditions.checkNotNull(drmPersistence, "drmPersistence");
        Preconditions.checkNotNull(advertisingIdCollector, "advertisingIdCollector");
        Preconditions.checkNotNull(deviceIdentity, "deviceIdentity");
        Preconditions.checkNotNull(terminatorId, "terminatorId");
        Preconditions.checkNotNull(playerName, "playerName");
        Preconditions.checkNotNull(rendererSchemeOverrides, "rendererSchemeOverrides");
        Preconditions.checkNotNull(playbackAuthProvider, "playbackAuthProvider");
        Preconditions.checkNotNull(identityShim, "identityShim");
        Preconditions.checkNotNull(playbackEnvelopeValidator, "playbackEnvelopeValidator");
        Preconditions.checkNotNull(hdcpLevelProvider, "hdcpLevelProvider");

        // This dependencies latch is started with a 30 second limit and completed once every field
        // and the shared dependencies are set.
        mDependenciesLatch.start(30, TimeUnit.SECONDS);
        // Only the application context is kept, so an Activity passed in is not held by the
        // singleton.
        mContext = appContext.getApplicationContext();
        mDrmPersistence = drmPersistence;
        mAdvertisingIdCollector = advertisingIdCollector;
        mDeviceIdentity = deviceIdentity;
        mPlayerName = playerName;
        mPlayerSdkVersion = playerSdkVersion;
        mRendererSchemeOverrides = rendererSchemeOverrides;
        MediaSystemSharedDependencies.getInstance().initialize(mDeviceIdentity, terminatorId,
                                                               playerName, playbackAuthProvider,
                                                               identityShim,
                                                               playbackEnvelopeValidator,
                                                               hdcpLevelProvider);
        mDependenciesLatch.complete();
    }

    /**
     * Blocks without being interrupted until initialize completes the latch.
     */
    public void waitOnInitializationUninterruptibly() {
        mInitializationLatch.waitOnInitializationUninterruptibly();
    }
}
