package com.amazon.mp3.service.job.activity;

import android.os.Bundle;

import com.amazon.mp3.service.job.Job;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Implements an executor for a queue of jobs that are run in
 * series.
 */
public class JobWrapperExecutor<T extends JobWrapper> {

    /**
     * Wrappers wait here in insertion order; only one is run at a time as mCurrent.
     */
    private final Queue<T> mJobQueue = new LinkedList<T>();

    /**
     * The wrapper has not yet been executed or finished -- it is
     * just waiting for its turn.
     */
    public void add(T wrapper) {
        mJobQueue.add(wrapper);
    }

    /**
     * Clear out the queue.  Any in-progress wrappers will be allowed to
     * finish, but never get to run the post-execute phase.
     */
    public void dropAll() {
        mJobQueue.clear();
        // Nulling the current wrapper makes later finish callbacks for its job be ignored.
        mCurrent = null;
    }

    /**
     * @return the wrapper currently being run, or null.
     */
    protected T getCurrent() {
        return mCurrent;
    }

    /**
     * Notifies the current wrapper when its job finishes and then
     * tries to run the next job.
     */
    public void onJobFinished(long jobId, Job job, int resultCode, Bundle values) {
        T current = mCurrent;
        // Callbacks arriving when nothing is running, or for another job id, are ignored.
        if (current == null)
            return;

        if (jobId == current.getJobId()) {
            mCurrent.notifyJobFinished(resultCode, values);
            // For an ActivityJobWrapper that still waits for an activity result, isFinished stays
            // false and runNext returns without advancing.
            runNext();
        }
    }

    /**
     * Allow the jobs to finish and then run the next job.
     */
    public void runAllAsync() {
        runNext();
    }

    /**
     * If there is another job, then that will start after the
     * current job finishes.
     */
    protected void runNext() {
        T current = mCurrent;

        // An unfinished current wrapper blocks the queue, which keeps jobs strictly in series.
        if (current != null && !current.isFinished())
            return;

        // Run the next action if there is one.
        if (mJobQueue.isEmpty()) {
            // Cleared on an empty queue so a later add followed by runAllAsync starts fresh.
            mCurrent = null;
        } else {
            mCurrent = mJobQueue.remove();
            // The wrapper becomes current before its job is added, so a finish callback raised
            // during runJob can already find it.
            mCurrent.runJob();
        }
    }

    private T mCurrent;
}
