/*
 * Holds one process-wide executor with a single daemon worker thread named MobileWeblabMetrics, so
 * submitted tasks run one at a time in submission order.
 */
package com.amazon.weblab.mobile.metrics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The one background thread on which the weblab client's metrics are made and recorded. */
final class MobileWeblabMetricExecutor {
    private static final MobileWeblabMetricExecutor INSTANCE = new MobileWeblabMetricExecutor();

    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor(runnable -> {
        final Thread thread = new Thread(runnable, "MobileWeblabMetrics");
        // Daemon, so pending metric work never keeps the process from exiting; tasks still queued
        // at that point are not run.
        thread.setDaemon(true);
        return thread;
    });

    private MobileWeblabMetricExecutor() {
    }

    static MobileWeblabMetricExecutor getInstance() {
        return INSTANCE;
    }

    ExecutorService getExecutorService() {
        return mExecutorService;
    }
}
