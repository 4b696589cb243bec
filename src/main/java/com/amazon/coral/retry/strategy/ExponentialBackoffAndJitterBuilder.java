/*
 * Collects retry settings in a mutable config and turns them into a retry strategy on each
 * newStrategy call. That strategy is a chain of a deny-list transiency check, an allow-list
 * transiency check and a timeout check. The timeout check is driven by a randomized,
 * length-bounded geometric delay sequence. A second strategy is built from the same config through
 * StandardRetryStrategyBuilder in retrofit mode and handed to the chain as well. The setters
 * change the shared config and return this, so they affect every later newStrategy call.
 */
package com.amazon.coral.retry.strategy;

import com.amazon.coral.retry.RetryContext;
import com.amazon.coral.retry.RetryStrategy;
import com.amazon.coral.retry.sequence.GeometricSequence;
import com.amazon.coral.retry.sequence.LengthBoundedSequence;
import com.amazon.coral.retry.sequence.RandomizedPositiveSequence;
import com.amazon.coral.retry.sequence.Sequence;
import com.amazon.coral.retry.transiency.AllowTransiencyStrategy;
import com.amazon.coral.retry.transiency.DenyTransiencyStrategy;

import java.util.Arrays;
import java.util.List;

public final class ExponentialBackoffAndJitterBuilder {

    private ExponentialBackoffAndJitterBuilderConfig config = new ExponentialBackoffAndJitterBuilderConfig();

    public RetryStrategy<Void> newStrategy() {
        // maxAttempts counts the first call, so 3 attempts give maxRetries = 2; zero or a negative
        // value throws IllegalArgumentException.
        Preconditions.checkArgument(config.getMaxAttempts() >= 1, "At least one attempt (the first one) must be made.");
        final int maxRetries = config.getMaxAttempts() - 1;

        Sequence sequence = new LengthBoundedSequence(
                maxRetries,
                -1.0,
                new GeometricSequence(config.getInitialIntervalMillis(), config.getGeometricRatio())
        );

        // The constructor throws IllegalArgumentException here if the configured factor is outside
        // [0, 1); negative values from the bounded sequence stay unrandomized.
        sequence = new RandomizedPositiveSequence(config.getRandomizationFactor(), sequence);

        // Building it runs StandardRetryStrategyBuilder's validation, so a negative geometric
        // ratio also throws here.
        final RetryStrategy<RetryContext> retrofitRetryStrategy = retrofitBuilder().build();

        // Order matters because the chain stops at the first -1, so the deny list is asked before
        // the allow list and the timeout.
        List<RetryStrategy<Void>> strategies = Arrays.asList(
                new TransiencyRetryStrategy<Void>(new DenyTransiencyStrategy(config.getUnrecoverableThrowables())),
                new TransiencyRetryStrategy<Void>(new AllowTransiencyStrategy(config.getRecoverableThrowables(), config.getRecoverableCauseThrowables())),
                new TimeoutRetryStrategy<Void>(config.getMaxWait(), sequence));

        return new RetryStrategyChain<Void>(strategies, retrofitRetryStrategy);
    }

    StandardRetryStrategyBuilder retrofitBuilder() {
        // Uses the withRetrofit* long setters together with withRetrofitting(true), which lets
        // build()'s checks accept them and also allows empty exception lists; the double interval
        // is rounded up, e.g. 12.3 ms becomes 13.
        return new StandardRetryStrategyBuilder()
            .withMaxRetryAttempts(config.getMaxAttempts() - 1)
            .withRetrofitRetryDelayMillis((long) Math.ceil(config.getInitialIntervalMillis()))
            .withRetrofitMaxElapsedTimeMillis(config.getMaxWait())
            .withGeometricRatio(config.getGeometricRatio())
            .withRandomizationFactor(config.getRandomizationFactor())
            .retryOn(config.getRecoverableThrowables())
            .retryOnCause(config.getRecoverableCauseThrowables())
            .throwOn(config.getUnrecoverableThrowables())
            .withExponentialBackoffAndJitter(true)
            .withRetrofitting(true);
    }

    /**
     * Marks the specified exception type as retryable.
     */
    public ExponentialBackoffAndJitterBuilder retryOn(final Class<? extends Throwable> throwableType) {
        config.addRecoverableThrowable(throwableType);
        return this;
    }

    /**
     * Marks the specified exception type as not retryable.
     */
    public ExponentialBackoffAndJitterBuilder throwOn(final Class<? extends Throwable> throwableType) {
        config.addUnrecoverableThrowable(throwableType);
        return this;
    }

    /**
     * Sets the geometric growth factor of delay in between attempts.
     */
    public ExponentialBackoffAndJitterBuilder withExponentialFactor(double factor) {
        config.setGeometricRatio(factor);
        return this;
    }

    /**
     * Sets the initial delay in milliseconds after the first unsuccessful attempt,
     * i.e., the delay between the first and the second attempt.
     */
    public ExponentialBackoffAndJitterBuilder withInitialIntervalMillis(double interval) {
        config.setInitialIntervalMillis(interval);
        return this;
    }

    /**
     * Sets the maximum number of call attempts.
     * A value of 3 equals the initial call and 2 retried calls.
     */
    public ExponentialBackoffAndJitterBuilder withMaxAttempts(int maxAttempts) {
        config.setMaxAttempts(maxAttempts);
        return this;
    }

    public ExponentialBackoffAndJitterBuilder withRandomizationFactor(double randomizationFactor) {
        config.setRandomizationFactor(randomizationFactor);
        return this;
    }
}
