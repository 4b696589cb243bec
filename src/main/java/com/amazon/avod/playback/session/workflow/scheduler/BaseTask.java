/*
 * Gives tasks a profiled lifecycle: a subclass calls notifyTaskStarted, then notifyTaskSuccess or
 * notifyTaskFailure. Each call times the task, opens or closes a profiler trace, and posts a
 * started, completed or failed event carrying this task on the shared EventBus. The start call
 * must come first because it sets the trace key that the stop calls end.
 */
package com.amazon.avod.playback.session.workflow.scheduler;

import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.perf.DurationMetric;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.SimpleTimerMetric;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.playback.session.workflow.events.TaskCompletedEvent;
import com.amazon.avod.playback.session.workflow.events.TaskFailedEvent;
import com.amazon.avod.playback.session.workflow.events.TaskStartedEvent;
import com.amazon.avod.playback.session.workflow.tasks.MainPlayerTriggeredOnPrepared;
import com.amazon.avod.playback.session.workflow.tasks.StartPlayback;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

/** Base Task class to start / complete a Task and to use Profiler for performance information. */
public abstract class BaseTask implements Task {
    private final EventBus mEventBus;

    private static String COMPLETED_METRIC_SUFFIX = "-SuccessTimestamp";

    private static String METRIC_PREFIX = "DAG-";

    /**
     * Measures the time from the started notification to the success or failure notification, and
     * is reused if the task starts again.
     */
    private final Stopwatch mStopwatch = Stopwatch.createUnstarted(Tickers.systemTicker());

    /**
     * Set by startProfiler and ended by stopProfiler, so it stays null until the task first
     * reports a start.
     */
    private TraceKey mTraceKey;

    private final String mClassName;

    protected BaseTask(final EventBus eventBus) {
        mEventBus = Preconditions.checkNotNull(eventBus, "eventBus");
        mClassName = this.getClass().getSimpleName();
    }

    protected final void notifyTaskFailure() {
        stopProfiler("DAG task Failure");
        mEventBus.post(new TaskFailedEvent(this));
    }

    protected final void notifyTaskStarted() {
        startProfiler();
        mEventBus.post(new TaskStartedEvent(this));
    }

    protected final void notifyTaskSuccess() {
        stopProfiler("Success");
        mEventBus.post(new TaskCompletedEvent(this));
    }

    private void startProfiler() {
        if (mStopwatch.isRunning()) {
            // Guava's start() throws on a running stopwatch, so a repeated start resets it and
            // timing restarts from zero.
            mStopwatch.reset();
        }
        mStopwatch.start();
        DLog.logf("DAG notifyTaskStarted: %s", mClassName);
        mTraceKey = Profiler.beginTrace(Profiler.TraceLevel.CRITICAL, "Task-%s", mClassName);
    }

    private void stopProfiler(String taskResult) {
        // Guava's stop() throws on a stopped stopwatch, so a second stop just reports the same
        // elapsed time again.
        if (mStopwatch.isRunning()) {
            mStopwatch.stop();
        }

        long duration = mStopwatch.elapsed(TimeUnit.MILLISECONDS);
        DLog.logf("DAG notifyTask %s: %s duration: %s", taskResult, mClassName, duration);
        // For a StartPlayback task this reports the duration under the name "DAG-StartPlayback".
        Profiler.reportTimerMetric(new DurationMetric(METRIC_PREFIX + mClassName, duration));

        // Only these two task classes also report the wall-clock completion time, for example as
        // "DAG-StartPlayback-SuccessTimestamp".
        if (mClassName.equals(StartPlayback.class.getSimpleName()) ||
            mClassName.equals(MainPlayerTriggeredOnPrepared.class.getSimpleName())) {
            Profiler.reportTimerMetric(new SimpleTimerMetric(METRIC_PREFIX + mClassName + COMPLETED_METRIC_SUFFIX,
                    System.currentTimeMillis(), 0L));
        }

        Profiler.endTrace(mTraceKey);
    }

    protected abstract void execute() throws MediaException;
}
