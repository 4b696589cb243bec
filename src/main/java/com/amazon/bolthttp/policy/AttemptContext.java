package com.amazon.bolthttp.policy;

/**
 * What the policies see of a series of attempts: how many have started, the last failure, and
 * the time spent since the first one.
 */
public interface AttemptContext {
    /** @return the number of attempts started so far, 0 before the first one. */
    int getAttemptCount();

    /** @return the exception of the most recent failed attempt, or null if none failed yet. */
    Exception getLastException();

    /** @return milliseconds since the context was created. */
    long getTotalElapsedTime();
}
