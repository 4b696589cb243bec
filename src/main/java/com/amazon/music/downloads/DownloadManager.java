package com.amazon.music.downloads;

import com.amazon.music.downloads.notification.DownloadListener;

/**
 * This interface is used to handle and facilitate downloads. Using a download manager you can control and react to
 * download events.
 * 
 */
public interface DownloadManager {
	/**
	 * This method provides you with a request provider for all the requests that the download manager knows about (both
	 * Groups and Items are returned).
	 * 
	 * @return A request provider for all requests.
	 */
	public RequestProvider getRequestProvider();
	
	/**
	 * This method will cancel a download given a request id.
	 * 
	 * @param requestId
	 *            The id of the request.
	 */
	public void cancel(String requestId);
	
	/**
	 * This method registers a download listener that will provide notifications of downloads in progress.
	 * 
	 * @param listener
	 *            The download listener class.
	 */
	public void registerDownloadListener(DownloadListener listener);
	
	/**
	 * This method will pause a download given a request id.
	 * 
	 * @param requestId
	 *            The id of the request.
	 */
	public void pause(String requestId);
	
	/**
	 * This method will release a download listener.
	 * 
	 * @param listener
	 *            The download listener class.
	 */
	public void unregisterDownloadListener(DownloadListener listener);
	
	/**
	 * This method will resume a download given a request id.
	 * 
	 * @param requestId
	 *            The id of the request.
	 */
	public void resume(String requestId);
}
