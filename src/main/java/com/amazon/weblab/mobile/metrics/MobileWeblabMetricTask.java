/*
 * Sends weblab client metrics to the metrics factory, mostly off the calling thread. Each
 * submitting method hands a Callable to the shared executor from MobileWeblabMetricExecutor. That
 * task builds a fresh metric event for the client identifier, writes one counter or timer into it
 * and records it at once. Periodic counters go instead to one shared event per client and metric
 * name, which the periodic reporter records every five seconds. Since the work runs inside the
 * task, bad input such as a null or empty client identifier shows up only as an ExecutionException
 * from the returned Future's get.
 */
package com.amazon.weblab.mobile.metrics;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Helper class for posting metrics on the MobileWeblabMetricExecutor.
 */
public class MobileWeblabMetricTask {
    /**
     * Runs on the caller's thread with no executor. The first call for an identifier and name pair
     * creates and caches the tracked event, and later calls add value to that same counter until
     * the reporter flushes it.
     */
    public static void incrementPeriodicMetric(final String metricName, final String clientIdentifier, final double value) {
        //Get the requested metric
        IMobileWeblabMetric mobileWeblabMetric =
                MobileWeblabMetricsUtil.getPeriodicMobileWeblabMetric(clientIdentifier, metricName);

        mobileWeblabMetric.increment(metricName,value);
    }
    
    public static Future<Void> logErrorMetric(final String metricName, final String errorMessage, final String clientIdentifier) {
        // Defaults the counter value to 1, so each call counts one error occurrence.
        return logErrorMetric(metricName, errorMessage, clientIdentifier, 1);
    }
    
    /**
     * The message is stored under the fixed key ErrorMessage, cut to its first 400 characters,
     * with null written as the text "null".
     */
    public static Future<Void> logErrorMetric(final String metricName, final String errorMessage, final String clientIdentifier, final int value) {
        return MobileWeblabMetricExecutor.getInstance().getExecutorService()
                .submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        //Create the metric
                        IMobileWeblabMetric mobileWeblabMetric =
                                MobileWeblabMetricsUtil.createMobileWeblabMetric(clientIdentifier);

                        //Log the metric to the metric object
                        mobileWeblabMetric.logError(metricName, errorMessage, value);

                        //Record the metric
                        MobileWeblabMetricsUtil.recordMobileWeblabMetric(mobileWeblabMetric);

                        // Callable<Void> must return a value, and null is the only Void value.
                        return null;
                    }
                });
    }

    /**
     * Follows the same create, log and record steps as logMetric, but records with high priority
     * on the non-anonymous channel.
     */
    public static Future<Void> logHighPriorityMetric(final String metricName, final String clientIdentifier, final int value) {
        return MobileWeblabMetricExecutor.getInstance().getExecutorService()
                .submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        //Create the metric
                        IMobileWeblabMetric mobileWeblabMetric =
                                MobileWeblabMetricsUtil.createMobileWeblabMetric(clientIdentifier);

                        //Log the metric to the metric object
                        mobileWeblabMetric.log(metricName, value);

                        //Record the metric
                        MobileWeblabMetricsUtil.recordHighPriorityMobileWeblabMetric(mobileWeblabMetric);

                        return null;
                    }
                });
    }

    public static Future<Void> logMetric(final String metricName, final String clientIdentifier) {
        return logMetric(metricName, clientIdentifier, 1);
    }

    /**
     * Each call sends its own event, so two calls with the same name give two separate records
     * rather than one summed counter; incrementPeriodicMetric is the batching path.
     */
    public static Future<Void> logMetric(final String metricName, final String clientIdentifier, final int value) {
        return MobileWeblabMetricExecutor.getInstance().getExecutorService()
                .submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        
                        //Create the metric
                        IMobileWeblabMetric mobileWeblabMetric =
                                MobileWeblabMetricsUtil.createMobileWeblabMetric(clientIdentifier);

                        //Log the metric to the metric object
                        mobileWeblabMetric.log(metricName, value);

                        //Record the metric
                        MobileWeblabMetricsUtil.recordMobileWeblabMetric(mobileWeblabMetric);

                        return null;
                    }
                });
    }

    /**
     * time is in milliseconds and passes through as a double, so fractional values are kept.
     */
    public static Future<Void> logTimerMetric(final String timerName, final double time, final String clientIdentifier) {
        return MobileWeblabMetricExecutor.getInstance().getExecutorService()
                .submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        //Create the metric
                        IMobileWeblabMetric mobileWeblabMetric =
                                MobileWeblabMetricsUtil.createMobileWeblabMetric(clientIdentifier);

                        //Log the metric to the metric object
                        mobileWeblabMetric.logTime(timerName, time);

                        //Record the metric
                        MobileWeblabMetricsUtil.recordMobileWeblabMetric(mobileWeblabMetric);

                        return null;
                    }
                });
    }

}
