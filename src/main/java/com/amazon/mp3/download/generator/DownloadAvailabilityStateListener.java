/*
 * Receives a download availability result and clears a wait flag, notifying threads that wait on
 * this object's monitor. Downloadable content clears the flag at once. An unauthorized device
 * first runs a Prime device authorization task on the thread pool, and whichever of its callbacks
 * fires clears the flag. Any other reason records the time in a static field and clears the flag.
 */
package com.amazon.mp3.download.generator;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.task.PrimeDeviceAuthorizationTask;
import com.amazon.mp3.util.PrimeContentUtil;

/**
 * A listener that tells whether a caller should keep waiting for a content availability result.
 */
public class DownloadAvailabilityStateListener implements PrimeContentUtil.ContentAvailabilityStateListener
{
    /**
     * Shared across instances; set to elapsedRealtime when authorization is declined or content is
     * unavailable for another reason.
     */
    private static long sPrimeAuthDeclineTimestamp = 0;
    private final Context mContext;
    private boolean mShouldWait = true;

    public DownloadAvailabilityStateListener(final Context context)
    {
        mContext = context;
    }

    @Override
    public void resultReceived(final boolean downloadable, final ContentUnavailableReason reason)
    {
        if (downloadable)
        {
            // notify requires holding this object's monitor, otherwise it throws
            // IllegalMonitorStateException; the same lock guards each flag change that is followed
            // by notify.
            synchronized (this)
            {
                mShouldWait = false;
                this.notify();
            }
        }
        else if (reason == ContentUnavailableReason.DEVICE_NOT_PRIME_AUTHORIZED)
        {
            // Kept true while the authorization task runs, so callers keep waiting until one of
            // its callbacks clears it.
            mShouldWait = true;
            new PrimeDeviceAuthorizationTask(new PrimeDeviceAuthorizationTask.IContinuation()
            {
                @Override
                public void onNetworkError()
                {
                    synchronized (DownloadAvailabilityStateListener.this)
                    {
                        mShouldWait = false;
                        DownloadAvailabilityStateListener.this.notify();
                    }
                }

                @Override
                public void doWork()
                {
                    // On success, observers of CirrusMediaSource.NOTIFICATION_URI are told of a
                    // change before waiters are released.
                    mContext.getContentResolver().notifyChange(
                        CirrusMediaSource.NOTIFICATION_URI, null);
                    synchronized (DownloadAvailabilityStateListener.this)
                    {
                        mShouldWait = false;
                        DownloadAvailabilityStateListener.this.notify();
                    }
                }

                @Override
                public void doNotWork()
                {
                    synchronized (DownloadAvailabilityStateListener.this)
                    {
                        sPrimeAuthDeclineTimestamp = SystemClock.elapsedRealtime();
                        mShouldWait = false;
                        DownloadAvailabilityStateListener.this.notify();
                    }

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            synchronized (this)
            {
                sPrimeAuthDeclineTimestamp = SystemClock.elapsedRealtime();
                mShouldWait = false;
                DownloadAvailabilityStateListener.this.notify();
            }
        }
    }

    /**
     * True until a result path clears it, and still true while an authorization task is pending.
     */
    public boolean shouldWait()
    {
        return mShouldWait;
    }
}
