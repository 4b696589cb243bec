package com.amazon.mp3.task;

/**
 * Metadata for a job. Intended to hold execution-related configuration of the
 * job.
 * 
 */
public abstract class AbstractMetadata {
	private Object mExtraData;
	private boolean mLowPriority;
	private boolean mPrecacheRequest;
	private boolean mUpdateOnly;

	/**
	 * Implementations supply the key identifying the job; the metadata carries only execution
	 * flags and extra data beyond it.
	 */
	public abstract String getKey();

	public boolean isLowPriority() {
		return mLowPriority;
	}

	public boolean isPrecacheRequest() {
		return mPrecacheRequest;
	}

	/**
	 * The flag can be set but never cleared, so once a job is marked update-only it stays so for
	 * the life of this metadata.
	 */
	public boolean isUpdateOnly() {
		return mUpdateOnly;
	}

	/**
	 * @param extraData
	 *            additional metadata relevant only to the current job
	 *            execution.
	 */
	public void setExtraData(Object extraData) {
		this.mExtraData = extraData;
	}

	/**
	 * @param isLowPriority
	 *            whether the job is a low priority job
	 */
	public void setLowPriority(boolean isLowPriority) {
		this.mLowPriority = isLowPriority;
	}

	/**
	 * @param isPrecacheRequest
	 *            whether the job is a precache request
	 */
	public void setPrecacheRequest(boolean isPrecacheRequest) {
		this.mPrecacheRequest = isPrecacheRequest;
	}

	/**
	 * Marks the job as update-only.
	 */
	public void setUpdateOnly() {
		mUpdateOnly = true;
	}
}
