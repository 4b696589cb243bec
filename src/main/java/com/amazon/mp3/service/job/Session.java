/*
 * Tracks the jobs queued by one client and relays their status broadcasts to registered
 * connections and to each Job. Every session takes an id from a static counter and sits in a
 * static registry, so package code can look sessions and jobs up by id. Jobs are queued in
 * DispatchTable and announced to JobService with start-service intents. Started, progress and
 * finished broadcasts for this session are dispatched at once only while running with a real
 * connection; otherwise they are queued and replayed by connect or resume. Disconnecting the last
 * connection schedules a stop that permanently ends the session.
 */
package com.amazon.mp3.service.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.amazon.mp3.service.ServiceUtil;
import com.amazon.mp3.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class Session {

    private static final String TAG = Session.class.getSimpleName();
    /**
     * Guarded by synchronizing on the map itself; entries are added in the constructor and removed
     * in stop.
     */
    private static final HashMap<Long, Session> sSessions = new HashMap<Long, Session>();
    /**
     * incrementAndGet makes the first id 1, so -1 can mark a missing session id extra.
     */
    private static final AtomicInteger sNextSessionId = new AtomicInteger();
    private static final IntentFilter sJobStatusFilter =
            new IntentFilter("com.amazon.mp3.library.service.job.ACTION_JOB_STARTED");
    /**
     * Placeholder that every dispatch loop skips; hasValidConnections treats a set holding only
     * this as having no connections.
     */
    private static final Connection NULL_CONNECTION = new Connection() {

        @Override
        public void onJobFinished(long jobId, Job job, int resultCode, Bundle extras) {
        }

        @Override
        public void onJobProgress(long jobId, Job job, Bundle extras) {
        }

        @Override
        public void onJobStarted(long jobId, Job job) {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onSuspended() {
        }
    };

    static {
        sJobStatusFilter.addAction("com.amazon.mp3.library.service.job.ACTION_JOB_PROGRESS");
        sJobStatusFilter.addAction("com.amazon.mp3.library.service.job.ACTION_JOB_FINISHED");
    }

    private final Context mApplication;
    private final DispatchTable mDt;
    /**
     * Bound to the looper of the thread that constructs the session, which is where the delayed
     * stop runs.
     */
    private final Handler mHandler = new Handler();
    private final long mSessionId;
    /**
     * Guarded by synchronizing on the map itself in getJob, addJob and setJobFinished.
     */
    private final HashMap<Long, Job> mJobMap;
    /**
     * Ids enter in addJob and leave on finish or cancel.
     */
    private final Set<Long> mCurrentJobIds = new HashSet<Long>();
    private final HashSet<Connection> mConnections;
    /**
     * Status broadcasts that arrived while not running or without a real connection, replayed in
     * arrival order.
     */
    private final LinkedList<PendingEvent> mPendingEvents;
    /**
     * -1 before the first resume, 0 running, 1 suspended, 2 stopped; the resume error message
     * calls the last DEAD.
     */
    private int mState = -1;

    // Callback API -----------------------------------------------------------------------------

    public interface Connection {

        void onJobStarted(long jobId, Job job);

        void onJobProgress(long jobId, Job job, Bundle extras);

        void onJobFinished(long jobId, Job job, int resultCode, Bundle extras);

        /**
         * Called when the session has been stopped.
         */
        void onStopped();

        /**
         * Called when the session has been suspended.
         */
        void onSuspended();

    }

    Session(Context context, Connection connection) {
        mApplication = context.getApplicationContext();
        mDt = DispatchTable.getInstance(mApplication);
        mSessionId = sNextSessionId.incrementAndGet();
        mJobMap = new HashMap<Long, Job>();
        mConnections = new HashSet<Connection>();
        mPendingEvents = new LinkedList<PendingEvent>();

        // From Android 13 a receiver must declare its export flag; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mApplication.registerReceiver(mJobStatusReceiver, sJobStatusFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            mApplication.registerReceiver(mJobStatusReceiver, sJobStatusFilter);
        }
        synchronized (sSessions) {
            sSessions.put(mSessionId, this);
            Log.verbose(TAG, "Session created: %d, %d total", mSessionId, sSessions.size());
        }
        // The first connection is added only after the session is registered and its receiver
        // installed.
        mConnections.add(connection);
    }

    /**
     * Does not check mState, so a connect while suspended still replays the queue.
     */
    private void checkBroadcastPending() {
        if (hasValidConnections() && (mPendingEvents.size() > 0)) {
            for (PendingEvent event : mPendingEvents) {
                processJobStatusEvent(event.mIntent, event.mJob);
            }
            // Clearing after replay delivers each queued event once.
            mPendingEvents.clear();
        }
    }

    static Session get(long sessionId) {
        synchronized (sSessions) {
            return sSessions.get(sessionId);
        }
    }

    /**
     * Returns null when either the session or the job is unknown; the registry lock is released
     * before the job map is locked.
     */
    static Job getJob(long sessionId, long jobId) {

        Session session;
        synchronized (sSessions) {
            session = sSessions.get(sessionId);
        }

        if (null != session) {
            synchronized (session.mJobMap) {
                return session.mJobMap.get(jobId);
            }
        }

        return null;
    }

    /**
     * Example: a set of just the placeholder gives false, while the placeholder plus one real
     * connection has count 2 and gives true.
     */
    private boolean hasValidConnections() {
        final int count = mConnections.size();
        if (count == 1 && mConnections.contains(NULL_CONNECTION)) {
            return false;
        } else if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    private void onJobFinished(long jobId, Job job, int resultCode, Bundle extras) {
        // The id is forgotten before connections are notified.
        mCurrentJobIds.remove(jobId);
        for (Connection connection : mConnections) {
            if (connection != NULL_CONNECTION) {
                connection.onJobFinished(jobId, job, resultCode, extras);
            }
        }

        // Connections are notified even with a null job, but Job callbacks need the Job to have
        // been in the map.
        if (null != job) {
            job.onFinished(resultCode, extras);
        }
    }

    private void onJobProgress(long jobId, Job job, Bundle extras) {
        for (Connection connection : mConnections) {
            if (connection != NULL_CONNECTION) {
                // A null job returns at the first real connection, so no connection sees the
                // event.
                if (null == job) {
                    Log.verbose(TAG, "onJobProgress: (job == null), discarding event");
                    return;
                }

                connection.onJobProgress(jobId, job, extras);
            }
        }
    }

    private void onJobStarted(long jobId, Job job) {
        for (Connection connection : mConnections) {
            if (connection != NULL_CONNECTION) {
                connection.onJobStarted(jobId, job);
            }
        }

        if (null != job) {
            job.onStarted();
        }
    }

    private void processJobStatusEvent(Intent intent, Job job) {

        final String action = intent.getAction();
        // The receiver already drops a -1 id, so the default is not reached from the receiver
        // path.
        final long jobId = intent.getLongExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_ID", -1);
        if ("com.amazon.mp3.library.service.job.ACTION_JOB_STARTED".equals(action)) {
            onJobStarted(jobId, job);
        } else if ("com.amazon.mp3.library.service.job.ACTION_JOB_PROGRESS".equals(action)) {
            onJobProgress(jobId, job,
                intent.getBundleExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_PROGRESS"));
        } else if ("com.amazon.mp3.library.service.job.ACTION_JOB_FINISHED".equals(action)) {
            // Finishing goes through setJobFinished so the map entry can be dropped before
            // connections are told; a missing result code reads as 0.
            setJobFinished(jobId, job,
                intent.getIntExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_RESULT_CODE", 0),
                intent.getBundleExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_RESULT_BUNDLE"));
        }

    }

    private void stop() {

        // Repeated stops do nothing after the first.
        if (mState == 2) {
            return;
        }

        mState = 2;
        synchronized (sSessions) {
            sSessions.remove(mSessionId);
            Log.verbose(TAG, "Session %d removed: %d total", mSessionId, sSessions.size());
        }

        // JobService is told to stop the session before local state is torn down.
        Intent intent = new Intent("com.amazon.mp3.library.service.job.ACTION_STOP_SESSION");
        intent.putExtra("com.amazon.mp3.library.service.job.EXTRA_SESSION_ID", mSessionId);
        intent.setClass(mApplication, JobService.class);
        ServiceUtil.startService(mApplication, intent);

        mDt.removeSession(mSessionId);
        mJobMap.clear();
        // After unregistering, no more status broadcasts arrive, so the pending queue is cleared
        // and never replayed.
        mApplication.unregisterReceiver(mJobStatusReceiver);
        mPendingEvents.clear();
        for (Connection connection : mConnections) {
            if (connection != NULL_CONNECTION) {
                connection.onStopped();
            }
        }
    }

    // Interface methods ---------------------------------------------------------------------------

    public long addJob(Job job) {
        // DispatchTable returns -1 on failure, which is raised as a RuntimeException.
        final long jobId = mDt.addJob(mSessionId);
        mCurrentJobIds.add(jobId);
        if (-1 == jobId) {
            throw new RuntimeException("Couldn't add job to queue!");
        }

        // The Job is mapped before JobService hears of it, so a status broadcast can find it.
        synchronized (mJobMap) {
            mJobMap.put(jobId, job);
        }

        Intent intent = new Intent("com.amazon.mp3.library.service.job.ACTION_JOB_ADDED");
        intent.putExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_ID", jobId);
        intent.putExtra("com.amazon.mp3.library.service.job.EXTRA_SESSION_ID", mSessionId);
        intent.setClass(mApplication, JobService.class);
        ServiceUtil.startService(mApplication, intent);

        return jobId;
    }

    public void cancelJob(long jobId) {

        // The Job stays in the map until a finished event removes it.
        mCurrentJobIds.remove(jobId);
        Intent intent = new Intent("com.amazon.mp3.library.service.job.ACTION_CANCEL_JOB");
        intent.putExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_ID", jobId);
        intent.putExtra("com.amazon.mp3.library.service.job.EXTRA_SESSION_ID", mSessionId);
        intent.setClass(mApplication, JobService.class);
        ServiceUtil.startService(mApplication, intent);
    }

    void connect(Connection connection) {
        // Cancels any stop scheduled by the last disconnect.
        mHandler.removeCallbacks(mStopIfNoConnections);
        mConnections.add(connection);
        checkBroadcastPending();
    }

    void disconnect(Connection connection) {
        if (mConnections.remove(connection)) {
            if (mConnections.isEmpty()) {
                // A stop runs 5000 ms later unless a connect cancels it first.
                mHandler.postDelayed(mStopIfNoConnections, 5000);
            }
        }
    }

    long getId() {
        return mSessionId;
    }

    void resume() {
        if (mState == 2) {
            throw new IllegalStateException("Session.resume() called when (mState == DEAD)");
        }
        // From -1 or 1 the session moves to running; running already makes this a no-op.
        if (mState == 0) {
            return;
        }

        mState = 0;
        // Queued events are replayed before JobService is asked to start the session.
        checkBroadcastPending();
        Intent intent = new Intent("com.amazon.mp3.library.service.job.ACTION_START_SESSION");
        intent.putExtra("com.amazon.mp3.library.service.job.EXTRA_SESSION_ID", mSessionId);
        intent.setClass(mApplication, JobService.class);
        ServiceUtil.startService(mApplication, intent);
    }

    void setJobFinished(long jobId, Job job, int resultCode, Bundle extras) {

        final DispatchTable.JobEntry dte = mDt.getJob(jobId);
        synchronized (mJobMap) {
            // The Job is kept unless the dispatch table has no entry for the id or reports state
            // 5, so later events can still find it.
            if (dte == null || dte.getState() == 5) {
                mJobMap.remove(jobId);
            }
        }

        onJobFinished(jobId, job, resultCode, extras);
    }

    void suspend() {
        // Only a running session suspends; connections hear onSuspended before the state becomes
        // 1.
        if (mState == 0) {
            Intent intent = new Intent("com.amazon.mp3.library.service.job.ACTION_SUSPEND_SESSION");
            intent.putExtra("com.amazon.mp3.library.service.job.EXTRA_SESSION_ID", mSessionId);
            intent.setClass(mApplication, JobService.class);
            ServiceUtil.startService(mApplication, intent);
            for (Connection connection : mConnections) {
                if (connection != NULL_CONNECTION) {
                    connection.onSuspended();
                }
            }
            mState = 1;
        }
    }

    private final Runnable mStopIfNoConnections = new Runnable() {

        @Override
        public void run() {
            // Rechecked because the stop only proceeds if no connection arrived in the meantime.
            if (mConnections.isEmpty()) {
                stop();
            }
        }

    };

    private final BroadcastReceiver mJobStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final long sessionId =
                    intent.getLongExtra("com.amazon.mp3.library.service.job.EXTRA_SESSION_ID", -1);
            // The filter is shared by every session, so each receiver drops broadcasts carrying
            // another session's id.
            if (sessionId != mSessionId) {
                return;
            }

            final long jobId = intent.getLongExtra("com.amazon.mp3.library.service.job.EXTRA_JOB_ID", -1);
            if (-1 == jobId) {
                return;
            }

            // Null when the id was never mapped here or its Job was already removed.
            final Job job = mJobMap.get(jobId);
            if (hasValidConnections() && mState == 0) {
                processJobStatusEvent(intent, job);
            } else {
                // The Job found now is stored with the intent, so a replay uses it even if the map
                // changes later.
                mPendingEvents.add(new PendingEvent(intent, job));
            }
        }

    };

    /**
     * Pairs a queued broadcast with the Job looked up when it arrived.
     */
    static class PendingEvent {

        Intent mIntent;
        Job mJob;

        PendingEvent(Intent intent, Job job) {
            mIntent = intent;
            mJob = job;
        }

    }

}
