/*
 * Runs event delivery on a single worker thread: the public constructor builds a one-thread
 * executor, hands it to an AsyncEventBus that reports subscriber failures to
 * RuntimeExceptionPropagator, and shutdown releases handlers before stopping that executor.
 */
package com.amazon.avod.media.framework.event;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.util.Throwables2;
import com.google.common.eventbus.AsyncEventBus;
import com.google.common.eventbus.SubscriberExceptionContext;
import com.google.common.eventbus.SubscriberExceptionHandler;

import java.util.concurrent.ExecutorService;

public class SingleThreadedEventDispatcher extends EventDispatcher {
    private final ExecutorService mExecutor;

    public SingleThreadedEventDispatcher(final String descriptiveName) {
        this(ExecutorBuilder.newBuilderFor(SingleThreadedEventDispatcher.class, descriptiveName)
            .withFixedThreadPoolSize(1)
            .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG).build());
    }

    private SingleThreadedEventDispatcher(final ExecutorService executorService) {
        // AsyncEventBus submits each handler call to this executor, so with one thread handler
        // calls run one at a time, off the posting thread.
        super(new AsyncEventBus(executorService, new RuntimeExceptionPropagator()));
        mExecutor = executorService;
    }

    @Override
    public void shutdown() {
        super.shutdown();
        // Existing handlers are already unregistered here; ExecutorService.shutdown lets queued
        // handler calls finish but accepts no new ones.
        mExecutor.shutdown();
    }

    private static class RuntimeExceptionPropagator implements SubscriberExceptionHandler {
        @Override public void handleException(final Throwable exception,
                final SubscriberExceptionContext context) {
            // Prefers the underlying cause when one exists, otherwise passes the exception itself.
            final Throwable cause = exception.getCause();
            Throwables2.propagateIfWeakMode(cause != null ? cause : exception);
        }
    };
}
