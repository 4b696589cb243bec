package com.amazon.mp3.service.job.activity;

import android.os.Bundle;

import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.job.Session;

/**
 * Wraps a Job and some meta data about it so that we can
 * trigger UI operations that need to start after the job finishes.
 */
public abstract class JobWrapper {

    private final Job mJob;
    private final Session mSession;
    /**
     * -1 until runJob is called, so an early job-finished callback cannot match before the job is
     * added.
     */
    private long mJobId = -1L;

    protected JobWrapper(Job job, Session session) {
        mJob = job;
        mSession = session;
    }

    public long getJobId() {
        return mJobId;
    }

    public boolean isFinished() {
        return mIsFinished;
    }

    /**
     * Called when the job finishes.
     *
     * @param resultCode returned by the job
     * @param extras from the Bundle returned by the job.
     */
    public abstract void onJobFinished(int resultCode, Bundle extras);

    /**
     * Ensures that the job is only considered finished after its result callback is
     * dealt with.
     */
    protected final void notifyJobFinished(int resultCode, Bundle extras) {
        onJobFinished(resultCode, extras);
        mIsFinished = true;
    }

    /**
     * Adds the job to the session and remembers its id.
     */
    public void runJob() {
        // The session assigns the id; onJobFinished callbacks are matched against it.
        mJobId = mSession.addJob(mJob);
    }

    private boolean mIsFinished;
}
