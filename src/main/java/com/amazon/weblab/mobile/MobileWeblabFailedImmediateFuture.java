/*
 * A Future that has already finished with a failure. isDone reports true straight away, and every
 * get call throws an ExecutionException wrapping the exception given to the constructor, without
 * waiting.
 */
package com.amazon.weblab.mobile;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class MobileWeblabFailedImmediateFuture<E> implements Future<E> {

    private final Exception mException;

    public MobileWeblabFailedImmediateFuture(Exception e) {
        mException = e;
    }

    /**
     * Cancellation is not supported; always returns false.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public E get() throws InterruptedException, ExecutionException {
        throw new ExecutionException(mException);
    }

    @Override
    public E get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The timeout is ignored, because there is nothing to wait for and TimeoutException is
        // never thrown.
        throw new ExecutionException(mException);
    }

    /**
     * Cancellation is not supported; always returns false.
     */
    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        // The future counts as completed from construction, even though no value is ever produced.
        return true;
    }

}
