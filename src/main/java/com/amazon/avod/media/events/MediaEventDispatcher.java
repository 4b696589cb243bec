/*
 * Moves media events from a MediaEventQueue into batched report records kept through
 * MediaReportDAO, and hands those records to MediaReportDispatcherServices for sending. New events
 * (newEvent), a timed trigger and flush all end in serializeEventsAndDispatch. That method
 * serializes a batch into one JSON array record, removes the events from the queue, trims the
 * record store to its configured maximum and dispatches the lowest-id records not already in
 * flight. Records are read back lazily through RecordInflator and deleted when the RemoveFromDB
 * callback completes. Queue and database work runs on executor tasks under one reentrant lock.
 * bootstrap drains leftover events before it registers the dispatcher as the queue's listener.
 */
package com.amazon.avod.media.events;

import android.database.sqlite.SQLiteBlobTooBigException;

import com.amazon.avod.media.events.MediaEventQueue.PersistentMediaEvent;
import com.amazon.avod.media.events.clientapi.BatchConfig;
import com.amazon.avod.media.events.clientapi.EventConfig;
import com.amazon.avod.media.events.dao.MediaReportDAO;
import com.amazon.avod.media.events.dao.MediaReportRecord;
import com.amazon.avod.media.events.model.MediaEvent.MediaEventType;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusDiagnosticsEvent;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticsState;
import com.amazon.avod.qos.reporter.QosEventReporterFactory;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;

public class MediaEventDispatcher implements MediaEventQueueListener
{
    private final MediaEventQueue mMediaEventQueue;
    private final MediaReportDAO mMediaReportDAO;
    private final MediaReportDispatcherServices mMediaReportDispatcherServices;
    private final ScheduledExecutorService mScheduledExecutorService;
    /**
     * Single lock guarding the queue, the record store, mRecordsInFlight, mBatchConfig and the
     * scheduled trigger. It must be reentrant because locked methods call each other, e.g.
     * serializeEventsAndDispatch into sanitizeRecordsAndDispatchNOldest into dispatch.
     */
    private final Lock mQueueOperationsLock;
    /**
     * Runs the bootstrap, flush and newEvent tasks; the public constructor supplies a one-thread
     * pool, so those tasks run one after another.
     */
    private final Executor mExecutor;
    private final AloysiusConfig mAloysiusConfig;

    private PlaybackEventReporter mPlaybackEventReporter;

    /**
     * Null until setBatchConfig or a completed dispatch supplies one; while null, no timed flush
     * is scheduled and newEvent only dispatches forced events.
     */
    private BatchConfig mBatchConfig;
    /**
     * Pending timed flush, or null when none is scheduled.
     */
    private ScheduledFuture<?> mNextPeriodExecution;
    /**
     * Ids of records handed to the dispatch services and not yet removed by RemoveFromDB; they are
     * skipped when trimming the store and when choosing records to send.
     */
    private final NavigableSet<Long> mRecordsInFlight;
    /**
     * This and the next four fields are copied by cacheConfigs and hold Java defaults (false or 0)
     * until the first validateDBOperationsRunOnThreadPool call.
     */
    private boolean mShouldDropGiantRowsInsteadOfInserting;
    private boolean mShouldDropDatabaseOnGiantRow;
    private int mMaxEventsToSerializePerCall;
    private int mMaxRecordsAllowedInDB;
    private int mMaxRecordsToSendPerDispatch;
    private boolean mAreConfigsCached = false;

    private final Map<MediaEventType, EventConfig> mEventConfig = new HashMap<>();

    /**
     * Re-arms the timed flush when the cyclic-event controller reports it enabled; a disabled
     * notice leaves any pending flush in place.
     */
    private final AloysiusCyclicEventMasterController.AloysiusCyclicEventMasterListener mCyclicEventMasterListener =
        enabled -> {
            if (enabled) {
                setPeriodicDispatchTrigger();
            }
        };

    private Set<BatchDispatcher> mBatchListeners;

    /**
     * Takes every collaborator directly; all arguments are null-checked, and the given batch
     * listener becomes the first member of mBatchListeners.
     */
    MediaEventDispatcher(final MediaEventQueue mediaEventQueue,
                         final MediaReportDAO mediaReportDAO,
                         final MediaReportDispatcherServices mediaReportDispatcherServices,
                         final ScheduledExecutorService scheduledExecutorService,
                         final PlaybackEventReporter reporter,
                         final BatchDispatcherListener batchDispatcherListener,
                         final AloysiusConfig aloysiusConfig,
                         final Executor executor)
    {
        mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");
        mMediaReportDAO = Preconditions.checkNotNull(mediaReportDAO, "mediaReportDAO");
        mMediaReportDispatcherServices = Preconditions.checkNotNull(mediaReportDispatcherServices,
                "mediaReportDispatcherServices");
        mScheduledExecutorService = Preconditions.checkNotNull(scheduledExecutorService, "scheduledExecutorService");
        mQueueOperationsLock = new ReentrantLock();
        mBatchListeners = Sets.newConcurrentHashSet();
        mBatchListeners.add(Preconditions.checkNotNull(batchDispatcherListener, "batchDispatcherListener"));

        mPlaybackEventReporter = Preconditions.checkNotNull(reporter, "reporter");
        mRecordsInFlight = Sets.newTreeSet();
        mAloysiusConfig = Preconditions.checkNotNull(aloysiusConfig, "aloysiusConfig");
        mExecutor = Preconditions.checkNotNull(executor, "executor");
    }

    /**
     * Convenience constructor that packages all necessary subcomponents with the dispatcher.
     */
    public MediaEventDispatcher(final MediaEventQueue mediaEventQueue,
                                final MediaReportDAO mediaReportDAO,
                                final MediaReportDispatcherServices mediaReportDispatcherServices,
                                final ScheduledExecutorService scheduledExecutorService,
                                final QosEventReporterFactory reporterFactory,
                                final BatchDispatcherListener batchDispatcherListener)
    {
        // Builds a reporter from the factory with no parent event, uses the shared AloysiusConfig,
        // and creates a fixed one-thread executor with DEBUG profiler tracing.
        this(mediaEventQueue, mediaReportDAO, mediaReportDispatcherServices, scheduledExecutorService,
                Preconditions.checkNotNull(reporterFactory, "reporterFactory").newStandaloneEventReporter(/* parentEvent= */ null),
                batchDispatcherListener,
                AloysiusConfig.getInstance(), ScheduledExecutorBuilder.newBuilderFor(MediaEventDispatcher.class)
                        .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG).withFixedThreadPoolSize(1).build());
    }


    /**
     * Reads the configuration values once and keeps them for later calls.
     */
    private void cacheConfigs()
    {
        // Runs once, so later changes to AloysiusConfig aren't seen by this dispatcher.
        if (!mAreConfigsCached) {
            mShouldDropGiantRowsInsteadOfInserting = mAloysiusConfig.shouldDropGiantRowsInsteadOfInserting();
            mShouldDropDatabaseOnGiantRow = mAloysiusConfig.shouldDropDatabaseOnGiantRow();
            mMaxEventsToSerializePerCall = mAloysiusConfig.getMaxEventsToSerializePerCall();
            mMaxRecordsAllowedInDB = mAloysiusConfig.getMaxRecordsAllowedInDB();
            mMaxRecordsToSendPerDispatch = mAloysiusConfig.getMaxRecordsToSendPerDispatch();
            mAreConfigsCached = true;
        }
    }

    private void cancelPeriodicDispatchTrigger()
    {
        mQueueOperationsLock.lock();
        try {
            if (mNextPeriodExecution != null) {
                // cancel(false) stops only a flush that hasn't started yet; one already running is
                // allowed to finish.
                mNextPeriodExecution.cancel(false);
                mNextPeriodExecution = null;
            }
        } finally {
            mQueueOperationsLock.unlock();
        }
    }

    /**
     * A specialized JSON list containing a list of JSONStrings
     */
    private String createMediaReportPayload(final List<String> payloads)
    {
        // Joins already-serialized JSON payloads into one array text, e.g. "{a:1}" and "{b:2}"
        // give "[{a:1},{b:2}]", and an empty list gives "[]"; the payloads are neither escaped nor
        // parsed.
        return String.format(Locale.US, "[%s]", Joiner.on(",").join(payloads));
    }

    /**
     * Generates a MediaReportRecord using the payloads specified
     */
    private MediaReportRecord createMediaReportRecord(final String appInstanceId, final List<PersistentMediaEvent> events)
    {
        // The record's payload is later split back into single events by getEventsFromPayload.
        return new MediaReportRecord(appInstanceId, createMediaReportPayload(getEventPayloads(events)));
    }

    /**
     * Triggers aloysius dispatch using payloads from recordId
     */
    private void dispatch(final String appInstanceId, final long recordId)
    {
        // Marks the id in flight before handing it off, so later sanitize passes neither drop nor
        // resend it; the same RemoveFromDB object is passed for both callback parameters.
        validateDBOperationsRunOnThreadPool();
        mQueueOperationsLock.lock();
        try {
            mRecordsInFlight.add(recordId);
            final RemoveFromDB removeFromDBCallback = new RemoveFromDB(recordId);
            // The RecordInflator lets the services read the payload by id later instead of
            // receiving it now.
            mMediaReportDispatcherServices.dispatch(appInstanceId, new RecordInflator(recordId), removeFromDBCallback, removeFromDBCallback);
        } finally {
            mQueueOperationsLock.unlock();
        }
    }

    private NavigableSet<Long> getAllRecordIds()
    {
        validateDBOperationsRunOnThreadPool();
        mQueueOperationsLock.lock();
        try {
            // Copies the DAO ids into a sorted set, so iteration runs from lowest to highest id.
            return Sets.newTreeSet(mMediaReportDAO.getAllIds());
        } finally {
            mQueueOperationsLock.unlock();
        }
    }

    /**
     * Returns all records in the DB that aren't currently being processed for dispatch
     */
    private NavigableSet<Long> getAllRecordIdsNotInFlight()
    {
        validateDBOperationsRunOnThreadPool();
        mQueueOperationsLock.lock();
        try {
            final NavigableSet<Long> allRecordIds = getAllRecordIds();
            // Drops ids that are in flight, e.g. a store of {4,5,6} with {5} in flight returns
            // {4,6}.
            allRecordIds.removeAll(mRecordsInFlight);
            return allRecordIds;
        } finally {
            mQueueOperationsLock.unlock();
        }
    }

    /**
     * Extracts the payloads from a list of produced events
     */
    private List<String> getEventPayloads(final List<PersistentMediaEvent> events)
    {
        final List<String> payloads = Lists.newLinkedList();
        for (final PersistentMediaEvent event : events) {
            payloads.add(event.getPayload());
        }
        return payloads;
    }

    private static List<String> getEventsFromPayload(final String payload) throws JSONException
    {
        // Inverse of createMediaReportPayload: parses the array and returns each element's
        // toString in order, so object elements come back as JSON text; throws JSONException if
        // the stored text isn't a JSON array.
        final JSONArray payloadArray = new JSONArray(payload);
        final List<String> jsonEvents = Lists.newLinkedList();
        for (int index = 0; index < payloadArray.length(); index++) {
            jsonEvents.add(payloadArray.get(index).toString());
        }
        return jsonEvents;
    }

    private List<String> getEventsFromRecord(final long recordId) throws JSONException
    {
        validateDBOperationsRunOnThreadPool();
        mQueueOperationsLock.lock();
        try {
            final MediaReportRecord record = mMediaReportDAO.getById(recordId);
            // A missing record is logged and yields null rather than an exception, so inflate can
            // return null.
            if (record != null) {
                return getEventsFromPayload(record.getPayload());
            }
            DLog.errorf("Unexpected missing record %s in database.", Long.toString(recordId));
            return null;
        } finally {
            mQueueOperationsLock.unlock();
        }
    }

    static List<Long> getNOldestRecordsToDispatch(final NavigableSet<Long> records,
                                                  final int maxSizeOfDatabase)
    {
        // Takes the first N ids in ascending order, e.g. {3,7,9,12} with N=2 gives [3,7]; N=0
        // gives an empty list, and a negative N makes Iterables.limit throw.
        return Lists.newArrayList(Iterables.limit(records, maxSizeOfDatabase));
    }

    static List<Long> getObsoleteRecordsToSanitizeDB(final NavigableSet<Long> records,
                                             final int maxSizeOfDatabase)
    {
        // Returns the lowest ids beyond the allowed count, so the highest maxSizeOfDatabase ids
        // survive. For 12 ids {1..12} and a max of 10, min is 10 and [1,2] is returned; for 5 ids
        // and a max of 10, min is 5 and the list is empty; a negative max returns every id.
        final int min = Math.min(maxSizeOfDatabase, records.size());
        return Lists.newArrayList(Iterables.limit(records, records.size() - min));
    }

    /**
     * Extracts the list of sequence ids from a list of events
     */
    private List<Long> getSequenceIds(final List<PersistentMediaEvent> events)
    {
        final List<Long> sequences = Lists.newArrayList();
        for (final PersistentMediaEvent event : events) {
            // Keeps event order; the list tells the queue exactly which serialized events to
            // remove.
            sequences.add(event.getSequence());
        }
        return sequences;
    }

    /**
     * Notifies the listeners that a new batch was created
     */
    private void notifyListeners()
    {
        // Called under the lock after each non-empty batch is handled, whether or not its record
        // was inserted.
        for (BatchDispatcher dispatcher : mBatchListeners) {
            dispatcher.onNewBatchCreated();
        }
    }

    private void reportNonfatalError(final String message, final String diagTag) {
        // The message is logged and reported to QoS, with diagTag as the metric subtype and the
        // diagnostics label.
        DLog.warnf(message);
        // Report to the QOS backend, as an error or as information depending on configuration
        if (mAloysiusConfig.shouldReportBootstrapInfoAsErrors()) {
            mPlaybackEventReporter.reportMetric(new MetricsBuilder()
                    .eventType(QOSEventName.Error.toString())
                    .eventSubtype(diagTag)
                    .errorSeverity(4)
                    .note(message));
        } else {
            mPlaybackEventReporter.reportMetric(new MetricsBuilder()
                    .eventType(QOSEventName.Information.toString())
                    .eventSubtype(diagTag)
                    .note(message));
        }
        // The diagnostics event goes into the same MediaEventQueue and is sent in a later batch
        // like any other event. Adding to the queue may notify listeners; this dispatcher's
        // newEvent only posts a task to the executor rather than dispatching inline.
        if (mAloysiusConfig.shouldReportBootstrapInfoAsDiagnostics()) {
            final AloysiusDiagnosticsEvent.Builder dropReportBuilder = new AloysiusDiagnosticsEvent.Builder();
            dropReportBuilder.diagValue(message);
            dropReportBuilder.diagLabel(diagTag);
            dropReportBuilder.diagState(AloysiusDiagnosticsState.Discrete);
            mMediaEventQueue.add(dropReportBuilder.build());
        }
    }

    private void sanitizeRecordsAndDispatchNOldest()
    {
        validateDBOperationsRunOnThreadPool();
        mQueueOperationsLock.lock();
        try {
            // Trimming runs before choosing what to send, so records beyond mMaxRecordsAllowedInDB
            // are deleted unsent and only their count is reported.
            List<Long> recordsToDrop = getObsoleteRecordsToSanitizeDB(getAllRecordIdsNotInFlight(), mMaxRecordsAllowedInDB);
            if (recordsToDrop.size() > 0) {
                reportNonfatalError(String.valueOf(recordsToDrop.size()), "AloysiusDroppedRecords");
            }
            for (final long recordIdToDrop : recordsToDrop) {
                mMediaReportDAO.remove(recordIdToDrop);
            }
            // Ids are read again after the deletions so that dropped ids aren't sent.
            final List<Long> recordsToDispatch = getNOldestRecordsToDispatch(getAllRecordIdsNotInFlight(), mMaxRecordsToSendPerDispatch);
            for (final long record : recordsToDispatch) // RELIES ON THREADPOOL TO SERIALIZE DISPATCH!!!!!
            {
                try {
                    MediaReportRecord reportRecord = mMediaReportDAO.getById(record);
                    // Records without a stored id are skipped.
                    if ((reportRecord != null) && (reportRecord.getId() != null)) {
                            dispatch(reportRecord.getAppInstanceId(), reportRecord.getId());
                    }
                } catch(SQLiteBlobTooBigException | IllegalStateException bigException) {
                    // With mShouldDropDatabaseOnGiantRow set, the whole report store is cleared;
                    // otherwise the exception is swallowed, the record stays in place and the loop
                    // moves to the next id.
                    if (mShouldDropDatabaseOnGiantRow) {
                        mMediaReportDAO.clear();
                        reportNonfatalError(bigException.getMessage(), "AloysiusRecordDroppedOversized");
                    }
                }
            }
            // Runs on every pass, after dispatching.
            mMediaReportDAO.clearLegacyDatabase();
        } finally {
            mQueueOperationsLock.unlock();
        }
    }

    /**
     * Convert queue events into MediaEventRecord serialized objects and dispatch them.
     */
    private void serializeEventsAndDispatch(final String appInstanceId, final List<PersistentMediaEvent> events)
    {
        // An empty list does nothing at all, and it also doesn't re-arm the timed flush.
        if (events.size() > 0) {
            Preconditions.checkNotNull(appInstanceId, "appInstanceId");
            // Verify all events are the same appinstanceid.
            for (final PersistentMediaEvent event : events) {
                // Compared case-insensitively, so "ABC" and "abc" count as the same instance.
                Preconditions2.checkArgumentWeakly(appInstanceId.equalsIgnoreCase(event.getAppInstanceId()),
                        "Attempted to add event with appinstanceid %s to batch with appinstanceid %s",
                        event.getAppInstanceId(), appInstanceId);
            }
            validateDBOperationsRunOnThreadPool();
            mQueueOperationsLock.lock();
            try {
                // Cancel any awaiting periodic callbacks; the trigger is set again in the finally block
                cancelPeriodicDispatchTrigger();
                boolean shouldInsert = true;
                final MediaReportRecord record = createMediaReportRecord(appInstanceId, events);
                if (mShouldDropGiantRowsInsteadOfInserting) { // in case a giant row sneaks in...
                    // When enabled, a payload whose UTF-8 size reaches the fixed byte threshold
                    // isn't stored. A summary of each event's type and payload character length,
                    // such as "TYPE:120,TYPE:80,", is reported instead.
                    if (record.getPayload().getBytes(StandardCharsets.UTF_8).length >= 1992294L
                    ) {
                        final StringBuilder builder = new StringBuilder();
                        for (final PersistentMediaEvent event : events) {
                            builder.append(event.getEventType()).append(':').append(event.getPayload().length()).append(',');
                        }
                        reportNonfatalError(builder.toString(), "AloysiusRecordInsertOversized");
                        shouldInsert = false;
                    }
                }
                if (shouldInsert) {
                    mMediaReportDAO.insert(record);
                }
                // Events leave the queue even when the record wasn't inserted, so an oversized
                // batch is dropped rather than retried.
                mMediaEventQueue.remove(appInstanceId, getSequenceIds(events));
                notifyListeners();
                // Trimming and sending run on every batch, so stored records from earlier passes
                // that aren't in flight are sent here as well.
                sanitizeRecordsAndDispatchNOldest();

            } finally {
                mQueueOperationsLock.unlock();
                // Runs after the unlock so the trigger takes the lock on its own; when flush or
                // newEvent still hold it, the reentrant hold count keeps it held until they
                // return.
                setPeriodicDispatchTrigger();
            }
        }
    }

    private void setPeriodicDispatchTrigger()
    {
        mQueueOperationsLock.lock();
        try {
            if (mBatchConfig != null) {
                // Without a batch config, or with the cyclic controller disabled, nothing is
                // scheduled and any pending flush is left as is.
                if (AloysiusCyclicEventMasterController.getInstance().isEnabled()) {
                    if (mNextPeriodExecution != null) {
                        mNextPeriodExecution.cancel(false);
                    }
                    // Replaces any pending flush with one that runs after getPeriod()
                    // milliseconds. If that flush finds the queue empty it doesn't re-arm, so the
                    // timer resumes only on the next batch, the first batch config or an enable
                    // notice.
                    mNextPeriodExecution =
                            mScheduledExecutorService.schedule(() -> flush(), mBatchConfig.getPeriod(), TimeUnit.MILLISECONDS);
                }
            }
        } finally {
            mQueueOperationsLock.unlock();
        }
    }

    /**
     * Determines if an event should be dispatched right away instead of waiting for a full batch
     * @param eventConfig
     *                  The event config controlling the event
     * @return true if the event config asks for a forced dispatch and forced dispatch is enabled
     */
    private boolean shouldForceDispatchMediaEvent(EventConfig eventConfig) {
        // A missing config for the event type never forces dispatch.
        return eventConfig != null
                && eventConfig.getForceDispatch()
                && mAloysiusConfig.shouldForceDispatchAloysiusEventsByBootstrap();
    }

    private void validateDBOperationsRunOnThreadPool()
    {
        final String threadName = Thread.currentThread().getName();
        // Pool threads are recognized only by a thread-name prefix of this class's or
        // MediaReportDispatcherServices' simple name.
        Preconditions2.checkStateWeakly(
                threadName.startsWith(MediaEventDispatcher.class.getSimpleName()) || threadName.startsWith(MediaReportDispatcherServices.class.getSimpleName()),
                "Aloysius DB operation occurred off the appropriate thread pools");
        // Every DB-facing path calls this first, so the cached config values are loaded before
        // mMaxEventsToSerializePerCall and the others are read.
        cacheConfigs();
    }

    /**
     * Registers the cyclic event listener
     * Sanitizes the unsent records that were saved in the local data store and dispatches the oldest ones
     * Dispatches events in the queue that came in prior to initialization
     * Future events will be dispatched as they're reported to the queue
     */
    public void bootstrap(final String appInstanceId)
    {
        // The listener is registered at once on the caller's thread; the rest runs later on the
        // executor.
        AloysiusCyclicEventMasterController.getInstance().registerListener(mCyclicEventMasterListener);
        mExecutor.execute(() -> {
            validateDBOperationsRunOnThreadPool();
            mQueueOperationsLock.lock();
            try {
                // Send a diagnostic report on the bootstrap result
                reportNonfatalError(String.valueOf(appInstanceId), "AloysiusBootstrapAppInstanceID");
                // Counts every stored record, in flight or not, before trimming.
                reportNonfatalError(String.valueOf(getAllRecordIds().size()), "AloysiusBootstrapTotalRecords");
                // Records stored by a previous run are trimmed and sent before any queued events
                // are serialized.
                sanitizeRecordsAndDispatchNOldest();
                // Attempt to mitigate Oversized event DB
                // Send off a report if we clean it up for whatever reason.
                if (mAloysiusConfig.shouldDeleteOversizedEventDB()) {
                    // Counts events including those with no app instance id; above the bootstrap
                    // maximum, the whole queue is cleared and the dropped count is reported.
                    final long sizeOfDatabase = mMediaEventQueue.sizeIncludingNullAppInstanceId();
                    DLog.logf("aloysius bootstrap: total count on disk: %d", sizeOfDatabase);
                    reportNonfatalError(String.valueOf(sizeOfDatabase), "AloysiusBootstrapTotalEvents");
                    if (sizeOfDatabase > mAloysiusConfig.getMaxEventsToLoadAtBootstrap()) {
                        final int droppedEvents = mMediaEventQueue.clear();
                        reportNonfatalError(String.valueOf(droppedEvents), "AloysiusBootstrapDroppedEvents");
                        DLog.logf("aloysius bootstrap: dropped: %d", droppedEvents);
                    }
                }
                // Read any pre-existing events from the queue, and send them for production.
                // otherwise, they'll have to wait for new events to round out a batch and cause new events to go out.
                LinkedListMultimap<String, PersistentMediaEvent> cachedEvents = LinkedListMultimap.create();
                // LinkedListMultimap keeps first-seen key order and per-key event order, so each
                // app instance's leftover events become one record without a depth cap, e.g.
                // A1,B1,A2 give batches [A1,A2] and [B1].
                for (final PersistentMediaEvent event : mMediaEventQueue.bootstrap()) {
                    cachedEvents.put(event.getAppInstanceId(), event);
                }
                for (final String cachedAppInstanceId : cachedEvents.keySet()) {
                    final List<PersistentMediaEvent> eventsToDispatch = cachedEvents.get(cachedAppInstanceId);
                    DLog.logf("aloysius bootstrap: draining queue events, appInstanceId: %s, events: %d",
                            cachedAppInstanceId, eventsToDispatch.size());
                    serializeEventsAndDispatch(cachedAppInstanceId, eventsToDispatch);
                }
                // Registration comes only after the drain, so this dispatcher receives newEvent
                // calls from here on; the app instance id is set last.
                mMediaEventQueue.registerMediaEventQueueListener(MediaEventDispatcher.this);
                mMediaEventQueue.setAppInstanceId(appInstanceId);
            } finally {
                mQueueOperationsLock.unlock();
            }
        });
    }

    /**
     * Dispatches everything currently in the queue on the executor.
     */
    public void flush()
    {
        mExecutor.execute(() -> {
            validateDBOperationsRunOnThreadPool();
            mQueueOperationsLock.lock();
            try {
                // Peeks the whole queue and labels the batch with the first event's app instance
                // id; an empty queue sends nothing.
                final long queueSize = mMediaEventQueue.size();
                final List<PersistentMediaEvent> peekedEvents = mMediaEventQueue.peek(queueSize);
                if (!peekedEvents.isEmpty()) {
                    serializeEventsAndDispatch(peekedEvents.get(0).getAppInstanceId(), peekedEvents);
                }
            } finally {
                mQueueOperationsLock.unlock();
            }
        });
    }
    public void initializeBatchDispatchers()
    {
        for (BatchDispatcher dispatcher : mBatchListeners) {
            // Not guarded by the lock; the concurrent set allows iteration while listeners are
            // added.
            dispatcher.initialize();
        }
    }

    /**
     * Dispatches the queued events when the event is force dispatched or the live batch config's depth is reached.
     */
    @Override
    public void newEvent(final PersistentMediaEvent event)
    {
        mExecutor.execute(() -> {
            validateDBOperationsRunOnThreadPool();
            mQueueOperationsLock.lock();
            try {
                final long queueSize = mMediaEventQueue.size();
                // The batch depth is capped by mMaxEventsToSerializePerCall, e.g. depth 50 with
                // cap 20 gives 20. Without a batch config the else branch can't run.
                final long batchDepth = Math.min((mBatchConfig != null) ? mBatchConfig.getDepth() : Integer.MAX_VALUE, mMaxEventsToSerializePerCall);
                // A forced event flushes the whole queue, not only up to batchDepth, under the new
                // event's app instance id.
                if (shouldForceDispatchMediaEvent(mEventConfig.get(event.getEventType()))) {
                    DLog.devf("Force dispatching the following event: %s", event.getEventType());
                    final List<PersistentMediaEvent> queuedEvents = mMediaEventQueue.peek(queueSize);
                    final PersistentMediaEvent storedEvent = Preconditions.checkNotNull(event, "event");
                    serializeEventsAndDispatch(storedEvent.getAppInstanceId(), queuedEvents);
                } else if ((mBatchConfig != null && queueSize >= batchDepth)) {
                    final List<PersistentMediaEvent> queuedEvents = mMediaEventQueue.peek(batchDepth);
                    final PersistentMediaEvent storedEvent = Preconditions.checkNotNull(event, "event");
                    serializeEventsAndDispatch(storedEvent.getAppInstanceId(), queuedEvents);
                }
            } finally {
                mQueueOperationsLock.unlock();
            }
        });
    }

    public void setBatchConfig(final BatchConfig batchConfig)
    {
        mQueueOperationsLock.lock();
        try {
            // Only the change from no config to a config arms the timed flush; later calls just
            // swap the value, which takes effect the next time the flush is scheduled.
            boolean initialBatchConfig = mBatchConfig == null;
            mBatchConfig = batchConfig;
            if (initialBatchConfig) {
                setPeriodicDispatchTrigger();
            }
        } finally {
            mQueueOperationsLock.unlock();
        }
    }

    public void setEventConfig(final Map<MediaEventType, EventConfig> eventConfig)
    {
        mQueueOperationsLock.lock();
        try {
            // ensures MediaEventQueueListener and other dispatcher has the updated config
            this.mEventConfig.clear();
            // The entries are copied, so later edits to the caller's map don't reach mEventConfig,
            // while the queue receives the caller's map itself.
            this.mEventConfig.putAll(eventConfig);
            mMediaEventQueue.setEventConfig(eventConfig);
        } finally {
            mQueueOperationsLock.unlock();
        }
    }

    /**
     * Completion callback bound to one record id: deletes that record, clears its in-flight mark
     * and adopts any batch config handed back by the services.
     */
    private class RemoveFromDB implements MediaReportDispatcherServices.ExecutionCallback
    {
        private long mRecordId;

        public RemoveFromDB(final long recordId)
        {
            mRecordId = recordId;
        }

        @Override
        public void onComplete(final BatchConfig batchConfig)
        {
            validateDBOperationsRunOnThreadPool();
            // remove the data from the mediaReportDAO
            mQueueOperationsLock.lock();
            try {
                DLog.devf("removing payload from the DB: %d", mRecordId);
                mMediaReportDAO.remove(mRecordId);
                mRecordsInFlight.remove(mRecordId);
                if (batchConfig != null) {
                    // Replacing the config doesn't reschedule the pending flush; the new period
                    // applies the next time the trigger is set.
                    mBatchConfig = batchConfig;
                }
            } finally {
                mQueueOperationsLock.unlock();
            }
        }
    }

    /**
     * Lets the dispatch services load a record's events by id only when they need them; each
     * inflate reads the store again.
     */
    public class RecordInflator implements IRecordInflator
    {
        private final long mRecordId;

        public RecordInflator(final long recordID)
        {
            mRecordId = recordID;
        }

        @Override
        public List<String> inflate() throws JSONException
        {
            validateDBOperationsRunOnThreadPool();
            // Returns null if the record was removed in the meantime.
            return getEventsFromRecord(mRecordId);
        }

        @Override
        public long getRecordId()
        {
            return mRecordId;
        }
    }

    public interface IRecordInflator
    {
        /**
         * Function for deserializing MediaReportRecords produced and dispatched by {@link MediaEventDispatcher}
         */
        List<String> inflate() throws JSONException;

        /**
         * Id of the record the events come from, matching the id passed to dispatch.
         */
        long getRecordId();
    }

}
