package com.amazon.weblab.mobile.metrics;

import android.content.Context;

import com.amazon.client.metrics.common.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.common.Channel;
import com.amazon.client.metrics.common.MetricEvent;
import com.amazon.client.metrics.common.MetricsFactory;
import com.amazon.client.metrics.common.PeriodicMetricReporter;
import com.amazon.client.metrics.common.PeriodicMetricReporterImpl;
import com.amazon.client.metrics.common.Priority;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

/**
 * Utility class for constructing and recording MobileWeblabMetric objects.
 */
public class MobileWeblabMetricsUtil {

    /**
     * A hashmap used to store periodic metrics (metrics that will be logged at periodic intervals instead of every
     * time there is a metric).
     */
    private static ConcurrentMap<String, IMobileWeblabMetric> periodicMetricEvents = new ConcurrentHashMap<String, IMobileWeblabMetric>();
    /**
     * Filled lazily from ApplicationContextHolder on first use and then reused for every event
     * source name.
     */
    private static Context mApplicationContext;
    /**
     * One reporter for the whole process, created on first periodic use.
     */
    private static PeriodicMetricReporter mPeriodicMetricReporter;

    /**
     * Creates a mobileWeblab metric for the specific weblab client indicated by the weblab client identifier.
     * @param weblabClientIdentifier The weblab client identifier.
     * @return {@link com.amazon.weblab.mobile.metrics.IMobileWeblabMetric}
     */
    public static IMobileWeblabMetric createMobileWeblabMetric(final String weblabClientIdentifier) {

        if(weblabClientIdentifier == null || weblabClientIdentifier.isEmpty()) {
            throw new IllegalArgumentException("weblabClientIdentifier cannot be null or empty");
        }
        // The source name is "<package>:<client id>", e.g. "com.example.app:search".
        MetricEvent event = getMetricsFactory().createMetricEvent("MobileWeblabAndroidClient",
                mApplicationContext.getPackageName() + ":" + weblabClientIdentifier);
        MobileWeblabMetric metric = new MobileWeblabMetric(event);
        return metric;
    }

    /**
     * Returns the Singleton AndroidMetricsFactory interface for constructing MetricEvents
     * and recording them.
     *
     * @return {@link com.amazon.client.metrics.common.MetricsFactory}
     */
    private static MetricsFactory getMetricsFactory() {
        // This unsynchronized lazy fill can run from several executor threads at once; each writes
        // the same holder value.
        if(mApplicationContext == null) {
            mApplicationContext = ApplicationContextHolder.getApplicationContext();
        }
        return AndroidMetricsFactoryImpl.getInstance(mApplicationContext);
    }

    /**
     * Returns the Singleton PeriodicMetricEventReporter for reporting periodic MetricEvents.
     * @return {@link com.amazon.client.metrics.common.PeriodicMetricReporter}
     */
    private static synchronized PeriodicMetricReporter getPeriodicMetricReporter(String weblabClientIdentifier) {
        if(mApplicationContext == null) {
            mApplicationContext = ApplicationContextHolder.getApplicationContext();
        }
        // The reporter is bound to the client identifier of the first caller only; later calls
        // with other identifiers reuse it. The method is synchronized, so only one reporter is
        // ever started.
        if(mPeriodicMetricReporter == null) {
            mPeriodicMetricReporter = new PeriodicMetricReporterImpl(getMetricsFactory(),
                    "MobileWeblabAndroidClient", mApplicationContext.getPackageName() +
                    ":" + weblabClientIdentifier);
            // Tracked events are flushed every 5 seconds from here on.
            mPeriodicMetricReporter.startRecordingPeriodically(5L, TimeUnit.SECONDS);
        }

        return mPeriodicMetricReporter;
    }

    /**
     * Returns a IMobileWeblabMetric for a periodic metric. If it does not exist it creates a new one.
     * @param weblabClientIdentifier The weblab client identifier.
     * @param metricName The name of the metric.
     * @return {@link com.amazon.weblab.mobile.metrics.IMobileWeblabMetric}
     */
    public static IMobileWeblabMetric getPeriodicMobileWeblabMetric(final String weblabClientIdentifier, final String metricName) {
        if(weblabClientIdentifier == null || weblabClientIdentifier.isEmpty()) {
            throw new IllegalArgumentException("weblabClientIdentifier cannot be null or empty");
        }
        if(metricName == null || metricName.isEmpty()) {
            throw new IllegalArgumentException("metricName cannot be null or empty");
        }

        //Check if there is a metric event for this
        if(!periodicMetricEvents.containsKey(weblabClientIdentifier + ":" + metricName)) {

            MetricEvent event = getPeriodicMetricReporter(weblabClientIdentifier).createTrackedMetricEvent("MobileWeblabAndroidClient",
                    mApplicationContext.getPackageName() + ":" + weblabClientIdentifier);
            MobileWeblabMetric metric = new MobileWeblabMetric(event);

            //This is so that if there is a case where a metric is entered at the same time by two different threads
            //we don't override it.
            periodicMetricEvents.putIfAbsent(weblabClientIdentifier + ":" + metricName, metric);
        }

        return periodicMetricEvents.get(weblabClientIdentifier + ":" + metricName);
    }

    /**
     * Records the metric with high priority on the non-anonymous channel.
     * @param mobileWeblabMetric The metric to record.
     */
    public static void recordHighPriorityMobileWeblabMetric(IMobileWeblabMetric mobileWeblabMetric) {
        if(mobileWeblabMetric == null) {
            throw new IllegalArgumentException("mobileWeblabMetric cannot be null");
        }
        MetricsFactory factory = getMetricsFactory();

        // The cast assumes getMetric returns the event given to the MobileWeblabMetric
        // constructor.
        factory.record((MetricEvent)mobileWeblabMetric.getMetric(), Priority.HIGH, Channel.NON_ANONYMOUS);
    }

    /**
     * Records the metric.
     * @param mobileWeblabMetric The metric to record.
     */
    public static void recordMobileWeblabMetric(IMobileWeblabMetric mobileWeblabMetric) {
        if(mobileWeblabMetric == null) {
            throw new IllegalArgumentException("mobileWeblabMetric cannot be null");
        }
        MetricsFactory factory = getMetricsFactory();

        // Uses the factory's default priority and channel.
        factory.record((MetricEvent)mobileWeblabMetric.getMetric());
    }
}
