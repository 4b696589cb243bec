package com.amazon.avod.util;

/**
 * Says how long to wait before the next try of something that failed.
 */
public interface BackoffPolicy {
    /** @return the wait before the next try, in millis; each call moves the policy on by one try. */
    long nextBackoffMillis();
}
