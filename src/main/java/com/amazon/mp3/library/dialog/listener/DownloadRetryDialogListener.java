/*
 * Handles the cancel and retry choices from a download retry dialog for one request id. A retry
 * first reads the error reason of the matching item or group. Authorization errors run a
 * background check that may open a sign-in screen or a prime authorization task before retrying;
 * any other reason retries at once. The retry itself cancels the request with a listener
 * registered, and when that listener sees the CANCELED update for this id it starts the download
 * again and unregisters itself.
 */
package com.amazon.mp3.library.dialog.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.activity.LibraryDeviceAuthorizationWebViewActivity;
import com.amazon.mp3.library.dialog.DownloadRetryDialog;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.task.PrimeDeviceAuthorizationTask;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.ErrorReason;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.notification.DownloadListener;
import com.amazon.music.downloads.notification.NotificationInfo;

import java.util.HashSet;

/**
 * Listener for Download Retry dialogs.
 */
public class DownloadRetryDialogListener implements DownloadRetryDialog.RetryListener {
    private static final String TAG = DownloadRetryDialogListener.class.getSimpleName();

    /**
     * Always the application context, taken at construction, so this listener and its tasks do not
     * hold the caller's activity.
     */
    private final Context mContext;
    private final String mRequestId;
    private final Uri mUri;
    private final NotificationInfo mNotificationInfo;
    private final DownloadListener mDownloadListener;
    /**
     * Passed to PrimeDeviceAuthorizationTask when the background check ends in PRIME_AUTH; only
     * doWork leads to a retry.
     */
    private final PrimeDeviceAuthorizationTask.IContinuation mContinuation;

    /**
     * Instantiates a new download retry dialog listener.
     *
     * @param context the context
     * @param requestID the request id
     * @param uri the uri
     * @param info the info
     */
    public DownloadRetryDialogListener(final Context context, final String requestID, final Uri uri,
            final NotificationInfo info) {
        // Built with an empty id set; doRetry adds mRequestId before the cancel. The fields read
        // inside are assigned further down in the constructor, but they are only read when a
        // callback fires, after construction has finished.
        mDownloadListener = new DownloadListener(new HashSet<String>()) {
            @Override
            public void onProgressUpdate(final String requestId, final Group group,
                    final float percentage) {
                // not used
            }
            @Override
            public void onStatusUpdate(final DownloadState state, final String requestId,
                    final Group group) {
                Log.info(TAG, "group download listener status update, " + mRequestId + " " +
                        state.toString());

                // Only a CANCELED state for this exact request id starts the new download.
                // Unregistering straight after stops later updates from starting it again.
                if (state == DownloadState.CANCELED) {
                    if (mRequestId.equals(requestId)) {
                        MusicDownloader.getInstance(mContext).download(mRequestId, mUri,
                                mNotificationInfo, false, true);
                        MusicDownloader.getInstance(mContext).unregisterDownloadListener(this);
                    }
                }
            }
            @Override
            public void onProgressUpdate(final String requestId, final Item file,
                    final float percentage) {
                // not used
            }
            @Override
            public void onStatusUpdate(final DownloadState state, final String requestId,
                    final Item file) {
                Log.info(TAG, "item download listener status update, " + mRequestId + " " +
                        state.toString());

                // Same rule as the group callback above, for updates reported per item.
                if (state == DownloadState.CANCELED) {
                    if (mRequestId.equals(requestId)) {
                        MusicDownloader.getInstance(mContext).download(mRequestId, mUri,
                                mNotificationInfo, false, true);
                        MusicDownloader.getInstance(mContext).unregisterDownloadListener(this);
                    }
                }
            }
        };
        mContinuation = new PrimeDeviceAuthorizationTask.IContinuation() {

            @Override
            public void onNetworkError() {
                // Nothing is retried here; the failure is only logged.
                Log.warning(TAG, "No network. Failing silently");
            }

            @Override
            public void doWork() {
                // prime authorization succeeded, so retry download
                doRetry();
            }

            @Override
            public void doNotWork() {
                // Also ends without a retry.
                Log.info(TAG, "Could not retry download. prime auth was not initiated by user");
            }
        };

        mContext = context.getApplicationContext();
        mRequestId = requestID;
        mUri = uri;
        mNotificationInfo = info;
    }

    @Override
    public void cancel() {
        // Plain cancel: this method registers no listener, so it starts no new download.
        MusicDownloader.getInstance(mContext).cancel(mRequestId);
    }

    @Override
    public void retry() {
        MusicDownloader manager = MusicDownloader.getInstance(mContext);
        // The id is looked up as an item first, then as a group. If neither exists the reason
        // becomes UNKNOWN, which reaches the default branch and retries directly.
        Item item = manager.getItem(mRequestId);
        ErrorReason reason;

        if (item == null) {
            Group group = manager.getGroup(mRequestId);
            if (group != null) {
                reason = group.getErrorReason();
            } else {
                reason = ErrorReason.UNKNOWN;
            }
        } else {
            reason = item.getErrorReason();
        }

        switch (reason) {
            // DEVICE_NOT_AUTHORIZED runs the full check: refresh, auto-authorize, then prime
            // authorization for subscribers. DEVICE_NOT_ELIGIBLE below skips the device step and
            // checks only prime authorization.
            case DEVICE_NOT_AUTHORIZED:
                new DeviceAuthorizationTask(mContext, false).execute();
                break;

            case DEVICE_NOT_ELIGIBLE:
                new DeviceAuthorizationTask(mContext, true).execute();
                break;

            default:
                doRetry();
                break;
        }
    }

    /**
     * The listener is registered and given the id before cancel is called, so the CANCELED update
     * that triggers the new download is not missed.
     */
    private void doRetry() {
        MusicDownloader manager = MusicDownloader.getInstance(mContext);
        manager.registerDownloadListener(mDownloadListener);
        mDownloadListener.addRequestId(mRequestId);
        manager.cancel(mRequestId);
    }

    /**
     * Each value selects one branch of onPostExecute below.
     */
    private enum Failure {
        DEVICE_AUTH,
        PRIME_AUTH,
        NONE
    }

    /**
     * Non-static so that onPostExecute can call doRetry and pass mContinuation.
     */
    private class DeviceAuthorizationTask extends AsyncTask<Void, Void, Failure> {
        private final Context mContext;

        private final boolean mOnlyPrimeAuthorize;

        public DeviceAuthorizationTask(final Context context, final boolean onlyPrimeAuthorize) {
            mContext = context.getApplicationContext();
            mOnlyPrimeAuthorize = onlyPrimeAuthorize;
        }

        @Override
        protected Failure doInBackground(final Void... params) {
            DeviceAuthorizationManager manager = DeviceAuthorizationManager.getInstance();

            // When only prime authorization was requested, the device refresh and
            // auto-authorization are skipped.
            if (!mOnlyPrimeAuthorize) {
                manager.refresh();

                // if device is not authorized, prompt for reauthorization
                boolean authorized = manager.autoAuthorize(mContext);
                if (!authorized) {
                    return Failure.DEVICE_AUTH;
                }
            }

            // Prime authorization is checked only for subscribers. A user without a subscription
            // who passes the device step gets NONE and retries.
            boolean subscribed = UserSubscriptionUtil.getUserSubscription().hasSubscription();
            if (subscribed) {
                // check eligibility
                boolean primeAuthorized = manager.primeAuthorizeDevice();
                if (!primeAuthorized) {
                    return Failure.PRIME_AUTH;
                }
            }

            return Failure.NONE;
        }

        @Override
        protected void onPostExecute(final Failure result) {
            // Runs on the main thread. DEVICE_AUTH needs FLAG_ACTIVITY_NEW_TASK because mContext
            // is an application context, not an activity. This branch opens the authorization
            // screen and does not retry.
            switch (result) {
            case DEVICE_AUTH:
                Intent intent = LibraryDeviceAuthorizationWebViewActivity.getStartIntent(mContext);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            case PRIME_AUTH:
                // Runs on the thread pool executor. If that task calls doWork on the continuation,
                // doRetry follows.
                PrimeDeviceAuthorizationTask primeAuth = new PrimeDeviceAuthorizationTask(mContinuation);
                primeAuth.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case NONE:
                // all the checks for retrying download have passed; retry download
                doRetry();
                break;
            }
        }

    }
}
