package com.amazon.mp3.task;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * A thread-safe stack of jobs for {@link JobThread}s. The most recent request is taken first
 * (the screen shown last wants its work done first); low-priority jobs (prefetches) are taken
 * only when no other job waits. A request for a job that is already waiting or running (same
 * metadata key) does not add a second job: its listener joins the existing one, and a waiting job
 * moves to the top (out of the low-priority part if the new request is not low priority).
 *
 * @param <T> the metadata describing a job
 */
public class JobStack<T extends AbstractMetadata> {
    private final LinkedList<JobContext<T>> mJobs = new LinkedList<>();
    private final LinkedList<JobContext<T>> mLowPriorityJobs = new LinkedList<>();
    private final Map<String, JobContext<T>> mRunningJobs = new HashMap<>();

    /**
     * Adds a job, or joins the listener to the same job waiting or running.
     *
     * @return the context of the job the listener waits on
     */
    public synchronized JobContext<T> put(T metadata, JobListener<T> listener) {
        final String key = metadata.getKey();
        final JobContext<T> running = mRunningJobs.get(key);
        if (running != null) {
            running.addListener(listener);
            return running;
        }
        JobContext<T> context = remove(mJobs, key);
        if (context == null) {
            context = remove(mLowPriorityJobs, key);
            if (context != null && !metadata.isLowPriority()) {
                context.getMetadata().setLowPriority(false);
            }
        }
        if (context == null) {
            context = new JobContext<>(metadata);
        }
        context.addListener(listener);
        if (context.getMetadata().isLowPriority()) {
            mLowPriorityJobs.addFirst(context);
        } else {
            mJobs.addFirst(context);
        }
        notifyAll();
        return context;
    }

    /**
     * Waits for a job, marks it in progress and hands it over. The taker calls
     * {@link #markComplete} once it is done with it.
     */
    public synchronized JobContext<T> take() throws InterruptedException {
        while (mJobs.isEmpty() && mLowPriorityJobs.isEmpty()) {
            wait();
        }
        final JobContext<T> context = !mJobs.isEmpty() ? mJobs.removeFirst() : mLowPriorityJobs.removeFirst();
        mRunningJobs.put(context.getMetadata().getKey(), context);
        context.setStatus(JobContext.Status.IN_PROGRESS);
        return context;
    }

    /**
     * The job is no longer running; a new request for it starts a new job.
     */
    public synchronized void markComplete(JobContext<T> context) {
        final String key = context.getMetadata().getKey();
        if (mRunningJobs.get(key) == context) {
            mRunningJobs.remove(key);
        }
    }

    /**
     * Drops every waiting job; running jobs finish.
     */
    public synchronized void clearStack() {
        mJobs.clear();
        mLowPriorityJobs.clear();
    }

    private JobContext<T> remove(LinkedList<JobContext<T>> jobs, String key) {
        for (Iterator<JobContext<T>> it = jobs.iterator(); it.hasNext(); ) {
            final JobContext<T> context = it.next();
            if (key.equals(context.getMetadata().getKey())) {
                it.remove();
                return context;
            }
        }
        return null;
    }
}
