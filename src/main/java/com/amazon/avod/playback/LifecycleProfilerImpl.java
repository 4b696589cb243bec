/*
 * Times named lifecycle phases with one Guava Stopwatch per metric, held in a concurrent map.
 * start creates and starts a stopwatch, end stops it, and reportMetric turns every entry into
 * elapsed milliseconds, gives the same map to each reporter, then clears all timers. Between
 * reports a metric can be started only once; a second start is logged and ignored, and ending a
 * metric that was never started only logs a warning.
 */
package com.amazon.avod.playback;

import com.amazon.avod.pmet.LifecycleProfilerMetrics;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.base.Stopwatch;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

/**
 * This class provides the implementation to log various {@link LifecycleProfilerMetrics}
 * time points during the different phases of playback, from once the user
 * presses play till their stream starts playing through the pipeline.
 */
public class LifecycleProfilerImpl implements LifecycleProfiler {
    /**
     * Each stopwatch stays in the map after end, keeping its elapsed time, until reportMetric
     * clears the whole map.
     */
    private final ConcurrentMap<LifecycleProfilerMetrics, Stopwatch> mTimerMap = Maps.newConcurrentMap();

    protected LifecycleProfilerImpl() {
        //do nothing here but allows instantiation only from the factory.
    }

    @Override
    public void end(final LifecycleProfilerMetrics state) {
        final Stopwatch timer = mTimerMap.get(state);
        if (timer != null) {
            // Guava's Stopwatch.stop throws IllegalStateException on a stopped watch, so this
            // check makes repeated end calls harmless.
            if (timer.isRunning()) {
                timer.stop();
            }
        } else {
            DLog.warnf("mTimerMap does not contain %s", state);
        }
    }

    @Override
    public void reportMetric(final List<LifecycleProfilerReporter> reporters) {
        final Map<LifecycleProfilerMetrics, Long> playerFlowEventMap = new HashMap<>(reporters.size());
        for (final Map.Entry<LifecycleProfilerMetrics, Stopwatch> timerEntry : mTimerMap.entrySet()) {
            final Stopwatch timer = timerEntry.getValue();
            // A timer that is still running reports null rather than a partial time. For example,
            // a metric that was started but never ended appears with a null value.
            final Long elapsedTime = timer.isRunning() ? null :
                    timer.elapsed(TimeUnit.MILLISECONDS);
            playerFlowEventMap.put(timerEntry.getKey(), elapsedTime);
        }
        for (final LifecycleProfilerReporter reporter : reporters) {
            // Every reporter receives the same map instance, filled in before any reporter runs.
            reporter.reportMetric(playerFlowEventMap);
        }
        // Clearing after reporting allows the same metrics to be started again in the next cycle.
        mTimerMap.clear();
    }

    @Override
    public void start(final LifecycleProfilerMetrics state) {
        if (mTimerMap.containsKey(state)) {
            DLog.warnf("mTimerMap already contains %s", state);
            return;
        }
        // Elapsed time is measured with the ticker supplied by Tickers.androidTicker().
        final Stopwatch timer = Stopwatch.createStarted(Tickers.androidTicker());
        mTimerMap.put(state, timer);
    }
}
