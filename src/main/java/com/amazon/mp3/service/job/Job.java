package com.amazon.mp3.service.job;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The base class for performing jobs.
 */

public abstract class Job {
    public static final int RESULT_UNKNOWN = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CANCELED = 2;
    public static final int RESULT_ERROR = 3;

    public static final long INVALID = -1L;

    private long mSessionId = INVALID;
    private long mJobId = -1;

    /**
     * Application context of the service handling the job
     */
    private Application mContext = null;
    
    private Throwable mFailureCause;
    private boolean mPaused = false;
    private Bundle mResult;


    protected final void broadcastProgress (Bundle progress) {
        // Receivers tell jobs apart by the session id and job id extras. Both stay -1 until the
        // package setters assign them.
        final Intent broadcast = new Intent("com.amazon.mp3.library.service.job.ACTION_JOB_PROGRESS");
        broadcast.putExtra("com.amazon.mp3.library.service.job.EXTRA_SESSION_ID", mSessionId);
        broadcast.putExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_ID", mJobId);
        broadcast.putExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_PROGRESS", progress);
        // Calling this before setContext throws NullPointerException, because mContext starts out
        // null.
        mContext.sendBroadcast(broadcast);
    }


    /**
     * Cancel a job that is currently running.
     */
    public void cancel () {
    }
    
    
    /**
     * Clears the previous result.
     */    
    /* package */final void clearResult() {
        setResult(null);
    }


    /**
     * Get the application context so it doesn't have to be passed in with every job resume.
     * 
     * @return Application - The application context.
     */
    protected final Application getContext() {
        return mContext;
    }


    public int getDefaultThreadPriority () {
        return 5;
    }


    public final Throwable getFailureCause() {
        return mFailureCause;
    }


    /**
     * packaged-equivalent accessor for the result Bundle
     * 
     * @return the result set via {@link #setResult(Bundle)}
     */
    /* package */ final Bundle getResult() {
        return mResult;
    }


    /**
     * Query the paused state of the Job.
     *
     * @return pause state.
     */

    public final boolean isPaused() {
        return mPaused;
    }

    /**
     * Called after the job has finished and gives an optional opportunity to use the job's result.
     *
     * @param resultCode - The result of the job as one of the job results.
     * @param data - The result data of the job.
     */

    protected void onFinished (int resultCode, Bundle data) {
    }


    /**
     * Called when the Job is started, before run().
     */

    protected void onStarted () {

    }


    /**
     * Override this to return true if the job should be restarted.
     *
     *  @return true to retry the job.
     */

    public boolean restartable () {
        return false;
    }


    /**
     * This is where the Job performs its work on a background thread.
     *
     *  @return result of the job as one of the job results.
     */

    public abstract int run () throws Exception;


    /**
     * Establish the job context.
     *
     * @param context - The context in which this job is running.
     */

    final void setContext (Context context) {
        /* Take the application context since the job object
         * may live longer than the calling Service.
         */      
        mContext = (Application)context.getApplicationContext();             
    }


    /* package */final void setFailureCause(Throwable t) {
        mFailureCause = t;
    }


    /**
     * Set this job's ID.
     *
     * @param id - This Job's ID.
     */

    /* package */final void setJobId(long id) {
        mJobId = id;
    }


    /**
     * Package-equivalent set accessor for mPaused.
     *
     * @param paused - New paused state of the Job.
     */

    /* package */final void setPaused(boolean paused) {
        mPaused = paused;
    }


    /**
     * Set the optional result data of this Job.
     * 
     * @param data - The finished data in the form of a bundle.
     */
    protected final void setResult (Bundle data) {
        mResult = data;
    }


    /**
     * Set this job's session ID.
     *
     * @param id - This Job's session ID.
     */

    /* package */final void setSessionId(long id) {
       mSessionId = id;
    }


    public String toString() {
        String name = getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so they get a fixed label instead.
        if ((name != null) && (name.length() != 0)) {
            return name;
        } else {
            return "Job (anonymous)";
        }
    }
}
