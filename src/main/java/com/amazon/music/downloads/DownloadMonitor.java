/*
 * Follows a fixed set of items as they download, keyed by item id, and turns the downloader's
 * per-item events into item and group state changes and calls on a NotificationProvider. It
 * registers itself with the downloader when built. It counts down the items still open each time
 * one is downloaded, canceled, fails or is paused by the user. At zero it unregisters and wakes
 * one thread waiting on this object's lock. A second counter of policy pauses decides when the
 * group is marked paused by policy and when it goes back to downloading. After each progress
 * event, group progress is worked out again from all the group's items.
 */
package com.amazon.music.downloads;

import com.amazon.music.downloads.notification.NotificationProvider;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DownloadMonitor implements DownloadEventListener {
	
	private static final String TAG = "DownloadMonitor";
	private Logger mLog;
	
	/**
	 * Events for ids not in this map are ignored by every handler.
	 */
	private final Map<String, ModifiableItem> mItemMap;
	/**
	 * Starts at the map size and only goes down, in computeAndNotify.
	 */
	private int mTotalCount;
	/**
	 * Items now paused by policy: it rises in onPaused and falls in onResumed.
	 */
	private int pauseByPolicyCount = 0;
	private Downloader mDownloader;
	private NotificationProvider mListener;
	private ModifiableGroupProvider mModifiableGroupProvider;
	private ModifiableItemProvider mModifiableItemProvider;
	
	public DownloadMonitor(Map<String, ModifiableItem> map, NotificationProvider listener,
		ModifiableItemProvider modifiableItemProvider, ModifiableGroupProvider modifiableGroupProvider,
		Downloader downloader) {
		this.mLog = LoggerFactory.getLogger(TAG);
		this.mItemMap = map;
		this.mTotalCount = map.size();
		this.mDownloader = downloader;
		// It is unregistered again in computeAndNotify once no items remain.
		this.mDownloader.registerDownloadEventListener(this);
		this.mListener = listener;
		this.mModifiableGroupProvider = modifiableGroupProvider;
		this.mModifiableItemProvider = modifiableItemProvider;
	}
	
	/**
	 * The count is lowered, checked and notify() called all under this object's lock, which
	 * notify() needs. Example: three items; the third one to finish brings the count to 0, so a
	 * waiting thread is woken and the listener unregistered.
	 */
	private void computeAndNotify() {
		synchronized (this) {
			--mTotalCount;
			mLog.debug(" total count " + mTotalCount);
			if (shouldWakeUp()) {
				notify();
			}
			if (mTotalCount == 0) {
				mLog.debug("Unregistering listener because computeAndNotify finds total count == 0.");
				mDownloader.unregisterDownloadEventListener(this);
			}
		}
	}
	
	/**
	 * Returns true if the item is in ERROR after the call, either already or moved there from
	 * DOWNLOADING or QUEUED. It returns false, with the item unchanged, for any other state, such
	 * as PAUSED_USER.
	 */
	public boolean markError(final String itemId, final ModifiableItem item, final ErrorReason errorReason) {
		if (item.getDownloadState() == DownloadState.ERROR) {
			return true;
		}
		if (item.getDownloadState() == DownloadState.DOWNLOADING || item.getDownloadState() == DownloadState.QUEUED) {
			item.setDownloadState(DownloadState.ERROR);
			item.setErrorReason(errorReason);
			mListener.onError(new RequestItem(itemId, RequestItem.RequestType.ITEM, item.isBackground()), errorReason);
			return true;
		}
		
		return false;
	}
	
	@Override
	public void onAdded(String requestId) {
		
	}
	
	@Override
	public void onCanceled(final String itemId) {
		final ModifiableItem item = mItemMap.get(itemId);
		if (item == null) {
			return;
		}
		
		item.setDownloadState(DownloadState.CANCELED);
		mListener.onCanceled(new RequestItem(itemId, RequestItem.RequestType.ITEM, item.isBackground()));
		// A count of 1 here means this is the last open item, since computeAndNotify has not yet
		// lowered the count for it. Only then does a CANCELING group become CANCELED.
		if (mTotalCount == 1) {
			final ModifiableGroup group = mModifiableGroupProvider.getGroup(item.getGroupRequestId());
			if (group != null && group.getDownloadState() == DownloadState.CANCELING) {
				group.setDownloadState(DownloadState.CANCELED);
				mListener.onCanceled(new RequestItem(item.getGroupRequestId(), RequestItem.RequestType.GROUP, group
					.isBackground()));
			}
		}
		computeAndNotify();
	}
	
	@Override
	public void onDownloaded(final String itemId, final String fileName) {
		final ModifiableItem item = mItemMap.get(itemId);
		if (item == null) {
			return;
		}
		// The file name is set before the state change and notification, so listeners see it.
		item.updateDestinationUriFileName(fileName);
		item.setDownloadState(DownloadState.DOWNLOADED);
		final RequestItem requestItem = new RequestItem(itemId, RequestItem.RequestType.ITEM, item.isBackground());
		mListener.onDownloaded(requestItem);
		
		computeAndNotify();
	}
	
	@Override
	public void onError(final String itemId, final ErrorReason errorReason) {
		final ModifiableItem item = mItemMap.get(itemId);
		if (item == null) {
			return;
		}
		mLog.info("Error downloading item with id {}, reason: {}", itemId, errorReason);
		
		if (errorReason == ErrorReason.CONTENT_NOT_ELIGIBLE) {
			item.setDownloadState(DownloadState.CANCELED);
			item.setErrorReason(ErrorReason.CONTENT_NOT_ELIGIBLE);
			// An ineligible item is handled as a cancellation; onCanceled also calls
			// computeAndNotify, so this path lowers the count once there.
			onCanceled(itemId);
		} else {
			// The result of markError is ignored, so the count drops even when the item's state
			// was left unchanged.
			markError(itemId, item, errorReason);
			computeAndNotify();
		}
	}
	
	@Override
	public void onPaused(final String itemId) {
		final ModifiableItem item = mItemMap.get(itemId);
		if (item == null) {
			// Unknown item
			return;
		}
		// A group in PAUSING turns the item's pause into a user pause; otherwise only an item
		// already in PAUSING counts as a user pause, and any other state counts as a policy pause.
		final ModifiableGroup group = mModifiableGroupProvider.getGroup(item.getGroupRequestId());
		final String groupId = item.getGroupRequestId();
		if (group != null && group.getDownloadState() == DownloadState.PAUSING) {
			item.setDownloadState(DownloadState.PAUSED_USER);
		} else {
			if (item.getDownloadState() == DownloadState.PAUSING) {
				item.setDownloadState(DownloadState.PAUSED_USER);
			} else {
				item.setDownloadState(DownloadState.PAUSED_POLICY);
			}
		}
		
		mListener.onPaused(new RequestItem(itemId, RequestItem.RequestType.ITEM, item.isBackground()),
			item.getDownloadState());
		if (item.getDownloadState() == DownloadState.PAUSED_USER) {
			// A user pause counts the item as finished for this monitor
			computeAndNotify();
		}
		
		// Policy pauses are counted only while items remain open.
		if (mTotalCount > 0 && item.getDownloadState() == DownloadState.PAUSED_POLICY) {
			pauseByPolicyCount++;
		}
		
		// The group is paused by policy once every open item is. Example: four items, one
		// downloaded, leaves a count of 3, so the third policy pause (counter 3) pauses the group.
		if (mTotalCount > 0 && pauseByPolicyCount == mTotalCount && group != null) {
			group.setDownloadState(DownloadState.PAUSED_POLICY);
			mListener.onPaused(new RequestItem(groupId, RequestItem.RequestType.GROUP, group.isBackground()),
				group.getDownloadState());
		}
	}
	
	@Override
	public void onProgress(final String requestId, final float percentageDownloaded) {
		final ModifiableItem item = mItemMap.get(requestId);
		if (item == null) {
			// Unknown item
			return;
		}
		if (item.getDownloadState() == DownloadState.DOWNLOADING) {
			// Only update item progress while it is downloading
			item.setPercentageDownloaded(percentageDownloaded);
			mListener.onProgressUpdated(new RequestItem(requestId, RequestItem.RequestType.ITEM, item.isBackground()),
				percentageDownloaded);
		}
		
		// Runs whatever the item's state, so the group value is worked out again even if the item
		// was not downloading.
		updateGroupProgress(item.getGroupRequestId());
		
	}
	
	@Override
	public void onResumed(final String itemId) {
		final ModifiableItem item = mItemMap.get(itemId);
		if (item == null) {
			// Unknown item
			return;
		}
		final ModifiableGroup group = mModifiableGroupProvider.getGroup(item.getGroupRequestId());
		final String groupId = item.getGroupRequestId();
		// Read before the next line overwrites the state.
		final boolean wasPausedByPolicy = item.getDownloadState() == DownloadState.PAUSED_POLICY;
		item.setDownloadState(DownloadState.DOWNLOADING);
		mListener.onDownloadStarted(new RequestItem(itemId, RequestItem.RequestType.ITEM, item.isBackground()));
		
		// The counter drops whenever an item that was paused by policy resumes, whatever the
		// group state.
		if (wasPausedByPolicy) {
			pauseByPolicyCount--;
		}
		
		// The group goes back to DOWNLOADING only when no policy pauses remain and it is still
		// PAUSED_POLICY.
		if (pauseByPolicyCount == 0 && group != null && group.getDownloadState() == DownloadState.PAUSED_POLICY) {
			group.setDownloadState(DownloadState.DOWNLOADING);
			mListener.onDownloadStarted(new RequestItem(groupId, RequestItem.RequestType.GROUP, group.isBackground()));
		}
	}
	
	@SuppressWarnings("boxing")
	public boolean shouldWakeUp() {
		// Tests for zero or below rather than for exactly zero.
		return mTotalCount <= 0;
	}
	
	public void updateGroupProgress(final String groupRequestId) {
		final ModifiableGroup group = mModifiableGroupProvider.getGroup(groupRequestId);
		if (group == null) {
			return;
		}
		final float currentPercentageDownloaded = group.getPercentageDownloaded();
		final float newPercentageDownloaded =
			GroupDownloadProgressCalculator.calculate(group.getItemMap().values());
		// Compares exact float values; listeners are told only when the worked-out percentage
		// differs from the stored one.
		if (newPercentageDownloaded != currentPercentageDownloaded) {
			group.setPercentageDownloaded(newPercentageDownloaded);
			mListener.onProgressUpdated(new RequestItem(groupRequestId, RequestItem.RequestType.GROUP,
				group.isBackground()), newPercentageDownloaded);
		}
	}
	
}
