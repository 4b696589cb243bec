/*
 * Filters QoS metric events and hands the remaining ones to the event manager as base event data.
 * Both public send overloads check their arguments on the calling thread and then post the work to
 * an executor. The convenience constructor builds that executor with a fixed pool size of one. On
 * the executor an event is dropped in one of three cases: its type is excluded, the player is an
 * SDK player and SDK dropping is enabled, or disk-space dropping is enabled and the events
 * database reports too little space. Otherwise it is built, classed as immediate or regular, and
 * queued.
 */
package com.amazon.avod.qos.reporter.internal;

import com.amazon.avod.events.EventManager;
import com.amazon.avod.events.EventPriority;
import com.amazon.avod.events.PlayerEventType;
import com.amazon.avod.events.data.BaseEventData;
import com.amazon.avod.http.PlaybackAuthProvider;
import com.amazon.avod.http.internal.TokenKey;
import com.amazon.avod.media.events.dao.MediaEventsDatabase;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.qos.QoSConfig;
import com.amazon.avod.qos.internal.metrics.Metrics;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Set;
import java.util.concurrent.Executor;

public class QoSMetricEventSender {
    private final EventManager mEventManager;
    /**
     * Event types that sendInternal discards before any other check, matched by exact string and
     * without logging.
     */
    private final Set<String> mExcludedEvents;
    /**
     * Event types queued as QOS_IMMEDIATE instead of QOS; types not in this set get the regular
     * QOS type.
     */
    private final Set<String> mImmediateEvents;
    /**
     * Only has an effect together with mIsSdkPlayer; when both are true, every event is dropped
     * whatever its type.
     */
    private final boolean mShouldDropQoSEventsForSdkPlayer;
    private final boolean mIsSdkPlayer;
    private final PlaybackAuthProvider mPlaybackAuthProvider;
    private final boolean mShouldDropLegacyEventsOnInsufficientDiskSpace;
    private final MediaEventsDatabase mMediaEventsDatabase;
    private final Executor mExecutor;

    /**
     * Create a new instance of {@link QoSMetricEventSender}
     * This is a wrapper on top of the {@link EventManager} to help drop QoSEvents
     */
    public QoSMetricEventSender(final EventManager eventManager, final QoSConfig qosConfig) {
        // The two drop flags are read from the config once, here. SDK-player status and the auth
        // provider come from the shared-dependencies singleton at construction.
        this(eventManager,
                qosConfig.getBlacklistedGenericEvents(),
                qosConfig.getImmediateUploadEvents(),
                qosConfig.shouldDropQoSEventsForSdkPlayer(),
                MediaSystemSharedDependencies.getInstance().isSDKPlayer(),
                MediaSystemSharedDependencies.getInstance().getPlaybackAuthProvider(),
                qosConfig.shouldDropLegacyEventsOnInsufficientDiskSpace(),
                MediaEventsDatabase.getInstance(),
                ScheduledExecutorBuilder.newBuilderFor(QoSMetricEventSender.class).withFixedThreadPoolSize(1).build());
    }

    /**
     * Takes every collaborator directly. Only the database and the executor are null-checked; the
     * other references are used unchecked later in sendInternal.
     */
    QoSMetricEventSender(final EventManager eventManager,
            final Set<String> excludedEvents,
            final Set<String> immediateEvents,
            final boolean shouldDropQoSEventsForSdkPlayer,
            final boolean isSdkPlayer,
            final PlaybackAuthProvider playbackAuthProvider,
            final boolean shouldDropLegacyEventsOnInsufficientDiskSpace,
            final MediaEventsDatabase mediaEventsDatabase,
            final Executor executor) {
        mEventManager = eventManager;
        mExcludedEvents = excludedEvents;
        mImmediateEvents = immediateEvents;
        mShouldDropQoSEventsForSdkPlayer = shouldDropQoSEventsForSdkPlayer;
        mIsSdkPlayer = isSdkPlayer;
        mPlaybackAuthProvider = playbackAuthProvider;
        mShouldDropLegacyEventsOnInsufficientDiskSpace = shouldDropLegacyEventsOnInsufficientDiskSpace;
        mMediaEventsDatabase = Preconditions.checkNotNull(mediaEventsDatabase, "mediaEventsDatabase");

        mExecutor = Preconditions.checkNotNull(executor, "executor");
    }

    /**
     * Submits a given event data to the {@link EventManager} for publishing
     * @param eventType the type of QoS event
     * @param applicationSessionId application session identifier
     * @param metricsBuilder {@link MetricsBuilder} object to be wrapped inside {@link BaseEventData}
     */
    public void send(final String eventType, final String applicationSessionId, final MetricsBuilder metricsBuilder) {
        Preconditions.checkNotNull(eventType);
        Preconditions.checkNotNull(metricsBuilder);
        // The token key is fetched for the current user at call time, before the hop to the
        // executor, so the event stays tied to whoever was signed in when send was called.
        send(eventType, applicationSessionId, metricsBuilder, mPlaybackAuthProvider.getTokenKeyForCurrentUser());
    }

    /**
     * Submits a given event data to the {@link EventManager} for publishing
     * @param eventType the type of QoS event
     * @param applicationSessionId application session identifier
     * @param metricsBuilder {@link MetricsBuilder} object to be wrapped inside {@link BaseEventData}
     * @param tokenKey of the user
     */
    public void send(final String eventType, final String applicationSessionId, final MetricsBuilder metricsBuilder, final TokenKey tokenKey) {
        Preconditions.checkNotNull(eventType);
        Preconditions.checkNotNull(metricsBuilder);

        // Null checks run on the caller's thread, so bad arguments fail there rather than inside
        // the executor. The builder itself is read and modified later on the executor thread, so
        // callers should not keep changing it after sending.
        mExecutor.execute( () -> sendInternal(eventType, applicationSessionId, metricsBuilder, tokenKey) );
    }

    /**
     * Composes a new {@link BaseEventData} wrapping the given {@link MetricsBuilder}
     */
    void sendInternal(
            final String eventType,
            final String applicationSessionId,
            final MetricsBuilder metricsBuilder,
            final TokenKey tokenKey) {
        if (mExcludedEvents.contains(eventType)) {
            return;
        }

        // Unlike the exclusion check, this drop is logged, including the builder's subtype, note
        // and error message.
        if (mIsSdkPlayer && mShouldDropQoSEventsForSdkPlayer) {
            DLog.devf("Dropping QoS event of type: %s, subtype: %s, note: %s, error_message: %s",
                    eventType, metricsBuilder.eventSubtype, metricsBuilder.note, metricsBuilder.errorMessage);
            return;
        }

        // Short-circuit evaluation means the database disk-space query only runs when this flag is
        // on.
        if (mShouldDropLegacyEventsOnInsufficientDiskSpace && !mMediaEventsDatabase.hasSufficientDiskSpace()) {
            DLog.warnf("Dropping QoS event due to insufficient disk space, type: %s, subtype: %s, note: %s, error_message: %s",
                    eventType,
                    metricsBuilder.eventSubtype,
                    metricsBuilder.note,
                    metricsBuilder.errorMessage);
            return;
        }

        // Writes eventType into the builder, replacing any value it already held, before building.
        final Metrics metrics = metricsBuilder.eventType(eventType).build();
        final PlayerEventType playerEventType;
        if (mImmediateEvents.contains(eventType)) {
            playerEventType = PlayerEventType.QOS_IMMEDIATE;
        } else {
            playerEventType = PlayerEventType.QOS;
        }

        // Priority is always MediumLow; the event type and title id are read back from the built
        // metrics rather than from the arguments.
        final BaseEventData baseEvent = new BaseEventData(playerEventType, metrics.getEventType(), applicationSessionId, EventPriority.MediumLow,
                metrics.getTitleId(), metrics.getJsonString(), tokenKey);

        DLog.devf("Queuing QoS event %s", baseEvent);
        mEventManager.queueEventAsync(baseEvent);
    }
}
