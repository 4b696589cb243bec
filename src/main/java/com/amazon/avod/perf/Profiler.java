package com.amazon.avod.perf;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;

import com.amazon.avod.core.Framework;
import com.amazon.avod.metrics.pmet.EnumeratedCounterMetricTemplate;
import com.amazon.avod.metrics.pmet.MetricParameter;
import com.amazon.avod.metrics.pmet.internal.ValidatedCounterMetric;
import com.amazon.avod.perf.internal.FileReporter;
import com.amazon.avod.perf.internal.LogcatReporter;
import com.amazon.avod.perf.internal.PerfSettings;
import com.amazon.avod.perf.internal.ProfilerListener;
import com.amazon.avod.perf.internal.SystraceReporter;
import com.amazon.avod.perf.internal.Trace;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Client-side performance profiler utility
 *
 * NOTE: This Profiler emits logcat by default and systrace if the Framework
 *       says we are debuggable.
 */
public final class Profiler {
    /**
     * Trace level definition - this determines the type / volume of
     * traces to be logged. A trace can have a trace level specified
     * that follows the following semantics:
     *
     * CRITICAL - trace where you are trying to collect baselines and/or
     * no lag and wall-clock timings comprise the meaningful unit to judge
     * performance.
     *
     * INFO - trace where you would like call flow (parent-child)
     * relationships to comprise part of the result
     *
     * DEBUG - trace for debug purpose to be used for local testing and
     * shouldn't be included in any baselines
     *
     * VERBOSE - verbose trace where the use case is for status/raw data
     * emission for logging reasons
     *
     * TMI - trace to be triggered only if needed for a deep investigation
     */
    public enum TraceLevel {
        CRITICAL(1),
        INFO(2),
        DEBUG(3),
        VERBOSE(4),
        TMI(100);

        /**
         * Compared against sTraceLevel: a trace is kept only when this value is at most the
         * configured level, e.g. level 3 keeps CRITICAL, INFO and DEBUG but drops VERBOSE (4) and
         * TMI (100).
         */
        final int mTraceLvl; /// larger number corresponds to more verbose tracing

        TraceLevel(final int traceLvl) {
            mTraceLvl = traceLvl;
        }
    }

    // A private file logger, if enabled
    private static String sFileLoggingPath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + "aivProfiler.csv";
    private static boolean sIsFileLoggingEnabled;
    private static boolean sIsFileLoggingExternal = true;
    private static boolean sIsLazyFormattingEnabled = true;
    /**
     * Defaults to 0 until initialize or setTraceLevel runs, so every beginTrace returns null
     * before then, since CRITICAL is 1.
     */
    private static int sTraceLevel; /// current trace level during the runtime of the app

    private static volatile boolean mIsRecording = false; // when false, pauses profiling event callbacks
    private static volatile long mRecordingStartTime;
    /**
     * Integer.MIN_VALUE marks that no trace has begun yet; the first beginTrace replaces it with
     * an elapsedRealtime value.
     */
    private static volatile long mFirstTraceTime = Integer.MIN_VALUE;

    private static final Map<TraceKey, Trace> mTraces = Maps.newConcurrentMap();
    /**
     * Only trigger reads this list, and nothing shown adds to it, so trigger evaluates no metric
     * unless some are added elsewhere.
     */
    private static List<MarkerMetric> mMetrics = Lists.newLinkedList();

    /** Allow arbitrary string to be stored in an Event. */
    static Extra mCurrentExtra;

    /** Name of current event being triggered. */
    static Marker mCurrentMarker;

    /**
     * Replaced wholesale with a new immutable set, never changed in place, so loops over it need
     * no lock; the volatile write publishes each new set.
     */
    private static volatile Set<ProfilerListener> mProfilerListeners = Collections.emptySet();
    private static final AtomicBoolean mInitializeCalled;

    static {
        // Setup default ProfilerListener
        if (Framework.isDebugConfigurationEnabled()) {
            mProfilerListeners = ImmutableSet.<ProfilerListener>of(new LogcatReporter(), new SystraceReporter());
        } else {
            mProfilerListeners = ImmutableSet.<ProfilerListener>of(new LogcatReporter());
        }

        // Initialize flag
        mInitializeCalled = new AtomicBoolean(false);
    }

    /**
     * Add a new listener for profiling events.
     *
     * @param profilerListener ProfilerListener to be notified when profiling data is available.
     */
    public static void addListener(@Nonnull final ProfilerListener profilerListener) {
        checkNotNull(profilerListener, "profilerListener");
        addListeners(Sets.newHashSet(profilerListener));
    }

    /**
     * Add new listeners for profiling events.
     *
     * @param profilerListeners ProfilerListener to be notified when profiling data is available.
     */
    public static void addListeners(@Nonnull final Set<ProfilerListener> profilerListeners) {
        checkNotNull(profilerListeners, "profilerListeners");
        // Read-copy-write without a lock: two concurrent calls can each build from the same old
        // set, and one call's additions are lost.
        mProfilerListeners = ImmutableSet.<ProfilerListener>builder().addAll(mProfilerListeners).addAll(profilerListeners).build();
    }

    /**
     * @param label String denoting signpost of the trace
     * @return the generated Trace tracking key, or null if the level is disabled or the label is null
     */
    @Nullable
    public static TraceKey beginTrace(@Nonnull  final TraceLevel traceLvl, @Nullable final String label) {
        // Returning null lets callers pass the result straight to endTrace or cancelTrace, which
        // both ignore null.
        return (traceLvl.mTraceLvl > sTraceLevel || label == null ? null : beginTraceInternal(label));
    }

    /**
     * @param label String denoting signpost of the trace
     * @return the generated Trace tracking key, or null if the level is disabled or the label is null
     */
    @Nullable
    public static TraceKey beginTrace(@Nonnull final TraceLevel traceLvl, @Nullable final String label, @Nullable final Object arg0) {
        return (traceLvl.mTraceLvl > sTraceLevel || label == null ? null : beginTraceInternal(label, arg0));
    }

    /**
     * @param label String denoting signpost of the trace
     * @return the generated Trace tracking key, or null if the level is disabled or the label is null
     */
    @Nullable
    public static TraceKey beginTrace(@Nonnull final TraceLevel traceLvl, @Nullable final String label,
                                      @Nullable final Object arg0, @Nullable final Object arg1) {
        return (traceLvl.mTraceLvl > sTraceLevel || label == null ? null : beginTraceInternal(label, arg0, arg1));
    }

    /**
     * @param label String denoting signpost of the trace
     * @return the generated Trace tracking key, or null if the level is disabled or the label is null
     */
    @Nullable
    public static TraceKey beginTrace(@Nonnull final TraceLevel traceLvl, @Nullable final String label,
                                      @Nullable final Object arg0, @Nullable final Object arg1, @Nullable final Object arg2) {
        return (traceLvl.mTraceLvl > sTraceLevel || label == null ? null : beginTraceInternal(label, arg0, arg1, arg2));
    }

    /**
     * @param label String denoting signpost of the trace
     * @return the generated Trace tracking key, or null if the level is disabled or the label is null
     */
    @Nullable
    public static TraceKey beginTrace(@Nonnull final TraceLevel traceLvl, @Nullable final String label, @Nullable final Object... args) {
        return (traceLvl.mTraceLvl > sTraceLevel || label == null ? null : beginTraceInternal(label, args));
    }

    /**
     * @param label String denoting signpost of the trace
     * @return the generated Trace tracking key, or null if the level is disabled or the label is null
     */
    @Nullable
    public static TraceKey beginTrace(@Nonnull final TraceLevel traceLvl, @Nonnull final Thread thread,
                                      @Nullable final String label, @Nullable final Object... args) {
        // Lets a caller attribute the trace to a thread other than the one calling.
        return (traceLvl.mTraceLvl > sTraceLevel || label == null ? null : beginTraceInternal(thread, label, args));
    }

    @Nonnull
    private static TraceKey beginTraceInternal(@Nonnull final String label, @Nullable final Object... args) {
        return beginTraceInternal(Thread.currentThread(), label, args);
    }

    @Nonnull
    private static TraceKey beginTraceInternal(@Nonnull final Thread thread, @Nonnull String label, @Nullable final Object... args) {
        final Object[] argsToPass;

        // Format the label on the current thread if lazy formatting disabled
        if (sIsLazyFormattingEnabled || args == null || args.length == 0) {
            argsToPass = args;
        } else {
            argsToPass = null;
            label = String.format(Locale.US, label, args);
        }

        final TraceKey traceKey = new TraceKey(thread, label, argsToPass);
        final Trace trace = new Trace(traceKey);
        trace.begin();
        // The trace is tracked even when not recording, so stop or endTrace can still find it
        // later.
        mTraces.put(traceKey, trace);

        // Not atomic: two threads beginning their first traces at the same time may both write,
        // and the later time wins.
        if (mFirstTraceTime == Integer.MIN_VALUE) {
            mFirstTraceTime = SystemClock.elapsedRealtime();
        }

        // Begin callbacks fire only while recording; a trace begun before start still exists, but
        // listeners never see its begin.
        if (mIsRecording) {
            for (ProfilerListener listener : mProfilerListeners) {
                listener.onTraceBegin(trace);
            }
        }

        return traceKey;
    }

    /**
     * A cancel trace indicates that the equivalent timer trace should never have started; they are used
     * to avoid trace clutter.
     * @param traceKey the reference to the trace begin timer
     */
    public static void cancelTrace(@Nullable final TraceKey traceKey) {
        // Unlike endTrace, this returns early when the level is 0 or lower, so a trace begun
        // before the level dropped to 0 is never removed by cancel.
        if (sTraceLevel <= 0 || traceKey == null) {
            return;
        }
        // Simply remove the trace from tracking.
        // No action is necessary to mark the trace as stopped.
        mTraces.remove(traceKey);
    }

    /**
     * A shortcut to endTrace when no comments are needed.
     * @param traceKey the reference to the trace begin timer
     */
    public static void endTrace(@Nullable final TraceKey traceKey) {
        endTrace(traceKey, null);
    }

    /**
     * To mark the end of a timer trace.
     * @param traceKey the reference to the trace begin timer
     * @param comment an optional comment
     */
    public static void endTrace(@Nullable final TraceKey traceKey, @Nullable final String comment) {
        if (traceKey == null) {
            return;
        }

        // Removing first means a second endTrace on the same key finds nothing and reports
        // nothing.
        final Trace trace = mTraces.remove(traceKey);

        // When not recording, the trace is still removed but is dropped without being reported.
        if (trace != null && mIsRecording) {
            trace.end(comment, mRecordingStartTime);

            for (ProfilerListener listener : mProfilerListeners) {
                listener.onTraceEnd(trace);
            }
        }
    }

    /**
     * Ends a trace at a given elapsed time instead of now; used by initialize for the time before
     * the first trace.
     */
    private static void endTraceAtTime(@Nullable final TraceKey traceKey, @Nullable final String comment,
                                       final long elapsedTime) {
        if (traceKey == null) {
            return;
        }

        final Trace trace = mTraces.remove(traceKey);

        if (trace != null && mIsRecording) {
            trace.endRetroactively(comment, mRecordingStartTime, elapsedTime);

            for (ProfilerListener listener : mProfilerListeners) {
                listener.onTraceEnd(trace);
            }
        }
    }

    /**
     * Gets the current path of the file logging
     */
    public static String getFileLoggingPath() {
        return sFileLoggingPath;
    }

    /**
     * Increments a simple counter with the specified counterName.
     * @param counterName The name of the counter to increment.
     * @deprecated Please use {@link #reportCounterMetric(CounterMetric)}.
     */
    @Deprecated
    public static synchronized void incrementCounter(@Nonnull final String counterName) {
        if (mIsRecording) {
            final SimpleCounterMetric simpleCounterMetric = new SimpleCounterMetric(counterName);
            reportCounterMetric(simpleCounterMetric);
        }
    }

    /**
     * Initialized the Profiler.
     * It is assumed that this method is idempotent!
     * Whether this is called from a background Thread or how often it is called
     * will not matter.
     * @param perfSettings perf settings to apply
     */
    public static final void initialize(final PerfSettings perfSettings) {
        // If flag is already set, we have already initialized once
        if (mInitializeCalled.getAndSet(true)) {
            return;
        }

        // Runs after the flag is set, so a null perfSettings throws but still marks the Profiler
        // as initialized.
        checkNotNull(perfSettings, "perfSettings");

        sTraceLevel = perfSettings.getTraceLevel();

        sIsFileLoggingEnabled = perfSettings.isPerfLoggingEnabled();

        if (sIsFileLoggingEnabled) {
            addListener(new FileReporter(perfSettings.getMemoryBufferMaxSize()));
        }

        sIsLazyFormattingEnabled = perfSettings.isLazyFormattingEnabled();

        // Add a time before first trace if trace is set to critical
        if (sTraceLevel >= TraceLevel.CRITICAL.mTraceLvl) {
            final TraceKey preInitializedTraceKey = new TraceKey(Thread.currentThread(),
                    "VirtualTrace:TimeBeforeFirstTrace");
            final Trace pitTrace = new Trace(preInitializedTraceKey);
            mTraces.put(preInitializedTraceKey, pitTrace);
            // Ends the virtual trace at mFirstTraceTime; it is reported only if recording has
            // already started, otherwise it is simply removed.
            endTraceAtTime(preInitializedTraceKey, null, mFirstTraceTime);
        }
    }

    /**
     * Indicates whether the file logging path is external.
     */
    public static boolean isFileLoggingPathExternal() {
        return sIsFileLoggingExternal;
    }

    /**
     * Indicates whether file logging is enabled
     */
    public static boolean isIsFileLoggingEnabled() {
        return sIsFileLoggingEnabled;
    }

    /**
     * A state checker to let instrument callers avoid writing complicated trace formatting
     * while the trace is not enabled at the current level.
     */
    public static boolean isTraceLevelEnabled(@Nonnull final TraceLevel traceLvl) {
        // Same comparison beginTrace uses, so callers can skip costly label building when the
        // trace would be dropped.
        return sTraceLevel >= traceLvl.mTraceLvl;
    }

    /**
     * Does not recheck mIsRecording itself beyond the one test below; the public wrappers lock on
     * Profiler.class, and this runs within that lock.
     */
    private static synchronized void reportCounter(@Nonnull final CounterMetric metric) {
        checkNotNull(metric, "metric");

        if (mIsRecording) {
            for (ProfilerListener listener : mProfilerListeners) {
                listener.onCounterMetric(metric);
            }
        }
    }

    /**
     * Report a counter metric from a {@code ValidatedCounterMetric}.
     *
     * @param metric Metric to report.
     */
    public static synchronized void reportCounterFromValidatedCounterMetric(@Nonnull final ValidatedCounterMetric metric) {
        checkNotNull(metric, "metric");
        reportCounter(metric);
    }

    /**
     * Reports a counter metric
     * @param metric Counter metric
     * @deprecated please use reportCounterWithParameters
     */
    @Deprecated
    public static synchronized void reportCounterMetric(@Nonnull final CounterMetric metric) {
        if (mIsRecording) {
            for (ProfilerListener listener : mProfilerListeners) {
                listener.onCounterMetric(metric);
            }
        }
    }

    /**
     * Report an occurrence of the specified EnumeratedMetric with name parameters.
     *
     * @param metric Metric to report.
     * @param nameParameters List of name parameters to apply to the metric template.
     */
    public static synchronized void reportCounterWithNameParameters(@Nonnull final EnumeratedCounterMetricTemplate metric,
            @Nonnull final ImmutableList<MetricParameter> nameParameters) {
        reportCounterWithParameters(metric, nameParameters, ImmutableList.<ImmutableList<MetricParameter>>of());
    }

    /**
     * Report an occurrence of the specified EnumeratedMetric.  Presence of a parameter must match
     * the template used to create a metric.
     *
     * @param metric Metric to report.
     */
    public static synchronized void reportCounterWithParameters(@Nonnull final EnumeratedCounterMetricTemplate metric,
            @Nonnull final ImmutableList<MetricParameter> nameParameters,
            @Nonnull final ImmutableList<ImmutableList<MetricParameter>> valueParameters) {
        checkNotNull(metric, "metric");
        checkNotNull(nameParameters, "nameParameters");
        checkNotNull(valueParameters, "valueParameters");
        reportCounter(metric.format(nameParameters, valueParameters));
    }

    /**
     * Report an occurrence of the specified EnumeratedMetric with value parameters and a provided increments.
     *
     * @param metric Metric to report.
     * @param valueParameters List of value parameters to apply to the metric.  The number of
     *        parameters must match the template used to create the metric.
     * @param increment Increments to count for this metric.
     */
    public static synchronized void reportCounterWithParameters(@Nonnull final EnumeratedCounterMetricTemplate metric,
            @Nonnull final ImmutableList<MetricParameter> nameParameters,
            @Nonnull final ImmutableList<ImmutableList<MetricParameter>> valueParameters,
            final long increment) {
        checkNotNull(metric, "metric");
        checkNotNull(nameParameters, "nameParameters");
        checkNotNull(valueParameters, "valueParameters");
        reportCounter(metric.format(nameParameters, valueParameters, increment));
    }


    /**
     * Report an occurrence of the specified EnumeratedMetric with value parameters.
     *
     * @param metric Metric to report.
     * @param valueParameters List of value parameters to apply to the metric.  The number of
     *        parameters must match the template used to create the metric.
     */
    public static synchronized void reportCounterWithValueParameters(@Nonnull final EnumeratedCounterMetricTemplate metric,
            @Nonnull final ImmutableList<ImmutableList<MetricParameter>> valueParameters) {
        reportCounterWithParameters(metric, ImmutableList.<MetricParameter>of(), valueParameters);
    }

    /**
     * Report an occurrence of the specified EnumeratedMetric with value parameters and a provided increment
     *
     * @param metric Metric to report.
     * @param valueParameters List of value parameters to apply to the metric.  The number of
     *        parameters must match the template used to create the metric.
     * @param increment Increments to count for this metric.
     */
    public static synchronized void reportCounterWithValueParameters(@Nonnull final EnumeratedCounterMetricTemplate metric,
            @Nonnull final ImmutableList<ImmutableList<MetricParameter>> valueParameters,
            final long increment) {
        reportCounterWithParameters(metric, ImmutableList.<MetricParameter>of(), valueParameters, increment);
    }

    private static synchronized void reportMetric(@Nonnull final MarkerMetric metric) {
        // TimerMetric is tested first, so a metric that is both kinds is reported as a timer.
        if (metric instanceof TimerMetric) {
            reportTimerMetric((TimerMetric)metric);
        } else if (metric instanceof CounterMetric) {
            reportCounterMetric((CounterMetric)metric);
        } else {
            // A metric of any other type throws while trigger is iterating, stopping the remaining
            // metrics and skipping this metric's reset.
            throw new IllegalArgumentException("Metric type is invalid.");
        }
    }

    /**
     * Reports a timer metric
     * @param metric Timer metric
     */
    public static synchronized void reportTimerMetric(@Nonnull final TimerMetric metric) {
        if (mIsRecording) {
            for (ProfilerListener listener : mProfilerListeners) {
                listener.onTimerMetric(metric);
            }
        }
    }

    /**
     * Sets the logging level for trace collection.
     */
    public static final void setTraceLevel(final int traceLvl) {
        // Can be called at any time, before or after initialize; a later initialize overwrites it
        // only if it is the first initialize call.
        sTraceLevel = traceLvl;
    }

    /**
     * Starts recording profiling data, using the current time as the recording start time.
     */
    public static synchronized void start() {
        final long currentTimeMS = SystemClock.elapsedRealtime();
        start(currentTimeMS);
    }

    /**
     * Starts recording profiling data from the given start time.
     */
    public static synchronized void start(final long startTimeInMillis) {
        // Trace end times are measured against this start time.
        mRecordingStartTime = startTimeInMillis;
        mIsRecording = true;

        for (ProfilerListener listener : mProfilerListeners) {
            listener.onProfilerStart();
        }
    }

    /**
     * Stops recording profiling data.
     */
    public static synchronized void stop(@Nullable final Context context) {
        mIsRecording = false;

        // For the remaining traces that aren't stopped yet, end them prematurely.
        for (Map.Entry<TraceKey, Trace> traceEntry : mTraces.entrySet()) {
            final Trace trace = traceEntry.getValue();

            // Called whether or not recording was active before stop.
            trace.endPrematurely(null, mRecordingStartTime);

            for (ProfilerListener listener : mProfilerListeners) {
                listener.onTraceEnd(trace);
            }
        }

        for (ProfilerListener listener : mProfilerListeners) {
            listener.onProfilerStop(context);
        }
    }

    /**
     * Triggers a particular moment in time.
     * @param marker Name string for the current event being triggered.
     */
    public static synchronized void trigger(@Nonnull final Marker marker) {
        trigger(marker, null);
    }

    /**
     * Triggers a particular moment in time and attaches an extra to it.
     * @param marker Name string for the current event being triggered.
     * @param extra String to be stored alongside the event being triggered.
     */
    public static synchronized void trigger(@Nonnull final Marker marker, @Nullable final Extra extra) {
        // Stored in static fields so code called from listeners and metric callbacks can read the
        // current marker and extra.
        mCurrentMarker = marker;
        mCurrentExtra = extra;

        if (mIsRecording) {
            for (ProfilerListener listener : mProfilerListeners) {
                listener.onMarker(mCurrentMarker, mCurrentExtra);
            }
        }

        // Metrics advance even while not recording; a metric that completes is reset but not
        // reported, so sequences never carry across a pause in recording.
        for (MarkerMetric marketMetric : mMetrics) {
            if (marketMetric.onMarker()) {
                if (mIsRecording) {
                    reportMetric(marketMetric);
                }
                marketMetric.reset();
            }
        }
    }

}
