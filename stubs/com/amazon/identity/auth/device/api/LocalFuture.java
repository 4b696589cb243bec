// Part of the stand-in for the MAP sign-in library (com.amazon.identity), which no registry
// serves: the MAPFuture of a call to the local sign-in service.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class LocalFuture implements MAPFuture<Bundle> {
    private final Callback callback;
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile Bundle result;
    private volatile Bundle error;
    private volatile RuntimeException failure;

    LocalFuture(final Callback callback) {
        this.callback = callback;
    }

    void complete(final LocalSignInService.Call call) {
        try {
            result = call.run();
        } catch (final LocalSignInService.LocalSignInError e) {
            error = e.bundle;
        } catch (final RuntimeException e) {
            failure = e;
        } finally {
            done.countDown();
        }
    }

    void notifyCallback() {
        if (callback != null) {
            if (error != null) {
                callback.onError(error);
            } else if (failure == null) {
                callback.onSuccess(result);
            }
        }
    }

    @Override
    public Bundle get() throws InterruptedException, ExecutionException, MAPCallbackErrorException {
        done.await();
        return outcome();
    }

    @Override
    public Bundle get(final long timeout, final TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException, MAPCallbackErrorException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException("The sign-in service did not answer in time");
        }
        return outcome();
    }

    private Bundle outcome() throws ExecutionException, MAPCallbackErrorException {
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        if (error != null) {
            throw new MAPCallbackErrorException(error);
        }
        return result;
    }

    @Override
    public boolean isDone() {
        return done.getCount() == 0;
    }
}
