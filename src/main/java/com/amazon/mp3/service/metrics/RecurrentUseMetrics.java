/*
 * Declares the two repeatable account events: a user signing in and a user signing out.
 */
package com.amazon.mp3.service.metrics;

public interface RecurrentUseMetrics {
    void recordUserSignedIn();
    void recordUserSignedOut();
}
