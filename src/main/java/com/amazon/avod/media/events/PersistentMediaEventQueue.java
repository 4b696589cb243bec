package com.amazon.avod.media.events;

import com.amazon.avod.media.events.clientapi.EventConfig;
import com.amazon.avod.media.events.dao.MediaEventDAO;
import com.amazon.avod.media.events.dao.MediaEventRecord;
import com.amazon.avod.media.events.dao.MediaEventsDatabase;
import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.media.events.model.MediaEventEnvelop;
import com.amazon.avod.util.DLog;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * {@link PersistentMediaEventQueue} acts as an abstraction layer over {@link MediaEventDAO} and
 * implements {@link MediaEventQueue}.
 */
public class PersistentMediaEventQueue implements MediaEventQueue {

    /**
     * A {@link PersistentMediaEvent} built from a {@link MediaEventRecord}. Event payloads
     * are in JSON format.
     */
    private static class RecordBasedMediaEvent implements PersistentMediaEvent {
        private final String mAppInstanceId;
        private final long mSequence;
        private final long mTimestamp;
        private final MediaEvent.MediaEventType mType;
        private final String mPayload;

        /**
         * A null app instance id, type or payload is rejected here.
         */
        private RecordBasedMediaEvent(final String appInstanceId, final long sequence,
                             final long timestamp, final MediaEvent.MediaEventType type, final String payload) {
            mAppInstanceId = checkNotNull(appInstanceId, "appInstanceId");
            mSequence = sequence;
            mTimestamp = timestamp;
            mType = checkNotNull(type, "type");
            mPayload = checkNotNull(payload, "payload");
        }

        @Override
        public String getAppInstanceId() {
            return mAppInstanceId;
        }

        @Override
        public MediaEvent.MediaEventType getEventType() {
            return mType;
        }

        @Override
        public String getPayload() {
            return mPayload;
        }

        @Override
        public long getSequence() {
            return mSequence;
        }
    }

    /**
     * {@link MediaEventDAO} instance to access event store service.
     */
    private final MediaEventDAO mMediaEventDAO;

    /**
     * {@link ObjectMapper} instance to convert events to a {@link String}.
     */
    private final ObjectMapper mObjectMapper;

    /**
     * {@link Executor} instance to execute async tasks.
     */
    private final Executor mExecutor;

    /**
     * {@link MediaEventQueueListener}(s) that will get notified on {@link MediaEventQueue#add}.
     */
    private Set<MediaEventQueueListener> mMediaEventQueueListeners;

    /**
     * Session specific local sequence counter.  This ensures that events can be sent to the
     * service in the order they were created.
     */
    private final AtomicLong mSessionLocalSequenceGenerator;

    /**
     * An offset to add {@link #mSessionLocalSequenceGenerator} to in order to ensure
     * that every event added to {@link MediaEventDAO} has a sequence ID that is greater than
     * every sequence ID already in the database. Only initialized on the first call to
     * {@link #add(MediaEvent)}, after which this field will be non-negative.
     */
    private long mMediaEventDAOSequenceStartID;

    private boolean mAreConfigsCached = false;
    /**
     * Event types known to be blocked by config.
     */
    private Set<MediaEvent.MediaEventType> mMediaEventTypeBlocklist = null;

    /**
     * Whether aloysius is enabled.
     */
    private boolean mIsAloysiusEnabled = false;

    /**
     * Size of DB rows to consider at bootstrap.
     */
    private long mMaxDBSearchSizeAtBootstrap;

    /**
     * whether to drop aloysius events on insufficient disk space.
     */
    private boolean mShouldDropAloysiusEventsOnInsufficientDiskSpace = false;

    /**
     * The event configs, by event type
     */
    private final Map<MediaEvent.MediaEventType, EventConfig> mEventConfig;

    /**
     * The AloysiusConfig
     */
    private final AloysiusConfig mAloysiusConfig;

    /**
     * Check db available capacity before inserting
     */
    private final MediaEventsDatabase mMediaEventsDatabase;


    /**
     * App instance id stored with newly added events. Records without one are not passed
     * to the listeners.
     */
    private String mAppInstanceId;

    public PersistentMediaEventQueue(final MediaEventDAO mediaEventDAO,
                              final ObjectMapper objectMapper, final Executor executor,
                              final AloysiusConfig aloysiusConfig,
                              final MediaEventsDatabase mediaEventsDatabase) {
        mMediaEventDAO = checkNotNull(mediaEventDAO, "mediaEventDAO");
        mObjectMapper = checkNotNull(objectMapper, "objectMapper");
        mExecutor = checkNotNull(executor, "executor");
        // The shared AloysiusEventHolder is always registered as a listener from the start.
        mMediaEventQueueListeners = Sets.newHashSet(AloysiusEventHolder.INSTANCE);
        mEventConfig = new HashMap<>();

        mAloysiusConfig = checkNotNull(aloysiusConfig, "aloysiusConfig");
        mMediaEventsDatabase = checkNotNull(mediaEventsDatabase, "mediaEventsDatabase");

        // Starts at 1 so every local sequence is positive. Added to the database's latest id, this
        // keeps new ids above all existing ones.
        mSessionLocalSequenceGenerator = new AtomicLong(1);
        mMediaEventDAOSequenceStartID = -1;
    }

    public PersistentMediaEventQueue(final MediaEventDAO mediaEventDAO,
            final ObjectMapper objectMapper) {
        this(mediaEventDAO, objectMapper, Executors.newSingleThreadExecutor(),
                AloysiusConfig.getInstance(), MediaEventsDatabase.getInstance());
    }

    /**
     * Cache all configs with all-on-one overrides
     */
    private void cacheConfigs() {
        // Values are read once and then frozen for the life of this queue.
        if (!mAreConfigsCached) {

            mMediaEventTypeBlocklist = mAloysiusConfig.getMediaEventTypeBlocklist();
            mIsAloysiusEnabled = mAloysiusConfig.isAloysiusEnabled();
            mMaxDBSearchSizeAtBootstrap = mAloysiusConfig.getMaxDBSearchSizeAtBootstrap();
            mShouldDropAloysiusEventsOnInsufficientDiskSpace =
                mAloysiusConfig.shouldDropAloysiusEventsOnInsufficientDiskSpace();

            mAreConfigsCached = true;
        }
    }

    /**
     * Returns true when the passed {@link EventConfig} is non-null and disabled, and events
     * are to be enabled by bootstrap.
     * @param config The config to test.
     * @return true when the passed {@link EventConfig} is non-null and disabled, and events
     * are to be enabled by bootstrap.
     */
    private boolean isMediaEventDisabled(@Nullable final EventConfig config) {
        // A missing config never disables an event type. A disabled config counts only when
        // bootstrap enabling is turned on.
        return config != null && !config.getEnabled()
                && mAloysiusConfig.shouldEnableAloysiusEventsByBootstrap();
    }

    /**
     * Notify {@link MediaEventQueueListener}(s) of a new event that needs special attention
     * post-add. Notification is only dispatched when the record's app instance id is not null.
     * @param eventRecord
     */
    private void notifyListeners(final MediaEventRecord eventRecord) {
        // Records without an app instance id are held back. setAppInstanceId later backfills them
        // and notifies the listeners then.
        if (eventRecord.getAppInstanceId() == null || mMediaEventQueueListeners.isEmpty()) {
            return;
        }

        for (final MediaEventQueueListener eventQueueListener : mMediaEventQueueListeners) {
            // Each listener is called on the executor. With the default single-thread executor,
            // notifications keep the order of insertion.
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    eventQueueListener.newEvent(toPersistentMediaEvent(eventRecord));
                }
            });
        }
    }

    /**
     * @param mediaEventRecords to get converted to
     *      {@link List}&lt;{@link MediaEventQueue.PersistentMediaEvent}&gt;.
     * @return A {@link List} of {@link MediaEventQueue.PersistentMediaEvent} object.
     */
    private List<PersistentMediaEvent> toMediaEventList(
            @Nonnull final List<MediaEventRecord> mediaEventRecords) {
        final List<PersistentMediaEvent> mediaEventList = Lists.newLinkedList();
        for (final MediaEventRecord mediaEventRecord : mediaEventRecords) {
            mediaEventList.add(toPersistentMediaEvent(mediaEventRecord));
        }

        return mediaEventList;
    }

    /**
     * @param mediaEventEnvelop to get converted to {@link MediaEventRecord}.
     * @return A {@link MediaEventRecord} object that corresponds to
     * {@code mediaEventEnvelop}.
     */
    private MediaEventRecord toMediaEventRecord(
            @Nonnull final MediaEventEnvelop mediaEventEnvelop) {
        String payload;
        try {
            payload = mObjectMapper.writeValueAsString(mediaEventEnvelop);
            final MediaEventRecord mediaEventRecord =
                    new MediaEventRecord(
                            mediaEventEnvelop.getSequence(),
                            mAppInstanceId,
                            mediaEventEnvelop.getTimestamp(),
                            mediaEventEnvelop.getType().name(),
                            payload);
            return mediaEventRecord;
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("error while converting event to json", e);
        }
    }

    /**
     * @param mediaEventRecord to convert to
     *      {@link MediaEventQueue.PersistentMediaEvent}.
     * @return A {@link MediaEventQueue.PersistentMediaEvent} object that corresponds to
     * {@code mediaEventRecord}.
     */
    @Nonnull
    private PersistentMediaEvent toPersistentMediaEvent(
            @Nonnull final MediaEventRecord mediaEventRecord) {
        return new RecordBasedMediaEvent(
                mediaEventRecord.getAppInstanceId(),
                mediaEventRecord.getSequence(),
                mediaEventRecord.getTimeStamp(),
                MediaEvent.MediaEventType.valueOf(mediaEventRecord.getType()),
                mediaEventRecord.getPayload());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void add(@Nonnull final MediaEvent mediaEvent) {
        checkNotNull(mediaEvent, "mediaEvent");

        // The config is looked up before caching the blocklist; a type with no entry is treated as
        // enabled.
        EventConfig eventConfig = mEventConfig.get(mediaEvent.getMediaEventType());

        cacheConfigs();
        // The blocklist is assumed to be non-null once cached; a null blocklist from the config
        // would throw here.
        if (mMediaEventTypeBlocklist.contains(mediaEvent.getMediaEventType())
                || isMediaEventDisabled(eventConfig)) {
            DLog.devf("Discarding blocked aloysius event type: %s", mediaEvent.getMediaEventType());
            return;
        }

        // The sequence is taken on the caller's thread, so ids follow call order even though the
        // insert runs asynchronously.
        final long sequence = mSessionLocalSequenceGenerator.getAndIncrement();
        final long timeStamp = System.currentTimeMillis();
        DLog.devf("new event, type: %s, timestamp: %d", mediaEvent.getMediaEventType(), timeStamp);

        if (mIsAloysiusEnabled) {
            // Insert into DAO - note that this is done asynchronously
            mExecutor.execute(() -> {

                if (mShouldDropAloysiusEventsOnInsufficientDiskSpace &&
                        !mMediaEventsDatabase.hasSufficientDiskSpace()) {
                    DLog.warnf("Discarding aloysius event type: %s due to insufficient disk space",
                            mediaEvent.getMediaEventType());
                    return;
                }

                // The base id is read once, lazily, on the executor. For example, latest id 500
                // gives sequences 501, 502, and so on for this session.
                if (mMediaEventDAOSequenceStartID < 0) {
                    mMediaEventDAOSequenceStartID = mMediaEventDAO.getLatestId();
                }
                // Note: local variable sequence is always greater than 0
                MediaEventEnvelop envelop = new MediaEventEnvelop(
                        mMediaEventDAOSequenceStartID + sequence, timeStamp, mediaEvent);
                MediaEventRecord mediaEventRecord = mMediaEventDAO.insert(
                        toMediaEventRecord(envelop));

                DLog.devf("inserted aloysius payload: %s",
                        mediaEventRecord.getPayload());
                notifyListeners(mediaEventRecord);
            });
        } else {
            DLog.devf("aloysius is off, discarding event, type: %s", mediaEvent.getMediaEventType());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Nonnull
    @Override
    public List<PersistentMediaEvent> bootstrap() {
        cacheConfigs();
        // Only records that already have an app instance id are returned.
        return toMediaEventList(mMediaEventDAO.getNonNullAppInstanceId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int clear() {
        return mMediaEventDAO.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAppInstanceId() {
        return mAppInstanceId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<PersistentMediaEvent> peek(long count) {
        return toMediaEventList(mMediaEventDAO.getOldestEvents(count));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerMediaEventQueueListener(
            @Nonnull final MediaEventQueueListener mediaEventQueueListener) {
        mMediaEventQueueListeners.add(
                checkNotNull(mediaEventQueueListener, "mediaEventQueueListener"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void remove(@Nonnull final String appInstanceId,
                       @Nonnull final List<Long> sequenceIds) {
        checkNotNull(appInstanceId, "mAppInstanceId");
        checkNotNull(sequenceIds, "sequenceIds");

        mMediaEventDAO.remove(appInstanceId, sequenceIds);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAppInstanceId(@Nonnull final String appInstanceId) {
        // The field is set synchronously, so later inserts carry the new id. Backfilling older
        // null-id rows runs on the executor after any inserts already queued there.
        mAppInstanceId = checkNotNull(appInstanceId, "appInstanceId");

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<MediaEventRecord> updatedRecords =
                        mMediaEventDAO.backfillAppInstanceId(appInstanceId);
                for (MediaEventRecord mediaEventRecord : updatedRecords) {
                    notifyListeners(mediaEventRecord);
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEventConfig(final Map<MediaEvent.MediaEventType, EventConfig> eventConfig) {
        // This replaces the whole map rather than merging. The map is a plain HashMap and is read
        // by add without synchronization.
        mEventConfig.clear();
        mEventConfig.putAll(Preconditions.checkNotNull(eventConfig, "eventConfig"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long size() {
        cacheConfigs();
        // The count is bounded by the bootstrap search size and excludes rows with a null app
        // instance id.
        return mMediaEventDAO.fastGetDBSize(mMaxDBSearchSizeAtBootstrap, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long sizeIncludingNullAppInstanceId() {
        cacheConfigs();
        // Same bound as size(), but rows with a null app instance id are counted too.
        return mMediaEventDAO.fastGetDBSize(mMaxDBSearchSizeAtBootstrap, true);
}
}
