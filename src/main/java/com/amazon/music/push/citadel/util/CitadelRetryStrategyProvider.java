/*
 * Supplies exponential backoff builders that retry a Citadel request when a CitadelServerException
 * is thrown, which the publisher raises for 5xx responses and network I/O failures.
 */
package com.amazon.music.push.citadel.util;

import com.amazon.coral.retry.strategy.ExponentialBackoffAndJitterBuilder;
import com.amazon.music.push.citadel.exception.CitadelServerException;
import com.amazon.music.push.citadel.exception.CitadelUpdateOutdatedException;

/**
 * Provide an exponentially backed off retry strategy for Citadel request
 */
public class CitadelRetryStrategyProvider {

    /**
     * Waits start near 100 ms and double (about 100, 200, 400, 800 ms, each jittered by 10%) over
     * at most 5 attempts.
     */
    public static ExponentialBackoffAndJitterBuilder getDefaultActionUpdateStrategy() {
        return new ExponentialBackoffAndJitterBuilder()
                .retryOn(CitadelServerException.class) //retry when Citadel throws error
                .withInitialIntervalMillis(100)
                .withExponentialFactor(2)
                .withRandomizationFactor(0.1)
                .withMaxAttempts(5);
    }

    /**
     * Same schedule as the action strategy, but a CitadelUpdateOutdatedException goes straight to
     * the caller.
     */
    public static ExponentialBackoffAndJitterBuilder getDefaultStateUpdateStrategy() {
        return new ExponentialBackoffAndJitterBuilder()
                .retryOn(CitadelServerException.class) //retry when Citadel throws error
                .throwOn(CitadelUpdateOutdatedException.class)
                .withInitialIntervalMillis(100)
                .withExponentialFactor(2)
                .withRandomizationFactor(0.1)
                .withMaxAttempts(5);
    }
}
