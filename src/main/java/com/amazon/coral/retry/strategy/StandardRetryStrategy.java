/*
 * Wraps a delegate retry strategy so that each delay decision also fires an optional stop or retry
 * callback. It also forwards call-listener events to a primary listener and an optional second
 * one. The returned delay is always the delegate's value. StandardRetryStrategyBuilder passes its
 * core as the primary listener and its chain as the delegate.
 */
package com.amazon.coral.retry.strategy;

import com.amazon.coral.retry.CallListener;
import com.amazon.coral.retry.RetryContext;
import com.amazon.coral.retry.RetryStrategy;

import java.util.function.BiConsumer;

final class StandardRetryStrategy<CONTEXT>
    implements CallListener, RetryStrategy<CONTEXT>
{
    private final RetryStrategy<CONTEXT> delegate;

    private final CallListener callListener;

    private final CallListener wrappedListener;

    private final BiConsumer<Exception, Integer> retryEventConsumer;

    private final BiConsumer<Exception, Integer> stopEventConsumer;

    StandardRetryStrategy(CallListener callListener,
                          CallListener wrappedListener,
                          RetryStrategy<CONTEXT> delegate,
                          BiConsumer<Exception, Integer> retryEventConsumer,
                          BiConsumer<Exception, Integer> stopEventConsumer)
    {
        this.delegate = delegate;
        this.callListener = callListener;
        this.wrappedListener = wrappedListener;
        this.retryEventConsumer = retryEventConsumer;
        this.stopEventConsumer = stopEventConsumer;
    }

    @Override
    public long nextDelayMillis(
        final long elapsedMillis, final int nthAttempt, final Exception e, final CONTEXT ctx)
    {
        // The delay is fixed before any callback runs, so a callback exception cannot change it.
        final long delayMillis = delegate.nextDelayMillis(elapsedMillis, nthAttempt, e, ctx);
        try
        {
            // -1 from the delegate means no further retry, so the stop consumer gets the exception
            // and attempt number; any other value goes to the retry consumer.
            if ( delayMillis == -1 ) {
                if ( stopEventConsumer != null )
                    stopEventConsumer.accept(e, nthAttempt);
            }
            else {
                if (retryEventConsumer != null)
                    retryEventConsumer.accept(e, nthAttempt);
            }
        }
        catch (Throwable t)
        {
            // failures of event consumers do not affect the computed delay
        }
        return delayMillis;
    }

    @Override
    public void onAttemptBegin(RetryContext context)
    {
        // callListener must be non-null and is notified first; the wrapped listener follows only
        // when present.
        callListener.onAttemptBegin(context);
        if ( wrappedListener != null )
            wrappedListener.onAttemptBegin(context);
    }

    @Override
    public void onSuccess(RetryContext context)
    {
        callListener.onSuccess(context);
        if ( wrappedListener != null )
            wrappedListener.onSuccess(context);
    }
}
