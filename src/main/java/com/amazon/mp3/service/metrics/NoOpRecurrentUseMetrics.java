/*
 * Ignores sign-in and sign-out events, sending and storing nothing.
 */
package com.amazon.mp3.service.metrics;

public class NoOpRecurrentUseMetrics implements RecurrentUseMetrics {

    @Override
    public void recordUserSignedIn() {
    }

    @Override
    public void recordUserSignedOut() {
    }

}
