package com.amazon.mp3.store.html5.map;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPFuture;

import java.util.Observable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Custom callback queue to abstract away the state control of MAPFuture.
 *
 */
public class MAPCallbackSimpleQueue extends Observable implements Callback {
    /**
     * Null means no request is in flight, and the next fetch will start one. Once the request's
     * callback fires, this is set back to null.
     */
    private MAPFuture<Bundle> mFuture;
    private BlockingQueue<Callback> mQueue;

    public MAPCallbackSimpleQueue() {
        mQueue = new LinkedBlockingQueue<Callback>();
    }

    public MAPCallbackSimpleQueue(BlockingQueue<Callback> aQueue) {
        mQueue = aQueue;
    }

    /**
     * Every queued callback gets the same result, then the queue is left empty, so each callback
     * fires at most once per request. Observers are notified after all callbacks have run.
     */
    private void internalEventHandler(final Bundle aBundle, final boolean aSuccessFlag) {
        Callback cb = mQueue.poll();

        while (cb != null) {
            if (aSuccessFlag) {
                cb.onSuccess(aBundle);
            } else {
                cb.onError(aBundle);
            }

            cb = mQueue.poll();
        }

        // The future must be cleared before observers run, so that a fetch they start creates a
        // new request rather than reusing the finished one.
        mFuture = null;       // Reset state
        setChanged();
        notifyObservers(aBundle);
    }

    /**
     * Adds given callback to the queue.
     *
     * @param aCb callback to add to queue.
     * @return True if callback added successfully
     */
    public boolean add(final Callback aCb) {
        // A callback that is already queued is refused, so it cannot be told twice about one
        // result.
        if (!mQueue.contains(aCb)) {
            return mQueue.add(aCb);
        }

        return false;
    }

    /**
     * Drains this queue to a new queue, while leaving the current future running.
     *
     * @return a new queue holding the drained callbacks
     */
    public MAPCallbackSimpleQueue drainToNewQueue() {
        // The callbacks move to the new queue. The old queue keeps its future but is now empty, so
        // when its request finishes it notifies nobody from this batch.
        LinkedBlockingQueue<Callback> mDrainedQueue = new LinkedBlockingQueue<Callback>();

        mQueue.drainTo(mDrainedQueue);
        return new MAPCallbackSimpleQueue(mDrainedQueue);
    }

    /**
     * Returns the MAPFuture currently associated with this Queue.
     *
     * @return Returns the current MAPFuture.
     */
    public MAPFuture<Bundle> getFuture() {
        return mFuture;
    }

    @Override
    public void onError(Bundle aBundle) {
        internalEventHandler(aBundle, false);
    }

    @Override
    public void onSuccess(Bundle aBundle) {
        internalEventHandler(aBundle, true);
    }

    /**
     * Sets the MAPFuture associated with this queue.
     *
     * @param aFuture MAPFuture to set queue's internal MAPFuture variable to.
     */
    public void setFuture(MAPFuture<Bundle> aFuture) {
        mFuture = aFuture;
    }

}
