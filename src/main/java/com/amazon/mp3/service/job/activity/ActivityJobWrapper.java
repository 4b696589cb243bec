package com.amazon.mp3.service.job.activity;

import android.content.Intent;

import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.job.Session;

/**
 * Wrapper for a job that launches an activity; it is finished only once its job result and, when
 * required, the matching activity result have both been handled.
 */
public abstract class ActivityJobWrapper extends JobWrapper {

    private final int mActivityRequestCode;

    protected ActivityJobWrapper(Job job, Session session, int requestCode) {
        super(job, session);
        mActivityRequestCode = requestCode;
    }

    public int getActivityRequestCode() {
        return mActivityRequestCode;
    }

    @Override
    public boolean isFinished() {
        // A wrapper that does not wait for an activity result counts as finished as soon as its job
        // finishes, even before any activity result arrives.
        return super.isFinished() && (mIsFinished || !waitForActivityResult());
    }

    /**
     * Determine whether this wrapper needs to wait for an activity result
     * in order to consider its job finished.
     *
     * @return true if the job is only finished once an activity result arrives.
     */
    public abstract boolean waitForActivityResult();

    /**
     * Called when the activity related to the job is over and its request code
     * matches the request code identified on the wrapper.
     *
     * @param resultCode returned by the terminating activity.
     * @param data additional data returned by the activity
     */
    public abstract void onActivityResult(int resultCode, Intent data);

    /**
     * Ensures that the job is only considered finished after the activity result
     * callback is dealt with.
     */
    protected void notifyActivityResult(int resultCode, Intent data) {
        onActivityResult(resultCode, data);
        // Set after the callback so the executor never advances while the result is still being
        // handled.
        mIsFinished = true;
    }

    /**
     * Set only by notifyActivityResult; independent of the job-finished flag in JobWrapper, which
     * this override also consults.
     */
    private boolean mIsFinished;
}
