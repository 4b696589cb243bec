/*
 * Provides a base Android service that owns one job session for its lifetime and turns that
 * session's callbacks into overridable hooks. onCreate builds a Session around an inner connection
 * and resumes it. addJob hands jobs to that session, and onDestroy disconnects the connection so
 * the session can stop once nothing listens.
 */
package com.amazon.mp3.service.job;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;

public abstract class JobSessionService extends Service {

    /**
     * Null until onCreate runs, so addJob and the lifecycle teardown methods need onCreate to have
     * happened first.
     */
    private Session mSession = null;

    // Method hooks ---------------------------------------------------------------------------

    protected void onJobStarted(long jobId, Job job) {
        // callback
    }

    /**
     * Receives the progress Bundle exactly as the session took it from the status broadcast.
     */
    protected void onJobProgress(long jobId, Job job, Bundle extras) {
        // callback
    }

    /**
     * Runs after the session has dropped the job id from its current set, and before the Job's own
     * onFinished is called.
     */
    protected void onJobFinished(long jobId, Job job, int resultCode, Bundle extras) {
        // callback
    }

    // Service connection ------------------------------------------------------------------------

    private Session.Connection mConnection = new Session.Connection() {

        @Override
        public void onJobStarted(long jobId, Job job) {
            JobSessionService.this.onJobStarted(jobId, job);
        }

        @Override
        public void onJobProgress(long jobId, Job job, Bundle extras) {
            JobSessionService.this.onJobProgress(jobId, job, extras);
        }

        @Override
        public void onJobFinished(long jobId, Job job, int resultCode, Bundle extras) {
            JobSessionService.this.onJobFinished(jobId, job, resultCode, extras);
        }

        // Stopped and suspended events are ignored here.
        @Override
        public void onStopped() {
        }

        @Override
        public void onSuspended() {
        }

    };

    // Job processing ------------------------------------------------------------------------

    protected long addJob(Job job) {
        // Returns the id assigned by the session's dispatch table; Session throws a
        // RuntimeException when no id can be assigned.
        return mSession.addJob(job);
    }

    // Lifecycle ------------------------------------------------------------------------------

    @Override
    protected void finalize() throws Throwable {
        mSession.disconnect(mConnection);
        super.finalize();
    }

    @Override
    public void onCreate() {
        // The session registers its broadcast receiver and adds this connection while it is being
        // constructed.
        mSession = new Session(this, mConnection);
        // Moves the session to running, which replays any queued events and asks JobService to
        // start the session.
        mSession.resume();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The service is not restarted with a null intent if the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If this was the last connection, the session schedules its own stop 5 seconds later.
        mSession.disconnect(mConnection);
    }

}
