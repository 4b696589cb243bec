/*
 * Assembles and drives the reporters that turn one playback's events into Aloysius media events.
 * The nested Factory builds each reporter over one shared MediaEventQueue, collects them in a
 * list, registers the playback reporter with a scheduler for this instance, and hands everything
 * to the constructor. The outer class keeps that list plus typed references for callers that need
 * a particular reporter. initialize decides from AloysiusConfig and the live flag whether
 * reporting is on, then starts the heartbeat and initializes each reporter in list order.
 * terminate reads the flag that initialize set; when it is on, terminate stops the heartbeat,
 * terminates each reporter and flushes the dispatcher.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import android.content.Context;

import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.experiments.MobileWeblab;
import com.amazon.avod.experiments.PlaybackWeblabs;
import com.amazon.avod.experiments.WeblabTreatment;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.events.AloysiusBootstrapLoader;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.events.MediaEventDispatcher;
import com.amazon.avod.media.events.MediaEventProducer;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.media.events.PeriodicMediaEventScheduler;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playback.session.ConsumptionIdProvider;
import com.amazon.avod.util.BetaConfigProvider;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Provider;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * All event reporters for a single playback operation.
 */
public class PlaybackMediaEventReporters {
    // List of all reporters managed by this class
    private final List<MediaEventReporter> mEventReporters;
    // The dispatcher used to dispatch events
    private final MediaEventDispatcher mMediaEventDispatcher;
    // The scheduler which will track which media event producers should be polled on a schedule
    private final PeriodicMediaEventScheduler mPeriodicMediaEventScheduler;
    // The loader for bootstrapping Aloysius
    private final AloysiusBootstrapLoader mAloysiusBootstrapLoader;
    // The reporter for handling interface events
    private final AloysiusInterfaceReporter mAloysiusInterfaceReporter;
    // The reporter for handling timed text events
    private final AloysiusTimedTextReporter mAloysiusTimedTextReporter;
    // The reporter for basic playback events
    private final AloysiusPlaybackReporter mPlaybackReporter;
    // The reporter for handling diagnostics
    private final AloysiusDiagnosticsReporter mDiagnosticsReporter;
    // The reporter for interaction events
    private final AloysiusInteractionReporter mAloysiusInteractionReporter;
    // The reporter for Aloysius Ad Identifier
    private final AloysiusAdIdentifierReporter mAloysiusAdIdentifierReporter;
    // The reporter for handling failover events
    private final AloysiusFailoverReporter mAloysiusFailoverReporter;
    // The reporter for player heuristics
    private final AloysiusPlayerHeuristicReporter mAloysiusPlayerHeuristicReporter;
    // The reporter for Aloysius Device
    private final AloysiusDeviceReporter mAloysiusDeviceReporter;
    // The reporter for Aloysius content
    private final AloysiusContentReporter mAloysiusContentReporter;
    // Flag for aloysius refactor experiment
    private final MobileWeblab mAloysiusRefactorWeblab;
    // The configuration(s) for the Aloysius reporting
    private final PlaybackReportersConfig mPlaybackReportersConfig;
    // Aloysius config
    @Nonnull
    private final AloysiusConfig mAloysiusConfig;
    // Determines if Aloysius events should be sent or not
    private boolean mIsAloysiusEnabled;

    /**
     * Takes every collaborator explicitly, including the reporters config and weblab that the
     * shorter constructor fetches from singletons. Each argument is passed through checkNotNull,
     * so a null throws NullPointerException carrying that argument's name. The reporter list is
     * kept by reference, so later changes to the caller's list change what initialize and
     * terminate visit.
     */
    public PlaybackMediaEventReporters(@Nonnull final AloysiusConfig aloysiusConfig,
            @Nonnull final PlaybackReportersConfig playbackReportersConfig,
            @Nonnull final List<MediaEventReporter> eventReporters,
            @Nonnull final Set<MediaEventProducer> mediaEventProducers,
            @Nonnull final MediaEventDispatcher mediaEventDispatcher,
            @Nonnull final PeriodicMediaEventScheduler periodicMediaEventScheduler,
            @Nonnull final AloysiusBootstrapLoader aloysiusBootstrapLoader,
            @Nonnull final AloysiusInterfaceReporter aloysiusInterfaceReporter,
            @Nonnull final AloysiusTimedTextReporter aloysiusTimedTextReporter,
            @Nonnull final AloysiusPlaybackReporter playbackReporter,
            @Nonnull final AloysiusDiagnosticsReporter diagnosticsReporter,
            @Nonnull final AloysiusInteractionReporter aloysiusInteractionReporter,
            @Nonnull final AloysiusAdIdentifierReporter aloysiusAdIdentifierReporter,
            @Nonnull final AloysiusFailoverReporter aloysiusFailoverReporter,
            @Nonnull final AloysiusDeviceReporter aloysiusDeviceReporter,
            @Nonnull final AloysiusPlayerHeuristicReporter playerHeuristicReporter,
            @Nonnull final MobileWeblab mobileWeblab,
            @Nonnull AloysiusContentReporter contentReporter) {
        mAloysiusConfig = checkNotNull(aloysiusConfig, "aloysiusConfig");
        // Computed as if the content were not live, because liveness is only known at initialize,
        // which recomputes it. Until then a live-only config leaves reporting off: with
        // isLiveContentOnlyEnabled true and isAloysiusEnabled true, this gives false.
        mIsAloysiusEnabled = isAloysiusEnabled(mAloysiusConfig, /* liveContentOverride */ false);
        mPlaybackReportersConfig = checkNotNull(playbackReportersConfig, "playbackReportersConfig");
        mEventReporters = checkNotNull(eventReporters, "eventReporters");
        mMediaEventDispatcher = checkNotNull(mediaEventDispatcher, "mediaEventDispatcher");
        mPeriodicMediaEventScheduler = checkNotNull(periodicMediaEventScheduler, "periodicMediaEventScheduler");
        mAloysiusBootstrapLoader = checkNotNull(aloysiusBootstrapLoader, "aloysiusBootstrapLoader");
        mAloysiusInterfaceReporter = checkNotNull(aloysiusInterfaceReporter, "aloysiusInterfaceReporter");
        mAloysiusTimedTextReporter = checkNotNull(aloysiusTimedTextReporter, "aloysiusTimedTextReporter");
        mPlaybackReporter = checkNotNull(playbackReporter, "playbackReporter");
        mDiagnosticsReporter = checkNotNull(diagnosticsReporter, "diagnosticsReporter");
        mAloysiusInteractionReporter = checkNotNull(aloysiusInteractionReporter, "aloysiusInteractionReporter");
        checkNotNull(mediaEventProducers, "mediaEventProducers");
        mAloysiusAdIdentifierReporter = checkNotNull(aloysiusAdIdentifierReporter, "aloysiusAdIdentifierReporter");
        mAloysiusFailoverReporter = checkNotNull(aloysiusFailoverReporter, "aloysiusFailoverReporter");
        mAloysiusPlayerHeuristicReporter = checkNotNull(playerHeuristicReporter, "heuristicReporter");
        mAloysiusDeviceReporter = checkNotNull(aloysiusDeviceReporter, "aloysiusDeviceReporter");
        mAloysiusRefactorWeblab = checkNotNull(mobileWeblab, "aloysiusRefactorWeblab");
        mAloysiusContentReporter = checkNotNull(contentReporter,"aloysiusContentReporter");
    }

    /**
     * Constructor which uses the default runtime configuration for this aloysius integration.
     */
    public PlaybackMediaEventReporters(@Nonnull final AloysiusConfig aloysiusConfig,
                                       @Nonnull final List<MediaEventReporter> eventReporters,
                                       @Nonnull final Set<MediaEventProducer> mediaEventProducers,
                                       @Nonnull final MediaEventDispatcher mediaEventDispatcher,
                                       @Nonnull final PeriodicMediaEventScheduler periodicMediaEventScheduler,
                                       @Nonnull final AloysiusBootstrapLoader aloysiusBootstrapLoader,
                                       @Nonnull final AloysiusInterfaceReporter aloysiusInterfaceReporter,
                                       @Nonnull final AloysiusTimedTextReporter aloysiusTimedTextReporter,
                                       @Nonnull final AloysiusPlaybackReporter playbackReporter,
                                       @Nonnull final AloysiusDiagnosticsReporter diagnosticsReporter,
                                       @Nonnull final AloysiusInteractionReporter aloysiusInteractionReporter,
                                       @Nonnull final AloysiusAdIdentifierReporter aloysiusAdIdentifierReporter,
                                       @Nonnull final AloysiusFailoverReporter aloysiusFailoverReporter,
                                       @Nonnull final AloysiusDeviceReporter aloysiusDeviceReporter,
                                       @Nonnull final AloysiusPlayerHeuristicReporter playerHeuristicReporter,
                                       @Nonnull AloysiusContentReporter contentReporter) {
        // Fills in the PlaybackReportersConfig singleton and the refactor weblab, looked up by
        // name in PlaybackWeblabs; Factory.create builds instances through this constructor.
        this(aloysiusConfig,
                PlaybackReportersConfig.getInstance(), eventReporters, mediaEventProducers, mediaEventDispatcher, periodicMediaEventScheduler,
                aloysiusBootstrapLoader, aloysiusInterfaceReporter,
                aloysiusTimedTextReporter, playbackReporter, diagnosticsReporter, aloysiusInteractionReporter, aloysiusAdIdentifierReporter,
                aloysiusFailoverReporter, aloysiusDeviceReporter, playerHeuristicReporter,
                PlaybackWeblabs.getPlaybackWeblabs().get("AV_ANDROID_ALOYSIUS_287513"), contentReporter);
    }

    /**
     * Reporting is on only when the master switch is on and either the config does not limit it to
     * live content or this playback is live. Examples: live-only false and enabled true gives true
     * for any content; live-only true, enabled true and liveContent false gives false; enabled
     * false gives false whatever the other values are.
     */
    private boolean isAloysiusEnabled(@Nonnull final AloysiusConfig aloysiusConfig,
                                      final boolean liveContent) {
        return (!aloysiusConfig.isLiveContentOnlyEnabled() || liveContent) && aloysiusConfig.isAloysiusEnabled();
    }

    /**
     * True when the weblab's current treatment is T1 or the beta config reports a beta build. In
     * that case initialize skips the bootstrap loader and goes straight to scheduling and reporter
     * initialization.
     */
    private boolean shouldReturnT1ForAloysiusRefactorWeblab() {
        return (mAloysiusRefactorWeblab.getCurrentTreatment().equals(WeblabTreatment.T1) || BetaConfigProvider.getInstance().provideBetaConfig().isBeta());
    }

    /**
     * @return The {@link AloysiusAdIdentifierReporter} for this set of reporters
     */
    public AloysiusAdIdentifierReporter getAloysiusAdIdentifierReporter() {
        return mAloysiusAdIdentifierReporter;
    }

    /**
     * @return the {@link AloysiusDeviceReporter} for this set of reporters
     */
    public AloysiusDeviceReporter getAloysiusDeviceReporter() {
        return mAloysiusDeviceReporter;
    }

    /**
     * @return The {@link AloysiusFailoverReporter} for this set of reporters
     */
    public AloysiusFailoverReporter getAloysiusFailoverReporter() {
        return mAloysiusFailoverReporter;
    }

    /**
     * @return The {@link AloysiusInteractionReporter} for this set of reporters
     */
    public AloysiusInteractionReporter getAloysiusInteractionReporter() {
        return mAloysiusInteractionReporter;
    }

    /**
     * @return The {@link AloysiusInterfaceReporter} for this set of reporters
     */
    public AloysiusInterfaceReporter getAloysiusInterfaceReporter() {
        return mAloysiusInterfaceReporter;
    }

    /**
     * @return The {@link AloysiusPlayerHeuristicReporter} for this set of reporters
     */
    public AloysiusPlayerHeuristicReporter getAloysiusPlayerHeuristicReporter() {
        return mAloysiusPlayerHeuristicReporter;
    }

    /**
     * @return The {@link AloysiusTimedTextReporter} for this set of reporters
     */
    public AloysiusTimedTextReporter getAloysiusTimedTextReporter() {
        return mAloysiusTimedTextReporter;
    }

    /**
     * Returns the content reporter even when the factory had no playback transport. In that case
     * the reporter is not in the list, so this class never initializes or terminates it.
     */
    public AloysiusContentReporter getContentReporter() {
        return mAloysiusContentReporter;
    }

    /**
     * @return The {@link AloysiusDiagnosticsReporter} for this set of reporters
     */
    public AloysiusDiagnosticsReporter getDiagnosticsReporter() {
        return mDiagnosticsReporter;
    }

    /**
     * @return The {@link AloysiusPlaybackReporter} for this set of reporters
     */
    public AloysiusPlaybackReporter getPlaybackReporter() {
        return mPlaybackReporter;
    }

    /*
     * Public Methods
     */

    /**
     * Initialize playback portion of aloysius integration
     */
    public void initialize(VideoPlayer player, PlaybackExperienceController playbackController, boolean liveContentOverride) {
        // Replaces the constructor's non-live value with one based on the caller's live flag;
        // terminate later relies on this value.
        mIsAloysiusEnabled = isAloysiusEnabled(mAloysiusConfig, liveContentOverride);
        if (mPlaybackReporter != null) {
            // The playback reporter gets the player and controller whether or not reporting is
            // enabled. This happens before any reporter's initialize runs.
            mPlaybackReporter.initializeVideoPlayback(player, playbackController, liveContentOverride);
        }
        if (mIsAloysiusEnabled) {
            // Both branches start the heartbeat and then initialize every reporter in list order.
            // They differ only in that the second branch first initializes the bootstrap loader.
            if (shouldReturnT1ForAloysiusRefactorWeblab()) {
                // Starts polling at the configured heartbeat interval before the reporters are
                // initialized.
                setCyclicReportingPaused(false);
                for (MediaEventReporter mediaEventReporter : mEventReporters) {
                    mediaEventReporter.initialize();
                }
            } else {
                // In this branch the bootstrap loader is initialized before the scheduler starts
                // or any reporter initializes.
                mAloysiusBootstrapLoader.initialize();
                setCyclicReportingPaused(false);
                for (MediaEventReporter mediaEventReporter : mEventReporters) {
                    mediaEventReporter.initialize();
                }
            }
        }
    }

    /**
     * Starts or stops the periodic reporting.
     *
     * @param shouldPause whether reporting is paused or not
     */
    public void setCyclicReportingPaused(final boolean shouldPause) {
        // Pausing stops the scheduler; resuming starts it again and reads the heartbeat interval
        // afresh, so a changed config value applies from the next resume.
        if (shouldPause) {
            mPeriodicMediaEventScheduler.stop();
        } else {
            // The TimeSpan is turned into milliseconds for the scheduler; the 10-second default
            // becomes 10000.
            final long reportingInterval = mPlaybackReportersConfig.getHeartBeatInterval().getTotalMilliseconds();
            mPeriodicMediaEventScheduler.start(reportingInterval);
        }
    }

    /**
     * Stops any reporting and other timed events immediately
     */
    public void terminate() {
        // Reads the flag from the last initialize, or from the constructor if initialize never
        // ran. When the flag is false, nothing is stopped, terminated or flushed.
        if (mIsAloysiusEnabled) {
            // The heartbeat is stopped before the reporters terminate, so the scheduler is not
            // left polling a reporter that has already shut down.
            setCyclicReportingPaused(true);
            for (final MediaEventReporter mediaEventReporter : mEventReporters) {
                mediaEventReporter.terminate();
            }
            // Flushed only after every reporter has terminated, so the flush comes after anything
            // the reporters emit while terminating.
            mMediaEventDispatcher.flush();
        }
    }

    /**
     * Constants representing the different Playback.Config values that matter to aloysius integration
     */
    static class PlaybackReportersConfig extends MediaConfigBase {
        /**
         * @return Singleton for this config
         */
        public static PlaybackReportersConfig getInstance() {
            // The holder class is initialized by the JVM on the first call, once and
            // thread-safely, so the config is created lazily and only once.
            return PlaybackReportersConfig.InstanceHolder.mConfig;
        }

        /**
         * Read from the key playback.aloysius.heartbeat.interval in seconds, with a default of 10
         * seconds when the key is not set.
         */
        private final TimeConfigurationValue mHeartBeatInterval =
                newTimeConfigurationValue("playback.aloysius.heartbeat.interval", TimeSpan.fromSeconds(10.0), TimeUnit.SECONDS);

        /** disallow public construction */
        private PlaybackReportersConfig() {}

        /**
         * Fetches the current configured value on every call instead of caching it.
         */
        public TimeSpan getHeartBeatInterval() {
            return mHeartBeatInterval.getValue();
        }

        /** initialization on demand singleton pattern */
        private static class InstanceHolder {
            private static final PlaybackReportersConfig mConfig = new PlaybackReportersConfig();
        }
    }

    /**
     * Concrete factory for creating and assembling all reporters.
     */
    public static class Factory {
        protected final AloysiusConfig mAloysiusConfig;
        /**
         * The one queue into which every reporter built by this factory writes, across all create
         * calls.
         */
        protected final MediaEventQueue mEventQueue;
        protected final MediaEventDispatcher mMediaEventDispatcher;
        /**
         * Kept as a provider so that create can ask it for a scheduler each time it builds a
         * reporter set.
         */
        protected final Provider<PeriodicMediaEventScheduler> mPeriodicSchedulerProvider;
        /**
         * Not used while building reporters; it is passed unchanged to each
         * PlaybackMediaEventReporters created.
         */
        protected final Set<MediaEventProducer> mProducers;
        protected final AloysiusBootstrapLoader mAloysiusBootstrapLoader;
        protected final Context mContext;
        /**
         * Shared by the playback and interaction reporters that create builds, and by
         * createInteractionReporter.
         */
        protected final AloysiusPlaybackStateTracker mAloysiusPlaybackStateTracker;
        /**
         * This same device reporter instance goes into every reporter set the factory creates,
         * while create builds the other reporters new on each call.
         */
        protected final AloysiusDeviceReporter mAloysiusDeviceReporter;

        /**
         * Package-private constructor that takes the config and playback state tracker explicitly;
         * the public constructor supplies both from singletons.
         */
        Factory(@Nonnull final AloysiusConfig aloysiusConfig,
                @Nonnull final MediaEventQueue eventQueue,
                @Nonnull final MediaEventDispatcher mediaEventDispatcher,
                @Nonnull final Provider<PeriodicMediaEventScheduler> periodicSchedulerProvider,
                @Nonnull final Set<MediaEventProducer> producers,
                @Nonnull final AloysiusBootstrapLoader aloysiusBootstrapLoader,
                @Nonnull final Context context,
                @Nonnull final AloysiusPlaybackStateTracker aloysiusPlaybackStateTracker,
                @Nonnull final AloysiusDeviceReporter aloysiusDeviceReporter) {
            mAloysiusConfig = checkNotNull(aloysiusConfig, "aloysiusConfig");
            mEventQueue = checkNotNull(eventQueue, "eventQueue");
            mMediaEventDispatcher = checkNotNull(mediaEventDispatcher, "mediaEventDispatcher");
            mPeriodicSchedulerProvider = checkNotNull(periodicSchedulerProvider, "periodicSchedulerProvider");
            mProducers = checkNotNull(producers, "producers");
            mAloysiusBootstrapLoader = checkNotNull(aloysiusBootstrapLoader, "aloysiusBootstrapLoader");
            mContext = checkNotNull(context, "context");
            mAloysiusPlaybackStateTracker = checkNotNull(aloysiusPlaybackStateTracker, "aloysiusBootstrapLoader");
            mAloysiusDeviceReporter = checkNotNull(aloysiusDeviceReporter, "aloysiusDeviceReporter");
        }

        /**
         * Constructor which uses the default runtime configuration for this aloysius integration.
         */
        public Factory(@Nonnull final MediaEventQueue eventQueue,
                @Nonnull final MediaEventDispatcher mediaEventDispatcher,
                @Nonnull final Provider<PeriodicMediaEventScheduler> periodicSchedulerProvider,
                @Nonnull final Set<MediaEventProducer> producers,
                @Nonnull final AloysiusBootstrapLoader aloysiusBootstrapLoader,
                @Nonnull final Context context,
                @Nonnull final AloysiusDeviceReporter aloysiusDeviceReporter) {
            // Takes AloysiusConfig and AloysiusPlaybackStateTracker from their singletons and
            // null-checks everything through the full constructor.
            this(AloysiusConfig.getInstance(),
                    eventQueue, mediaEventDispatcher, periodicSchedulerProvider, producers, aloysiusBootstrapLoader,
                    context, AloysiusPlaybackStateTracker.getInstance(), aloysiusDeviceReporter);
        }

        /**
         * Creates a new instance of {@link PlaybackMediaEventReporters} from injected dependencies.
         */
        public PlaybackMediaEventReporters create(
                @Nonnull final ContentManagementEventBus cmEventBus,
                @Nullable final PlaybackEventTransport playbackEventTransport,
                @Nonnull final AdEventTransport adEventTransport,
                @Nullable final ConsumptionIdProvider consumptionIdProvider) {
            // Defaults liveContentOverride to true. This value reaches only the interface
            // reporter; the enabled decision is made later from the flag passed to initialize.
            return create(cmEventBus, playbackEventTransport, adEventTransport, consumptionIdProvider, true);
        }

        /**
         * Creates a new instance of {@link PlaybackMediaEventReporters} from injected dependencies.
         */
        public PlaybackMediaEventReporters create(
                @Nonnull final ContentManagementEventBus cmEventBus,
                @Nullable final PlaybackEventTransport playbackEventTransport,
                @Nonnull final AdEventTransport adEventTransport,
                @Nullable final ConsumptionIdProvider consumptionIdProvider,
                final boolean liveContentOverride) {
            // Insertion order sets the order in which initialize and terminate visit the
            // reporters.
            final List<MediaEventReporter> eventReporters = Lists.newLinkedList();

            // Acquisition Reporter
            final AloysiusAcquisitionReporter acquisitionReporter = new AloysiusAcquisitionReporter(
                    checkNotNull(mEventQueue, "eventQueue"), cmEventBus, adEventTransport, consumptionIdProvider);
            // Added first, so the acquisition reporter is initialized and terminated before the
            // others. It is kept only in the list and has no getter.
            eventReporters.add(acquisitionReporter);

            // Create a new PeriodicMediaEventScheduler for this PlaybackMediaEventReporters instance
            final PeriodicMediaEventScheduler periodicMediaEventScheduler = mPeriodicSchedulerProvider.get();

            // Playback Reporter
            final AloysiusPlaybackReporter playbackReporter = new AloysiusPlaybackReporter(
                    mEventQueue, cmEventBus, playbackEventTransport, adEventTransport, consumptionIdProvider, mAloysiusPlaybackStateTracker);
            // The playback reporter is both in the list and registered with the scheduler.
            eventReporters.add(playbackReporter);
            // Of the reporters built here, only the playback reporter is registered as a periodic
            // producer, so it alone is polled on each heartbeat.
            periodicMediaEventScheduler.addMediaEventProducer(playbackReporter);

            // Interface Reporter
            final AloysiusInterfaceReporterImpl interfaceReporter = new AloysiusInterfaceReporterImpl(mEventQueue, liveContentOverride);
            // The interface reporter receives the liveContentOverride flag when it is constructed.
            eventReporters.add(interfaceReporter);

            final AloysiusTimedTextReporter timedTextReporter = new AloysiusTimedTextReporter(mEventQueue);
            eventReporters.add(timedTextReporter);

            final AloysiusInteractionReporter aloysiusInteractionReporter =  new AloysiusInteractionReporter(mEventQueue,
                    mAloysiusPlaybackStateTracker);
            eventReporters.add(aloysiusInteractionReporter);

            // Always created, so getContentReporter never returns null. It is added to the list
            // only when a playback transport is present.
            AloysiusContentReporter aloysiusContentReporter = new AloysiusContentReporter(mEventQueue);

            // Playback dependents - AudioTrack, Display, Content
            if (playbackEventTransport != null) {
                // These reporters depend on playback. With a null playback transport, the audio
                // track and display reporters are not created and the content reporter is left out
                // of the list.
                final AloysiusAudioTrackReporter audioTrackReporter = new AloysiusAudioTrackReporter(mEventQueue, playbackEventTransport);
                eventReporters.add(audioTrackReporter);
                
                final AloysiusDisplayReporter displayReporter = new AloysiusDisplayReporter(mEventQueue, mContext);
                eventReporters.add(displayReporter);

                eventReporters.add(aloysiusContentReporter);
            }

            // The ad identifier and failover reporters are created whether or not a playback
            // transport exists.
            final AloysiusAdIdentifierReporterImpl adIdentifierReporter = new AloysiusAdIdentifierReporterImpl(mEventQueue);
            final AloysiusFailoverReporter aloysiusFailoverReporter = new AloysiusFailoverReporter(mEventQueue, cmEventBus);
            eventReporters.add(adIdentifierReporter);
            // Kept only in the list, with no getter. It receives the playback transport even when
            // that transport is null.
            eventReporters.add(new AloysiusErrorEventReporter(mEventQueue, playbackEventTransport, adEventTransport, cmEventBus,
                    consumptionIdProvider));
            eventReporters.add(aloysiusFailoverReporter);
            // Like the error reporter, the diagnostics reporter is built with the playback
            // transport even when it is null.
            final AloysiusDiagnosticsReporter diagnosticsReporter = new AloysiusDiagnosticsReporter(mEventQueue, cmEventBus, playbackEventTransport);
            eventReporters.add(diagnosticsReporter);
            final AloysiusPlayerHeuristicReporter playerHeuristicReporter = new AloysiusPlayerHeuristicReporter(mEventQueue);
            eventReporters.add(playerHeuristicReporter);

            // Uses the constructor that takes the reporters config and weblab from singletons. The
            // shared device reporter and the injected producer set are passed in unchanged.
            return new PlaybackMediaEventReporters(mAloysiusConfig, eventReporters, mProducers, mMediaEventDispatcher,
                    periodicMediaEventScheduler, mAloysiusBootstrapLoader, interfaceReporter,
                    timedTextReporter, playbackReporter, diagnosticsReporter, aloysiusInteractionReporter, adIdentifierReporter,
                    aloysiusFailoverReporter, mAloysiusDeviceReporter, playerHeuristicReporter, aloysiusContentReporter);
        }

        /**
         * @return a new {@link AloysiusDiagnosticsReporter} which is not injected into {@link PlaybackMediaEventReporters}.
         */
        public AloysiusDiagnosticsReporter createAloysiusDiagnosticsReporter() {
            // Builds a diagnostics reporter that shares only the factory's queue, with no event
            // bus and no playback transport. It is in no reporter list, so nothing here
            // initializes or terminates it.
            return new AloysiusDiagnosticsReporter(mEventQueue, null, null);
        }

        /**
         * @return a new {@link AloysiusDisplayReporter} which is not injected into {@link PlaybackMediaEventReporters}.
         */
        public AloysiusDisplayReporter createAloysiusDisplayReporter() { return new AloysiusDisplayReporter(mEventQueue, mContext); }

        /**
         * @return a new {@link AloysiusErrorEventReporter} which is not injected into {@link PlaybackMediaEventReporters}.
         */
        public AloysiusErrorEventReporter createErrorEventReporter() {
            // Every collaborator except the queue is null, so the reporter is tied to no transport
            // or event bus.
            return new AloysiusErrorEventReporter(mEventQueue, null, null, null, null);
        }

        /**
         * @return a new {@link AloysiusInteractionReporter} which is not injected into {@link PlaybackMediaEventReporters}.
         */
        public AloysiusInteractionReporter createInteractionReporter() {
            // Uses the same playback state tracker as the interaction reporter that create builds.
            return new AloysiusInteractionReporter(mEventQueue, mAloysiusPlaybackStateTracker);
        }

    }
}
