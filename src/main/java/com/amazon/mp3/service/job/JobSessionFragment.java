package com.amazon.mp3.service.job;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.amazon.mp3.util.ForegroundLogger;

/**
 * Fragment version of JobSessionActivity. The session is also suspended while the fragment is
 * hidden, and it is dropped on destroy.
 */
public class JobSessionFragment extends Fragment {
    private boolean mPaused = true;
    private long mLastSessionId = -1;
    private Session mSession;
    private Context mContext;

    // Connection that will maintain
    // session details.
    private final Session.Connection mConnection =
            new Session.Connection() {
                @Override
                public void onSuspended() {
                }

                @Override
                public void onStopped() {
                }

                @Override
                public void onJobStarted(long jobId, Job job) {
                    JobSessionFragment.this.onJobStarted(jobId, job);
                }

                @Override
                public void onJobProgress(long jobId, Job job, Bundle progress) {
                    JobSessionFragment.this.onJobProgress(jobId, job, progress);
                }

                @Override
                public void onJobFinished(long jobId, Job job, int resultCode, Bundle result) {
                    JobSessionFragment.this.onJobFinished(jobId, job, resultCode, result);
                }
            };

    /**
     * Initializes the session.
     */
    private void initSession() {
        // -1 means there is no saved id. Session.get may still return null, and then a new session
        // is created.
        if (mLastSessionId != -1) {
            mSession = Session.get(mLastSessionId);
        }

        if (mSession != null) {
            mSession.connect(mConnection);
            onSessionConnected(mSession.getId());
        } else {
            // This relies on onAttach having set mContext. Calling it before attach passes a null
            // context.
            mSession = new Session(mContext, mConnection);
            onSessionCreated(mSession.getId());
            onSessionConnected(mSession.getId());
        }
    }

    /**
     * Resume the session.
     */
    private void resumeSession() {
        if (mSession != null) {
            mSession.resume();
            onSessionResumed(mSession.getId());
        }
    }

    /**
     * Suspend the session.
     */
    private void suspendSession() {
        if (mSession != null) {
            mSession.suspend();
            onSessionSuspended(mSession.getId());
        }
    }

    /**
     * Add a job to be executed for this fragment.
     *
     * @param job job to execute
     * @return Job ID of the job
     */
    protected long addJob(Job job) {
        if (mSession == null) {
            initSession();
        }
        return mSession.addJob(job);
    }

    /**
     * Retrieves the Session that this client
     * is connected to or creates one if necessary.
     *
     * @return Session used with this fragment
     */
    synchronized protected Session getSession() {
        if (mSession == null) {
            initSession();
        }
        return mSession;
    }

    /**
     * Retrieves the ID of the underlying session.
     * Helpful for saving and restoring sessions.
     *
     * @return the session ID, or -1 if there is no session.
     */
    long getSessionId() {
        return (mSession == null) ? -1 : mSession.getId();
    }

    /**
     * Check to determine if this Fragment is currently paused.
     *
     * @return true if the fragment is paused or closing; otherwise false
     */
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates the session if none exists yet. onDestroy nulls mSession, so no stale
        // session is reused.
        if (mSession == null) {
            initSession();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context outlives the activity, so holding it does not leak the activity.
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // check if there is a session ID available
            mLastSessionId = savedInstanceState.getLong("com.amazon.mp3.library.service.job.EXTRA_SESSION_ID", -1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSession != null) {
            mSession.disconnect(mConnection);
            onSessionDisconnected(mSession.getId());
            // Nulling allows a fresh initSession if the fragment instance is reused.
            mSession = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unhiding always resumes. A subclass returning false from suspendWhenHidden also resumes
        // when hidden.
        if (hidden && suspendWhenHidden()) {
            suspendSession();
        } else {
            resumeSession();
        }
    }

    /**
     * This method is invoked when a Job is finished.
     *
     * @param jobId ID of the job finished.
     * @param job Job associated with job ID
     * @param resultCode result code for finished job
     * @param result resultant data set for finished job
     */
    protected void onJobFinished(long jobId, Job job, int resultCode, Bundle result) {}

    /**
     * This method is invoked when a Job reports progress.
     *
     * @param jobId ID of the job.
     * @param job Job associated with job ID
     * @param progress progress data for the job
     */
    protected void onJobProgress(long jobId, Job job, Bundle progress) {}

    /**
     * This method is invoked when a Job starts executing.
     *
     * @param jobId ID of the job started.
     * @param job Job associated with job ID
     */
    protected void onJobStarted(long jobId, Job job) {}

    @Override
    public void onPause() {
        mPaused = true;
        suspendSession();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPaused = false;
        resumeSession();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // store session ID for later
            outState.putLong("com.amazon.mp3.library.service.job.EXTRA_SESSION_ID", getSessionId());
        }
    }

    /**
     * This method is invoked when a client connects to the session.
     *
     * @param sessionId connected session
     */
    protected void onSessionConnected(long sessionId) {}

    /**
     * This is called when the session is created.
     *
     * @param sessionId session ID
     */
    protected void onSessionCreated(long sessionId) {}

    /**
     * This method is invoked when a client disconnects from the session.
     *
     * @param sessionId session ID
     */
    protected void onSessionDisconnected(long sessionId) {}

    /**
     * This method is invoked when the session resumes.
     *
     * @param sessionId session ID
     */
    protected void onSessionResumed(long sessionId) {}

    /**
     * This method is invoked when the session suspends.
     *
     * @param sessionId session ID
     */
    protected void onSessionSuspended(long sessionId) {}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ForegroundLogger.log(this);
        }
    }

    /**
     * Suspend session while the JobSessionFragment is hidden.
     *
     * @return true Default implementation will return true. SuspendWhenHidden can be overridden in subclasses
     */
    protected boolean suspendWhenHidden() {
        return true;
    }
}
