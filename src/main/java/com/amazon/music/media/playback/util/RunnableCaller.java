package com.amazon.music.media.playback.util;

import java.util.concurrent.Callable;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper around Runnable <-> Callable to enable reuse of inner code across threads.
 * @param <T> The type of object to return from the runnable call.
 */
public class RunnableCaller<T> implements Callable<T> {
    private static final Logger logger = LoggerFactory.getLogger("RunnableCaller");

    private final Runnable runnable;
    private final T result;

    /**
     * Creates a RunnableCaller with a null result
     * @param runnable the inner Runnable to run
     */
    public RunnableCaller(Runnable runnable) {
        // Resolves to the two-argument constructor with a null result, so call() returns null.
        this(runnable, null);
    }

    /**
     * Main Constructor
     * @param runnable The Runnable to run
     * @param result The result to be returned after runnable is run (if any)
     */
    public RunnableCaller(Runnable runnable, T result) {
        this.runnable = Validate.notNull(runnable);
        this.result = result;
    }

    /**
     * Runs the inner runnable, logging and rethrowing any RuntimeException it throws
     * @return result of the runnable
     */
    @Override
    public T call() {
        try {
            runnable.run();
        } catch (RuntimeException e) {
            // Logged here because the exception may be rethrown on another thread or swallowed by
            // an executor, where the origin would be lost.
            logger.error(e.getClass().getSimpleName()+" in "+runnable.getClass().getName()+".run()", e);
            throw e;
        }
        // The result is fixed at construction; the runnable cannot change it.
        return getResult();
    }

    /**
     * @return result for this Callable
     */
    public T getResult() {
        return result;
    }
}
