package com.amazon.music.downloads.notification;

import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.Item;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper around a single message delivery thread to decouple callback delivery from download
 * processing. A single thread is used to ensure that notifications are delivered in the order 
 * in which they are received.
 * 
 */
class MessageThread implements DownloadCallbacks {

	private static final String TAG = DownloadCallbacks.class.getSimpleName();

	private Logger mLog = LoggerFactory.getLogger(TAG);

	/**
	 * Core size 0 and maximum size 1 with an unbounded queue means at most one worker runs, so
	 * callbacks are delivered in the order they were posted. An idle worker ends after one minute
	 * and a new one starts on the next task. The queue has no cap, so a slow listener lets tasks
	 * build up.
	 */
	private final ExecutorService mMessengerThreadService = new ThreadPoolExecutor(0, 1, 1,
			TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());

	/**
	 * Copy-on-write lets the delivery thread iterate while listeners are registered or
	 * unregistered from other threads. Each loop works on a snapshot of the list.
	 */
	private final CopyOnWriteArrayList<DownloadListener> mListenerList = new CopyOnWriteArrayList<DownloadListener>();

	/**
	 * Implementation of {@link DownloadListener#onProgressUpdate(String, Group, float)}
	 *
	 * @param requestId
	 *            The requestId of the download
	 *            
	 * @param group
	 *             The {@link Group}
	 *             
	 * @param percentage
	 *            The percentage downloaded
	 */
	@Override
	public void onProgressUpdate(final String requestId, final Group group, final float percentage) {
		// When there are no listeners, nothing is queued and the event is dropped. A listener
		// registered after this check does not receive this event.
		if (mListenerList.isEmpty()) {
			return;
		}

		Runnable messageTask = new Runnable() {
			@Override
			public void run() {
				// The request-id filter runs on the delivery thread when the task runs, not when
				// the event is posted. Id changes made in between still decide delivery.
				for (DownloadListener listener : mListenerList) {
					if (listener.hasRequestId(requestId)) {
						listener.onProgressUpdate(requestId, group, percentage);
					}
				}
			}
		};
		mMessengerThreadService.execute(messageTask);
	}
	
	/**
	 * Implementation of {@link DownloadListener#onProgressUpdate(String, Item, float)}
	 *
	 * @param requestId
	 *            The requestId of the download
	 *            
	 * @param item
	 *             The {@link Item}
	 *             
	 * @param percentage
	 *            The percentage downloaded
	 */
	@Override
	public void onProgressUpdate(final String requestId, final Item item, final float percentage) {
		if (mListenerList.isEmpty()) {
			return;
		}
		
		Runnable messageTask = new Runnable() {
			@Override
			public void run() {
				for (DownloadListener listener : mListenerList) {
					if (listener.hasRequestId(requestId)) {
						listener.onProgressUpdate(requestId, item, percentage);
					}
				}
			}
		};
		mMessengerThreadService.execute(messageTask);
	}
	
	/**
	 * Implementation of {@link DownloadListener#onStatusUpdate(DownloadState, String, Group)}
	 *
	 * @param state
	 *            The {@link DownloadState} of the download
	 *            
	 * @param requestId
	 *            The requestId of the download
	 *            
	 * @param group
	 *             The {@link Group}
	 *            
	 */
	@Override
	public void onStatusUpdate(final DownloadState state, final String requestId, final Group group) {
		
		// This is logged before the empty check, so group status changes appear in the log even
		// when there are no listeners.
		mLog.debug("Download status update for groupID " + requestId + "download state: " + state);
		
		if (mListenerList.isEmpty()) {
			return;
		}

		Runnable messageTask = new Runnable() {
			@Override
			public void run() {
				for (DownloadListener listener : mListenerList) {
					if (listener.hasRequestId(requestId)) {
						listener.onStatusUpdate(state, requestId, group);
					}
				}
			}
		};
		mMessengerThreadService.execute(messageTask);
	}
	
	/**
	 * Implementation of {@link DownloadListener#onStatusUpdate(DownloadState, String, Item)}
	 *
	 * @param state
	 *            The {@link DownloadState} of the download
	 *            
	 * @param requestId
	 *            The requestId of the download
	 *            
	 * @param item
	 *             The {@link Item}
	 *            
	 */
	@Override
	public void onStatusUpdate(final DownloadState state, final String requestId, final Item item) {
		if (mListenerList.isEmpty()) {
			return;
		}

		Runnable messengerTask = new Runnable() {
			@Override
			public void run() {
				for (DownloadListener listener : mListenerList) {
					if (listener.hasRequestId(requestId)) {
						listener.onStatusUpdate(state, requestId, item);
					}
				}
			}
		};
		mMessengerThreadService.execute(messengerTask);
	}

	/**
	 * Registers a {@link DownloadListener} to receive notifications about
	 * download status
	 * @param listener The DownloadListener
	 */
	public void registerDownloadListener(DownloadListener listener) {
		mListenerList.add(listener);

	}

	/**
	 * Stops a {@link DownloadListener} from receiving any further
	 * notifications
	 * @param listener The DownloadListener
	 */
	public void unregisterDownloadListener(DownloadListener listener) {
		// A delivery loop that already took its snapshot may still call this listener once after
		// removal. Only one occurrence is removed if it was registered twice.
		mListenerList.remove(listener);
	}
}
