package com.amazon.mp3.activity.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.activity.AccountWebViewActivity;
import com.amazon.mp3.account.activity.SignInFlowLauncherActivity;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.MusicLauncherActivity;
import com.amazon.mp3.library.fragment.ArtistListFragment;
import com.amazon.mp3.library.job.AuthorizedDeviceJob;
import com.amazon.mp3.library.job.CheckAccountIsValidJob;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.job.JobSessionActivity;
import com.amazon.mp3.service.job.JobSessionFragment;
import com.amazon.mp3.service.job.Session;
import com.amazon.mp3.service.job.activity.ActivityJobWrapper;
import com.amazon.mp3.service.job.activity.ActivityJobWrapperExecutor;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.util.WebViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Wrapper that handles job chaining.
 * It first checks whether the account is valid
 *   - if valid it moves to next job in chain
 *   - if not valid, launches web account flow and waits for its result
 * Then it checks whether the device is authorized and launches the
 * device authorization flow if needed.
 */
public class AccountJobController {
    private static final String TAG = AccountJobController.class.getSimpleName();

    private final ActivityJobWrapperExecutor mJobExecutor = new ActivityJobWrapperExecutor();
    private ArrayList<WeakReference<JobFinishedCallback>> mCallbacks =
            new ArrayList<WeakReference<JobFinishedCallback>>();

    private Fragment mFragment;
    private Activity mActivity;

    private static final int ACCOUNT_VALIDATION_REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();
    private static final int AUTHORIZATION_REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    /**
     * Quiet period of 600000 ms, ten minutes. After a successful run, check() skips the network
     * jobs until it passes, as long as the cached validation and authorization still hold.
     */
    private static final RequestThrottler REQUEST_THROTTLER = new RequestThrottler(600000);

    /**
     * Shared by every controller because it is static, so a success in one screen also throttles
     * the others. Methods are synchronized because instances may touch it from different threads.
     */
    private static class RequestThrottler {
        private final long mQuietPeriod;
        /**
         * Starts at 0, so the first shouldSendNextRequest() is always true. elapsedRealtime keeps
         * counting through deep sleep and ignores wall clock changes.
         */
        private long mNextRunTimeMs;

        public RequestThrottler(long quietPeriod) {
            mQuietPeriod = quietPeriod;
        }

        public synchronized void recordSuccess() {
            mNextRunTimeMs = SystemClock.elapsedRealtime() + mQuietPeriod;
        }

        public synchronized boolean shouldSendNextRequest() {
            return (SystemClock.elapsedRealtime() >= mNextRunTimeMs);
        }
    }

    public static interface JobFinishedCallback {
        void onFailure();
        void onSuccess();
    }

    public AccountJobController(JobSessionActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public AccountJobController(JobSessionFragment fragmnet, Activity activity) {
        mActivity = activity;
        mFragment = fragmnet;
    }

    /**
     * Checks whether user needs to go through web account flow again
     * @param session
     */
    private void enqueueAccountValidationJob(Session session) {
        ActivityJobWrapper job = new ActivityJobWrapper(
                new CheckAccountIsValidJob(mActivity), session, ACCOUNT_VALIDATION_REQUEST_CODE) {
            // Tells the executor to hold this job until onActivityResult arrives. It is only set
            // when the web account flow was actually started.
            private boolean mWaitForActivityResult = false;

            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // A failed or cancelled web account flow ends the whole chain, so the
                // authorization job never runs. On RESULT_OK nothing happens here and the executor
                // goes on to the next queued job.
                if (resultCode != Activity.RESULT_OK && mActivity != null) {
                    onQueuedJobsFinished(false);
                }
            }

            @Override
            public void onJobFinished(int status, Bundle result) {
                // If account validation did not succeed, start the web account flow
                // and wait for its result
                if (status != 1 && mActivity != null) {
                    mWaitForActivityResult = true;

                    AccountJobController.this.startActivityForResult(AccountWebViewActivity.getIntent(mActivity),
                            ACCOUNT_VALIDATION_REQUEST_CODE);
                }
            }

            @Override
            public boolean waitForActivityResult() {
                return mWaitForActivityResult;
            };
        };

        mJobExecutor.add(job);
    }

    /**
     * Checks whether user device is authorized, launches web authorization flow otherwise
     * @param session
     */
    private void enqueueAuthorizationJob(Session session) {
        ActivityJobWrapper authJob = new ActivityJobWrapper(
                new AuthorizedDeviceJob(), session, AUTHORIZATION_REQUEST_CODE) {
            private boolean mWaitForActivityResult = false;

            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // The authorization job is last in the chain, so its activity result decides the
                // outcome for all callbacks.
                if (resultCode != Activity.RESULT_OK) {
                    onQueuedJobsFinished(false);
                } else {
                    onQueuedJobsFinished(true);
                }
            }

            @Override
            public void onJobFinished(int status, Bundle result) {
                if (status != 1 && mActivity != null) {
                    Intent nextIntent = WebViewUtil.getDeviceAuthorizationIntent(mActivity);

                    // If we cannot get a valid intent, then just carry on
                    if (nextIntent == null) {
                        // Having no authorization intent counts as success, so callbacks fire and
                        // the throttler starts its quiet period.
                        onQueuedJobsFinished(true);
                        return;
                    }

                    mWaitForActivityResult = true;
                    AccountJobController.this.startActivityForResult(nextIntent, AUTHORIZATION_REQUEST_CODE);
                } else {
                    onQueuedJobsFinished(true);
                }
            }

            @Override
            public boolean waitForActivityResult() {
                return mWaitForActivityResult;
            };
        };

        mJobExecutor.add(authJob);
    }

    private void enqueueJobs(Session session) {
        // Order matters. Validation must come before authorization because a failed validation
        // drops the rest of the queue.
        enqueueAccountValidationJob(session);
        enqueueAuthorizationJob(session);
    }

    // Invoke all callbacks and remove them
    private void onJobControllerFinished(boolean success) {
        // A callback may remove itself (removeCallback) while it is called, so the calls run over a copy.
        Iterator<WeakReference<JobFinishedCallback>> iter = new ArrayList<>(mCallbacks).iterator();
        mCallbacks.clear();
        while (iter.hasNext()) {
            WeakReference<JobFinishedCallback> callback = iter.next();
            JobFinishedCallback cb = callback.get();
            if (cb != null) {
                if (success) {
                    cb.onSuccess();
                } else {
                    cb.onFailure();
                }
            } else {
                Log.error(TAG, "JobFinishedCallback is null");
            }
            // Every entry is removed, including cleared references, so each callback fires at most
            // once per run.
            iter.remove();
        }
    }

    private void onQueuedJobsFinished(boolean success) {
        // Drop the remaining jobs first so that no queued job runs after the callbacks have been
        // told the result.
        mJobExecutor.dropAll();
        onJobControllerFinished(success);
        if (success) {
            REQUEST_THROTTLER.recordSuccess();
        } else {
            // On failure, with an activity still attached, go to the home screen showing the local
            // artist list.
            if (mActivity != null) {
                final Intent intent = MusicHomeActivity.getStartIntent(mActivity);
                intent.putExtra("com.amazon.mp3.fragment.extra", ArtistListFragment.class.getSimpleName());
                intent.putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", "cirrus-local");
                mActivity.startActivity(intent);
            }
        }
    }

    private boolean shouldSkipNetworkRequests() {
        final boolean hasSignedIn = AccountCredentialStorage.get(AmazonApplication.getContext()).shouldPerformSignInTasks();
        // Skip when not signed in, or when all three hold: still inside the quiet period, cached
        // account validation is valid, and the device is authorized. If any cached state is stale,
        // the checks run again even inside the quiet period.
        return !hasSignedIn || (!REQUEST_THROTTLER.shouldSendNextRequest() && WebViewUtil.isAccountValidationValid(mActivity) && DeviceAuthorizationManager.getInstance().isAuthorized());
    }

    /**
     * Starts the activity from the fragment if there is one, otherwise from the activity.
     * @param intent      the intent to start
     * @param requestCode the ID used to identify further requests
     */
    private void startActivityForResult(final Intent intent, final int requestCode) {
        // Results return to the fragment when there is one, so its host has to forward them to
        // onActivityResult here.
        if (mFragment == null) {
            mActivity.startActivityForResult(intent, requestCode);
        } else {
            mFragment.startActivityForResult(intent, requestCode);
        }
    }

    private void startJobs(Session session) {
        enqueueJobs(session);
        mJobExecutor.runAllAsync();
    }

    /**
     * Cancels any queued jobs
     */
    public void cancel() {
        mJobExecutor.dropAll();
    }

    /**
     * Checks whether this device fulfills account authorization, unless the
     * checks were recently successful.
     *
     * @param session  session to be passed into each job, including this controller and child ones.
     */
    public void check(Session session) {
        AccountCredentialUtil credentialUtil = AccountCredentialUtil.get(mActivity);
        // Refreshes the local sign-in state from the device registration before isSignedIn() is
        // read.
        credentialUtil.synchronizeWithDeviceRegistration(mActivity, false);  // Don't launch signup flow
        if (credentialUtil.isSignedIn()) {
            if (!shouldSkipNetworkRequests()) {
                startJobs(session);
            }
        } else {
            mActivity.startActivity(new Intent(mActivity, MusicLauncherActivity.class));
        }
    }

    /**
     * Checks whether this device fulfills account authorization.
     *
     * @param session  session to be passed into each job, including this controller and child ones.
     * @param callback Optional callback to be called after verification is done (success/failure)
     */
    public void checkImmediate(Session session, JobFinishedCallback callback) {
        AccountCredentialUtil credentialUtil = AccountCredentialUtil.get(mActivity);
        credentialUtil.synchronizeWithDeviceRegistration(mActivity, false);  // Don't launch signup flow
        if (credentialUtil.isSignedIn()) {
            // Unlike check(), this ignores the throttler and always runs the jobs while signed in.
            startJobs(session);
            if (callback != null) {
                // Held weakly, so a callback whose owner has been collected is dropped and logged
                // instead of being called. The caller has to keep its own strong reference until
                // the result arrives.
                mCallbacks.add(new WeakReference<JobFinishedCallback>(callback));
            }
        } else {
            mActivity.startActivity(new Intent(mActivity, MusicLauncherActivity.class));
        }
    }

    public void destroy() {
        mFragment = null;
        // References are cleared before cancelling. Job callbacks that still arrive then see a
        // null activity and skip launching flows or the home screen.
        mActivity = null;
        cancel();
    }

    /**
     * Continue the job after the web view activity completes and control
     * flows back to the caller.
     */
    public void onActivityResult(Session session, int requestCode, int resultCode, Intent data) {
        // The result of the sign-in flow restarts the whole chain, or fails it when sign-in was
        // not completed. It is still forwarded below so the executor can match its own request
        // codes.
        if (requestCode == SignInFlowLauncherActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                startJobs(session);
            } else {
                onQueuedJobsFinished(false);
            }
        }
        mJobExecutor.onActivityResult(requestCode, resultCode, data);
    }

    public void onJobFinished(long id, Job job, int status, Bundle result) {
        mJobExecutor.onJobFinished(id, job, status, result);
    }

    public void removeCallback(JobFinishedCallback callback) {
        // Callbacks are stored as weak references, so match on the referenced object
        Iterator<WeakReference<JobFinishedCallback>> iter = mCallbacks.iterator();
        while (iter.hasNext()) {
            if (iter.next().get() == callback) {
                iter.remove();
            }
        }
    }
}
