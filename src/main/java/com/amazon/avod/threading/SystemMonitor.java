package com.amazon.avod.threading;

import android.os.Looper;
import android.os.SystemClock;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.threading.internal.NamedThreadFactory;
import com.amazon.avod.util.ReflectionUtils;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Internally polls the system and profiles useful events.
 */
public class SystemMonitor {
    private final AtomicBoolean mIsInitialized = new AtomicBoolean(false);

    private SystemMonitor() { }

    static class SingletonHolder {
        static final SystemMonitor INSTANCE = new SystemMonitor();
    }

    public static SystemMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Executor that polls the states of system threads.
     */
    private ScheduledExecutorService mPollThreadStateExecutor;

    /**
     * The supplier of Thread states.
     */
    private static class PollActiveSystemThreadStates implements Runnable {
        private final Map<Thread, Thread.State> mThreadState = Maps.newHashMap();
        private final Map<Thread, TraceKey> mThreadTraceKey = Maps.newHashMap();
        private final Thread mMainThread = Looper.getMainLooper().getThread();
        private final Thread.State[] PROFILED_STATES = {
                Thread.State.BLOCKED,
                Thread.State.RUNNABLE
        };

        /**
         * Field of Dalvik's ThreadGroup that reports on all the system threads. External code is not meant to use this field,
         * so it is read through reflection.
         */
        private static final ReflectionUtils.FieldWrapper<ThreadGroup> SYSTEM_THREAD_GROUP =
                new ReflectionUtils.FieldWrapper<ThreadGroup>(ThreadGroup.class, null, "systemThreadGroup", true);

        /**
         * If {@link #SYSTEM_THREAD_GROUP} is NULL, then we return an empty set. This lets the callers of this method behave like NO-OPs.
         *
         * Otherwise returns the threads reported by {@link java.lang.ThreadGroup#enumerate(Thread[])}.
         *
         * WARNING: extremely high overhead method and we expect the caller to throttle or regulate this call.
         */
        private Set<Thread> getActiveThreads() {
            final ThreadGroup systemThreadGroup = SYSTEM_THREAD_GROUP.get();
            if (systemThreadGroup == null) {
                return new HashSet<Thread>();
            }

            // activeCount is only an estimate, so half as much again is added. E.g. 40 active
            // gives 60 slots; enumerate silently drops threads that don't fit.
            long estimatedActiveThreadCount = (long) systemThreadGroup.activeCount();
            // be slightly more lenient with our estimate of what we need to fully pull
            // the threads out of Dalvik.
            estimatedActiveThreadCount = estimatedActiveThreadCount + (estimatedActiveThreadCount / 2);

            // The array grows to at least double its size, so a slowly rising thread count doesn't
            // reallocate on every poll.
            if (mDummyBackingArray.length < estimatedActiveThreadCount) {
                final long newBackingSize = Math.max(estimatedActiveThreadCount, mDummyBackingArray.length * 2);
                mDummyBackingArray = new Thread[(int) newBackingSize];
            }

            // Only the first activeThreadCount entries are filled; the rest of the array may be
            // stale or null.
            int activeThreadCount = systemThreadGroup.enumerate(mDummyBackingArray);

            final Set<Thread> activeThreads = FluentIterable
                    .from(Arrays.asList(mDummyBackingArray))
                    .limit(activeThreadCount)
                    .toSet();

            // Clean up our array
            for (int i = 0; i < activeThreadCount; ++i) {
                mDummyBackingArray[i] = null;
            }

            return activeThreads;
        }

        /**
         * Reusable array that receives the enumerated threads; it grows when the thread count outgrows it.
         */
        private Thread[] mDummyBackingArray = new Thread[100];

        private void handleStateTransition(final Thread thread) {
            final Thread.State currentState = thread.getState();
            // put returns the state from the previous poll, or null for a thread not seen before,
            // which counts as not in any profiled state.
            final Thread.State previousState = mThreadState.put(thread, currentState);

            // Each profiled state gets its own trace. A BLOCKED-to-RUNNABLE move in one poll ends
            // one trace and starts the other, both keyed by the same thread.
            TraceKey startedKey = null;
            for (final Thread.State thisState : PROFILED_STATES) {
                final boolean wasThisState = previousState == thisState;
                final boolean isThisState = currentState == thisState;
                if (wasThisState && !isThisState) {
                    // end a block event
                    Profiler.endTrace(mThreadTraceKey.remove(thread));
                } else if (!wasThisState && isThisState) {
                    // start a block event
                    startedKey = Profiler.beginTrace(Profiler.TraceLevel.VERBOSE, thread, "Thread:%s", thisState.name());
                }
            }
            if (startedKey != null) {
                mThreadTraceKey.put(thread, startedKey);
            }
        }

        @Override
        public void run() {
            final Set<Thread> activeThreads = getActiveThreads();

            // don't poll static threads
            final Set<Thread> staticThreads = NamedThreadFactory.getAllNamedThreads();

            for (final Thread thread : activeThreads) {
                if (thread == mMainThread) {
                    // the main thread is not polled
                    continue;
                } else if (thread instanceof ProfiledThread) {
                    // this thread will profile itself
                    continue;
                } else if (thread instanceof ProfiledHandlerThread) {
                    // this thread will profile itself
                    continue;
                } else if (staticThreads.contains(thread)) {
                    // threads created by NamedThreadFactory are skipped
                    continue;
                }

                handleStateTransition(thread);
            }

            // Ensure this set copy is immutable since Guava sets are dynamic and refresh live.
            final ImmutableSet<Thread> threadsInThreadState = ImmutableSet.copyOf(Sets.difference(mThreadState.keySet(), activeThreads));

            // cleanup internal tracking if the thread is not alive.
            for (final Thread thread : threadsInThreadState) {
                mThreadState.remove(thread);

                final TraceKey traceKey = mThreadTraceKey.remove(thread);
                // Ends any trace still open for a thread that disappeared while BLOCKED or
                // RUNNABLE.
                Profiler.endTrace(traceKey);
            }
        }
    }

    /**
     * Executor that polls for possible stop-the-world garbage collections.
     */
    private ScheduledExecutorService mPollForStopTheWorldGCsExecutor;

    /**
     * To track possible "stop the world" garbage collections, this task is
     * constantly re-scheduled and checks the time between each update. If it
     * notices a delta that is higher than what is expected in non-GC
     * situations, it considers that time a GC period.
     */
    private static class PollForStopTheWorldGCs implements Runnable {
        /** Stores when the last cycle ran. */
        private long mLastExecutionTime = -1L;

        private TraceKey mPendingKey;

        @Override
        public void run() {
            // With a 10 ms period, a gap above 15 ms since the last run means the executor was
            // stalled, possibly by a stop-the-world GC.
            final long timeAfter = SystemClock.elapsedRealtime();
            if (mLastExecutionTime != -1L && timeAfter - mLastExecutionTime > 15L) {
                // The pending trace, started at the end of the last run, then spans the stall and
                // is recorded; otherwise it is discarded.
                Profiler.endTrace(mPendingKey);
            } else {
                Profiler.cancelTrace(mPendingKey);
            }

            // Time is read again after ending the previous trace, so the cost of that call doesn't
            // count toward the next gap.
            mLastExecutionTime = SystemClock.elapsedRealtime();
            mPendingKey = Profiler.beginTrace(Profiler.TraceLevel.INFO, "%s:PossibleGC", SystemMonitor.class.getSimpleName());
        }
    }

    /**
     * Shutting down any earlier executor first means two pollers never share the poller's
     * unsynchronised state.
     */
    private synchronized void startPollingActiveSystemThreadStates() {
        if (mPollThreadStateExecutor != null) {
            mPollThreadStateExecutor.shutdownNow();
            mPollThreadStateExecutor = null;
        }

        // Used to poll all threads
        mPollThreadStateExecutor = ScheduledExecutorBuilder.newBuilderFor(this, "PollThreadState")
                .withFixedThreadPoolSize(1)
                .withProfilerTraceLevel(Profiler.TraceLevel.TMI)
                .build();
        // Runs every 10 ms; state changes shorter than one period can be missed.
        mPollThreadStateExecutor.scheduleAtFixedRate(new PollActiveSystemThreadStates(), /* initialDelay= */ 0L, /* period= */ 10L,
                TimeUnit.MILLISECONDS);
    }

    private synchronized void startPollingForStopTheWorldGCs() {
        if (mPollForStopTheWorldGCsExecutor != null) {
            mPollForStopTheWorldGCsExecutor.shutdownNow();
            mPollForStopTheWorldGCsExecutor = null;
        }

        // Used to poll for possible GCs
        mPollForStopTheWorldGCsExecutor = ScheduledExecutorBuilder.newBuilderFor(this, "PollForGCs")
                .withFixedThreadPoolSize(1)
                .withProfilerTraceLevel(Profiler.TraceLevel.TMI)
                .build();
        mPollForStopTheWorldGCsExecutor.scheduleAtFixedRate(new PollForStopTheWorldGCs(), /* initialDelay= */ 0L, /* period= */ 10L,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Starts the pollers enabled by the current trace level. Only the first call has an effect.
     */
    public void initialize() {
        // compareAndSet makes sure only one caller, even under races, starts the pollers.
        if (!mIsInitialized.compareAndSet(false, true)) {
            return;
        }

        // Trace levels are read once here; enabling a level later doesn't start the matching
        // poller.
        if (Profiler.isTraceLevelEnabled(Profiler.TraceLevel.INFO)) {
            startPollingForStopTheWorldGCs();
        }

        if (Profiler.isTraceLevelEnabled(Profiler.TraceLevel.VERBOSE)) {
            startPollingActiveSystemThreadStates();
        }
    }
}
