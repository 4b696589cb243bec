/*
 * Keeps one process-wide MetricsManager, created on the first getManager call under the class
 * lock, so every caller receives the same instance.
 */
package com.amazon.music.metrics;

public class MetricsHolder {
    private static MetricsManager sManager;

    public static synchronized MetricsManager getManager() {
        MetricsManager metricsManager;
        synchronized (MetricsHolder.class) {
            if (sManager == null) {
                sManager = new MetricsManager();
            }
            metricsManager = sManager;
        }
        return metricsManager;
    }
}
