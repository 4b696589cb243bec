/*
 * Assembles a retry strategy from exception lists, delay and timing settings, a quota core, and
 * optional user predicates and callbacks. build() first validates the flag combinations that the
 * setters record. It then fills an ordered list with a wrapped primary strategy, or with deny and
 * allow transiency checks plus a timeout driven by delaySequence(), or with nothing in custom
 * shadow mode. The core and any user adapters follow, and the list is wrapped in a
 * RetryStrategyChain inside a StandardRetryStrategy. Retrofitting swaps the long fields in for the
 * int ones.
 */
package com.amazon.coral.retry.strategy;

import com.amazon.coral.retry.CallListener;
import com.amazon.coral.retry.RetryContext;
import com.amazon.coral.retry.RetryStrategy;
import com.amazon.coral.retry.sequence.ConstantSequence;
import com.amazon.coral.retry.sequence.GeometricSequence;
import com.amazon.coral.retry.sequence.LengthBoundedSequence;
import com.amazon.coral.retry.sequence.RandomizedPositiveSequence;
import com.amazon.coral.retry.sequence.Sequence;
import com.amazon.coral.retry.transiency.AllowTransiencyStrategy;
import com.amazon.coral.retry.transiency.DenyTransiencyStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.ToIntBiFunction;

public final class StandardRetryStrategyBuilder
{
    /**
     * Largest double below 1.0, the highest value validateArgs' [0.0, 1.0) check accepts.
     */
    private static final double DEFAULT_RANDOMIZATION_FACTOR = Math.nextAfter(1.0, 0.0);
    
    private Collection<Class<? extends Throwable>> retryOn = new ArrayList<>();

    private Collection<Class<? extends Throwable>> retryOnCause = new ArrayList<>();

    private Collection<Class<? extends Throwable>> throwOn = new ArrayList<>();

    /**
     * The core uses this only when not retrofitting, and validateArgs then requires at least 200.
     */
    private int quotaRefillRate = 1000;

    /**
     * Must be in 1..100 or validateArgs throws.
     */
    private int maxTokenCount = 10;

    private int maxElapsedTimeMillis = Integer.MAX_VALUE;

    private int retryDelayMillis = 0;

    private int maxRetryAttempts = 1;

    private double geometricRatio = 2.0;

    private double randomizationFactor = DEFAULT_RANDOMIZATION_FACTOR;

    private boolean exponentialBackoffAndJitter = false;

    /**
     * Set by withGeometricRatio and withRandomizationFactor; build throws if it is set while
     * exponential backoff and jitter is off.
     */
    private boolean exponentialParamSet = false;

    private boolean retrofitting = false;

    /**
     * When set, no transiency or timeout strategies are added to the chain.
     * Only valid while retrofitting, and not together with a wrapped primary strategy
     * or additional exception or delay configuration.
     */
    private boolean customShadowMode = false;

    /**
     * Set by the withRetrofit* methods; build throws if they were used without retrofitting.
     */
    private boolean retrofitParamSet = false;

    /**
     * Checked by validateArgs: if true while retrofitting, build throws.
     */
    private boolean publicParamSet = false;

    /**
     * Set by the exception, backoff, ratio, retry-count and retrofit setters; it forbids combining
     * them with a wrapped primary or custom shadow mode.
     */
    private boolean antiWrapParamSet = false;

    /**
     * Optional veto: returning false for an exception and attempt number makes the chain return
     * -1.
     */
    private BiPredicate<Exception, Integer> retryPermittedFunction = null;

    /**
     * Optional extra delay in milliseconds; the chain takes the maximum of it and the other
     * candidates, and -1 vetoes the retry.
     */
    private ToIntBiFunction<Exception, Integer> retryDelayFunction = null;

    private BiConsumer<Exception, Integer> retryEventConsumer = null;

    private BiConsumer<Exception, Integer> stopEventConsumer = null;

    // for wrapping base strategy
    private RetryStrategy<?> wrappedPrimary = null;

    private boolean strictMode = false;

    // values reserved for when retrofitting
    private long retrofitRetryDelayMillis = 0;

    private long retrofitMaxElapsedTimeMillis = Integer.MAX_VALUE;

    private long retrofitQuotaRefillRate = 1000;

    private void validateArgs()
    {
        if (exponentialParamSet && !exponentialBackoffAndJitter)
            throw new IllegalArgumentException("Parameters related to exponential backoff and jitter were set, but the feature itself was not enabled");
        if (retrofitting && publicParamSet)
            throw new IllegalArgumentException("Incorrect method used while retrofitting, use withRetrofit* methods for setting legacy long values such as retryDelayMillis.");
        if ( !retrofitting && retrofitParamSet )
            throw new IllegalArgumentException("withRetrofit* methods used incorrectly while not retrofitting, use int-accepting methods for legacy long values such as retryDelayMillis.");
        // While retrofitting, a low refill rate is raised to 200 rather than rejected, e.g. 150
        // becomes 200; the field itself changes, so a later build also sees 200.
        if (retrofitting && retrofitQuotaRefillRate < 200)
            retrofitQuotaRefillRate = 200; // set to min allowed value instead of exception
        if (!retrofitting && quotaRefillRate < 200)
            throw new IllegalArgumentException("Quota refill rate was " + quotaRefillRate + " but must be at least 200");
        if (customShadowMode && !retrofitting)
            throw new IllegalArgumentException("customShadowMode cannot be used unless retrofitting");
        if (customShadowMode && wrappedPrimary != null)
            throw new IllegalArgumentException("customShadowMode cannot be used with wrappedPrimary");
        if (customShadowMode && antiWrapParamSet)
            throw new IllegalArgumentException("customShadowMode cannot be used with additional exception or delay configuration");
        if ( wrappedPrimary != null && antiWrapParamSet )
            throw new IllegalArgumentException("withWrappedPrimary cannot be used with additional exception or delay configuration");
        // Outside retrofitting, a builder without a wrapped primary needs at least one retryable
        // type or cause type.
        if ( !retrofitting && wrappedPrimary == null && retryOn.isEmpty() && retryOnCause.isEmpty() )
            throw new IllegalArgumentException("No retryable exceptions configured");
        if ( maxTokenCount <=0 || maxTokenCount > 100 )
            throw new IllegalArgumentException("Max token count was " + maxTokenCount + " but must be greater than 0 and less than or equal to 100");
        if ( maxElapsedTimeMillis < 0 )
            throw new IllegalArgumentException("Negative value for maxElapsedTimeMillis");
        if ( retrofitMaxElapsedTimeMillis < 0 )
            throw new IllegalArgumentException("Negative value for maxElapsedTimeMillis while retrofitting");
        if ( retryDelayMillis < 0 )
            throw new IllegalArgumentException("Negative value for retryDelayMillis");
        if ( retrofitRetryDelayMillis < 0 )
            throw new IllegalArgumentException("Negative value for retryDelayMillis while retrofitting");
        if ( randomizationFactor < 0.0 || randomizationFactor >= 1.0 )
            throw new IllegalArgumentException("randomizationFactor must be within the range [0.0, 1.0)");
        if ( geometricRatio < 0.0 )
            throw new IllegalArgumentException("Negative value for geometricRatio");
    }

    public RetryStrategy<RetryContext> build()
    {
        // Validation runs before any value is read, because it may change retrofitQuotaRefillRate.
        validateArgs();

        StandardRetryStrategyCore core = new StandardRetryStrategyCore(
            (retrofitting ? retrofitQuotaRefillRate : quotaRefillRate),
            maxTokenCount,
            strictMode
        );

        final List<RetryStrategy<RetryContext>> retryStrategies = new ArrayList<>();

        CallListener extraListener = null;

        if ( wrappedPrimary != null )
        {
            retryStrategies.add((RetryStrategy<RetryContext>) wrappedPrimary);
            // A wrapped primary that also listens to calls is notified after the core through
            // StandardRetryStrategy.
            if ( wrappedPrimary instanceof CallListener )
                extraListener = (CallListener) wrappedPrimary;
        }
        else if (customShadowMode)
        {
            // no transiency or timeout strategies in custom shadow mode
        }
        else
        {
            // The deny list goes before the allow list and the timeout, and the chain stops at the
            // first -1 it meets.
            retryStrategies.addAll(getTransiencyRetryStrategies());
            // Retrofitting picks the long elapsed-time limit, otherwise the int one.
            retryStrategies.add(
                    new TimeoutRetryStrategy(
                            retrofitting ? retrofitMaxElapsedTimeMillis : maxElapsedTimeMillis,
                            delaySequence()));
        }
        // The core is always added after any primary strategies, so it is asked only when none of
        // them returned -1.
        retryStrategies.add(core);
        if ( retryPermittedFunction != null )
        {
            // This adapter can only veto: false gives -1, while true or a thrown exception gives
            // 0, which leaves the other strategies' delay in charge.
            retryStrategies.add(new RetryStrategy<RetryContext>() {
                @Override
                public long nextDelayMillis(long elapsedMillis, int nthAttempt, Exception e, RetryContext ctx) {
                    try
                    {
                        if ( ! retryPermittedFunction.test(e, nthAttempt) ) return -1;
                    }
                    catch (Throwable t)
                    {
                        // a failing predicate does not deny the retry
                        return 0;
                    }
                    // if delegated strategy allows for retry, allowance is not overridden
                    return 0;
                }
            });
        }
        if ( retryDelayFunction != null ) {
            retryStrategies.add(new RetryStrategy<RetryContext>() {

                @Override
                public long nextDelayMillis(long elapsedMillis, int nthAttempt, Exception e, RetryContext ctx) {
                    try {
                        // The int result widens to long; e.g. 300 can raise the chain's delay to
                        // 300 ms, and -1 stops retrying.
                        return retryDelayFunction.applyAsInt(e, nthAttempt);
                    } catch (Throwable t) {
                        // a failing delay function falls back to no extra delay
                        return 0;
                    }
                }
            });
        }

        RetryStrategyChain chain = new RetryStrategyChain<>(retryStrategies);

        // The core is both the primary call listener and a chain member, so it sees call events as
        // well as delay requests.
        return new StandardRetryStrategy<RetryContext>(
                core,
                extraListener,
                chain,
                retryEventConsumer,
                stopEventConsumer
        );
    }

    Sequence delaySequence()
    {
        // Geometric growth from the selected base delay, wrapped in LengthBoundedSequence with
        // maxRetryAttempts and -1.0, then jittered; with the default factor just below 1.0, a
        // positive delay d can land anywhere from nearly 0 to nearly 2d.
        if ( exponentialBackoffAndJitter )
        {
            Sequence geometricSequence = new GeometricSequence(
                retrofitting ? retrofitRetryDelayMillis : retryDelayMillis, geometricRatio);

            // limited by max retries

            Sequence regularSequence = new LengthBoundedSequence(maxRetryAttempts, -1.0, geometricSequence);

            return new RandomizedPositiveSequence(randomizationFactor, regularSequence);
        }
        else
        {
            // Here the delay is the constant base value, still wrapped with maxRetryAttempts and
            // -1.0 but never randomized.
            Sequence constantSequence = new ConstantSequence(retrofitting ? retrofitRetryDelayMillis : retryDelayMillis);// no exponential growth

            // limited by max retries

            return new LengthBoundedSequence(maxRetryAttempts, -1.0, constantSequence);
        }
    }

    /**
     * Returns a fixed-size list with the deny strategy first, so build's chain asks it before the
     * allow strategy.
     */
    List<TransiencyRetryStrategy<RetryContext>> getTransiencyRetryStrategies() {
        return Arrays.asList(
                new TransiencyRetryStrategy<RetryContext>(new DenyTransiencyStrategy(throwOn)),
                new TransiencyRetryStrategy<RetryContext>(new AllowTransiencyStrategy(retryOn, retryOnCause))
        );
    }

    /**
     * Adds the given exception types to the retryable ones.
     */
    public StandardRetryStrategyBuilder retryOn(final Collection<Class<? extends Throwable>> throwPoints)
    {
        // Appends without removing duplicates; a null collection makes addAll throw
        // NullPointerException.
        retryOn.addAll(throwPoints);
        antiWrapParamSet = true;
        return this;
    }

    public StandardRetryStrategyBuilder retryOnCause(final Collection<Class<? extends Throwable>> throwPoints)
    {
        retryOnCause.addAll(throwPoints);
        antiWrapParamSet = true;
        return this;
    }

    public StandardRetryStrategyBuilder throwOn(final Collection<Class<? extends Throwable>> throwPoints)
    {
        throwOn.addAll(throwPoints);
        antiWrapParamSet = true;
        return this;
    }

    /**
     * Sets antiWrapParamSet even when switching the feature off.
     */
    public StandardRetryStrategyBuilder withExponentialBackoffAndJitter(final boolean switchOn)
    {
        exponentialBackoffAndJitter = switchOn;
        antiWrapParamSet = true;
        return this;
    }

    public StandardRetryStrategyBuilder withGeometricRatio(final double rate)
    {
        geometricRatio = rate;
        exponentialParamSet = true;
        antiWrapParamSet = true;
        return this;
    }

    /**
     * Sets the maximum number of retries, not counting the first attempt.
     */
    public StandardRetryStrategyBuilder withMaxRetryAttempts(final int maxRetries)
    {
        // Becomes the bound passed to LengthBoundedSequence in delaySequence; the default is 1.
        maxRetryAttempts = maxRetries;
        antiWrapParamSet = true;
        return this;
    }

    public StandardRetryStrategyBuilder withRandomizationFactor(final double factor)
    {
        randomizationFactor = factor;
        exponentialParamSet = true;
        antiWrapParamSet = true;
        return this;
    }

    /**
     * Valid only with withRetrofitting(true), else build throws.
     */
    StandardRetryStrategyBuilder withRetrofitMaxElapsedTimeMillis(final long millis)
    {
        retrofitMaxElapsedTimeMillis = millis;
        retrofitParamSet = true;
        antiWrapParamSet = true;
        return this;
    }

    StandardRetryStrategyBuilder withRetrofitRetryDelayMillis(final long delay)
    {
        // Base delay for delaySequence when retrofitting; a negative value makes build throw.
        retrofitRetryDelayMillis = delay;
        retrofitParamSet = true;
        antiWrapParamSet = true;
        return this;
    }

    StandardRetryStrategyBuilder withRetrofitting(final boolean retrofitting)
    {
        // Leaves antiWrapParamSet untouched, so this setter alone can go with a wrapped primary or
        // custom shadow mode; it also selects the delay, time and refill fields that build uses.
        this.retrofitting = retrofitting;
        return this;
    }
}
