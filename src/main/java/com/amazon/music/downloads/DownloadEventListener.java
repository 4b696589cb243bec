package com.amazon.music.downloads;

/**
 * This class is used to provide information about specific downloads. Once registered to the download manager,
 * you will receive notifications for all things download related.
 * 
 */
public interface DownloadEventListener {
	
	/**
	 * This method will be called when an item is added to a group. If you are looking to capture item(s) being queued
	 * then you can use this method.
	 * 
	 * @param requestId
	 *            The request id of the item requested to be added.
	 */
	public void onAdded(String requestId);
	
	/**
	 * This method will be called when an item has been canceled.
	 * 
	 * @param requestId
	 *            The request id of the item requested to be canceled.
	 */
	public void onCanceled(String requestId);
	
	/**
	 * This method will be called when an item has been downloaded.
	 * 
	 * @param requestId
	 *            The request id of the group or item requested to be downloaded.
	 * @param fileName
	 *            The file name of the item that was downloaded.
	 */
	public void onDownloaded(String requestId, String fileName);
	
	/**
	 * This method will be called any time there is an error blocking downloading.
	 * 
	 * @param requestId
	 *            The request id of the group or item requested to be included in the error.
	 * @param errorReason
	 *            The reason for the error.
	 */
	public void onError(String requestId, ErrorReason errorReason);
	
	/**
	 * This method will be called when an item has been paused.
	 * 
	 * @param requestId
	 *            The request id of the group or item requested to be paused.
	 */
	public void onPaused(String requestId);
	
	/**
	 * This method will be called when an items download progress changes.
	 * 
	 * @param requestId
	 *            The request id of the item requested to reflect the progress.
	 * @param percentComplete
	 *            The progress percentage as a fraction number.
	 */
	public void onProgress(String requestId, float percentComplete);
	
	/**
	 * This method will be called when an item has resumed downloading.
	 * 
	 * @param requestId
	 *            The request id of the group or item requested to be resumed.
	 */
	public void onResumed(String requestId);
}
