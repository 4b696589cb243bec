/*
 * Sends ad and ad-break error reports on the supplied executor, so callers are not blocked by the
 * network call. A network failure is logged and dropped, and a null AdInfo is logged as a warning
 * without sending anything.
 */
package com.amazon.avod.media.ads.internal;

import com.amazon.avod.ads.api.AdBreakErrorCode;
import com.amazon.avod.ads.api.AdBreakInfo;
import com.amazon.avod.ads.api.AdInfo;
import com.amazon.avod.ads.api.AdInfoErrorCode;
import com.amazon.avod.ads.api.AdNetworkException;
import com.amazon.avod.ads.api.Duration;
import com.amazon.avod.util.DLog;

import java.net.URI;
import java.util.concurrent.ExecutorService;

/**
 * Utility class for reporting ad errors.
 */
class AdErrorReporter {
    private final ExecutorService mExecutor;

    AdErrorReporter(final ExecutorService executor) {
        mExecutor = executor;
    }

    void sendError(final AdInfo adInfo, final AdInfoErrorCode errorCode) {
        // Play head and asset URI are left null when the caller has neither.
        sendError(adInfo, errorCode, null, null);
    }

    void sendError(final AdInfo adInfo, final AdInfoErrorCode errorCode, final Duration playHead, final URI assetUri) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The null check runs inside the task, so a null AdInfo is only logged when
                    // the task executes.
                    if (adInfo == null) {
                        DLog.warnf("AdInfo is null. Error: %s play head: %s uri: %s", errorCode, playHead, assetUri);
                        return;
                    }
                    DLog.logf("Sending AdInfo error: %s play head: %s uri: %s", errorCode, playHead, assetUri);
                    adInfo.sendError(errorCode, playHead, assetUri);
                } catch (final AdNetworkException ex) {
                    DLog.exceptionf(ex, "Failure to send VAST error of type: %s play head: %s uri: %s", errorCode, playHead, assetUri);
                }
            }
        });
    }

    void sendVmapError(final AdBreakInfo adBreak, final AdBreakErrorCode errorCode) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DLog.logf("Sending AdBreak error: %s", errorCode);
                    // No play head is supplied for break-level errors, and there is no null check
                    // on adBreak here.
                    adBreak.sendError(errorCode, null);
                } catch (final AdNetworkException ex) {
                    DLog.exceptionf(ex, "Failure to send VMAP error of type %s", errorCode);
                }
            }
        });
    }
}
