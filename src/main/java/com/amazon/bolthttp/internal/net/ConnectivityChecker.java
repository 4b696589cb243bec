package com.amazon.bolthttp.internal.net;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazon.bolthttp.BoltConfig;
import com.amazon.bolthttp.ConnectivityTimeoutException;
import com.amazon.bolthttp.internal.Logger;
import com.amazon.bolthttp.internal.util.TimeUtils;
import com.google.common.base.Preconditions;

/*
 * Utility class that is used to perform connectivity checks.
 */
public final class ConnectivityChecker {
    private final ConnectivityManager mConnectivityManager;
    private final Object mLock = new Object();
    private volatile NetworkInfo.DetailedState mCurrentState = null;
    private volatile int mNumFailedChecks = 0;
    private volatile long mNextCheckTimestamp = 0;

    private final Logger mLogger;

    public ConnectivityChecker(final BoltConfig config, final Logger logger) {
        mConnectivityManager = Preconditions.checkNotNull(config, "config").getConnectivityManager();
        mLogger = Preconditions.checkNotNull(logger, "logger");
    }

    /*
     * Based on state, determines whether we need to check for connectivity and if so,
     * whether it's time to check for connectivity based on the number of failures (number of
     * consequent failed checks for connectivity)
     * @return remaining time before which we will skip a check for connectivity
     */
    private long checkIfRefreshNeeded(final long currentTimeMillis) {
        // Serializes refreshes across waiting threads, so only one of them queries
        // ConnectivityManager per interval.
        synchronized (mLock) {
            // respect the check based on current state
            if (mNextCheckTimestamp <= currentTimeMillis) {
                refreshNetworkState();

                if (mCurrentState == NetworkInfo.DetailedState.CONNECTED) {
                    mNumFailedChecks = 0;
                } else {
                    mNumFailedChecks += 1;
                }

                // Backoff grows by 100 ms for each consecutive failed check, capped at 500 ms.
                // Connected gives 100 ms, one failure 200, four or more 500.
                final long timeBeforeNextCheck = Math.min((100L + 100L * mNumFailedChecks), 500L);
                mNextCheckTimestamp = currentTimeMillis + timeBeforeNextCheck;
            }

            // Zero or more. A refresh sets a fresh future timestamp, and a caller that arrives
            // before it gets the remaining wait.
            return Math.max(mNextCheckTimestamp - currentTimeMillis, 0);
        }
    }

    /*
     * Refreshes network state and logs it when it changed
     */
    private void refreshNetworkState() {
        final NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        // No active network is stored as a null state, which never equals CONNECTED.
        final NetworkInfo.DetailedState detailedState = (networkInfo != null)
                ? networkInfo.getDetailedState()
                : null;

        if (detailedState != mCurrentState) {
            mLogger.log(Logger.Type.INFO,
                    "ConnectivityChecker: Network state changed: %s --> %s",
                    mCurrentState,
                    detailedState);
        }

        mCurrentState = detailedState;
    }

    /*
     * Periodically checks for connectivity until a timeout occurs.
     * Based on failures, it decides when it's time to poke the API to check if connected.
     * @throws ConnectivityTimeoutException if the timeout expires
     */
    public void waitUntilConnected(final long maxWaitTimeMillis)
            throws InterruptedException, ConnectivityTimeoutException {
        // if we don't have access to the connectivity manager then let the underlying http client
        // try it's luck with connecting and fail and we can't do anything about it
        if (mConnectivityManager == null) {
            return;
        }

        long waitTimeMillis = 0;
        final long startTimeMillis = TimeUtils.getTimeMillis();
        long currentTimeMillis = startTimeMillis;

        // Checks at least once, even with a zero timeout, because the first sleep is 0. The
        // comparison is inclusive, so one more check can happen right at the deadline.
        while (startTimeMillis + maxWaitTimeMillis >= currentTimeMillis) {
            TimeUtils.sleep(waitTimeMillis);

            currentTimeMillis = TimeUtils.getTimeMillis();
            waitTimeMillis = checkIfRefreshNeeded(currentTimeMillis);

            // The state is read outside the lock. Another thread's refresh may set it, which also
            // ends this wait.
            if (mCurrentState == NetworkInfo.DetailedState.CONNECTED) {
                return;
            }
        }

        // Carries the last observed state, which may be null.
        throw new ConnectivityTimeoutException(mCurrentState);
    }
}
