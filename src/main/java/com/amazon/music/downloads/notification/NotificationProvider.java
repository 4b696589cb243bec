/*
 * Turns download lifecycle events for a RequestItem into DownloadCallbacks status or progress
 * notifications. Each event method uses the request's type to pick the GroupProvider or
 * ItemProvider, looks up the Group or Item by request id, and passes it with a fixed DownloadState
 * to the one MessageThread. That thread queues delivery to registered listeners on its single
 * background thread. A null request, or an id that resolves to no group or item, sends nothing.
 * Events raised while no listener is registered are dropped by MessageThread, not replayed, so
 * listeners should be registered before events arrive.
 */
package com.amazon.music.downloads.notification;

import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.ErrorReason;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.GroupProvider;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.ItemProvider;
import com.amazon.music.downloads.RequestItem;

/**
 * Client API for delivering download status and progress to registered {@link DownloadListener}s
 * through the {@link DownloadCallbacks}.
 *
 */
public class NotificationProvider {
	private final GroupProvider mGroupProvider;
	private final ItemProvider mItemProvider;
	/**
	 * Each provider owns its own MessageThread, so a listener registered on one provider never
	 * receives events raised through another.
	 */
	private final MessageThread mMessageThread = new MessageThread();
    
	/**
	 * Creates a new {@link NotificationProvider}
	 * @param groupProvider The GroupProvider instance
	 * @param itemProvider The ItemProvider instance
	 */
	public NotificationProvider(GroupProvider groupProvider, ItemProvider itemProvider) {
		// Neither provider is null-checked here; a null provider only fails when an event of that
		// request type arrives and its lookup is called.
		mGroupProvider = groupProvider;
		mItemProvider = itemProvider;
	}
	
	/**
	 * Notifies listeners that the request was canceled
	 */
	public void onCanceled(RequestItem request) {
		// A null request is ignored silently instead of throwing, and every event method below
		// follows the same rule.
		if (request == null) {
			return;
		}
		
		String requestId = request.getRequestId();
		
		// The same requestId is both the lookup key for the provider and the id that listeners
		// filter on through hasRequestId. Request types other than GROUP and ITEM fall through to
		// default and send nothing.
		switch (request.getRequestType()) {
			case GROUP: {
				Group group = mGroupProvider.getGroup(requestId);
				
				// When the lookup returns null, no callback is sent, so listeners never receive a
				// null group from this class.
				if (group != null) {
					mMessageThread.onStatusUpdate(DownloadState.CANCELED, requestId, group);
				}
				
				break;
			}
			
			case ITEM: {
				Item item = mItemProvider.getItem(requestId);
				
				if (item != null) {
					mMessageThread.onStatusUpdate(DownloadState.CANCELED, requestId, item);
				}
				
				break;
			}
			
			default:
		}
	}
	
	/**
	 * Notifies listeners that the request started downloading
	 */
	public  void onDownloadStarted(RequestItem request) {
		if (request == null) {
			return;
		}
		
		String requestId = request.getRequestId();
		
		switch (request.getRequestType()) {
			case GROUP: {
				Group group = mGroupProvider.getGroup(requestId);
				
				if (group != null) {
					mMessageThread.onStatusUpdate(DownloadState.DOWNLOADING, requestId, group);
				}
				
				break;
			}
			
			case ITEM: {
				Item item = mItemProvider.getItem(requestId);
				
				if (item != null) {
					mMessageThread.onStatusUpdate(DownloadState.DOWNLOADING, requestId, item);
				}
				
				break;
			}
			
			default:
		}
	}
	
	/**
	 * Notifies listeners that the request was downloaded
	 */
	public void onDownloaded(RequestItem request) {
		if (request == null) {
			return;
		}
		
		String requestId = request.getRequestId();
		
		switch (request.getRequestType()) {
			case GROUP: {
				Group group = mGroupProvider.getGroup(requestId);
				
				if (group != null) {
					mMessageThread.onStatusUpdate(DownloadState.DOWNLOADED, requestId, group);
				}
				
				break;
			}
			
			case ITEM: {
				Item item = mItemProvider.getItem(requestId);
				
				if (item != null) {
					mMessageThread.onStatusUpdate(DownloadState.DOWNLOADED, requestId, item);
				}
				
				break;
			}
			
			default:
		}
	}
	
	/**
	 * Notifies listeners that the request failed
	 */
	public void onError(RequestItem request, ErrorReason reason) {
		// A null reason suppresses the notification exactly as a null request does; listeners only
		// see DownloadState.ERROR.
		if (request == null || reason == null) {
			return;
		}
		
		String requestId = request.getRequestId();
		
		switch (request.getRequestType()) {
			case GROUP: {
				Group group = mGroupProvider.getGroup(requestId);
				
				if (group != null) {
					mMessageThread.onStatusUpdate(DownloadState.ERROR, requestId, group);
				}
				
				break;
			}
			
			case ITEM: {
				Item item = mItemProvider.getItem(requestId);
				
				if (item != null) {
					mMessageThread.onStatusUpdate(DownloadState.ERROR, requestId, item);
				}
				
				break;
			}
			
			default:
		}
	}

	/**
	 * Notifies listeners that the request was paused, according to the given paused state
	 */
	public void onPaused(RequestItem request, DownloadState state) {
		if (request ==  null) {
			return;
		}
		
		// state must be non-null, because switching on a null enum throws NullPointerException.
		// Only the three paused states dispatch to the matching method; any other state, such as
		// DOWNLOADING, sends nothing.
		switch (state) {
			case PAUSED_USER: {
				onPausedByUser(request);
				break;
			}
			case PAUSED_PRIORITY: {
				onPausedDueToPriority(request);
				break;
			}
			case PAUSED_POLICY: {
				onPausedDueToPolicy(request);
				break;
			}
			default:
		}
	}
	
	/**
	 * Notifies listeners that the request was paused by the user
	 */
	public void onPausedByUser(RequestItem request) {
		if (request == null) {
			return;
		}
		
		String requestId = request.getRequestId();
		
		switch (request.getRequestType()) {
			case GROUP: {
				Group group = mGroupProvider.getGroup(requestId);
				
				if (group != null) {
					mMessageThread.onStatusUpdate(DownloadState.PAUSED_USER, requestId, group);
				}
				
				break;
			}
			
			case ITEM: {
				Item item = mItemProvider.getItem(requestId);
				
				if (item != null) {
					mMessageThread.onStatusUpdate(DownloadState.PAUSED_USER, requestId, item);
				}
				
				break;
			}
			
			default:
		}
	}
	
	/**
	 * Notifies listeners that the request was paused due to policy
	 */
	public void onPausedDueToPolicy(RequestItem request) {
		if (request == null) {
			return;
		}
		
		String requestId = request.getRequestId();
		
		switch (request.getRequestType()) {
			case GROUP: {
				Group group = mGroupProvider.getGroup(requestId);
				
				if (group != null) {
					mMessageThread.onStatusUpdate(DownloadState.PAUSED_POLICY, requestId, group);
				}
				
				break;
			}
			
			case ITEM: {
				Item item = mItemProvider.getItem(requestId);
				
				if (item != null) {
					mMessageThread.onStatusUpdate(DownloadState.PAUSED_POLICY, requestId, item);
				}
				
				break;
			}
			
			default:
		}
	}
	
	/**
	 * Notifies listeners that the request was paused due to priority
	 */
	public void onPausedDueToPriority(RequestItem request) {
		if (request == null) {
			return;
		}
		
		String requestId = request.getRequestId();
		
		switch (request.getRequestType()) {
			case GROUP: {
				Group group = mGroupProvider.getGroup(requestId);
				
				if (group != null) {
					mMessageThread.onStatusUpdate(DownloadState.PAUSED_PRIORITY, requestId, group);
				}
				
				break;
			}
			
			case ITEM: {
				Item item = mItemProvider.getItem(requestId);
				
				if (item != null) {
					mMessageThread.onStatusUpdate(DownloadState.PAUSED_PRIORITY, requestId, item);
				}
				
				break;
			}
			
			default:
		}
	}
	
	/**
	 * Notifies listeners of the download progress of the request
	 */
	public void onProgressUpdated(RequestItem request, float percentage) {
		if (request == null) {
			return;
		}
		
		String requestId = request.getRequestId();
		
		// This switch has no default branch, but the effect is the same: other request types send
		// nothing. percentage is passed through unchanged with no range check.
		switch (request.getRequestType()) {
			case GROUP: {
				Group group = mGroupProvider.getGroup(requestId);
				
				if (group != null) {
					mMessageThread.onProgressUpdate(requestId, group, percentage);
				}
				
				break;
			}
			
			case ITEM: {
				Item item = mItemProvider.getItem(requestId);
				
				if (item != null) {
					mMessageThread.onProgressUpdate(requestId, item, percentage);
				}
				
				break;
			}
		}
	}
	
	/**
	 * Notifies listeners that the request was queued
	 */
	public void onQueued(RequestItem request) {
		if (request == null) {
			return;
		}
		
		String requestId = request.getRequestId();
		
		switch (request.getRequestType()) {
			case GROUP: {
				Group group = mGroupProvider.getGroup(requestId);
				
				if (group != null) {
					mMessageThread.onStatusUpdate(DownloadState.QUEUED, requestId, group);
				}
				
				break;
			}
			
			case ITEM: {
				Item item = mItemProvider.getItem(requestId);
				
				if (item != null) {
					mMessageThread.onStatusUpdate(DownloadState.QUEUED, requestId, item);
				}
				
				break;
			}
			
			default:
		}
	}
	
	/**
	 * Registers a {@link DownloadListener} to receive download callbacks
	 * @param l The Listener
	 */
	public void registerDownloadListener(DownloadListener l) {
		// MessageThread keeps listeners in a CopyOnWriteArrayList, which accepts duplicates, so
		// registering the same listener twice delivers each event to it twice. Each queued task
		// reads the list when it runs, so a listener added after an event was queued but before it
		// ran still receives that event.
		mMessageThread.registerDownloadListener(l);
	}
	
	/**
	 * Unregisters a {@link DownloadListener} so it receives no further callbacks
	 * @param l The Listener
	 */
	public void unregisterDownloadListener(DownloadListener l) {
		// Only one occurrence is removed, so a listener registered twice needs two calls. A
		// delivery task that is already iterating keeps its snapshot of the list and may still
		// call the removed listener once.
		mMessageThread.unregisterDownloadListener(l);
	}
}
