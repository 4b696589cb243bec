package com.amazon.mp3.task;

import java.util.Collection;
import java.util.HashSet;

/**
 * Implementation of a {@link JobContext} class for use in a job queue. Contains
 * priority and state information as well as a notification array of {@link
 * JobListener}s to be called when the job is complete.
 * 
 * @param <T>
 *            class defining job metadata. Should be independent of state
 * 
 */
public class JobContext<T extends AbstractMetadata> implements Comparable<JobContext<T>> {
    
	/**
	 * Different states of a job
	 * 
	 */
	public static enum Status{
		/** Indicates a job that has been submitted but not executed*/
    	INIT,
    	/** Indicates a job that has failed during execution*/
    	FAILED,
    	/** Indicates a job that has successfully completed execution*/
    	FINISHED,
    	/** Indicates a currently executing job*/
    	IN_PROGRESS,
    	/** Indicates that a job equivalent to the present one exists in the queue*/
    	EXISTS
    }

    /**
     * With no priority set, a job sorts after all others, since a lower value means higher
     * priority.
     */
    private int mPriority = Integer.MAX_VALUE;
    protected Status mStatus = Status.INIT;
    protected Collection<JobListener<T>> mListeners;
    protected T mMetadata;

    public JobContext(T data) {
        this.mMetadata = data;
    }

    /**
     * Only the FAILED and FINISHED statuses notify listeners; every other status change is silent.
     */
    private synchronized void notifyListeners() {
        if (mListeners != null) {
            for (JobListener<T> listener : mListeners) {
                switch (mStatus) {
                    case FAILED:
                        listener.onFailure(this);
                        break;
                    case FINISHED:
                        listener.onComplete(this);
                        break;
                }
            }
        }
    }

    /**
	 * We need to make sure that concurrent additions do not append the same
	 * listener multiple times
	 * 
	 * @param listener
	 *            the listener to be added
	 */
    public synchronized void addListener(JobListener<T> listener) {
        if (mListeners == null) {
            // A set keeps the same listener from being added twice, and the method is synchronized
            // so concurrent first additions share one set.
            mListeners = new HashSet<JobListener<T>>();
        }

        mListeners.add(listener);
    }

    @Override
    public int compareTo(JobContext<T> another) {
        // Subtraction can overflow for priorities far apart, for example MAX_VALUE minus -1, which
        // flips the order.
        return this.mPriority - another.mPriority;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (o instanceof JobContext) {
            @SuppressWarnings("unchecked")
            JobContext<T> js = (JobContext<T>) o;
            // Two contexts are equal when their metadata is equal, whatever their priority or
            // status, so metadata must not be null.
            result = mMetadata.equals(js.mMetadata);
        }
        return result;
    }
    
    /**
     * @return the metadata object of this job
     */
    public T getMetadata() {
        return mMetadata;
    }

    /**
	 * @return The integer representing the priority of the associated job. A
	 *         lower value indicates a higher priority.
	 */
    public int getPriority() {
        return mPriority;
    }

    @Override
    public int hashCode() {
        return mMetadata.hashCode();
    }
    
    /**
	 * @param priority
	 *            The priority to set. Lower numbers mean a higher priority
	 */
    public void setPriority(int priority) {
        this.mPriority = priority;
    }

    /**
	 * Sets the status of the job context and notifies any listeners appropriate to the new status
	 * 
	 * @param status
	 *            The status to be set.
	 */
    public void setStatus(Status status) {
        // Listeners are notified every time this is called, so setting FINISHED twice notifies
        // them twice.
        this.mStatus = status;
        notifyListeners();
    }
}
