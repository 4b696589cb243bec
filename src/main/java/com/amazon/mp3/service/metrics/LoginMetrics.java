/*
 * Declares one login-attempt event, tagged by where the attempt started: store, cloud or device.
 */
package com.amazon.mp3.service.metrics;

public interface LoginMetrics {
    void recordLoginAttempt(Source source);

    enum Source {
        STORE, CLOUD, DEVICE
    }
}
