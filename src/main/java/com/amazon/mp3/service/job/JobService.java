package com.amazon.mp3.service.job;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.amazon.mp3.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Service that runs Jobs on a cached thread pool and keeps all session and dispatch bookkeeping on
 * one message queue thread. Clients talk to it only through started Intents, and it stops itself
 * once no session has pending work.
 */
public class JobService extends Service {

    // constants
    private static final String TAG = "JobService";

    // class for delivering RPCs from the
    // service client thread to a dedicated message queue thread
    private class RpcThread extends Thread {
        // constants
        private final static int WHAT_INCOMING_INTENT =    0xcafefeed;
        /**
         * Both what codes are matched only against each other inside this handler, so any two
         * distinct ints work.
         */
        private final static int WHAT_PLEASE_QUIT_NOW =    0xdeadbeef;

        // data members
        private CountDownLatch mInitializedLatch;
        private Handler mHandler;
        private Looper mLooper;
        /**
         * Volatile because cancel() and enqueueDelayed() run on other threads while handleMessage
         * reads the flag on this one.
         */
        private volatile boolean mQuit;

        /**
         * Constructor.
         */
        public RpcThread() {
            // The constructor creates the latch before start() so that waitUntilInitialized()
            // always has something to wait on.
            mQuit = false;
            mInitializedLatch = new CountDownLatch(1);
            setName(JobService.TAG + ".RpcMessageQueue");
        }

        /**
         * Instruct the message queue to shutdown.
         */
        public void cancel() {
            // Setting mQuit first drops any intent messages still queued ahead of the quit
            // message, and also stops new enqueues.
            mQuit = true;
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_PLEASE_QUIT_NOW;
            mHandler.sendMessage(msg);
        }

        /**
         * Enqueue an incoming Intent for processing.
         * @param incomingIntent the intent received by the service
         */
        public void enqueue(Intent incomingIntent) {
            enqueueDelayed(incomingIntent, 0);
        }

        /**
         * Enqueue an incoming Intent for processing,
         * but don't do it until (at least) ms
         * milliseconds have passed.
         * @param incomingIntent the intent to enqueue
         * @param ms send the intent ms milliseconds from now
         */
        public void enqueueDelayed(Intent incomingIntent, long ms) {
            // Once the thread has been told to quit, new intents are silently discarded. A null
            // intent is never queued.
            if (!mQuit && incomingIntent != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_INCOMING_INTENT;
                msg.obj = incomingIntent;
                mHandler.sendMessageDelayed(msg, ms);
            }
        }

        /**
         * Test to determine if there are any outstanding Intent messages.
         * @return true if there are messages waiting to be processed, false otherwise
         */
        public boolean hasMessagesOutstanding() {
            // This counts only intent messages, so the quit message never keeps the service alive.
            return mHandler.hasMessages(WHAT_INCOMING_INTENT);
        }

        /**
         * Delivers Intents as a method call to the
         * JobService's processIncomingIntent() method
         * via this thread's message queue.
         */
        public void run() {
            mQuit = false;
            Looper.prepare();

            mLooper = Looper.myLooper();
            // The Handler must be created after Looper.prepare() on this thread so that it binds
            // to this thread's queue.
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case WHAT_INCOMING_INTENT:
                            if (!mQuit) {
                                processIncomingIntent((Intent)msg.obj);
                            }
                            break;
                        case WHAT_PLEASE_QUIT_NOW:
                            mLooper.quit();
                            break;
                    }
                }
            };

            // Releasing the latch before loop() is what lets onCreate() go on and safely use
            // mHandler.
            mInitializedLatch.countDown(); // release
            Looper.loop();
        }

        /**
         * Blocking wait until run() has set up the handler.
         */
        public void waitUntilInitialized() {
            // An interrupt ends the wait early, and mHandler may then still be null.
            try {
                mInitializedLatch.await();
            } catch (InterruptedException e) {
            }
        }
    }

    // class for wrapping Jobs with state
    // that is used by the JobService
    private class JobCallable implements Callable<Void> {

        // data members
        private final long mJobId;
        private final Job mJob;
        private final long mSessionId;
        /**
         * Written by suspend() on the RpcThread and read in call() on a worker thread without
         * synchronization.
         */
        private boolean mSuspended;

        /**
         * Constructor
         *
         * @param sessionId Session ID associated with this Job
         * @param jobId Job ID associated with this Job
         */
        public JobCallable(long sessionId, long jobId) {
            mJobId = jobId;
            mSessionId = sessionId;
            mSuspended = false;
            // Resolved once, here. The Job may be null, and call() guards the failure path for
            // that case.
            mJob = Session.getJob(sessionId, mJobId);
        }

        /**
         * Broadcast the job finished status.
         * @param resultCode
         * @param result finished job result
         */
        private void broadcastFinished(int resultCode, Bundle result) {
            Intent progressIntent = new Intent("com.amazon.mp3.library.service.job.ACTION_JOB_FINISHED");
            progressIntent.putExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_ID", mJobId);
            progressIntent.putExtra("com.amazon.mp3.library.service.job.EXTRA_SESSION_ID", mSessionId);
            progressIntent.putExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_RESULT_CODE", resultCode);
            progressIntent.putExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_RESULT_BUNDLE", result);
            mRcpThread.enqueue(progressIntent);
        }

        /**
         * Broadcast the job started status.
         */
        private void broadcastStarted() {
            Intent progressIntent = new Intent("com.amazon.mp3.library.service.job.ACTION_JOB_STARTED");
            progressIntent.putExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_ID", mJobId);
            progressIntent.putExtra("com.amazon.mp3.library.service.job.EXTRA_SESSION_ID", mSessionId);
            mRcpThread.enqueue(progressIntent);
        }

        /**
         * Whether the job was suspended and can be restarted later.
         * @param job
         */
        private boolean isPaused(Job job) {
            // A suspended job that cannot be restarted is reported as not paused.
            return mSuspended && job.restartable();
        }

        /**
         * The value returned will be available from a Future.
         * @return null
         */
        @Override
        public Void call() {
            mSuspended = false;
            broadcastStarted();
            // Status starts at 1, which onJobFinished treats as done. It is overwritten by run()
            // or set to 3 on a throwable.
            int status = 1;
            Bundle result = null;
            try {
                // Pool threads are reused, so the name and priority are set on every run and the
                // name is reset to idle afterwards.
                Thread.currentThread().setName(mJob.toString());
                Thread.currentThread().setPriority(mJob.getDefaultThreadPriority());
                mJob.setContext(getApplicationContext());
                mJob.setSessionId(mSessionId);
                mJob.setJobId(mJobId);
                mJob.clearResult();
                status = mJob.run();
                result = mJob.getResult();
            } catch (Throwable t) {
                Log.warning(TAG, "Unhandled Exception during Job %s run: %s",
                            mJob != null ? mJob.getClass().getName() : "null job",
                            t.getClass().toString());
                Log.warning(TAG, "trace: ", t);
                status = 3;
                if (mJob != null) {
                    mJob.setFailureCause(t);
                }
            } finally {
                // The finally block guarantees a FINISHED broadcast and a delayed shutdown check
                // even when the job throws.
                if (mJob != null) {
                    mJob.setPaused(isPaused(mJob));
                }
                broadcastFinished(status, result);
                postDelayedStop();
            }
            Thread.currentThread().setName("Idle JobService thread");
            return null;
        }

        /**
         * Cancel the work identified by this Job.
         */
        public void cancel() {
            if (mJob != null) {
                mJob.cancel();
            }
        }

        /**
         * Suspend the work but do not cancel
         * because we may want to restart later
         */
        public void suspend() {
            // Set before cancel() so that the finishing call() sees the job as suspended rather
            // than cancelled.
            mSuspended = true;
            cancel();
        }
    }

    // Struct for Session book-keeping
    private static class SessionStruct {
        HashMap<Long, JobCallable> mWorkItems;
        boolean mSuspended = false;
        final long mSessionId;

        /**
         * Constructor
         * @param sessionId
         */
        SessionStruct(long sessionId) {
            mSessionId = sessionId;
            mWorkItems = new HashMap<Long, JobCallable>();
        }
    }

    // attributes
    private ExecutorService mExecutorService;
    private RpcThread mRcpThread;
    private HashMap<Long, SessionStruct> mSessions;
    private DispatchTable mDt;
    /**
     * The most recent startId is kept so that stopSelf(int) is ignored if a newer start has
     * arrived since.
     */
    private int mLastStartId;

    /**
     * Looks up the Session record for the Session identified
     * and submits the given Job to the executor.
     *
     * @param sessionId Session ID to pull Session object with
     * @param jobId Job to add to the Session associated with
     */
    private void addJobToSession(long sessionId, long jobId) {
        SessionStruct ss = mSessions.get(sessionId);
        if (ss != null && !ss.mSuspended) {
            DispatchTable.JobEntry je = mDt.getJob(jobId);
            if (je == null) {
                return;
            }
            int state = je.getState();
            // Only states 0 and 4 are dispatched. After a successful submit the job moves to 1,
            // and a rejected submit moves it to 3.
            if ((state == 0) || (state == 4)) {
                if (!mExecutorService.isShutdown() && !mExecutorService.isTerminated()) {
                    JobCallable jobCallable = new JobCallable(sessionId, jobId);
                    try {
                        mExecutorService.submit(jobCallable);
                        // The work item is recorded only after the submit succeeds, so a rejected
                        // job never blocks shutdown.
                        ss.mWorkItems.put(jobId, jobCallable);
                        je.setState(1);
                    } catch (RejectedExecutionException e) {
                        je.setState(3);
                        jobCallable.cancel();
                    }
                }
            }
        }
    }

    /**
     * Test to determine if all sessions are suspended.
     *
     * @return true if every session is suspended and has no work items
     */
    private boolean allSessionsSuspended() {
        Collection<SessionStruct> ssList = mSessions.values();
        for (SessionStruct ss : ssList) {
            // A suspended session still holding work items counts as active until those jobs
            // report finished.
            if (!ss.mSuspended || ss.mWorkItems.size() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Prep the appropriate JobCallable to be cancelled.
     *
     * @param sessionId Session ID that holds the JobCallable
     * @param jobId Job ID of the JobCallable to cancel
     */
    private void cancelJob(long sessionId, long jobId) {
        DispatchTable.JobEntry je = mDt.getJob(jobId);
        if (je != null) {
            final int currentState = je.getState();
            // States 0 and 1 have not run yet, so they are finished right away with result code 2.
            // State 2 is running and must be cancelled inside the job. Other states are ignored.
            switch (currentState) {
                case 0:
                case 1:
                    je.setState(5);
                    Intent progressIntent = new Intent("com.amazon.mp3.library.service.job.ACTION_JOB_FINISHED");
                    progressIntent.putExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_ID", jobId);
                    progressIntent.putExtra("com.amazon.mp3.library.service.job.EXTRA_SESSION_ID", sessionId);
                    progressIntent.putExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_RESULT_CODE", 2);
                    mRcpThread.enqueue(progressIntent);
                    break;
                case 2:
                    // cancel the underlying job
                    SessionStruct ss = mSessions.get(sessionId);
                    if (ss != null) {
                        JobCallable jobCallable = ss.mWorkItems.get(jobId);
                        if (jobCallable != null) {
                            je.setState(3);
                            jobCallable.cancel();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Finishes a job and updates its dispatch state,
     * restarting it if it was suspended and is restartable.
     *
     * @param sessionId
     * @param jobId
     * @param resultCode
     */
    private void onJobFinished(long sessionId, long jobId, long resultCode) {
        DispatchTable.JobEntry je = mDt.getJob(jobId);
        Job job = Session.getJob(sessionId, jobId);

        SessionStruct ss = mSessions.get(sessionId);
        if (ss != null) {
            // The work item is removed first, so a restart below can put it back under the same
            // id.
            ss.mWorkItems.remove(jobId);
        }

        if (je != null && job != null) {
            if (resultCode == 1L) {
                je.setState(5);
            } else if (resultCode == 2L) {
                // Only a result of 2 on a job suspended to state 4 is requeued, and only if the
                // job is restartable. Every other outcome ends in state 5.
                if (je.getState() == 4) {
                    if (job.restartable()) {
                        je.setState(0);
                        if (ss != null && !ss.mSuspended) {
                            addJobToSession(sessionId, jobId);
                        }
                        return;
                    }
                }
            }
            je.setState(5);
        }
    }

    /**
     * Registers that the job is started.
     *
     * @param sessionId
     * @param jobId
     */
    private void onJobStarted(long sessionId, long jobId) {
        if (jobId != -1L) {
            DispatchTable.JobEntry je = mDt.getJob(jobId);
            if (je != null) {
                // A cancel that arrived while the job was queued left it in state 5. It is set to
                // running first so that cancelJob takes its running branch and stops the actual
                // job.
                boolean cancelled = je.getState() == 5;
                je.setState(2);
                if (cancelled) {
                    cancelJob(sessionId, jobId);
                }
            }
        }
    }

    /**
     * Teardown this Service at some point in the not so distant future.
     */
    private void postDelayedStop() {
        // The shutdown check is deferred 10 s so that a burst of follow-up intents can arrive
        // first.
        mRcpThread.enqueueDelayed(new Intent("com.amazon.mp3.library.service.job.ACTION_CHECK_SHUTDOWN"),
                                                         10000L);
    }

    /**
     * This method is invoked by the RpcThread after receiving a Intent.
     * This method is guaranteed to execute on the RpcThread
     * thereby making it possible to implement a call method
     * without using explicit synchronization.
     * @param intent interpreted and an rpc within a rpc list
     */
    private void processIncomingIntent(Intent intent) {
        String action = intent.getAction();

        // A missing id reads as -1. A missing result code reads as 0, which onJobFinished treats
        // like a result with no restart.
        long sessionId = intent.getLongExtra("com.amazon.mp3.library.service.job.EXTRA_SESSION_ID", -1L);
        long jobId = intent.getLongExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_ID", -1L);
        int resultCode = intent.getIntExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_RESULT_CODE", 0);

        if ("com.amazon.mp3.library.service.job.ACTION_START_SESSION".equals(action)) {
            // A session started with no ready jobs gives the service a chance to stop at once.
            if (startSession(sessionId) == 0) {
                stopIfIdle();
            }
        } else if ("com.amazon.mp3.library.service.job.ACTION_STOP_SESSION".equals(action)) {
            stopSession(sessionId);
            postDelayedStop();
        } else if ("com.amazon.mp3.library.service.job.ACTION_SUSPEND_SESSION".equals(action)) {
            suspendSession(sessionId);
            postDelayedStop();
        } else  if ("com.amazon.mp3.library.service.job.ACTION_JOB_STARTED".equals(action)) {
            onJobStarted(sessionId, jobId);
            // Started and finished intents come from JobCallable inside this process and are
            // rebroadcast to clients after the bookkeeping is updated.
            sendBroadcast(intent);
        } else if ("com.amazon.mp3.library.service.job.ACTION_JOB_FINISHED".equals(action)) {
            onJobFinished(sessionId, jobId, resultCode);
            sendBroadcast(intent);
            postDelayedStop();
        } else if ("com.amazon.mp3.library.service.job.ACTION_JOB_ADDED".equals(action)) {
            SessionStruct ss = mSessions.get(sessionId);
            if (ss != null && jobId != -1L) {
                addJobToSession(ss.mSessionId, jobId);
            }
        } else if ("com.amazon.mp3.library.service.job.ACTION_CANCEL_JOB".equals(action)) {
            cancelJob(sessionId, jobId);
        } else if ("com.amazon.mp3.library.service.job.ACTION_CHECK_SHUTDOWN".equals(action)) {
            stopIfIdle();
        }
    }

    /**
     * Create a Session object for this client.
     *
     * @param sessionId Session ID reference for starting session
     * @return number of ready jobs queued for the session
     */
    private int startSession(long sessionId) {
        SessionStruct ss = mSessions.get(sessionId);
        if (ss == null) {
            // if session didn't already exist, then add a new Session to the store
            ss = new SessionStruct(sessionId);
            mSessions.put(sessionId, ss);
        }
        ss.mSuspended = false;

        // add any pending items to the session queue
        DispatchTable.JobEntry[] jeList = mDt.getAllReadyJobsForSession(sessionId);
        for (DispatchTable.JobEntry je : jeList) {
            addJobToSession(sessionId, je.getId());
        }
        Log.verbose(TAG, "session: " + sessionId + " started. total: " + mSessions.size());
        return jeList.length;
    }

    /**
     * Attempts to shutdown this Service -- used as a callback function
     * and doesn't block anyone in particular. Does nothing while Intent
     * messages are pending or while any Session is still active.
     */
    private void stopIfIdle() {
        // if there are still messages either pending a new session or
        // trying to close a current session, then don't shutdown
        if (mRcpThread.hasMessagesOutstanding()) {
            return;
        }

        // make sure there are no outstanding
        // sessions before we shutdown the service
        if (mSessions.size() == 0 || allSessionsSuspended()) {
            // An empty session map also allows stopping.
            stopSelf(mLastStartId);
        }
    }

    /**
     * Destroy the underlying Session management structures.
     * If there are any pending Jobs still executing for this
     * client, then force the job to suspend in place.
     *
     * @param sessionId
     */
    private void stopSession(long sessionId) {
        suspendSession(sessionId);
        // Suspending first makes running jobs stop. Their later FINISHED messages find no session
        // and skip the restart.
        mSessions.remove(sessionId);
        Log.verbose(TAG, "session: " + sessionId + " stopped. remaining: "+ mSessions.size());
    }

    /**
     * Suspend the item and set the state appropriately.
     *
     * @param jobCallable Job callable to suspend
     */
    private void suspendJob(JobCallable jobCallable) {
        jobCallable.suspend();
        DispatchTable.JobEntry je = mDt.getJob(jobCallable.mJobId);
        if (je != null) {
            je.setState(4);
        }
    }

    /**
     * Suspend a Session and all of the work associtated with the Session.
     * @param sessionId
     */
    private void suspendSession(long sessionId) {
        SessionStruct ss = mSessions.get(sessionId);
        if (ss == null) {
            return;
        }
        // flush out all of the underlying queued Jobs
        for (Map.Entry<Long,JobCallable> entry : ss.mWorkItems.entrySet()) {
            JobCallable jobCallable = entry.getValue();
            suspendJob(jobCallable);
        }
        ss.mSuspended = true;
        Log.verbose(TAG, "session: " + sessionId + " suspended");
    }

    /**
     * Sets up the dispatch table, session store,
     * message queue thread and job executor.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mDt = DispatchTable.getInstance(this);
        mSessions = new HashMap<Long, SessionStruct>();

        // kick off the work thread
        mRcpThread = new JobService.RpcThread();
        // Cached pool: each submitted job gets a thread at once, with no upper bound.
        mExecutorService = Executors.newCachedThreadPool();
        mRcpThread.start();

        // make sure the RpcThread is initialized() before we exit
        mRcpThread.waitUntilInitialized();
        // This schedules a stop in case no start intent ever leads to a session.
        postDelayedStop();
        Log.verbose(TAG, "JobService created");
    }

    /**
     * Stops the message queue thread and all running jobs.
     */
    @Override
    public void onDestroy () {
        // halt the RpcThread
        mRcpThread.cancel();
        // shutdownNow interrupts running jobs. Their FINISHED intents are dropped because the
        // RpcThread has already quit.
        mExecutorService.shutdownNow();
        Log.verbose(TAG, "JobService destroyed");
    }

    /**
     * <p>Receives RPCs from a client in the form of
     * intents. An RPC is a place holder for a
     * method call on the JobService.</p>
     * @param intent the mechanism by which clients are trying to use the service
     * @param startId used to help the service know if other related
     *        operations have been executed
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // onStart is still called by the default onStartCommand, so this is the single entry point
        // for client intents.
        mRcpThread.enqueue(intent);
        mLastStartId = startId;
    }

    /**
     * Receives RPCs from a client in the form of intents. An RPC is a place holder for a method call on the JobService.
     *
     * @param intent the mechanism by which clients are trying to use the service
     * @param flags additional data about this request.
     * @param startId used to help the service know if other related
     *        operations have been executed
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // NOT_STICKY: if the process is killed, the service is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    /**
     * Binding is not supported. This method
     * will always return null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
