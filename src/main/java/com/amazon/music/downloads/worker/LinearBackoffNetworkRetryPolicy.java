/*
 * Allows two retries per stall, sleeping 2 s and then 4 s. Any change in downloaded size since the
 * last call resets the count, so only a third call at an unchanged size returns false.
 */
package com.amazon.music.downloads.worker;

import android.os.SystemClock;

/**
 * Linear backoff policy for dealing with network retries.
 * 
 */
public final class LinearBackoffNetworkRetryPolicy implements NetworkRetryPolicy {

    private int mRetryCount = 0;
    private long mFileSizeDownloaded = 0L;

    @Override
    public boolean sleepBeforeRetry(final long fileSizeDownloaded) {

        if (fileSizeDownloaded != mFileSizeDownloaded) {
            mRetryCount = 0;
        }

        mFileSizeDownloaded = fileSizeDownloaded;

        if (++mRetryCount <= 2) {
            SystemClock.sleep(2000 * mRetryCount);
            return true;
        }

        return false;
    }

}
