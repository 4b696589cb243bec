package com.amazon.music.downloads.worker;

/**
 * Encapsulates a policy for downloads to follow when updating their progress.
 * A progress update is sent out when the given fraction of the file is downloaded or the 
 * currentFileSize is equal to totalFileSize.
 * 
 */
public class ProgressUpdatePolicy {

	private final long mTotalFileSizeInBytes;
	private final long mProgressUpdatePosInBytes;
	private long mLastProgressUpdate = 0;
	
	public ProgressUpdatePolicy(final long totalFileSizeInBytes, final float progressUpdateFraction) {
		mTotalFileSizeInBytes = totalFileSizeInBytes;
		// Threshold in bytes, truncated: 10,000,000 bytes at 0.05 gives 500,000, an update every
		// half megabyte.
		mProgressUpdatePosInBytes = (long) (totalFileSizeInBytes * progressUpdateFraction);
	}
	
	/**
	 * @param fileSizeDownloadedInBytes the number of bytes downloaded so far
	 * @return Returns true if the total download size has been reached or the 
	 * fileSizeDownloadedInBytes is at least the last progress update plus the 
	 * progress update fraction of the file to download.
	 */
	public boolean shouldUpdate(final long fileSizeDownloadedInBytes) {
		// Measured from the last reported position, not from fixed marks: reports at 0, 500,000
		// and 1,000,000 if chunks land exactly. A zero threshold reports every call. Reaching the
		// total always reports, even for a small final step.
		boolean hasProgressChanged =  (fileSizeDownloadedInBytes - mLastProgressUpdate 
				>= mProgressUpdatePosInBytes || mTotalFileSizeInBytes == fileSizeDownloadedInBytes);
		
		if (hasProgressChanged) {
			// Resets the baseline only when an update is reported, so skipped small steps
			// accumulate toward the next one.
			mLastProgressUpdate = fileSizeDownloadedInBytes;
		}
		
		return hasProgressChanged;
	}
}
