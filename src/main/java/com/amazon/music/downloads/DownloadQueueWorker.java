/*
 * Runs one background thread that takes download requests from a priority queue, one at a time,
 * and hands each to a DownloadProcessor. Meanwhile, callers on other threads add, pause and cancel
 * requests. Foreground requests are served before background ones, and otherwise in timestamp
 * order. A foreground arrival pauses a running background request and puts it back in the queue.
 * State changes are written onto the groups and items held by the two providers and reported
 * through the notification listener. The public methods, and the thread's updates of mCurrentItem,
 * synchronize on this instance, and start() must run before exit().
 */
package com.amazon.music.downloads;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;

import com.amazon.music.downloads.RequestItem.RequestType;
import com.amazon.music.downloads.notification.NotificationProvider;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.PriorityBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class handles reordering and scheduling of the requests base on priority, and manages the "current"
 * downloading item or group.  It continues until exited.
 *
 */
class DownloadQueueWorker implements QueueWorker {

    private static final String TAG = DownloadQueueWorker.class.getSimpleName();

    private Logger mLog = LoggerFactory.getLogger(TAG);
    private final ModifiableGroupProvider mGroupProvider;
	private final ModifiableItemProvider mItemProvider;
	private final NotificationProvider mListener;

    private RequestItem mCurrentItem;
    private Thread mQueueThread;

	/**
	 * Orders foreground requests before background ones, then older timestamps first. It never
	 * returns 0, so two requests with equal timestamps each sort after the other. Example: a
	 * foreground request at 200 against a background request at 100 gives -1, so the foreground
	 * one goes first even though it is newer.
	 */
	private Comparator<RequestItem> mRequestItemComparator = new Comparator<RequestItem>() {
        @Override
        public int compare(RequestItem leftRequest, RequestItem rightRequest) {
            // determine if foreground or background
            boolean isLeftBackgnd = leftRequest.isBackground(), isRightBackgnd = rightRequest.isBackground();
            // True when exactly one of the two requests is background.
            if ((isLeftBackgnd || isRightBackgnd) && !(isLeftBackgnd && isRightBackgnd)) {
                // foreground requests come before background requests
                return (isLeftBackgnd ? 1 : -1);
            } else if (leftRequest.getTimestamp() < rightRequest.getTimestamp()) {
                return -1;
            } else {
                return 1;
            }
        }
    };

	/**
	 * The initial capacity of 8 only sizes the backing array; the queue grows as needed, and
	 * take() blocks while it is empty.
	 */
	private final PriorityBlockingQueue<RequestItem> mRequestQueue = new PriorityBlockingQueue<RequestItem>(8,
			mRequestItemComparator);

	private final DownloadProcessor mDownloadProcessor;
    private final WifiLock mWifiLock;

    /**
     * Cleared only by exit(). The worker thread checks it before each take and before restarting
     * itself.
     */
    private boolean mCanRun = true;

	/**
	 * Build an instance of this object.
	 * @param context the application context
	 * @param downloadCoordinator a download coordinator
	 * @param groupProvider a group provider
	 * @param itemProvider a item provider
	 * @param listener a notification listener
	 * @param itemConverter a converter used to convert provider items into protocol items
	 */
	public DownloadQueueWorker(Context context, DMMDownloadCoordinator downloadCoordinator, ModifiableGroupProvider groupProvider,
                               ModifiableItemProvider itemProvider, NotificationProvider listener,
                               DownloadableItemConverter itemConverter) {
		mGroupProvider = groupProvider;
		mItemProvider = itemProvider;
		mListener = listener;
		mDownloadProcessor = new DownloadProcessor(downloadCoordinator, groupProvider, itemProvider, listener,
				itemConverter);

		// Held from start() until exit(), so Wi-Fi stays in high-performance mode for the whole
		// life of the worker rather than per download.
		mWifiLock = ((WifiManager) context.getSystemService( Context.WIFI_SERVICE)).createWifiLock(
            WifiManager.WIFI_MODE_FULL_HIGH_PERF, "download lock");
	}


    /**
     * Used when the request is not the one downloading. Every non-DOWNLOADED item of a matching
     * group is marked CANCELED and reported as its own ITEM request, then the group itself is
     * marked. An id found in neither provider changes nothing and sends no callback.
     */
    private void cancelImmediately(RequestItem requestItem) {
        ModifiableGroup group = null;
        ModifiableItem downloadItem = null;
        // The same id is looked up both as a group and as an item; a group match takes precedence.
        group = mGroupProvider.getGroup(requestItem.getRequestId());
        downloadItem = mItemProvider.getItem(requestItem.getRequestId());

        if (group != null) {
            Iterator<Entry<String, ModifiableItem>> it = group.getItemMap().entrySet().iterator();

            Entry<String, ModifiableItem> entry = null;
            while (it.hasNext()) {
                entry = it.next();
                if (!(entry.getValue().getDownloadState() == DownloadState.DOWNLOADED)) {
                    entry.getValue().setDownloadState(DownloadState.CANCELED);
                    mListener.onCanceled(new RequestItem(entry.getKey(), RequestType.ITEM, entry.getValue().isBackground()));
                }
            }
        }

        if (group != null) {
            group.setDownloadState(DownloadState.CANCELED);
            mListener.onCanceled(requestItem);

        } else if (downloadItem != null) {
            downloadItem.setDownloadState(DownloadState.CANCELED);
            mListener.onCanceled(requestItem);
        }
    }

    // Builds and returns a new thread that will poll the priority queue and give items to the
    // download processor
    private Thread createQueueThread() {
        return new Thread() {
            @Override
            public void run() {
                RequestItem requestItem;
                while (mCanRun && !this.isInterrupted()) {
                    try {
                        // Blocks until a request arrives. exit() interrupts this wait, which ends
                        // the loop through the catch below.
                        requestItem = mRequestQueue.take();
                        // Setting the current item and doing the requeue transition under the lock
                        // keeps add, cancel and pause from seeing a half-updated worker.
                        synchronized (DownloadQueueWorker.this) {
                            mCurrentItem = requestItem;
                            // Moves a request that was paused for policy or priority back to
                            // QUEUED; a request in any other state is left as it is.
                            updateRequestStateToQueued(requestItem);
                        }
                        // Runs outside the lock so add, cancel and pause can run during the
                        // download and reach the processor through mCurrentItem.
                        mDownloadProcessor.download(requestItem);
                        // If there is a failure make all items in the
                        // queue have the same failure
                        ErrorReason fail = mDownloadProcessor.hasInstantFailReason(mCurrentItem);
                        if (fail != null) {
                            // Drains every waiting request, marking each with the same error
                            // instead of attempting it. Requests added afterwards are unaffected.
                            while (!mRequestQueue.isEmpty()) {
                                mDownloadProcessor.markAsInstantError(mRequestQueue.poll(), fail);
                            }
                        }
                        synchronized (DownloadQueueWorker.this) {
                            mCurrentItem = null;
                        }
                    } catch (InterruptedException e) {
                        break;
                    }

                }
                // If are still running, restart loop in case queue and currentItem
                // are both empty, but a request comes in soon
                synchronized (DownloadQueueWorker.this) {
                    // A fresh thread takes over and this thread then ends; the Wi-Fi lock from
                    // start() is still held, so it is not acquired again.
                    if (mCanRun) {
                        mQueueThread = createQueueThread();
                        mQueueThread.start();
                    }
                }
            }
        };
    }

	/**
	 * Only QUEUED and the two automatic pause states have callbacks here; any other state is
	 * logged and dropped.
	 */
	private void notify(RequestItem requestItem, DownloadState downloadState) {
        switch (downloadState) {
        case QUEUED:
            mListener.onQueued(requestItem);
            break;
        case PAUSED_POLICY:
            mListener.onPausedDueToPolicy(requestItem);
            break;
        case PAUSED_PRIORITY:
            mListener.onPausedDueToPriority(requestItem);
            break;
        default:
            mLog.warn("notify for download state: {} is not valid.", downloadState);
        }

    }

    /**
     * Mirrors cancelImmediately with PAUSED_USER. Each callback receives the state that was just
     * set, so listeners see PAUSED_USER.
     */
    private void pauseImmediately(RequestItem requestItem) {
        ModifiableGroup group = null;
        ModifiableItem downloadItem = null;
        group = mGroupProvider.getGroup(requestItem.getRequestId());
        downloadItem = mItemProvider.getItem(requestItem.getRequestId());

        if (group != null) {
            Iterator<Entry<String, ModifiableItem>> it = group.getItemMap().entrySet().iterator();

            Entry<String, ModifiableItem> entry = null;
            while (it.hasNext()) {
                entry = it.next();
                if (!(entry.getValue().getDownloadState() == DownloadState.DOWNLOADED)) {
                    entry.getValue().setDownloadState(DownloadState.PAUSED_USER);
                    mListener.onPaused(
                            new RequestItem(entry.getKey(), RequestType.ITEM, entry.getValue().isBackground()),
                            entry.getValue().getDownloadState());
                }
            }
        }

        if (group != null) {
            group.setDownloadState(DownloadState.PAUSED_USER);
            mListener.onPaused(requestItem, group.getDownloadState());

        } else if (downloadItem != null) {
            downloadItem.setDownloadState(DownloadState.PAUSED_USER);
            mListener.onPaused(requestItem, downloadItem.getDownloadState());
        }
    }

    /**
     * The group moves to the target state only if its current state is in the from list and at
     * least one of its items also moved. Example: pausing a QUEUED group for priority, with items
     * DOWNLOADED and QUEUED, changes the second item and then the group. If every item is
     * DOWNLOADED, nothing changes and false is returned.
     */
    private boolean updateGroupState(String requestId, DownloadState[] from, DownloadState to) {
        ModifiableGroup group = mGroupProvider.getGroup(requestId);

        if (group == null) {
            mLog.error("updateGroupState() found null group for requestId = " + requestId);
            return false;
        }

        for (DownloadState singleFrom : from) {
            if (group.getDownloadState() == singleFrom) {
                boolean changed = false;
                for (Entry<String, ModifiableItem> entry : group.getItemMap().entrySet()) {
                    // Passing the item's own group id lets updateItemState confirm that the
                    // provider's item with this id belongs to this group.
                    if (updateItemState(entry.getKey(), from, to, entry.getValue().getGroupRequestId())) {
                        changed = true;
                    }
                }

                if (changed) {
                    group.setDownloadState(to);
                    notify(new RequestItem(requestId, RequestType.GROUP, group.isBackground()), to);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean updateItemState(String requestId, DownloadState[] from, DownloadState to, String groupRequestId) {

        ModifiableItem item = mItemProvider.getItem(requestId);

        if (item == null) {
            return false;
        }

        // Both ids must be null, or equal. A lone ITEM request, with groupRequestId null, does not
        // touch an item whose stored group id is "g1", and the reverse holds too.
        String itemGroupRequestId = item.getGroupRequestId();
        // Check if item belongs to the same group or if item belongs to the same single item only
        // request
        if ((groupRequestId != null && !groupRequestId.equals(itemGroupRequestId)) ||
                (itemGroupRequestId != null && !itemGroupRequestId.equals(groupRequestId))) {
            return false;
        }

        // The first matching from state wins, so the item is set and notified once.
        for (DownloadState singleFrom : from) {
            if (item.getDownloadState() == singleFrom) {
                item.setDownloadState(to);
                notify(new RequestItem(requestId, RequestType.ITEM, item.isBackground()), to);
                return true;
            }
        }
        return false;
    }

    private boolean updateRequestState(RequestItem requestItem, DownloadState[] from, DownloadState to) {
        boolean result = false;

        switch (requestItem.getRequestType()) {
        case GROUP:
            result = updateGroupState(requestItem.getRequestId(), from, to);
            break;
        case ITEM:
            result = updateItemState(requestItem.getRequestId(), from, to, null);
            break;
        }

        return result;
    }

    private boolean updateRequestStateToPauseDueToPriority(RequestItem reqItem) {
        // Only an actively downloading or queued request can be paused for priority; one that is
        // already paused keeps its state.
        DownloadState[] from = { DownloadState.DOWNLOADING, DownloadState.QUEUED };
        DownloadState to = DownloadState.PAUSED_PRIORITY;

        return updateRequestState(reqItem, from, to);
    }

    private boolean updateRequestStateToQueued(RequestItem requestItem) {
        DownloadState[] from = { DownloadState.PAUSED_POLICY, DownloadState.PAUSED_PRIORITY };
        DownloadState to = DownloadState.QUEUED;

        return updateRequestState(requestItem, from, to);
    }


	/**
	 * Add a request to the download queue.
	 *
	 * @param requestItem The request to add
	 */
	@Override
	public synchronized void add(RequestItem requestItem) {
        mRequestQueue.add(requestItem);

        // A foreground arrival preempts a background download. The current request is marked
        // PAUSED_PRIORITY and put back in the queue, where the comparator places it after the
        // foreground one. When it is taken again, the thread's move to QUEUED resumes it. If the
        // state update fails, it is not requeued.
        if (mCurrentItem != null && mCurrentItem.isBackground() && !requestItem.isBackground()) {
            if (updateRequestStateToPauseDueToPriority(mCurrentItem)) {
                mRequestQueue.add(mCurrentItem);
            }
        }
    }

	/**
	 * Cancel a request.
	 *
	 * @param requestItem The request to cancel
	 */
	@Override
	public synchronized void cancel(RequestItem requestItem) {
		// The running request is stopped through the processor; any other request is canceled
		// directly on the providers.
		if (mCurrentItem == null || !mCurrentItem.getRequestId().equals(requestItem.getRequestId())) {
			cancelImmediately(requestItem);
		} else if (mCurrentItem != null && mCurrentItem.getRequestId().equals(requestItem.getRequestId())) {
			mDownloadProcessor.cancel(requestItem);
		}
		// Also drops a queued copy, such as one requeued by add().
		mRequestQueue.remove(requestItem);
	}

	/**
	 * Stop the queue worker thread.
	 */
	@Override
	public synchronized void exit() {
		// Only the first call acts, so the Wi-Fi lock is released once. mQueueThread must already
		// have been set by start().
		if (mCanRun) {
			mCanRun = false;
			if (!mQueueThread.isInterrupted()) {
				mQueueThread.interrupt();
			}
			mWifiLock.release();
		}
	}

	@Override
    public synchronized boolean hasTerminated() {
        return !mCanRun;
    }

    @Override
    public synchronized boolean isDownloading() {
        return (mCurrentItem != null);
    }

    @Override
    public synchronized boolean isIdle() {
        // Idle means running with nothing queued and nothing downloading; after exit() the worker
        // is never idle.
        return mCanRun && mRequestQueue.isEmpty() && (mCurrentItem == null);
    }

	/**
	 * Pause a request.
	 * @param requestItem The request to pause
	 */
	@Override
	public synchronized void pause(RequestItem requestItem) {
		// Uses the same routing as cancel(): the current request is paused through the processor,
		// and any other request is paused directly.
		if (mCurrentItem == null || !mCurrentItem.getRequestId().equals(requestItem.getRequestId())) {
			pauseImmediately(requestItem);
		} else if (mCurrentItem != null && mCurrentItem.getRequestId().equals(requestItem.getRequestId())) {
			mDownloadProcessor.pause(requestItem);
		}

		mRequestQueue.remove(requestItem);
	}

	/**
	 * Start the queue worker thread.
	 */
	@Override
	public synchronized void start() {
		// Acquired once here; a replacement worker thread relies on this acquisition instead of
		// acquiring the lock again.
		mWifiLock.acquire();
		mQueueThread = createQueueThread();
		mQueueThread.start();
	}
}
