/*
 * Discards login attempts and accepts any source, including null, without throwing.
 */
package com.amazon.mp3.service.metrics;

public class NoOpLoginMetrics implements LoginMetrics {

    @Override
    public void recordLoginAttempt(Source source) {
    }
}
