/*
 * Runs an account check each time the activity resumes, through an AccountJobController that also
 * receives this activity's results and job completions. The controller reports success or failure
 * to a listener here, which forwards the outcome to a callback stored statically by getStartIntent
 * and then finishes. When no callback is stored, the activity stays open after the check.
 */
package com.amazon.mp3.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mp3.activity.util.AccountJobController;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.job.JobSessionActivity;

/**
 * Activity which runs the account state check job and reports the outcome
 * to the registered callback.
 */
public class AccountStateCheckActivity extends JobSessionActivity {
    /**
     * Static, so it is shared by every instance, and each getStartIntent call replaces it. The
     * callback is not part of the intent.
     */
    private static AccountJobController.JobFinishedCallback mJobFinishedCallback;

    private AccountJobController mAccountJobController;

    public static Intent getStartIntent(Context context, 
                                        AccountJobController.JobFinishedCallback jobFinishedCallback) {
        Intent intent = new Intent(context, AccountStateCheckActivity.class);
        // The callback is stored as a side effect of building the intent, so it applies to
        // whichever instance is created next.
        mJobFinishedCallback = jobFinishedCallback;
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The controller sees the result with the current session before the default handling
        // runs.
        mAccountJobController.onActivityResult(getSession(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it exists before the first onResume uses it.
        mAccountJobController = new AccountJobController(this);
    }

    @Override
    protected void onJobFinished(long sessionOwnerId, Job job, int status, Bundle result) {
        super.onJobFinished(sessionOwnerId, job, status, result);
        mAccountJobController.onJobFinished(sessionOwnerId, job, status, result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this activity starts the check again.
        mAccountJobController.checkImmediate(getSession(), mClassJobFinishedListener);
    }

    private final AccountJobController.JobFinishedCallback mClassJobFinishedListener = new AccountJobController.JobFinishedCallback() {
        @Override
        public void onFailure() {
            // finish is called only when a callback is present, so without one the activity
            // remains on screen.
            if (mJobFinishedCallback != null) {
                mJobFinishedCallback.onFailure();
                finish();
            }
        }

        @Override
        public void onSuccess() {
            if (mJobFinishedCallback != null) {
                mJobFinishedCallback.onSuccess();
                finish();
            }
        }
    };
}
