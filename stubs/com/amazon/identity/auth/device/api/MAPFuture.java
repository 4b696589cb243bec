// Stand-in for the MAP sign-in library (com.amazon.identity), which no registry serves:
// the pending result of a sign-in call; get() throws MAPCallbackErrorException when the call failed.
package com.amazon.identity.auth.device.api;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public interface MAPFuture<T> {
    T get() throws InterruptedException, ExecutionException, MAPCallbackErrorException;

    T get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException, MAPCallbackErrorException;

    boolean isDone();
}
