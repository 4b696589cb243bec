/*
 * Wires the playback SDK's process-wide singletons together, choosing between two setups depending
 * on whether Prime Video media system dependencies were already initialized in the process. Both
 * setups build a downloads component factory, start the PlaybackDownloads singleton, pick the
 * download manager supplier, advertising id collector, device identity, identity shim and player
 * name, and hand them to MediaSystem with the renderer DRM choices and an auth adapter before
 * starting it. In the standalone setup, initializePlayerApplication registers blocking and
 * background steps on PlayerApplicationComponents, and init waits for them to finish. In the
 * shared setup, init finishes the download manager setup itself once MediaSystem is up.
 */
package com.amazon.video.sdk;

import amazon.android.di.AppInitializationTracker;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.core.ApplicationComponentsBase;
import com.amazon.avod.core.InitializationException;
import com.amazon.avod.core.PrimeVideoMediaSystemDependencies;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.drm.db.DrmPersistence;
import com.amazon.avod.events.EventManager;
import com.amazon.avod.http.PlaybackAuthProvider;
import com.amazon.avod.http.PrimeVideoLegacyQOSHackAuthProvider;
import com.amazon.avod.http.ServiceClient;
import com.amazon.avod.http.internal.TokenKey;
import com.amazon.avod.identity.IdentityShim;
import com.amazon.avod.media.MediaSystem;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.downloadservice.internal.PrioritizingDownloadService;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.playback.reporting.EventReporterFactory;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusDownloadReporter;
import com.amazon.avod.media.playback.reporting.aloysius.NoopDownloadReporter;
import com.amazon.avod.media.playback.support.RendererSchemeOverrides;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.playback.core.AndroidDeviceIdentity;
import com.amazon.avod.playback.core.NoOpIdentityShim;
import com.amazon.avod.playback.core.PlayerApplicationComponents;
import com.amazon.avod.postmanifest.PostManifestNoOpServiceClient;
import com.amazon.avod.postmanifest.PostManifestService;
import com.amazon.avod.purchase.AssociateTagProviderProxy;
import com.amazon.avod.purchase.NoOpAssociateTagProvider;
import com.amazon.avod.qahooks.PlaybackQAHookInitializer;
import com.amazon.avod.qahooks.PlaybackQASettings;
import com.amazon.avod.qahooks.QAAutomationReceiver;
import com.amazon.avod.qahooks.QaSettings;
import com.amazon.avod.qos.QoSConfig;
import com.amazon.avod.userdownload.MixedDownloadDrmPersistenceProxy;
import com.amazon.avod.userdownload.MixedDownloadManagerPlayerShim;
import com.amazon.avod.userdownload.PVDownloadManagerPlayerShim;
import com.amazon.avod.userdownload.PVDownloadsPlayerShim;
import com.amazon.avod.userdownload.PlaybackDownloadPlayreadyManager;
import com.amazon.avod.userdownload.PlaybackDownloads;
import com.amazon.avod.userdownload.internal.PlaybackDownloadSharedComponents;
import com.amazon.avod.userdownload.internal.PlaybackDownloadsComponentFactory;
import com.amazon.avod.userdownload.rights.NoOpRightsManager;
import com.amazon.avod.util.AppVisibilityTracker;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;
import com.amazon.video.sdk.avod.playbackclient.subtitle.download.SubtitleContentPlugin;
import com.amazon.video.sdk.avod.playbackclient.trickplay.download.TrickplayPlugin;
import com.amazon.video.sdk.download.SDCardStorageUtils;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.ImmutableList;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Ensures that all application components are initialized in the per- process singleton.
 */
// CHECKSTYLE:OFF MethodLength
class PlayerApplicationInitializer {
    /**
     * Blocks the caller until MediaSystem is initialized, and in the standalone setup until the
     * player application components are too. Context, auth context, route and sdkVersion must be
     * non-null or a NullPointerException is thrown before any singleton is touched.
     */
    static void init(final PlayerSdkConfig config, final String sdkVersion) {
        Context context = Preconditions.checkNotNull(config.getContext(), "context");
        final AuthContext authContext =
                Preconditions.checkNotNull(config.getAuthContext(), "authContext");
        String route = Preconditions.checkNotNull(config.getRoute(), "route");
        Preconditions.checkNotNull(sdkVersion, "sdkVersion");
        // Throws IllegalArgumentException when the application context is not an Application,
        // which is what makes the cast on the next statement unable to fail.
        Preconditions.checkArgument(context.getApplicationContext() instanceof Application);

        Application applicationContext = (Application) context.getApplicationContext();

        // All three values come from the same renderer flag set. The second argument is true when
        // either the no-DRM override or the MediaCodec Widevine flag is set, so setting only the
        // MediaCodec Widevine flag still makes it true.
        final RendererSchemeOverrides.RendererSchemeOverridesData rendererSchemeOverridesData =
                new RendererSchemeOverrides.RendererSchemeOverridesData(
                      RendererDrmFlag.INSTANCE.mediaCodecSoftwarePlayReady(
                              config.getRendererDrmFlags()),
                      RendererDrmFlag.INSTANCE.mediaCodecNoDrmOverride(config.getRendererDrmFlags())
                              || RendererDrmFlag.INSTANCE
                                      .mediaCodecWidevine(config.getRendererDrmFlags()),
                      RendererDrmFlag.INSTANCE.widevine(config.getRendererDrmFlags()));

        // Adapts the tenant's AuthContext to the PlaybackAuthProvider interface that MediaSystem
        // receives below.
        PlaybackAuthProvider authProvider = new PlaybackAuthProvider() {

            @Override
            public Map<String, String> getHeaders(final Map<String, String> contextHint)
                    throws InvalidSessionContextException {
                try {
                    return authContext.getHeaders(contextHint);
                } catch (AuthContext.InvalidSessionContextException ex) {
                    // Translates the SDK exception into the playback one; only the exception type
                    // carries over, not the caught instance.
                    throw new PlaybackAuthProvider.InvalidSessionContextException();
                }
            }

            @Override
            public TokenKey getTokenKeyForCurrentUser() {
                // A token key is only available when the auth context can also act as a
                // PrimeVideoLegacyQOSHackAuthProvider; when castTo gives back null, null is
                // returned instead of a key.
                PrimeVideoLegacyQOSHackAuthProvider qosAuthProvider = CastUtils.castTo(
                        authContext, PrimeVideoLegacyQOSHackAuthProvider.class);
                return qosAuthProvider != null ? qosAuthProvider.getTokenKeyForCurrentUser()
                        : null;
            }
        };

        PrimeVideoMediaSystemDependencies primeVideoDependencies =
                PrimeVideoMediaSystemDependencies.getInstance();
        // Bundles the existing shared singletons so the downloads factory below reuses those
        // instances rather than creating its own.
        PlaybackDownloadSharedComponents sharedComponents = new PlaybackDownloadSharedComponents(
            MediaSystemSharedDependencies.getInstance(),
            NetworkConnectionManager.getInstance(),
            ServiceClient.getInstance(),
            StorageHelper.getInstance()
        );

        // Runs off the calling thread: it first waits for StorageHelper's base initialization,
        // then sets up external storage. In the standalone setup that base initialization only
        // happens inside initializePlayerApplication, so this task stays blocked until then. The
        // wait further down in init is what joins with it.
        Executors.newSingleThreadExecutor().submit(() -> {
            StorageHelper.getInstance().waitOnInitializationUninterruptibly();
            StorageHelper.getInstance().initializeExternalStorage();
        });

        // Suppliers.memoize creates the NoOpRightsManager lazily, on the first get, and returns
        // that same instance on every later get.
        PlaybackDownloadsComponentFactory downloadsComponentFactory
            = new PlaybackDownloadsComponentFactory(
                sharedComponents,
                Suppliers.memoize(NoOpRightsManager::new),
                context
            );

        // Each branch of the if below assigns all five of these, and all five are passed to
        // MediaSystem afterwards.
        Supplier downloadManagerSupplier;
        AdvertisingIdCollector advertisingIdCollector;
        DeviceIdentity deviceIdentity;
        IdentityShim identityShim;
        String playerName;

        if (primeVideoDependencies.isInitialized()) {
            // Prime Video media system dependencies are already present.
            PlaybackDownloads.initializePlaybackDownloadsSingleton();
            // The singleton is created by a different method in each branch but initialized with
            // the same factory in both.
            PlaybackDownloads.getInstance().initialize(downloadsComponentFactory);

            // Wrap the existing player download manager proxy together with PlaybackDownloads
            PVDownloadManagerPlayerShim pvPlayerDownloadManagerProxy
                = PVDownloadsPlayerShim.getInstance().getPlayerDownloadManagerProxy();
            // Replaces the player shim's existing proxy with a wrapper that holds both that
            // previous proxy and the new PlaybackDownloads download manager.
            PVDownloadsPlayerShim.getInstance().setPlayerDownloadManagerProxy(
                new MixedDownloadManagerPlayerShim(
                    pvPlayerDownloadManagerProxy,
                    PlaybackDownloads.getInstance().getDownloadManager()
                )
            );

            // Pairs the DrmPersistence already owned by the Prime Video dependencies with the new
            // download manager. The supplier's get runs here, during init, not lazily.
            MixedDownloadDrmPersistenceProxy drmPersistenceProxy
                = new MixedDownloadDrmPersistenceProxy(
                    // Share the existing DrmPersistence with the new PlaybackDownloads
                    primeVideoDependencies.getDrmPersistence().get(),
                    PlaybackDownloads.getInstance().getDownloadManager()
                );
            // The proxy is already built, so the memoized supplier always returns that same
            // object.
            downloadManagerSupplier = Suppliers.memoize(() -> drmPersistenceProxy);

            advertisingIdCollector = primeVideoDependencies.getAdvertisingIdCollector();
            deviceIdentity = primeVideoDependencies.getDeviceIdentity();
            identityShim = primeVideoDependencies.getIdentityShim();
            // The player name is the one value MediaSystem receives that differs only by which
            // branch ran.
            playerName = "Android Player";
        } else {
            // Standalone player SDK path
            PlaybackDownloads.initializeSingleton();
            PlaybackDownloads.getInstance().initialize(downloadsComponentFactory);

            // Defers the getDownloadManager lookup until MediaSystem first asks, then caches that
            // result.
            downloadManagerSupplier = Suppliers.memoize(() ->
                PlaybackDownloads.getInstance().getDownloadManager()
            );

            // Advertising id and opt-out come from the tenant's AdConfigProvider through the
            // collector defined at the end of this class.
            advertisingIdCollector = new TenantAdvertisingIdCollector(config.getAdConfigProvider());
            deviceIdentity = AndroidDeviceIdentity.getInstance();
            identityShim = new NoOpIdentityShim();
            playerName = "Android Player SDK";
        }

        // Dependencies must be set here, before startInitializationAsync further down.
        final MediaSystem mediaSystem = MediaSystem.getInstance();
        // MediaSystem dependencies depend on which of the above paths was taken
        mediaSystem.setInitializationDependencies(
            applicationContext,
            downloadManagerSupplier,
            advertisingIdCollector,
            deviceIdentity,
            route,
            playerName,
            sdkVersion,
            rendererSchemeOverridesData,
            authProvider,
            identityShim,
            config.getPlaybackEnvelopeValidator(),
            config.getHdcpLevelProvider()
        );


        // Only the standalone setup builds and starts the player application components. The
        // application initialization latch is released only after they report full initialization.
        if (!primeVideoDependencies.isInitialized()) {
            // Handle the player application initialization.
            ApplicationComponentsBase playerApplicationComponents = initializePlayerApplication(config);

            // Wait for player application initialization done
            playerApplicationComponents.waitForFullInitialization();

            // Player application initialization done
            AppInitializationTracker.getInstance().releaseApplicationInitializationLatch();
        }
        // Joins the external storage task started earlier, so MediaSystem starts only after
        // external storage is initialized.
        StorageHelper.getInstance().waitOnExternalStorageInitializationUninterruptibly();

        // Start and wait for MediaSystem initialization done
        mediaSystem.startInitializationAsync();
        // After this returns, the media system component, event reporter factory and Aloysius
        // initializer read below are expected to be available.
        mediaSystem.waitOnInitializationUninterruptibly();

        // The standalone setup stops here because its download manager initialization was
        // registered as the "PlaybackDownloads:Persistence" and "PlaybackDownloads:Execution"
        // steps in initializePlayerApplication.
        if (!primeVideoDependencies.isInitialized()) {
            // The remaining download setup only applies when Prime Video dependencies are present
            return;
        }

        // The application UID is used as the download location prefix
        String customer = String.valueOf(applicationContext.getApplicationContext().getApplicationInfo().uid);

        // The prefix is the decimal form of the app's Linux UID, so an app running as UID 10123
        // gets the prefix "10123".
        PlaybackDownloads.getInstance().getLocationConfig().setDownloadLocationRootPrefix(customer);

        // An InitializationException thrown anywhere in this block is reported to
        // AppInitializationTracker instead of propagating, so init returns normally. Steps after
        // the failing call are skipped.
        try {
            // Mirrors the standalone order: the download manager's own initialize runs before
            // media components are attached to it.
            PlaybackDownloads.getInstance().getDownloadManager().initialize();

            final BaseDrmSystem baseDrmSystem =
                    mediaSystem.getMediaSystemComponent().getBaseDrmSystem();
            final PlaybackDownloadPlayreadyManager downloadDrmManager =
                    new PlaybackDownloadPlayreadyManager(baseDrmSystem);

            final EventReporterFactory eventReporterFactory = mediaSystem.getEventReporterFactory();
            // orNull turns an absent Guava Optional into null. The call below then substitutes a
            // NoopDownloadReporter, so the download manager never receives null.
            final AloysiusDownloadReporter aloysiusDownloadReporter =
                    mediaSystem.getAloysiusInitializer()
                            .getAloysiusDownloadReporter().orNull();

            // Both plugin providers share the PrioritizingDownloadService singleton; only the
            // trickplay provider also needs the application context.
            ImmutableList pluginProviders = ImmutableList.of(
                    new TrickplayPlugin.PluginProvider(
                        applicationContext.getApplicationContext(),
                        PrioritizingDownloadService.getInstance()
                    ),
                    new SubtitleContentPlugin.PluginProvider(
                        PrioritizingDownloadService.getInstance()
                    )
            );

            PlaybackDownloads.getInstance().getDownloadManager().initializeWithMediaComponents(
                    eventReporterFactory,
                    downloadDrmManager,
                    mediaSystem.getPlaybackDownloadExecutorFactory(),
                    pluginProviders,
                    aloysiusDownloadReporter != null
                    ? aloysiusDownloadReporter
                    : new NoopDownloadReporter()
            );
        } catch (InitializationException e) {
            // The exception is handed to the tracker and not rethrown, so init itself still
            // returns normally.
            AppInitializationTracker.getInstance().notifyInitializationError(e);
        }
    }
    // CHECKSTYLE:ON

    /**
     * Initialize the player application.
     */
    private static ApplicationComponentsBase initializePlayerApplication(final PlayerSdkConfig config) {
        // Besides the context, this path also requires a device id and device type id, and throws
        // NullPointerException when either is null. It returns as soon as the steps are registered
        // and the start is posted to the main thread, so the caller must wait for full
        // initialization itself.
        Context context = Preconditions.checkNotNull(config.getContext(), "context");
        String deviceId = Preconditions.checkNotNull(config.getDeviceId(), "deviceId");
        String deviceTypeId = Preconditions.checkNotNull(config.getDeviceTypeId(), "deviceTypeId");

        Context applicationContext = context.getApplicationContext();
        Preconditions.checkArgument(applicationContext instanceof Application);

        Application application = (Application) applicationContext;

        // App mode is inferred first, before the QA overrides and hooks that follow are
        // initialized.
        QaSettings.getInstance().inferAppMode(applicationContext);

        PlaybackQAHookInitializer initializer = PlaybackQAHookInitializer.getInstance();
        initializer.initializeOverrides(context);
        initializer.initializeQAHooks(context, true);

        // The automation receiver is registered only when the QA hook initialization above left
        // playback QA hooks enabled.
        if (PlaybackQASettings.getInstance().isPlaybackQAHooksEnabled()) {
            applicationContext.registerReceiver(
                    QAAutomationReceiver.getInstance(),
                    QAAutomationReceiver.getInstance().getIntentFilter());
        }

        AppVisibilityTracker.getInstance().initializeOnAppCreate(application);

        SDCardStorageUtils storageConfig =
                new SDCardStorageUtils(context, deviceId);
        // This is the base initialization that the external storage task started in init waits on.
        // The device id feeds the SD card storage configuration.
        StorageHelper.getInstance().initialize(application, storageConfig, false);

        PlayerApplicationComponents playerApplicationComponents =
                PlayerApplicationComponents.getInstance();

        // Background calls are registered with a label. Here the associate tag proxy gets a no-op
        // provider, since this path has no tag source.
        playerApplicationComponents.addBackgroundInitializationCall(
                () -> AssociateTagProviderProxy.getInstance()
                        .initialize(new NoOpAssociateTagProvider()),
                "AssociateTagProviderProxy");

        EventManager eventManager = EventManager.getInstance();
        // EventManager's dependencies are set before its initialize is registered as a blocking
        // step.
        eventManager.setInitializationDependencies(context);
        playerApplicationComponents.addBlockingInitializationCall(eventManager::initialize,
                "EventManager");

        PostManifestService.getInstance().initialize(new PostManifestNoOpServiceClient());

        final MediaSystem mediaSystem = MediaSystem.getInstance();

        // This step blocks its thread until MediaSystem is initialized, which can only happen
        // after init has set MediaSystem's dependencies. It then attaches the same DRM manager,
        // reporter factory, executor factory and plugin providers that the shared setup attaches
        // in init.
        playerApplicationComponents.addBackgroundInitializationCall(() -> {
            mediaSystem.waitOnInitializationUninterruptibly();

            final BaseDrmSystem baseDrmSystem =
                    mediaSystem.getMediaSystemComponent().getBaseDrmSystem();
            final PlaybackDownloadPlayreadyManager downloadDrmManager =
                    new PlaybackDownloadPlayreadyManager(baseDrmSystem);

            final EventReporterFactory eventReporterFactory = mediaSystem.getEventReporterFactory();
            final AloysiusDownloadReporter aloysiusDownloadReporter =
                    mediaSystem.getAloysiusInitializer()
                            .getAloysiusDownloadReporter().orNull();

            ImmutableList pluginProviders = ImmutableList.of(
                    new TrickplayPlugin.PluginProvider(
                        application.getApplicationContext(),
                        PrioritizingDownloadService.getInstance()
                    ),
                    new SubtitleContentPlugin.PluginProvider(
                        PrioritizingDownloadService.getInstance()
                    )
            );

            PlaybackDownloads.getInstance().getDownloadManager().initializeWithMediaComponents(
                eventReporterFactory,
                downloadDrmManager,
                mediaSystem.getPlaybackDownloadExecutorFactory(),
                pluginProviders,
                aloysiusDownloadReporter != null
                    ? aloysiusDownloadReporter
                    : new NoopDownloadReporter()
            );
        }, "PlaybackDownloads:Execution");

        // Blocking registration of the download manager's persistence initialization; the
        // attachment of media components above is registered separately as a background step.
        playerApplicationComponents.addBlockingInitializationCall(
                () -> PlaybackDownloads.getInstance().getDownloadManager().initialize(),
                "PlaybackDownloads:Persistence");

        // QoS events are dropped only when QoSConfig asks for it for the SDK player. The step
        // first waits for the EventManager initialization registered as blocking above, so that
        // cleanUpEvents acts on an initialized manager.
        playerApplicationComponents.addBackgroundInitializationCall(() -> {
            final QoSConfig qosConfig = QoSConfig.INSTANCE;
            if (qosConfig.shouldDropQoSEventsForSdkPlayer()) {
                eventManager.waitOnInitializationUninterruptibly();
                DLog.logf("Dropping any enqueued QoS events...");
                eventManager.cleanUpEvents();
            }
        }, "LegacyQos:Cleanup");

        // Finish initialization of the components on the main thread.
        Handler handler = new Handler(context.getMainLooper());
        // preInitializeWithValidContext runs before startFullInitializationAsync, and both run on
        // the main looper. The device id and device type id checked at the top of this method are
        // passed in here.
        handler.post(() -> {
            playerApplicationComponents.preInitializeWithValidContext(application);
            playerApplicationComponents.startFullInitializationAsync(
                    new PlayerApplicationComponents.InitParams(
                            application, deviceId, deviceTypeId));
        });

        // The components are returned before the posted start has necessarily run;
        // waitForFullInitialization in init covers the rest.
        return playerApplicationComponents;
    }


    /**
     * A {@link AdvertisingIdCollector} that collects Advertisement Identifier and OptOut from the tenant's
     * {@link AdConfigProvider}.
     */
    private static class TenantAdvertisingIdCollector implements AdvertisingIdCollector {
        /**
         * The provider is wrapped as a Callable so that each fetch can be submitted to the
         * executor and bounded by a timeout.
         */
        private final Callable<AdConfig> mAdConfigCallable;
        /**
         * One worker thread, so fetches run one at a time. A fetch that times out is not
         * cancelled, so the next submitted fetch queues behind it.
         */
        private final ExecutorService mExecutor;
        /**
         * Holds the last result returned by get, including the default values after a failed
         * fetch.
         */
        private AdvertisingInfo mLastUpdatedData;

        TenantAdvertisingIdCollector(final AdConfigProvider adConfigProvider) {
            Preconditions.checkNotNull(adConfigProvider, "adConfigProvider");
            mAdConfigCallable = () -> adConfigProvider.getAdConfig();
            mExecutor = Executors.newSingleThreadExecutor();
        }

        /**
         * Waits at most timeoutMillis for the tenant's AdConfig. An exception thrown by the
         * provider, an interrupt or a timeout all end in the same fallback.
         */
        private AdvertisingInfo getAdvertisingInfo(final long timeoutMillis) {
            try {
                final AdConfig adConfig = mExecutor.submit(mAdConfigCallable).get(timeoutMillis, TimeUnit.MILLISECONDS);
                return new AdvertisingInfo(adConfig.getAdvertisingId(), adConfig.getOptOut());
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                DLog.exceptionf(e, "Exception fetching adInfo from tenant, using default values");
                // The fallback id is the literal string "null" with opt-out set to true. It is not
                // a Java null.
                return new AdvertisingInfo("null", true);
            }
        }

        @Override
        public AdvertisingInfo get(final long timeoutMillis, boolean shouldUseCachedAdvertisingId) {
            // Cached data is returned only when the caller allows it and a previous call stored a
            // result. For example, the first call with the flag set still fetches, and a later
            // call with the flag set reuses that result.
            if (shouldUseCachedAdvertisingId && mLastUpdatedData != null) {
                return mLastUpdatedData;
            }
            // Any call that does not use the cache refreshes the cache, so a failed fetch replaces
            // a good earlier result with the defaults.
            mLastUpdatedData = getAdvertisingInfo(timeoutMillis);
            return mLastUpdatedData;
        }
    }

}
