package com.amazon.mp3.service.job;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amazon.mp3.activity.settings.ClearCacheActivity;
import com.amazon.mp3.service.ClearCacheService;
import com.amazon.mp3.util.ExitCheck;

/**
 * Base activity that owns one job Session, reconnecting to it after recreation through the saved
 * session id. The session is suspended while the activity is paused.
 */
public abstract class JobSessionActivity extends AppCompatActivity {
    // constants
    private final static String TAG = "JobSessionActivity";

    // data members
    private boolean mPaused = true;
    private long mLastSessionId = -1;
    private Session mSession;

    private String getCallingActivityName() {
        if (getCallingActivity() != null) {
            return getCallingActivity().toShortString();
        } else {
            return "No Calling Activity";
        }
    }

    private String getIntentName() {
        if (getIntent() != null && getIntent().getComponent() != null) {
            return getIntent().getComponent().toShortString();
        } else {
            return "Null Intent";
        }
    }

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
                JobSessionActivity.this.onJobStarted(jobId, job);
            }

            @Override
            public void onJobProgress(long jobId, Job job, Bundle progress) {
                JobSessionActivity.this.onJobProgress(jobId, job, progress);
            }

            @Override
            public void onJobFinished(long jobId, Job job, int resultCode, Bundle result) {
                JobSessionActivity.this.onJobFinished(jobId, job, resultCode, result);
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
            // The resumed callback fires only on the reuse path, never for a new session.
            onSessionResumed(mSession.getId());
            onSessionConnected(mSession.getId());
        } else {
            mSession = new Session(this, mConnection);
            onSessionCreated(mSession.getId());
            onSessionConnected(mSession.getId());
        }
    }

    /**
     * Add a job to be executed for this activity.
     *
     * @param job job to execute
     * @return Job ID of the job
     */
    protected long addJob(Job job) {
        createSessionIfNecessary();
        return mSession.addJob(job);
    }

    /**
     * Cancel a job and immediately remove it
     * from the dispatch queue or post a cancellation
     * message to the client *after* the job finishes.
     *
     * @param jobId
     */
    protected void cancelJob(long jobId) {
        if (mSession != null) {
            mSession.cancelJob(jobId);
        }
    }

    /**
     * Check if cache needs to be cleared.
     */
    protected void checkClearCache() {
        if (ClearCacheService.isRunning()) {
            Intent intent = ClearCacheActivity.getStartIntent(this);
            startActivity(intent);
        }
    }

    /**
     * Create a session if necessary.
     */
    @Deprecated
    synchronized protected void createSessionIfNecessary() {
        if (mSession == null) {
            initSession();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // This disconnect repeats the one in onDestroy.
        if (mSession != null) {
            mSession.disconnect(mConnection);
        }
        super.finalize();
    }

    /**
     * Retrieves the Session that this client
     * is connected to or creates one if necessary.
     *
     * @return Session used with this activity
     */
    synchronized protected Session getSession() {
        createSessionIfNecessary();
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
     * Check to determine if this Activity is currently paused.
     *
     * @return true if the activity is paused or closing; otherwise false
     */
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // check if there is a session ID available
            mLastSessionId = savedInstanceState.getLong("com.amazon.mp3.library.service.job.EXTRA_SESSION_ID", -1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSession != null) {
            mSession.disconnect(mConnection);
            onSessionDisconnected(mSession.getId());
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
    protected void onPause() {
        mPaused = true;
        // The session is suspended on every pause, so its jobs stop while the activity is in the
        // background.
        if (mSession != null) {
            mSession.suspend();
        }
        ExitCheck.exitActivity(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The session is created after onCreate, so the restored mLastSessionId is already in
        // place.
        createSessionIfNecessary();
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            mPaused = false;
            if (mSession != null) {
                mSession.resume();
            }
            ExitCheck.enterActivity(this);
            checkClearCache();
        } catch (Exception e) {
            // rethrow with details about the activity being resumed
            throw new RuntimeException("Error while resuming activity: " + getIntentName() + " Calling Activity: " + getCallingActivityName() + " Exception: " + e.toString(), e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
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
     * This method is invoked when a previous session is resumed.
     *
     * @param sessionId session ID
     */
    protected void onSessionResumed(long sessionId) {}
}
