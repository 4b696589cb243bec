/*
 * Runs callbacks at chosen points of video playback time by polling every registered player's
 * position every 200 milliseconds on a scheduled executor, which is a one-thread pool by default.
 * scheduleTask lazily creates a MonitoringContext for each player in a weak-keyed map. Each poll
 * advances that context's stored position and runs each task whose target time falls in the window
 * that isExpired checks. removeTask, scheduleTask and stopMonitoring throw IllegalStateException
 * once the executor is shut down. shutdown empties the map, cancels polling and stops the
 * executor.
 */
package com.amazon.avod.media.playback.monitoring;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.google.common.collect.Lists;
import com.google.common.collect.MapMaker;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Provides a reusable mechanism for scheduling a task to run at some future point in video time.
 *
 * <p>To allow players to be garbage collected while being monitored, weak references are used.</p>
 */
public class TimelineMonitor {
    /**
     * Guava weak keys let an otherwise unreachable player drop out of the map, and they compare
     * keys by identity rather than equals.
     */
    private final ConcurrentMap<VideoPlayer, MonitoringContext> mMonitoredPlayers = new MapMaker()
            .weakKeys()
            .makeMap();
    protected final Runnable mMonitoringTask = new Runnable() {
        // This buffer is reused across polls; it is only touched by this runnable, and fixed-rate
        // executions never overlap, so sharing it is fine.
        private final List<TimelineMonitoringTask> mScheduledTasks = newTaskList();

        @Override
        public void run() {
            Iterator<Map.Entry<VideoPlayer, MonitoringContext>> iterator = mMonitoredPlayers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<VideoPlayer, MonitoringContext> entry = iterator.next();
                MonitoringContext context = entry.getValue();
                // update returns the position from the previous poll and stores the new one. For
                // example, if the previous poll saw 10000 ms and this one sees 10200 ms, a task at
                // 10100 ms runs now; a task at exactly 10200 ms waits for a later window.
                final long oldTimelinePosition = context.update();
                final long currentTimelinePosition = context.getCurrentPlayerTimeMilliseconds();
                // The task list is copy-on-write, so this loop iterates a snapshot and concurrent
                // scheduleTask or removeTask calls cannot break it.
                for (TimelineMonitoringTask task : context.getTasks()) {
                    if (task.isExpired(oldTimelinePosition, currentTimelinePosition)) {
                        mScheduledTasks.add(task);
                    }
                }

                for (TimelineMonitoringTask task : mScheduledTasks) {
                    task.getTask().run();

                    if (task.shouldRemoveAfterExecutingTask()) {
                        // Tasks do not override equals, so this removes this exact instance, and
                        // only after it has run.
                        context.getTasks().remove(task);
                    }
                }

                // Clearing here keeps one player's due tasks from running again for the next
                // player.
                mScheduledTasks.clear();
            }
        }
    };
    private final ScheduledExecutorService mScheduledExecutor;
    private final ScheduledFuture<?> mMonitoringFuture;

    public TimelineMonitor() {
        this(ScheduledExecutorBuilder.newBuilderFor(TimelineMonitor.class)
            .withFixedThreadPoolSize(1)
            .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
            .build());
    }

    /**
     * The first poll runs immediately because the initial delay is 0.
     */
    TimelineMonitor(final ScheduledExecutorService executorService) {
        mScheduledExecutor = checkNotNull(executorService);
        // Poll the monitored players every 200 milliseconds.
        mMonitoringFuture = mScheduledExecutor.scheduleAtFixedRate(mMonitoringTask,
                0,
                200,
                TimeUnit.MILLISECONDS);
    }

    private static List<TimelineMonitoringTask> newTaskList() {
        return Lists.newLinkedList();
    }

    public void removeTask(final VideoPlayer player, final TimelineMonitoringTask timelineMonitoringTask) {
        checkNotNull(player);
        checkNotNull(timelineMonitoringTask);
        checkState(!mScheduledExecutor.isShutdown(), "Cannot call after shutdown()");

        MonitoringContext context = mMonitoredPlayers.get(player);

        if (context != null) {
            context.getTasks().remove(timelineMonitoringTask);
        }
    }

    public void scheduleTask(final VideoPlayer player, final TimelineMonitoringTask timelineMonitoringTask) {
        checkNotNull(player);
        checkNotNull(timelineMonitoringTask);
        checkState(!mScheduledExecutor.isShutdown(), "Cannot call after shutdown()");

        MonitoringContext context = mMonitoredPlayers.get(player);
        if (context == null) {
            // The constructor reads the position once, so the first poll's window starts at the
            // position seen at registration.
            context = new MonitoringContext(player);
            MonitoringContext oldContext = mMonitoredPlayers.putIfAbsent(player, context);
            // Handle the race condition where multiple threads insert a new context in
            // the map and one is replaced with another.
            if (oldContext != null) {
                context = oldContext;
            }
        }

        context.getTasks().add(timelineMonitoringTask);
    }

    /**
     * Destroys this instance and all its tasks.
     *
     * <p>After this call, this object should not be used again.</p>
     */
    public void shutdown() {
        mMonitoredPlayers.clear();
        // Passing false lets a poll already in progress finish instead of interrupting it.
        mMonitoringFuture.cancel(false);
        mScheduledExecutor.shutdown();
    }

    public void stopMonitoring(final VideoPlayer player) {
        checkNotNull(player);
        checkState(!mScheduledExecutor.isShutdown(), "Cannot call after shutdown()");

        // This drops all of the player's tasks; a later scheduleTask builds a fresh context.
        mMonitoredPlayers.remove(player);
    }

    private static class MonitoringContext {
        private long mCurrentPlayerTimeMilliseconds;
        private final List<TimelineMonitoringTask> mTasks;
        private final WeakReference<VideoPlayer> mPlayer;

        public MonitoringContext(final VideoPlayer player) {
            // The copy-on-write list lets the polling thread iterate while other threads add or
            // remove tasks.
            mTasks = Lists.newCopyOnWriteArrayList(newTaskList());
            mPlayer = new WeakReference<VideoPlayer>(player);
            update();
        }

        public long getCurrentPlayerTimeMilliseconds() {
            return mCurrentPlayerTimeMilliseconds;
        }

        public List<TimelineMonitoringTask> getTasks() {
            return mTasks;
        }

        public long update() {
            final long oldTimePositionMilliseconds = mCurrentPlayerTimeMilliseconds;

            final VideoPlayer player = mPlayer.get();
            // If the player has been collected, the stored position stays the same, so old and
            // current are equal and the non-strict window is empty.
            if (player != null) {
                mCurrentPlayerTimeMilliseconds = player.getCurrentPosition();
            }

            return oldTimePositionMilliseconds;
        }
    }
}
