package com.amazon.mp3.service.job;

import android.content.Context;
import android.os.Bundle;

import java.io.Closeable;

/**
 * A {@link JobQueue} manages a {@link Session} to asynchronously perform tasks.
 * 
 * <p>This class is designed for use by clients who don't interact with Job IDs or
 * have any need to track Job progress. See {@link Session} for examples of
 * job control.
 * 
 * <p>Once a job is added to an idle queue, the session is resumed. Upon the
 * completion of the final job, the session is suspended until another job
 * is added.
 * 
 * <p>Closing the {@link JobQueue} disconnects it from its {@link Session}.
 */
public class JobQueue implements Closeable {

    private final Session.Connection mConnection = new Session.Connection() {

        @Override
        public void onJobStarted(long sessionId, Job job) {
        }

        @Override
        public void onJobProgress(long sessionId, Job job, Bundle progress) {
        }

        @Override
        public void onJobFinished(long sessionId, Job job, int resultCode,
                Bundle result) {
            // The session is suspended when the last outstanding job finishes. Because mJobCount
            // is not synchronized, callbacks and addJob need to run on threads that agree on its
            // value.
            if (--mJobCount == 0) {
                mSession.suspend();
            }
        }

        @Override
        public void onSuspended() {
        }

        @Override
        public void onStopped() {
        }
    };

    private int mJobCount;
    private final Session mSession;

    /**
     * Create a new {@link JobQueue} with a {@link Session} in the given {@link Context}.
     * 
     * @param cx the {@link Context} for the session
     */
    public JobQueue(Context cx) {
        mSession = new Session(cx, mConnection);
    }

    /**
     * Add a job to the queue, resuming the session if the queue was empty.
     * 
     * @param job a job to execute in the background
     */
    public void addJob(Job job) {
        // The job is added before resume, so the resumed session has work to run.
        mSession.addJob(job);
        // Post-increment: the session is resumed only on the transition from 0 to 1 outstanding
        // jobs.
        if (mJobCount++ == 0) {
            mSession.resume();
        }
    }

    @Override
    public void close() {
        mSession.disconnect(mConnection);
    }

    @Override
    protected void finalize() throws Throwable {
        // Disconnects again in case close was never called. Disconnecting twice depends on Session
        // tolerating a repeat call.
        mSession.disconnect(mConnection);
        super.finalize();
    }
}
