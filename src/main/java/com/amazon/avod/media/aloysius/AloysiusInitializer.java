/*
 * Builds the Aloysius event reporters around one MediaEventQueue and initializes them, with the
 * bootstrap loader, once the network allows, tracking completion in an InitializationLatch.
 * initialize either defers itself by registering a connection listener, which calls initialize
 * again on WAN or Wi-Fi connection while the latch is uninitialized, or, when the refactor weblab
 * is in T1 or the build is beta, starts the latch, initializes components if the config enables
 * Aloysius, completes the latch and unregisters any listener. getAloysiusDownloadReporter exposes
 * the download reporter only after that completion.
 */
package com.amazon.avod.media.aloysius;

import com.amazon.avod.connectivity.ConnectionEventListener;
import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.experiments.MobileWeblab;
import com.amazon.avod.experiments.PlaybackWeblabs;
import com.amazon.avod.experiments.WeblabTreatment;
import com.amazon.avod.media.events.AloysiusBootstrapLoader;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.events.MediaEventDispatcher;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusDownloadReporter;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusInteractionReporter;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusInterfaceReporter;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusInterfaceReporterImpl;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlaybackStateTracker;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusRemoteReporter;
import com.amazon.avod.util.BetaConfigProvider;
import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * AloysiusInitializer is responsible for managing the lifecycle of initialization of
 * the Aloysius components (driven by the {@link InitializationLatch}).
 * This is responsible only for initialization.
 */
public class AloysiusInitializer {
    private final AloysiusBootstrapLoader mAloysiusBootstrapLoader;
    private final MediaEventDispatcher mMediaEventDispatcher;
    private final MediaEventQueue mMediaEventQueue;
    private final AloysiusConfig mAloysiusConfig;
    private final AloysiusInterfaceReporter mAloysiusInterfaceReporter;
    private final AloysiusInteractionReporter mAloysiusInteractionReporter;
    private final AloysiusDownloadReporter mAloysiusDownloadReporter;
    private final AloysiusRemoteReporter mAloysiusRemoteReporter;
    /**
     * Shared with the connection listener, which reads isInitialized to decide whether a
     * connection event should retry initialize.
     */
    private InitializationLatch mInitializationLatch = new InitializationLatch(this);
    /**
     * Set only when initialize finds no full network access; cleared after the latch completes.
     */
    private AloysiusConnectionEventListener mConnectionEventListener;
    private MobileWeblab mAloysiusRefactorWeblab;

    public AloysiusInitializer(final AloysiusBootstrapLoader aloysiusBootstrapLoader,
            final MediaEventDispatcher mediaEventDispatcher,
            final MediaEventQueue mediaEventQueue) {
        // Every default reporter is built over the same mediaEventQueue; the weblab looked up by
        // key must be non-null or the other constructor's checkNotNull throws
        // NullPointerException.
        this(aloysiusBootstrapLoader, mediaEventDispatcher, mediaEventQueue, AloysiusConfig.getInstance(),
                createAloysiusInterfaceReporter(mediaEventQueue),
                createAloysiusInteractionReporter(mediaEventQueue),
                createAloysiusRemoteReporter(mediaEventQueue),
                createAloysiusDownloadReporter(mediaEventQueue),
                PlaybackWeblabs.getPlaybackWeblabs().get("AV_ANDROID_ALOYSIUS_287513"));
    }

    public AloysiusInitializer(final AloysiusBootstrapLoader aloysiusBootstrapLoader,
            final MediaEventDispatcher mediaEventDispatcher,
            final MediaEventQueue mediaEventQueue,
            final AloysiusConfig aloysiusConfig,
            final AloysiusInterfaceReporter interfaceReporter,
            final AloysiusInteractionReporter interactionReporter,
            final AloysiusRemoteReporter remoteReporter,
            final AloysiusDownloadReporter downloadReporter,
            final MobileWeblab aloysiusRefactorWeblab) {
        mAloysiusBootstrapLoader = Preconditions.checkNotNull(aloysiusBootstrapLoader, "aloysiusBootstrapLoader");
        mMediaEventDispatcher = Preconditions.checkNotNull(mediaEventDispatcher, "mediaEventDispatcher");
        mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "eventQueue");
        mAloysiusConfig = Preconditions.checkNotNull(aloysiusConfig, "aloysiusConfig");
        mAloysiusRefactorWeblab = Preconditions.checkNotNull(aloysiusRefactorWeblab, "aloysiusRefactorWeblab");
        mAloysiusInterfaceReporter = Preconditions.checkNotNull(interfaceReporter, "aloysiusInterfaceReporter");
        mAloysiusInteractionReporter = Preconditions.checkNotNull(interactionReporter, "aloysiusInteractionReporter");
        mAloysiusRemoteReporter = Preconditions.checkNotNull(remoteReporter, "aloysiusRemoteReporter");
        mAloysiusDownloadReporter = Preconditions.checkNotNull(downloadReporter, "aloysiusDownloadReporter");

        // The refactor weblab is only triggered outside of beta builds.
        if (!BetaConfigProvider.getInstance().provideBetaConfig().isBeta() ) {
            mAloysiusRefactorWeblab.trigger();
        }
    }

    private static AloysiusDownloadReporter createAloysiusDownloadReporter(final MediaEventQueue eventQueue) {
        return new AloysiusDownloadReporter(eventQueue);
    }

    private static AloysiusInteractionReporter createAloysiusInteractionReporter(final MediaEventQueue eventQueue) {
        // The cast picks the constructor overload taking an AloysiusPlaybackStateTracker, so this
        // reporter is built with no state tracker.
        return new AloysiusInteractionReporter(eventQueue, (AloysiusPlaybackStateTracker) null);
    }

    private static AloysiusInterfaceReporter createAloysiusInterfaceReporter(final MediaEventQueue eventQueue) {
        return new AloysiusInterfaceReporterImpl(eventQueue, true);
    }

    private static AloysiusRemoteReporter createAloysiusRemoteReporter(final MediaEventQueue eventQueue) {
        return new AloysiusRemoteReporter(eventQueue);
    }

    private boolean shouldReturnT1ForAloysiusRefactorWeblab() {

        // Beta builds count as T1 whatever the treatment, e.g. a C treatment on a beta build still
        // returns true; the beta config is queried on every call.
        return mAloysiusRefactorWeblab.getCurrentTreatment().equals(WeblabTreatment.T1) || BetaConfigProvider.getInstance().provideBetaConfig().isBeta();
    }

    /**
     * Gets the {@link AloysiusDownloadReporter} if it is initialized and the experiment is in T1 (or this is beta).
     *
     * @return Absent if not initialized or if not in T1.
     */
    public Optional<AloysiusDownloadReporter> getAloysiusDownloadReporter() {
        // Absent until both hold: T1 or beta, and initialize has reached complete on the latch.
        if (shouldReturnT1ForAloysiusRefactorWeblab() && mInitializationLatch.isInitialized()) {
            return Optional.of(mAloysiusDownloadReporter);
        } else {
            return Optional.absent();
        }
    }

    /**
     * Initialize Aloysius.
     */
    public void initialize() {
        // Checked before the weblab, so without full network access the latch is never started and
        // the download reporter stays absent until a connection callback re-enters this method.
        if (!NetworkConnectionManager.getInstance().getCachedNetworkInfo().hasFullNetworkAccess()) {
            // Without full network access, wait for connectivity before initializing.
            mConnectionEventListener = new AloysiusConnectionEventListener(this, mInitializationLatch);
            NetworkConnectionManager.getInstance().registerListener(mConnectionEventListener);
            return;
        }

        // Returns before starting the latch, so the latch stays uninitialized and any listener
        // registered by an earlier call stays registered.
        if (!shouldReturnT1ForAloysiusRefactorWeblab()) {
            return;
        }

        // Aloysius initialization is given 30 seconds
        mInitializationLatch.start(30L, TimeUnit.SECONDS);

        // When disabled, no component is initialized but the latch is still completed below.
        final boolean shouldUseAloysius = mAloysiusConfig.isAloysiusEnabled();

        if (shouldUseAloysius) {
            // The bootstrap loader is initialized before any reporter.
            mAloysiusBootstrapLoader.initialize();

            // Reporters are initialized in list order: interface, interaction, remote, then
            // download.
            final List<MediaEventReporter> reporters = Lists.newArrayList();
            reporters.add(mAloysiusInterfaceReporter);
            reporters.add(mAloysiusInteractionReporter);
            reporters.add(mAloysiusRemoteReporter);
            reporters.add(mAloysiusDownloadReporter);

            for (final MediaEventReporter eventReporter : reporters) {
               eventReporter.initialize();
            }
        }

        // Reached whether or not Aloysius is enabled, so isInitialized and
        // getAloysiusDownloadReporter treat both cases as initialized.
        mInitializationLatch.complete();

        // Non-null only when an earlier call deferred on missing network; unregistering stops
        // further connection callbacks from reaching this initializer.
        if (mConnectionEventListener != null) {
            NetworkConnectionManager.getInstance().unregisterListener(mConnectionEventListener);
            mConnectionEventListener = null;
        }
    }

    /**
     * Listen to network changes, and kick off Aloysius initialization when connectivity initially
     * becomes available.
     */
    private static class AloysiusConnectionEventListener extends ConnectionEventListener {
        private AloysiusInitializer mInitializer;
        private InitializationLatch mInitializationLatch;

        AloysiusConnectionEventListener(final AloysiusInitializer initializer, final InitializationLatch initializationLatch) {
            this.mInitializer = Preconditions.checkNotNull(initializer, "initializer");
            this.mInitializationLatch = Preconditions.checkNotNull(initializationLatch, "initializationLatch");
        }

        /**
         * Each callback while the latch is uninitialized re-enters initialize, which rechecks
         * network access and may defer again by registering another listener.
         */
        private void initializeIfNecessary() {
            if (!mInitializationLatch.isInitialized()) {
                mInitializer.initialize();
            }
        }

        @Override
        protected void onDisconnected() {
            // Nothing to do on disconnection.
        }

        @Override
        protected void onWanConnected() {
            // WAN and Wi-Fi connections take the same path.
            initializeIfNecessary();
        }

        @Override
        protected void onWifiConnected() {
            initializeIfNecessary();
        }
    }
}
