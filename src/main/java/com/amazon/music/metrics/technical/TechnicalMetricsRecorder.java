package com.amazon.music.metrics.technical;

import android.content.Context;

import com.amazon.client.metrics.common.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.common.MetricEvent;
import com.amazon.client.metrics.common.MetricsFactory;
import com.amazon.client.metrics.common.NullMetricEvent;
import com.amazon.client.metrics.common.PeriodicMetricReporter;
import com.amazon.client.metrics.common.PeriodicMetricReporterImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@link TechnicalMetricsRecorder} is a class which enables
 * developers to track technical metrics such as counter and Timer metrics.
 *
 * Initializing {@link TechnicalMetricsRecorder} will generate a {@link PeriodicMetricReporter}
 * upon initialization which will periodically publish the technical metrics
 * that are generated.
 *
 * The TechnicalMetricsRecorder is built with a singleton pattern and must be initialized
 * before it can be used.
 *
 */
public final class TechnicalMetricsRecorder {

    /**
     * Logging methods.
     */
    private static final Logger LOG = LoggerFactory.getLogger(TechnicalMetricsRecorder.class.getSimpleName());

    /**
     * Private constructor to prevent instantiation.
     */
    private TechnicalMetricsRecorder() {}

    /**
     * Tag associated with this.
     */
    private static final String TAG = TechnicalMetricsRecorder.class.getSimpleName();

    /**
     * The default frequency to report technical metrics in.
     * The default is set to run every 60 seconds.
     */
    private static final long DEFAULT_FREQUENCY_IN_MILLISECONDS = TimeUnit.SECONDS.toMillis(60);

    /** Singular instance of the TechnicalMetricsCollectionFactory */
    private static TechnicalMetricsCollectionFactory technicalMetricsCollectionFactory = null;

    /** Dictionary of TechnicalMetricsCollection keyed via component */
    private static Map<String, TechnicalMetricsCollection> metricsSetsByComponentName;

    /**
     * Internal Factory for creating {@link TechnicalMetricsCollection} objects.
     * This factory is meant to eliminate dependencies on external constructors
     * of {@link MetricEvent} so that it can be more easily tested.
     *
     * The {@link TechnicalMetricsCollectionFactory} contains 2 methods for creating
     * a TechnicalMetricsCollection. 1 creates a {@link TechnicalMetricsCollection}
     * that uses methods on a {@link MetricEvent} object and the second
     * creates a {@link TechnicalMetricsCollection} where methods are no-ops.
     */
    private static class TechnicalMetricsCollectionFactory {
        private PeriodicMetricReporter periodicMetricsReporter;
        private String programName;

        /**
         * Constructor for a factory that only creates no-op collections
         */
        private TechnicalMetricsCollectionFactory() {
        }

        /**
         * Constructor which takes in the necessary dependencies required to create
         * TechnicalMetricsCollections which will use methods on {@link MetricEvent}
         */
        private TechnicalMetricsCollectionFactory(final String programName, final PeriodicMetricReporter periodicMetricsReporter) {
            Objects.requireNonNull(programName, "Program name cannot be null");
            Objects.requireNonNull(periodicMetricsReporter, "PeriodicMetricsReporter cannot be null");
            this.programName = programName;
            this.periodicMetricsReporter = periodicMetricsReporter;
        }

        /**
         * Creates a TechnicalMetricsCollection where methods will be defined on a
         * {@link MetricEvent}
         *
         * @param componentName
         *          The name of the component associated with the metrics collection.
         * @return
         *          The {@link TechnicalMetricsCollection}.
         */
        private TechnicalMetricsCollection createTechnicalMetricsCollection(final String componentName) {
            // The event comes from the reporter, so it is included in the periodic publishing
            // started in initialize.
            final MetricEvent metricEvent = periodicMetricsReporter.createTrackedMetricEvent(programName, componentName);
            return new TechnicalMetricsCollection(metricEvent);
        }

        /**
         * Creates a TechnicalMetricsCollection where methods will be no-ops and will
         * not use a MetricEvent.
         *
         * @param componentName
         *          The name of the component associated with the metrics collection.
         * @return
         *          The {@link TechnicalMetricsCollection}.
         */
        private TechnicalMetricsCollection createTechnicalMetricsCollectionWithNoOpMethods(final String componentName) {
            // A NullMetricEvent keeps the collection's non-null rule while recording nothing. The
            // program name here is just a fixed label.
            final NullMetricEvent metricEvent = new NullMetricEvent("ProgramNameForNullMetricEvent", componentName);
            return new TechnicalMetricsCollection(metricEvent);
        }

    }

    /**
     * Creates a {@link PeriodicMetricReporter} with the given {@link Context}.
     *
     * @param context
     *          the {@link Context} used to get the metrics factory.
     * @param programName
     *          the name of the program that is writing metrics.
     * @return
     *          Returns the PeriodicMetricReporter.
     */
    private static PeriodicMetricReporter createPeriodicMetricReporter(final Context context, final String programName) {
        final MetricsFactory metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
        // One reporter is created per initialize call, and its program name is the one passed by
        // the caller.
        return new PeriodicMetricReporterImpl(metricsFactory, programName, "AmazonMusicTechnicalMetrics");
    }

    /**
     * Fetch the {@link TechnicalMetricsCollection} for given component name.
     *
     * If there is a {@link TechnicalMetricsCollection} already generated for this component then the stored
     * {@link TechnicalMetricsCollection} is returned.
     * Otherwise a new {@link TechnicalMetricsCollection} is created and cached along with
     * the component and returned to be used when fetched later.
     *
     * If {@link TechnicalMetricsRecorder} has not been initialized, a no-op
     * {@link TechnicalMetricsCollection} is returned.
     *
     * @param componentName
     *          component associated with the TechnicalMetricsCollection.
     * @return the TechnicalMetricsCollection.
     */
    public static TechnicalMetricsCollection getTechnicalMetricsCollection(final String componentName) {
        // Before initialize has run, every call builds a new no-op collection and caches none of
        // them. Callers holding one keep it as a no-op even after initialization.
        if (technicalMetricsCollectionFactory == null) {
            LOG.warn("TechnicalMetricsRecorder has not been initialized, returning no-op TechnicalMetricsCollection");
            // A factory built with no arguments has no reporter, so only the no-op creator may be
            // called on it.
            return new TechnicalMetricsCollectionFactory().createTechnicalMetricsCollectionWithNoOpMethods(componentName);
        }
        // Once initialized, each component name gets one collection, which is reused afterward.
        // The map is a plain HashMap and this method is not synchronized, so callers on several
        // threads could race on the get and put.
        TechnicalMetricsCollection technicalMetricsCollection = metricsSetsByComponentName.get(componentName);
        if (technicalMetricsCollection == null) {
            technicalMetricsCollection = technicalMetricsCollectionFactory.createTechnicalMetricsCollection(componentName);
            metricsSetsByComponentName.put(componentName,technicalMetricsCollection);
        }
        return technicalMetricsCollection;
    }

    /**
     * Initialize the {@link TechnicalMetricsRecorder} without a
     * specified frequency. The default, {@link #DEFAULT_FREQUENCY_IN_MILLISECONDS},
     * will be used.
     *
     * @param context
     *          the {@link Context} associated with the application.
     * @param programName
     *          the name of the application to associate with the metrics.
     */
    public static void initialize(final Context context, final String programName) {
        // The default frequency is 60 seconds, which is 60000 ms.
        initialize(context, programName, DEFAULT_FREQUENCY_IN_MILLISECONDS);
    }

    /**
     * Initialize the {@link TechnicalMetricsRecorder} by initializing
     * a {@link PeriodicMetricReporter}. The frequency in milliseconds
     * is decided by the provided frequencyInMilleSeconds parameter.
     *
     * @param context
     *          the {@link Context} associated with the application.
     * @param programName
     *          the name of the application to associate with the metrics.
     * @param frequencyInMilleSeconds
     *          the frequency in milliseconds to report metrics.
     */
    public static void initialize(final Context context, final String programName, final long frequencyInMilleSeconds) {
        initialize(programName, createPeriodicMetricReporter(context, programName), frequencyInMilleSeconds);
    }

    /**
     * Initialize {@link TechnicalMetricsRecorder} with a periodic metrics reporter
     * which is configured with the specified program name and frequency in milliseconds.
     *
     * @param programName
     *          the name of the program that the TechnicalMetricsRecorder is associated with.
     * @param periodicMetricsReporter
     *          the PeriodicMetricReporter that will be used to generate the metrics.
     * @param frequencyInMilliseconds
     *          the frequency in milliseconds to report metrics.
     */
    static synchronized void initialize(final String programName, final PeriodicMetricReporter periodicMetricsReporter, final long frequencyInMilliseconds) {
        // Initialization happens once per process. A second call throws instead of replacing the
        // reporter and losing collections that were already handed out.
        if (technicalMetricsCollectionFactory != null) {
            throw new IllegalStateException("TechnicalMetricsRecorder has already been initialized");
        }
        // The reporter starts before the factory is published, so collections created afterward
        // are already being reported.
        periodicMetricsReporter.startRecordingPeriodically(frequencyInMilliseconds, TimeUnit.MILLISECONDS);
        // The map is created before the factory is assigned. A non-null factory in
        // getTechnicalMetricsCollection therefore means the map exists.
        metricsSetsByComponentName = new HashMap<>();
        technicalMetricsCollectionFactory = new TechnicalMetricsCollectionFactory(programName, periodicMetricsReporter);
    }

}
