/*
 * Checks connectivity on a background thread and, only when there is a connection and connectivity
 * is available, asks DeviceAuthorizationManager to prime authorize the device. Exactly one
 * continuation callback is chosen per run, or none if the continuation is null.
 */
package com.amazon.mp3.task;

import android.os.AsyncTask;

import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;

/**
 * This task will call DeviceAuthorizationManager{@link com.amazon.mp3.prime.DeviceAuthorizationManager}
 * to prime authorize the device.
 */
public class PrimeDeviceAuthorizationTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = PrimeDeviceAuthorizationTask.class.getSimpleName();

    /**
     * The callbacks are called directly from doInBackground, so they run on the worker thread, not
     * the UI thread.
     */
    public interface IContinuation {
        void doWork();
        void doNotWork();
        void onNetworkError();
    }

    private final IContinuation mIContinuation;

    public PrimeDeviceAuthorizationTask(final IContinuation continuation) {
        mIContinuation = continuation;
    }

    @Override
    protected Void doInBackground(final Void... arg0) {
        // A failure of either check skips authorization entirely and goes to onNetworkError.
        if (!ConnectivityUtil.hasAnyInternetConnection() || !ConnectivityUtil.isAvailable()) {
            if (mIContinuation != null) {
                mIContinuation.onNetworkError();
            }
        } else {
            if (DeviceAuthorizationManager.getInstance().primeAuthorizeDevice()) {
                if (mIContinuation != null) {
                    mIContinuation.doWork();
                }
            } else {
                if (mIContinuation != null) {
                    mIContinuation.doNotWork();
                }
                // Logged after doNotWork returns, and logged even when there is no continuation.
                Log.error(TAG, "Failed to prime authorize device");
            }
        }
        return null;
    }
}
