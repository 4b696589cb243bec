package com.amazon.avod.media.playback.monitoring;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.google.common.base.Preconditions;

/**
 * A runnable task that should be executed when the timeline of a player has reached the associated
 * {@link TimeSpan}.
 *
 * <p>For example, if this task were associated with 20 seconds, and the associated video player was
 * at 10 seconds the last time it was updated, and the current play time is 25 seconds, this task
 * should be executed.</p>
 */
public class TimelineMonitoringTask {
    private final Runnable mTask;
    private final TimeSpan mVideoTime;
    private final boolean mIsStrictMode;
    private final boolean mShouldRemoveAfterExecutingTask;
    private final long mStrictModeTrustIntervalInMillis;

    /**
     * The default constructor for the {@link TimelineMonitoringTask};
     * strict mode is off and the task is kept after it runs.
     *
     * @param task      the task to run
     * @param videoTime the time to run the task at
     */
    public TimelineMonitoringTask(final Runnable task, final TimeSpan videoTime) {
        this(task,
            videoTime,
            false,
            false,
            TimelineMonitoringTaskConfigs.getInstance().getStrictModeTrustIntervalInMillis());
    }

    /**
     * A variation to the {@link #TimelineMonitoringTask(Runnable, TimeSpan)}
     * that allows choosing strict mode and cleanup after the task runs.
     *
     * @param task                       the task to run
     * @param videoTime                  the time to run the task at
     * @param isStrictMode               true to only match times within the trust interval
     *                                   before the current playback position
     * @param shouldRemoveAfterExecutingTask true if the task should be removed after
     *                                       it is executed
     */
    public TimelineMonitoringTask(final Runnable task,
                                  final TimeSpan videoTime,
                                  final boolean isStrictMode,
                                  boolean shouldRemoveAfterExecutingTask) {
        this(task,
                videoTime,
                isStrictMode,
                shouldRemoveAfterExecutingTask,
                TimelineMonitoringTaskConfigs.getInstance().getStrictModeTrustIntervalInMillis());
    }

    /**
     * An alternative constructor to the default constructor
     * that gives control to the strictModeTrustIntervalInMillis
     *
     * @param task                       the task to run
     * @param videoTime                  the time to run the task at
     * @param isStrictMode               true to only match times within the trust interval
     *                                   before the current playback position
     * @param shouldRemoveAfterExecutingTask true if the task should be removed after
     *                                       it is executed
     * @param strictModeTrustIntervalInMillis   the interval before the current playback position
     *                                          that is checked in strict mode
     */
    public TimelineMonitoringTask(final Runnable task,
                                  final TimeSpan videoTime,
                                  final boolean isStrictMode,
                                  final boolean shouldRemoveAfterExecutingTask,
                                  final long strictModeTrustIntervalInMillis) {
        mTask = Preconditions.checkNotNull(task);
        mVideoTime = Preconditions.checkNotNull(videoTime);
        mIsStrictMode = isStrictMode;
        mShouldRemoveAfterExecutingTask = shouldRemoveAfterExecutingTask;
        mStrictModeTrustIntervalInMillis = strictModeTrustIntervalInMillis;
    }

    /**
     * This is a half-open range [start, end). If start is greater than or equal to end, as after a
     * seek backwards or a paused player, nothing matches.
     */
    private boolean isInRange(final long start, final long end, final long timeToCheck) {
        // Note that the end is exclusive, so two subsequent intervals do not overlap.
        return timeToCheck >= start && timeToCheck < end;
    }

    public Runnable getTask() {
        return mTask;
    }

    /**
     * Evaluates whether this task's video time is within the time window given.
     *
     * <p>
     * Normally the window runs from the playback position at the last tick up to
     * (excluding) the current playback position.
     * </p>
     *
     * <p>
     * In strict mode the window is instead the trust interval right before the
     * current playback position, so only recently reached times match.
     * </p>
     *
     * @param playbackPositionSinceLastTick playback position during last tick
     * @param currentPlaybackPosition       new playback position
     * @return true if is expired, false otherwise
     */
    public boolean isExpired(final long playbackPositionSinceLastTick,
                             final long currentPlaybackPosition) {
        final long videoTimeInMilliseconds = mVideoTime.getTotalMilliseconds();
        if (mIsStrictMode) {
            // The window is the trust interval ending at the current position. With the default of
            // 200 ms and a current position of 25000, times from 24800 up to 24999 match. Because
            // the window does not depend on the previous tick, a jump forward past the time skips
            // the task. A task that is kept after running can fire on two ticks if the interval is
            // longer than the polling period.
            return isInRange(currentPlaybackPosition - mStrictModeTrustIntervalInMillis,
                currentPlaybackPosition,
                videoTimeInMilliseconds);
        }
        // In the non-strict window, a task at 20000 fires when one tick reads 10000 and the next
        // reads 25000. A seek forward across that time still triggers it.
        return isInRange(playbackPositionSinceLastTick,
            currentPlaybackPosition,
            videoTimeInMilliseconds);
    }

    public boolean shouldRemoveAfterExecutingTask() {
        return mShouldRemoveAfterExecutingTask;
    }

    /**
     * Configs related to the {@link TimelineMonitoringTask}
     */
    public static class TimelineMonitoringTaskConfigs extends MediaConfigBase {

        /**
         * The default of 200 ms matches the monitor's polling period, so strict windows on
         * consecutive ticks fit together without overlapping at normal playback speed.
         */
        private final ConfigurationValue<Integer> mStrictModeTrustIntervalInMillis =
            newIntConfigValue("playback.timelinemonitor.strictmode_trustIntervalInMillis", 200);

        private TimelineMonitoringTaskConfigs() {}

        public static TimelineMonitoringTaskConfigs getInstance() {
            return InstanceHolder.mInstance;
        }

        public int getStrictModeTrustIntervalInMillis() {
            return mStrictModeTrustIntervalInMillis.getValue();
        }

        private static class InstanceHolder {
            /**
             * The holder class defers creating the config until getInstance is first called, and
             * the JVM's class initialization makes that creation thread-safe.
             */
            private static final TimelineMonitoringTaskConfigs mInstance = new TimelineMonitoringTaskConfigs();
        }
    }
}
