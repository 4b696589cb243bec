package com.amazon.music.downloads.worker;

/**
 * Encapsulates a policy for retrying network requests when downloading a file.
 * 
 */
public interface NetworkRetryPolicy {

    /**
     * Called before a download request is retried. The policy decides whether and after what delay to retry.
     * 
     * @param fileSizeDownloaded Specifies the current file size that has been downloaded. Progress between calls to {@code sleepBeforeRetry} can reset the retry count.
     * @return Returns false when the download cannot proceed. Returns true when the download can proceed
     */
    public boolean sleepBeforeRetry(final long fileSizeDownloaded);
}
