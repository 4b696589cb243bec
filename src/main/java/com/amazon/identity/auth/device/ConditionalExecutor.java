package com.amazon.identity.auth.device;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * An executor that runs everything on the calling thread in a unit test,
 * but runs on the specified executor service otherwise.
 */
public class ConditionalExecutor implements Executor {
    public final ExecutorService delegate;

    public ConditionalExecutor(final ExecutorService delegate) {
        this.delegate = delegate;
    }

    /**
     *
     * @param runnable The runnable to execute.
     */
    @Override
    public void execute(final Runnable runnable) {
        // Under test the runnable runs synchronously on the caller's thread, so tests see its
        // effects immediately without waiting on the delegate.
        if (UnitTestDetector.isRunningUnderTest()) {
            runnable.run();
        } else {
            this.delegate.execute(runnable);
        }
    }
}
