package com.amazon.mp3.service.job;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Table used to dispatch jobs. Keeps all jobs by their id and the set of jobs belonging
 * to each session.
 */
final class DispatchTable {
    private static DispatchTable sInstance;

    private AtomicLong mNextJobId;

    private HashMap<Long, JobEntry> mAllJobs;
    private HashMap<Long, HashSet<JobEntry>> mSessions;

    private DispatchTable (Context context) {
        mNextJobId = new AtomicLong();

        mAllJobs = new HashMap<Long, JobEntry>();
        mSessions = new HashMap<Long, HashSet<JobEntry>>();
    }

    public static synchronized DispatchTable getInstance (Context context) {
        if (sInstance == null) {
            sInstance = new DispatchTable(context);
        }

        return sInstance;
    }



    /**
     * Add a job to the table.
     *
     * @param sessionId - The id of the session to which the job belongs.
     *
     * @return jobId - The new job for this session.
     */

    public synchronized long addJob (Long sessionId) {
        // create an empty session if it doesn't exist for this id
        HashSet<JobEntry> session = mSessions.get(sessionId);
        if (session == null) {
            session = new HashSet<JobEntry>();
            mSessions.put(sessionId, session);
        }

        // incrementAndGet starts from 0, so the first id is 1 and ids are never reused during the
        // process.
        final Long jobId = mNextJobId.incrementAndGet();
        final JobEntry entry = new JobEntry(jobId, sessionId);

        mAllJobs.put(jobId, entry);
        session.add(entry);
 
        return jobId;
    }



    /**
     * Get all ready jobs for a given session.
     *
     * @param sessionId - The session which contains the jobs.
     *
     * @return JobEntry[] list - Ready JobEntries that belong to sessionId.
     */

    public synchronized JobEntry[] getAllReadyJobsForSession (long sessionId) {
        final HashSet<JobEntry> session = mSessions.get(sessionId);
        final ArrayList<JobEntry> jobs = new ArrayList<JobEntry>();

        if (session != null) {
            for (JobEntry entry : session) {
                // State 0 is the initial state set by JobEntry, so only jobs that have never
                // changed state are returned.
                if (entry.getState() == 0) {
                    jobs.add(entry);
                }
            }
        }

        // Returns an empty array, never null, when the session is unknown or has no ready jobs.
        return jobs.toArray(new JobEntry[jobs.size()]);
    }



    /**
     * Get a given job based on the job id.
     *
     * @param jobId - The job of the target job.
     *
     * @return JobEntry entry - null, unless the job is found.
     */

    public synchronized JobEntry getJob (Long jobId) {
        return mAllJobs.get(jobId);
    }

    /**
     * Remove a session from the table.
     *
     * @param sessionId - The session to remove from the table.
     */

    public synchronized void removeSession(Long sessionId) {
        final HashSet<JobEntry> session = mSessions.get(sessionId);
        if (session != null) {
            // Entries are only removed from mAllJobs here. Calling setState(5) while iterating
            // would modify the session set and break the loop.
            for (JobEntry entry : session) {
                mAllJobs.remove(entry.getId());
            }

            mSessions.remove(sessionId);
        }
    }

    /**
     * The full description of a job (both public and private attributes)
     */
    class JobEntry {
        private final Long mJobId;
        private final Long mSessionId;
        private int mState;

        public JobEntry(Long jobId, Long sessionId) {
            mJobId = jobId;
            mSessionId = sessionId;
            mState = 0;
        }

        public Long getId() {
            return mJobId;
        }

        public int getState() {
            return mState;
        }


        /**
         * Set the new state of a job.  If the state is the finished state (5), the job is removed
         * from the table, and its session too once it has no jobs left.
         *
         * @param state - The new state of the job.
         */

        public void setState(int state) {
            // The state is written outside the table lock, so readers under the lock may briefly
            // see the new state before the entry is removed.
            mState = state;

            if (mState == 5) {
                // Locks the outer table, the same monitor its synchronized methods use, so removal
                // cannot interleave with addJob or a lookup.
                synchronized (DispatchTable.this) {
                    HashSet<JobEntry> session = mSessions.get(mSessionId);
                    if (session != null) {
                        session.remove(this);
                        // An empty session is dropped here, so a later addJob with the same id
                        // creates it again.
                        if (session.size() == 0) {
                            mSessions.remove(mSessionId);
                        }
                    }
                    mAllJobs.remove(mJobId);
                }
            }
        }
    }
}
