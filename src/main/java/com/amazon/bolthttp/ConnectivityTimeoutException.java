package com.amazon.bolthttp;

import android.net.NetworkInfo;

import java.io.IOException;

/**
 * {@link ConnectivityTimeoutException}s are thrown when a request times out while waiting
 * for connectivity; they carry the last-seen network state.
 */
public class ConnectivityTimeoutException extends IOException {
    /**
     * May be null, for example when no network state has been seen yet.
     */
    private final NetworkInfo.DetailedState mLastSeenState;

    /**
     * No message is passed to IOException, so getMessage() returns null; use toReportableString()
     * for reports.
     */
    public ConnectivityTimeoutException(final NetworkInfo.DetailedState lastSeenState) {
        mLastSeenState = lastSeenState;
    }

    /**
     * Generate a reportable string that contains the name of the timeout exception and the
     * last-seen state which triggered the timeout.
     */
    public String toReportableString() {
        // Example: "ConnectivityTimeoutException-CONNECTING"; with no state it is just the class
        // name.
        return mLastSeenState == null ?
                this.getClass().getSimpleName() :
                this.getClass().getSimpleName() + "-" + mLastSeenState.toString();
    }
}
