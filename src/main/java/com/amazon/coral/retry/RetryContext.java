package com.amazon.coral.retry;

import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * One call's retry context: the availability inspector says whether a failure means the
 * service is unavailable (such failures draw on the retry quota), and the stat counter receives
 * the names of the retry events counted for the call. Contexts are compared by identity.
 */
public class RetryContext {
    private final Predicate<Throwable> availabilityInspector;
    private final Consumer<String> statCounter;

    /**
     * Either argument may be null. Both are stored as given, so callers of the getters must allow
     * for null.
     */
    public RetryContext(final Predicate<Throwable> availabilityInspector, final Consumer<String> statCounter) {
        this.availabilityInspector = availabilityInspector;
        this.statCounter = statCounter;
    }

    public Predicate<Throwable> getAvailabilityInspector() {
        return availabilityInspector;
    }

    public Consumer<String> getStatCounter() {
        return statCounter;
    }
}
