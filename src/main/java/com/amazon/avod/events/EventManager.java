package com.amazon.avod.events;

import android.content.Context;

import com.amazon.avod.events.perf.EventManagerProfiler;
import com.amazon.avod.http.internal.TokenKey;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Prepares, performs, and manages event-related actions throughout the system.
 */
public class EventManager {

    /**
     * Singleton instance of the EventManager.
     */
    private static class Holder {
        /**
         * Created eagerly when Holder is first loaded, on the first getInstance call.
         */
        private static volatile EventManager sInstance = new EventManager();
    }

    public static EventManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * Ids of the events that are checked out.
     */
    private final Set<Long> mCheckedOutEventIds = Sets.newHashSet();
    private final Object mStartInitializationLock = new Object();
    private boolean mHasInitializationStarted = false;
    /**
     * Latch guarding the context set through setInitializationDependencies.
     */
    private final InitializationLatch mDependenciesLatch = new InitializationLatch(String.format(Locale.US, "%s:%s",
            getClass().getSimpleName(), "Dependencies"));
    private final InitializationLatch mInitializationLatch = new InitializationLatch(EventManager.this);
    /**
     * Used as a concurrent set; only the keys matter.
     */
    private final ConcurrentHashMap<TokenKey, String> mInvalidatedTokenKeys = new ConcurrentHashMap<TokenKey, String>();
    // To facilitate commands where we would potentially like to specify no-op.
    private static final Runnable NOOP_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            // no-op behavior.
        }
    };
    /**
     * Per-event persistence order: each executor has exactly one thread, so queued events are
     * persisted in submission order.
     */
    private final CompositeEventModelFactory mCompositeFactory;
    private final ExecutorService mQueueingExecutor;
    private final ExecutorService mProcessingExecutor;

    private Context mContext;
    private EventPersistance mEventPersistence;
    private final PersistenceFactory mPersistenceFactory;
    private final EventManagerProfiler mProfiler;

    /**
     * Constructs a new EventManager.
     */
    private EventManager() {
        this(
            new CompositeEventModelFactory(),
            createQueueingExecutor(),
            createProcessingExecutor(),
            new PersistenceFactory(),
            EventManagerProfiler.getInstance());
    }

    @VisibleForTesting
    /* package */ EventManager(
        final CompositeEventModelFactory compositeFactory,
        final ExecutorService queueingExecutor,
        final ExecutorService processingExecutor,
        final PersistenceFactory persistenceFactory,
        final EventManagerProfiler profiler)
    {
        this.mCompositeFactory = compositeFactory;
        this.mQueueingExecutor = queueingExecutor;
        this.mProcessingExecutor = processingExecutor;
        this.mPersistenceFactory = persistenceFactory;
        this.mProfiler = profiler;
    }

    /**
     * Creates the event queueing executor
     */
    private static ExecutorService createQueueingExecutor() {
        return ExecutorBuilder.newBuilderFor(
                EventManager.class, "QueueingThread")
                .withFixedThreadPoolSize(1)
                .allowCoreThreadExpiry()
                .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                .buildTestFriendly();
    }

    /**
     * Creates the event processing executor
     */
    private static ExecutorService createProcessingExecutor() {
        return ExecutorBuilder.newBuilderFor(
                EventManager.class, "ProcessingThread")
                .withFixedThreadPoolSize(1)
                .allowCoreThreadExpiry()
                .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                .build();
    }

    /**
     * Returns true if the event has a {@link TokenKey} that has been invalidated.
     *
     * @param event an event
     * @return true if the event should be discarded, false otherwise
     */
    private boolean isInvalidated(final Event event) {
        final TokenKey tokenKey = event.getTokenKey();
        // If a TokenKey exists and has been invalidated, we don't process the event
        return tokenKey != null && mInvalidatedTokenKeys.containsKey(tokenKey);
    }

    /**
     * Internal method for queuing an event. Events whose token key has been invalidated are discarded.
     *
     * @param event event to be enqueued
     */
    private void queueEventInternal(final Event event) {
        if (this.isInvalidated(event)) {
            // Discarded silently to the caller; the async enqueue already returned.
            DLog.warnf("EventManger: Discarding request to queue event because it is restricted. %s event %s (id = %s)",
                    event.getType(), event.getName(), Long.valueOf(event.getId()));
            return;
        }
        // mEventPersistence is set by initialize; callers reach here only after the latch
        // completes.
        final boolean queued = event.queue(mEventPersistence);
        mProfiler.onEventQueued(event, queued);
    }

    /**
     * Performs clean up of stored events.
     */
    public synchronized void cleanUpEvents() {
        this.mInitializationLatch.checkInitialized();
        this.mEventPersistence.cleanUpEvents();
    }

    /**
     * Creates the event persistence. Until it completes, queued events wait on the
     * initialization latch.
     */
    public void initialize() {
        // Queued events block on this latch, for up to 120 seconds, until persistence exists.
        mInitializationLatch.start(120, TimeUnit.SECONDS);

        // Uses mContext, so wait until setInitializationDependencies has provided it.
        mDependenciesLatch.waitOnInitializationUninterruptibly();
        mEventPersistence = mPersistenceFactory.newPersistence(mContext, mCompositeFactory);

        // Allow any queued operations to fire
        mInitializationLatch.complete();
    }

    /**
     * Queue an event generated from {@link EventData} asynchronously.
     *
     * @param eventData The {@link EventData} object containing the necessary information for construction of an event.
     */
    public void queueEventAsync(@Nonnull final EventData eventData) {
        Preconditions.checkNotNull(eventData);
        final Event event = mCompositeFactory.createEvent(eventData);
        // Fails on the caller's thread for an unregistered type, before anything is queued.
        Preconditions.checkState(event != null, "Event type %s is not recognized", eventData.getType());
        mQueueingExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the single queueing thread, so a slow initialize stalls every queued
                // event behind it.
                EventManager.this.mInitializationLatch.waitOnInitializationUninterruptibly();
                EventManager.this.queueEventInternal(event);
            }
        });
    }

    public void registerEventType(@Nonnull final EventType eventType, @Nonnull final EventModelFactory eventModelFactory) {
        Preconditions.checkNotNull(eventType);
        Preconditions.checkNotNull(eventModelFactory);

        mCompositeFactory.registerEventType(eventType, eventModelFactory);
    }

    /**
     * Sets the context needed for initialization.
     */
    public void setInitializationDependencies(@Nonnull final Context context) {
        mDependenciesLatch.start(30, TimeUnit.SECONDS);
        mContext = Preconditions.checkNotNull(context, "context");
        mDependenciesLatch.complete();
    }

    /**
     * Wait on the condition that this manager has been initialized
     */
    public void waitOnInitializationUninterruptibly() {
        mInitializationLatch.waitOnInitializationUninterruptibly();
    }

    @VisibleForTesting
    static class PersistenceFactory {
        public EventPersistance newPersistence(
                @Nonnull final Context context,
                @Nonnull final CompositeEventModelFactory eventModelFactory)
        {
            return new DBEventPersistance(context, eventModelFactory);
        }
    }
}
