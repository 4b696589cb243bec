/*
 * Runs item and group download requests against one downloader shared by every instance, blocking
 * the calling thread until each batch settles. download sends groups to processGroup and items to
 * processItem, and both feed process. process loops over batches of up to ten items that are not
 * already downloaded or canceled. For each batch it marks the items downloading, resumes the ones
 * the downloader already holds, starts new ones through the converter, and waits on a
 * DownloadMonitor. The loop ends when the group is canceling, canceled or gone, when an item from
 * the last batch paused or failed, when nothing is left to start, or when an item failed for disk
 * space or permission, which fails the whole group. For groups, updateGroupStatus then derives the
 * group state from the final item states.
 */
package com.amazon.music.downloads;

import android.util.Log;

import com.amazon.music.downloads.notification.NotificationProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DownloadProcessor implements ModifiableGroupProvider, ModifiableItemProvider {
	private static final String TAG = "DownloadProcessor";

	private final NotificationProvider mListener;
	private final ModifiableGroupProvider mGroupProvider;
	private final ModifiableItemProvider mItemProvider;
	/**
	 * Static, so every processor drives the same downloader; it is replaced only when a
	 * constructor runs after resetDownloader has set the flag below.
	 */
	private static Downloader sDownloader;
	private static boolean shouldResetDownloader;
	private Logger mLog = LoggerFactory.getLogger(TAG);
	private final DownloadableItemConverter mDownloadableItemConverter;


	public DownloadProcessor(DMMDownloadCoordinator coordinator,
							 ModifiableGroupProvider groupProvider,
							 ModifiableItemProvider itemProvider,
							 NotificationProvider listener,
							 DownloadableItemConverter downloadableItemConverter
	) {
		// Because the downloader is shared, the coordinator of a later instance is ignored unless
		// a reset was requested first.
		createDownloader(coordinator);
		mGroupProvider = groupProvider;
		mItemProvider = itemProvider;
		mListener = listener;
		mDownloadableItemConverter = downloadableItemConverter;
	}

	/**
	 * Cancel the download request.
	 */
	public void cancel(RequestItem requestItem) {
		final String requestId = requestItem.getRequestId();
		switch (requestItem.getRequestType()) {
		case ITEM:
			sDownloader.cancel(requestId);
			return;
		case GROUP:
			// Only the group's item keys are cancelled in the downloader; the group's own state is
			// not touched here, and an unknown group is just logged.
			final ModifiableGroup mgr = mGroupProvider.getGroup(requestId);
			if (mgr != null) {
				final Set<String> itemKeys = mgr.getItemMap().keySet();
				sDownloader.cancel(itemKeys);
			} else {
				mLog.error("cancel() found null group for requestId = " + requestId);
			}
			return;
		default:
			return;
		}
	}

	/**
	 * Download the content. If the request by request id is group, then content will be
	 * download in parallel.
	 */
	public void download(RequestItem requestItem) {
		final String requestId = requestItem.getRequestId();
		switch (requestItem.getRequestType()) {
		case ITEM:
			processItem(requestId);
			return;
		case GROUP:
			processGroup(requestId);
			return;
		default:
			return;
		}
	}

	/**
	 * Pause the download request by request id.
	 */
	public void pause(RequestItem requestItem) {
		final String requestId = requestItem.getRequestId();
		switch (requestItem.getRequestType()) {
		case ITEM:
			sDownloader.pause(requestId);
			return;
		case GROUP:
			final ModifiableGroup mgr = mGroupProvider.getGroup(requestId);
			if (mgr != null) {
				final Set<String> itemKeys = mgr.getItemMap().keySet();
				sDownloader.pause(itemKeys);
			} else {
				mLog.error("pause() found null group for requestId = %s" + requestId);
			}
			return;
		default:
			return;
		}
	}

	/**
	 * Check whether the download request has instant error.
	 */
	public ErrorReason hasInstantFailReason(RequestItem requestItem) {
		final String requestId = requestItem.getRequestId();
		switch (requestItem.getRequestType()) {
		case ITEM:
			final ModifiableItem item = mItemProvider.getItem(requestId);
			// Returns a reason only for an ERROR state whose reason is DISK_OUT_OF_SPACE or
			// NO_DISK_ACCESS_PERMISSION; unknown ids and other errors give null.
			return item != null && item.mDownloadState == DownloadState.ERROR
					&& isInstantFailReason(item.mErrorReason) ? item.getErrorReason() : null;
		case GROUP:
			final ModifiableGroup group = mGroupProvider.getGroup(requestId);
			return group != null && group.mDownloadState == DownloadState.ERROR
					&& isInstantFailReason(group.mErrorReason) ? group.getErrorReason() : null;
		default:
			return null;
		}
	}

	/**
	 * Mark the download request as instant error. This method will notify download
	 * listener and update the download status.
	 */
	public void markAsInstantError(RequestItem requestItem, ErrorReason errorReason) {
		final String requestId = requestItem.getRequestId();
		switch (requestItem.getRequestType()) {
		case ITEM:
			final ModifiableItem item = mItemProvider.getItem(requestId);
			if (item != null && item.getDownloadState() != DownloadState.DOWNLOADED) {
				item.setDownloadState(DownloadState.ERROR);
				item.setErrorReason(errorReason);
				mListener.onError(requestItem, errorReason);
			}
			break;
		case GROUP:
			final ModifiableGroup group = mGroupProvider.getGroup(requestId);
			// Items already DOWNLOADED keep their state. Each other item gets its own ITEM error
			// callback with its background flag before the group callback. For example, a
			// three-item group with one item downloaded produces two item callbacks and one group
			// callback.
			if (group != null && group.getDownloadState() != DownloadState.DOWNLOADED) {
				for (Map.Entry<String, ModifiableItem> entry : group.getItemMap().entrySet()) {
					if (entry.getValue().getDownloadState() != DownloadState.DOWNLOADED) {
						entry.getValue().setDownloadState(DownloadState.ERROR);
						entry.getValue().setErrorReason(errorReason);
						mListener.onError(new RequestItem(entry.getKey(),
								RequestItem.RequestType.ITEM, entry.getValue().isBackground()),
								errorReason
						);
					}
				}
				group.setDownloadState(DownloadState.ERROR);
				group.setErrorReason(errorReason);
				mListener.onError(requestItem, errorReason);
			}
			break;
		}

	}

	/**
	 * States from which a group download may start or restart; any other state makes processGroup
	 * return without notifying anyone.
	 */
	private boolean canDownloadGroup(DownloadState state) {
		return state == DownloadState.QUEUED ||
				state == DownloadState.DOWNLOADING ||
				state == DownloadState.PAUSED_USER ||
				state == DownloadState.PAUSED_POLICY;
	}

	private void createDownloader(DMMDownloadCoordinator coordinator) {
		// The class lock is also the lock of the static synchronized resetDownloader, so the
		// check, the replacement and the flag clear cannot interleave with a reset.
		synchronized (DownloadProcessor.class) {
			if (sDownloader == null || shouldResetDownloader) {
				sDownloader = new DMMDownloader(coordinator);
				shouldResetDownloader = false;
			}
		}
	}

	private DownloadMonitor createMonitor(final Map<String, ModifiableItem> monitorMap,
										  final Set<String> totalItemIdSet) {
		// The monitor reports through mListener and looks up groups and items through this
		// processor, which delegates to the two providers.
		final DownloadMonitor monitor = new DownloadMonitor(monitorMap, mListener, this,
				this, sDownloader);
		return monitor;
	}

	/**
	 * Keys of the result are item IDs. The LUID and ASIN maps contribute their values, which are
	 * item IDs, so every entry resolves against the request map.
	 */
	private Map<String, ModifiableItem> createMonitorMap(Map<String, String> LuidIDMap,
														 Map<String, String> AsinIDMap,
														 List<String> downloadedItemList,
														 Map<String, ModifiableItem> items) {
		final Map<String, ModifiableItem> monitorMap = new HashMap<>();
		for (final String itemId : downloadedItemList) {
			monitorMap.put(itemId, items.get(itemId));
		}
		for (final Map.Entry<String, String> entry : LuidIDMap.entrySet()) {
			monitorMap.put(entry.getValue(), items.get(entry.getValue()));
		}
		for (final Map.Entry<String, String> entry : AsinIDMap.entrySet()) {
			monitorMap.put(entry.getValue(), items.get(entry.getValue()));
		}
		return monitorMap;
	}

	private void filterDownloadableItems(final List<String> downloadingItemIDList,
										 final Map<String, ModifiableItem> items) {
		// Filter out the items that are not in a downloadable state, such as paused,
		// downloaded, error.
		for (Iterator<String> iterator = downloadingItemIDList.iterator(); iterator.hasNext(); ) {
			String itemId = iterator.next();
			final ModifiableItem item = items.get(itemId);
			// Drops IDs whose item is no longer DOWNLOADING, although process set that state just
			// before.
			if (item.getDownloadState() != DownloadState.DOWNLOADING) {
				iterator.remove();
			}
		}
	}

	private void filterDownloadableItems(final Map<String, String> downloadingItemIDMap,
										 final Map<String, ModifiableItem> items) {
		// Filter out the items that are not in a downloadable state, such as paused,
		// downloaded, error.
		for (Iterator<Map.Entry<String, String>> iterator = downloadingItemIDMap.entrySet()
				.iterator(); iterator.hasNext(); ) {
			Map.Entry<String, String> entry = iterator.next();
			final ModifiableItem item = items.get(entry.getValue());
			if (item.getDownloadState() != DownloadState.DOWNLOADING) {
				iterator.remove();
			}
		}
	}

	private boolean isInstantFailReason(ErrorReason reason) {
		return reason == ErrorReason.DISK_OUT_OF_SPACE
				|| reason == ErrorReason.NO_DISK_ACCESS_PERMISSION;
	}

	private void monitor(DownloadMonitor monitor) {
		synchronized (monitor) {
			// The condition is rechecked after every wake, and an interrupt just leads to another
			// wait, so this returns only once shouldWakeUp is true.
			while (!monitor.shouldWakeUp()) {
				try {
					monitor.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	private boolean noNeedToDownload(DownloadState state) {
		return state == DownloadState.DOWNLOADED || state == DownloadState.CANCELED;
	}

	private void process(final Map<String, ModifiableItem> requestMap, String requestGroupID) {
		Set<String> totalItemIdSet = new HashSet<String>();
		DownloadMonitor monitor = null;
		// Each pass is one batch. For example, with 25 pending items and each batch ending with
		// its items DOWNLOADED, passes start 10, 10 and 5 items. A fourth pass finds nothing to
		// start and leaves through the empty-batch branch.
		while (true) {
			final List<String> items = new ArrayList<String>();
			final List<String> downloadedItemList = new ArrayList<String>();
			final List<String> downloadingItemIDList = new ArrayList<String>();
			final Map<String, String> AsinIDMap = new HashMap<String, String>();
			final Map<String, String> LuidIDMap = new HashMap<String, String>();

			// Check whether we should skip the current collection download.
			if (shouldSkipCurrentCollectionDownload(
					totalItemIdSet, requestMap, requestGroupID)) {
				return;
			}

			// Cleared only after the skip check, so that check looks at the previous batch. On the
			// first pass the set is empty and only the group checks apply.
			totalItemIdSet.clear();
			int count = 0; // Number items downloading concurrently.
			final ModifiableGroup grp = mGroupProvider.getGroup(requestGroupID);
			// For item requests the group ID is null, so no group state is set here.
			if (grp != null) {
				grp.setDownloadState(DownloadState.DOWNLOADING);
			}

			for (Map.Entry<String, ModifiableItem> entry : requestMap.entrySet()) {
				final String ITEM_ID = entry.getKey();
				final ModifiableItem item = entry.getValue();

				if (noNeedToDownload(item.getDownloadState())) {
					continue;
				}

				count += 1;
				item.setDownloadState(DownloadState.DOWNLOADING);
				mListener.onDownloadStarted(new RequestItem(ITEM_ID,
						RequestItem.RequestType.ITEM, item.isBackground()));
				// Items the downloader already holds are resumed by ID. Owned items are requested
				// by LUID and others by ASIN, each map pointing back to the item ID.
				if (sDownloader.contains(ITEM_ID)) {
					downloadingItemIDList.add(ITEM_ID);
				} else {
					// Add the item to download set if it is a new item and downloader does not
					// contain it.
					if (item.isOwned()) {
						LuidIDMap.put(item.getLuid(), ITEM_ID);
						downloadedItemList.add(item.getLuid());
					} else {
						AsinIDMap.put(item.getAsin(), ITEM_ID);
						items.add(item.getAsin());
					}
				}
				totalItemIdSet.add(ITEM_ID);

				// Support download 10 files at the same time.
				if (count == 10) {
					break;
				}
			}

			filterDownloadableItems(downloadingItemIDList, requestMap);
			filterDownloadableItems(LuidIDMap, requestMap);
			filterDownloadableItems(AsinIDMap, requestMap);

			// Counted after filtering, so a batch whose items all left DOWNLOADING counts as
			// empty.
			final int totalCount = downloadingItemIDList.size() + LuidIDMap.size() + AsinIDMap.size();

			// The monitor is built before any start or resume call. On an empty batch it is
			// unregistered from the downloader below.
			monitor = createMonitor(createMonitorMap(LuidIDMap, AsinIDMap, downloadingItemIDList,
					requestMap), totalItemIdSet);

			startDownloading(downloadingItemIDList);
			startDownloading(LuidIDMap, requestMap);
			startDownloading(AsinIDMap, requestMap);

			if (totalCount > 0) {
				monitor(monitor);
			} else {
				// Should remove the listener if there is no download task.
				Log.d(TAG, "Unregistering listener because total count <= 0.");
				sDownloader.unregisterDownloadEventListener(monitor);
				break;
			}

			final List<String> downloadedList = new ArrayList<String>();
			downloadedList.addAll(new ArrayList(downloadingItemIDList));
			downloadedList.addAll(new ArrayList(LuidIDMap.values()));
			downloadedList.addAll(new ArrayList(AsinIDMap.values()));

			// Fail the whole group as soon as one item failed for an instant fail reason.
			for (int i = 0; i < downloadedList.size(); i++) {
				ModifiableItem item = requestMap.get(downloadedList.get(i));
				if (item != null && requestGroupID != null
						&& mGroupProvider.getGroup(requestGroupID) != null
						&& item.getDownloadState() == DownloadState.ERROR
						&& isInstantFailReason(item.getErrorReason())) {
					final RequestItem requestItem = new RequestItem(requestGroupID,
							RequestItem.RequestType.GROUP, mGroupProvider.getGroup(
							requestGroupID).isBackground()
					);
					markAsInstantError(requestItem, item.getErrorReason());
					return;
				}
			}
		}
	}

	private void processGroup(String requestId) {
		final ModifiableGroup group = mGroupProvider.getGroup(requestId);
		if (group == null) {
			return;
		}

		DownloadState downloadState = group.getDownloadState();
		// Cannot download group with unsupported download state such as "Downloaded".
		if (!canDownloadGroup(downloadState)) {
			return;
		}

		// The listener hears about the group start before any per-item start callbacks from
		// process.
		group.setDownloadState(DownloadState.DOWNLOADING);
		mListener.onDownloadStarted(new RequestItem(requestId,
				RequestItem.RequestType.GROUP, group.isBackground()));
		Map<String, ModifiableItem> items = group.getItemMap();
		if (items != null && !items.isEmpty()) {
			// An unmodifiable, order-preserving snapshot, so later changes to the group's own map
			// do not alter what process and updateGroupStatus iterate.
			items = Collections.unmodifiableMap(new LinkedHashMap<String, ModifiableItem>(
					group.getItemMap()));
			process(items, requestId);
			updateGroupStatus(items, requestId);

		} else {
			mLog.error("Group download request is empty");
		}
	}

	private void processItem(String requestId) {
		final ModifiableItem item = mItemProvider.getItem(requestId);
		if (item == null) {
			mLog.info("Item download request no longer exist");
			return;
		}

		// A null group ID tells process and its skip check that there is no group to watch.
		process(Collections.singletonMap(requestId, item), null);
		return;
	}

	static synchronized void resetDownloader() {
		// Only sets a flag; the new downloader is created by the next constructor call.
		shouldResetDownloader = true;
	}

	private boolean shouldSkipCurrentCollectionDownload(
			Set<String> totalItemIdSet, Map<String, ModifiableItem> items, String requestGroupID
	) {

		// Must check the group first.
		if (mGroupProvider.getGroup(requestGroupID) != null
				&& (mGroupProvider.getGroup(requestGroupID).getDownloadState()
			== DownloadState.CANCELING || mGroupProvider.getGroup(requestGroupID).getDownloadState()
				== DownloadState.CANCELED)) {
			return true;
		}

		// A group ID whose group has since been removed also stops the loop.
		if (requestGroupID != null && mGroupProvider.getGroup(requestGroupID) == null) {
			return true;
		}

		boolean pausedOrFailed = false;
		// Any item of the last batch that is paused for any of the three reasons, or in ERROR,
		// stops the whole request.
		for (final String itemId : totalItemIdSet) {
			final ModifiableItem item = items.get(itemId);
			if (item != null) {
				switch (item.getDownloadState()) {
				case PAUSED_POLICY:
				case PAUSED_USER:
				case PAUSED_PRIORITY:
				case ERROR:
					pausedOrFailed = true;
					break;
				default:
					continue;
				}
			}
		}

		return pausedOrFailed;
	}

	private int startDownloading(List<String> downloadingItemIDList) {
		for (final String itemId : downloadingItemIDList) {
			sDownloader.resume(itemId);
		}
		return downloadingItemIDList.size();
	}

	private int startDownloading(Map<String, String> downloadingItemIDMap,
								 Map<String, ModifiableItem> items) {
		int DownloadNum = 0;
		for (Map.Entry<String, String> entry : downloadingItemIDMap.entrySet()) {
			final String downloadingItemID = downloadingItemIDMap.get(entry.getKey());
			final ModifiableItem item = items.get(downloadingItemID);
			// Each item is converted and handed to the downloader under its item ID, not under its
			// LUID or ASIN.
			final DownloadableItem downloadableItem = mDownloadableItemConverter.convert(item);
			sDownloader.download(downloadingItemID, downloadableItem);
			DownloadNum += 1;
		}
		return DownloadNum;
	}

	/**
	 * Check the status of every items in the group. If every item is in 'downloaded' or
	 * 'canceled' state and at least one is downloaded, then the whole group is downloaded.
	 */
	private void updateGroupStatus(Map<String, ModifiableItem> items, String requestGroupID) {
		if (items == null || items.isEmpty()) {
			return;
		}

		final ModifiableGroup grp = mGroupProvider.getGroup(requestGroupID);
		if (grp == null) {
			return;
		}

		RequestItem requestItem = new RequestItem(
				requestGroupID, RequestItem.RequestType.GROUP, grp.isBackground());
		int downloadedCount = 0;
		int canceledCount = 0;
		for (Map.Entry<String, ModifiableItem> entry : items.entrySet()) {
			ModifiableItem item = entry.getValue();
			// The loop stops once the group leaves DOWNLOADING or PAUSING. The first paused item
			// sets the group to its pause state, so the next iteration breaks, onPaused fires at
			// most once, and the DOWNLOADED check below cannot pass.
			if (grp.getDownloadState() != DownloadState.DOWNLOADING
					&& grp.getDownloadState() != DownloadState.PAUSING) {
				break;
			}
			requestItem = new RequestItem(
					requestGroupID, RequestItem.RequestType.GROUP, grp.isBackground());

			DownloadState downloadState = item.getDownloadState();
			switch(downloadState) {
				case PAUSED_POLICY:
				case PAUSED_USER:
				case PAUSED_PRIORITY:
					mLog.info(TAG, "Setting group " + requestGroupID
							+ " to Paused because at least one item " + item
							+ " is paused.");
					grp.setDownloadState(downloadState);
					mListener.onPaused(requestItem, downloadState);
					continue;
				// The first item in ERROR fails the group with that item's reason and ends the
				// method.
				case ERROR:
					ErrorReason errorReason = item.getErrorReason();
					grp.setDownloadState(DownloadState.ERROR);
					grp.setErrorReason(errorReason);
					mListener.onError(requestItem, errorReason);
					return;
				case CANCELED:
					canceledCount += 1;
					continue;
				case DOWNLOADED:
					downloadedCount += 1;
					continue;
				default:
					continue;
			}

		}

		// The group counts as downloaded only if every item is downloaded or canceled and at least
		// one is downloaded. For example, three downloaded and one canceled out of four gives 3 +
		// 1 = 4, so the group is marked downloaded, while four canceled gives a downloaded count
		// of zero and leaves it unchanged.
		if (downloadedCount > 0
				&& (downloadedCount + canceledCount) == items.size()
				&& grp.getDownloadState() != DownloadState.CANCELED
				) {
			grp.setDownloadState(DownloadState.DOWNLOADED);
			mListener.onDownloaded(requestItem);
		}
	}

	/**
	 * Lets the monitor built in createMonitor use this processor as both its group and item
	 * provider.
	 */
	@Override
	public ModifiableGroup getGroup(final String groupKey) {
		return mGroupProvider.getGroup(groupKey);
	}

	@Override
	public ModifiableItem getItem(final String itemKey) {
		return mItemProvider.getItem(itemKey);
	}
}
