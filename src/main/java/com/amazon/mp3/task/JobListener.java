package com.amazon.mp3.task;

/**
 * Notification interface for jobs added to an external queue via a {@link
 * JobContext} object
 * 
 * @param <T>
 *            an {@link AbstractMetadata} object defining the metadata
 *            associated with the job
 * 
 */
public interface JobListener<T extends AbstractMetadata> {
    /**
     * @param jobContext
     *            a {@link JobContext} object describing the finished job and
     *            status
     */
    public void onComplete(JobContext<T> jobContext);

    /**
     * @param jobContext
     *            a {@link JobContext} object describing the failed job and
     *            status
     */
    public void onFailure(JobContext<T> jobContext);
}
