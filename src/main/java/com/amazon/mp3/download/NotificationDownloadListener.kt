/*
 * Turns download progress and status callbacks into notification updates for a tracked set of
 * request ids. Each override checks that the single-thread executor is still running and then
 * queues its work there. The Rx results are also observed on that executor, so the private
 * handlers run one at a time against the shared id collection and NotificationView. DOWNLOADED and
 * CANCELED remove the id and clear the notification once no tracked request is downloading or
 * queued. DOWNLOADED also asks the RequestProvider for every request and shows the completed
 * notification when none is still active. After shutDown, new callbacks are dropped.
 */
package com.amazon.mp3.download

import android.widget.RemoteViews
import com.amazon.mp3.download.service.NotificationView
import com.amazon.mp3.util.Log
import com.amazon.music.downloads.DownloadState
import com.amazon.music.downloads.ErrorReason
import com.amazon.music.downloads.Group
import com.amazon.music.downloads.Item
import com.amazon.music.downloads.RequestItem
import com.amazon.music.downloads.RequestProvider
import com.amazon.music.downloads.notification.DownloadListener
import com.amazon.music.downloads.notification.NotificationInfo
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

class NotificationDownloadListener(requestId: MutableCollection<String>,
                                   downloader: MusicDownloader,
                                   view: NotificationView) : DownloadListener(requestId) {

    lateinit var mDownloader: MusicDownloader
    /**
     * Holds the same collection reference passed to the constructor, not a copy, so removals here
     * change that shared collection.
     */
    private val mRequestIds: MutableCollection<String>

    private val mNotificationView: NotificationView
    lateinit var mNotificationExecutor: ExecutorService

    init {
        mDownloader = downloader
        mNotificationView = view

        // With one thread and an unbounded queue, work runs strictly in submission order. Tasks
        // are rejected only after shutdown, and DiscardPolicy drops them silently instead of
        // throwing.
        mNotificationExecutor = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(), ThreadPoolExecutor.DiscardPolicy())
        mRequestIds = requestId
    }

    /**
     * Looks up the current state of each request's item or group; unknown types or failed lookups
     * map to null and are filtered out. If no request is DOWNLOADING or QUEUED, the list is empty
     * and the completed notification is shown. A null request list does nothing.
     */
    private val mRequestCallback = RequestProvider.RequestProviderCallback { requests ->
        if (requests != null) {
            Observable.from(requests)
                    .map { requestItem: RequestItem ->
                        return@map when (requestItem.requestType) {
                            RequestItem.RequestType.ITEM -> mDownloader.getItem(requestItem.requestId)?.downloadState
                            RequestItem.RequestType.GROUP -> mDownloader.getGroup(requestItem.requestId)?.downloadState
                            else -> null
                        }
                    }
                    .compose(getRemainingDownloadState())
                    .toSingle()
                    .observeOn(Schedulers.from(mNotificationExecutor))
                    .subscribe({ requestStates: List<DownloadState?> ->
                        if (requestStates.isEmpty()) {
                            onCompleted()
                        }
                    }) { throwable: Throwable -> Log.error(TAG, throwable.toString()) }
        }
    }

    /**
     * toList emits exactly one list even when nothing passes the filter, so toSingle always gets a
     * value. For example, [DOWNLOADED, QUEUED, null] becomes [QUEUED], which is not empty.
     */
    private fun getRemainingDownloadState(): Observable.Transformer<DownloadState?, List<DownloadState?>> {
        return Observable.Transformer { observer ->
            observer.filter { state -> state != null && (state === DownloadState.DOWNLOADING || state === DownloadState.QUEUED) }
                    .toList()
        }
    }

    private fun onCompleted() {
        // Cancels any pending notification runnable first, so it cannot overwrite the completed
        // view afterwards.
        mNotificationView.removeNotificationRunnable()
        val notificationView = mNotificationView.createCompleteNotificationView()
        mNotificationView.showCompletedNotification(notificationView, mNotificationView.downloadCompleteResourceId)
    }

    private fun onError(requestId: String, error: ErrorReason) {
        // Errors are shown only for tracked ids while notifications are enabled; a null view means
        // nothing is shown.
        if (!mNotificationView.isNotificationEnabled || !mRequestIds.contains(requestId)) {
            return
        }
        val view = mNotificationView.createErrorNotificationView(requestId, error) ?: return

        mNotificationView.showNotification(view, mNotificationView.errorResourceId, true)
    }

    private fun onProgressUpdate(requestId: String, info: NotificationInfo, progress: Float, isPaused: Boolean) {
        if (!mRequestIds.contains(requestId)) {
            return
        }

        if (!mNotificationView.isNotificationEnabled) {
            return
        }

        // Clears any pending notification runnable before posting the fresh progress view.
        mNotificationView.removeNotificationRunnable()


        val view = mNotificationView.createProgressNotificationView(requestId, info, progress, isPaused) ?: return
        var resource = mNotificationView.downloadingResourceId
        // The float is truncated, so 99.9 keeps the downloading icon and 100.0 switches to the
        // complete icon.
        if (progress.toInt() == 100) {
            resource = mNotificationView.downloadCompleteResourceId
            // The map step runs now on this thread, but the result is observed on the same
            // executor. Any clearNotification therefore runs after the showNotification below has
            // finished.
            dismissNotificationIfAllRequestsServed()
        }
        mNotificationView.showNotification(view, resource, isPaused)
    }

    private fun onStatusUpdate(downloadState: DownloadState, requestId: String, info: NotificationInfo) {
        // Handled before the enabled check, so the tracked set shrinks even when notifications are
        // off.
        if (downloadState === DownloadState.DOWNLOADED) {
            mRequestIds.remove(requestId)
            dismissNotificationIfAllRequestsServed()
            refreshDownloadList()
            return
        }

        if (!mNotificationView.isNotificationEnabled) {
            return
        }

        when (downloadState) {
            DownloadState.CANCELED -> {
                mRequestIds.remove(requestId)
                dismissNotificationIfAllRequestsServed()
            }
            DownloadState.PAUSED_PRIORITY ->
                // No need to redisplay the paused input since it was initiated by a foreground request
                Log.info(TAG, "Background request id: %s paused due to foreground request", requestId)
            DownloadState.PAUSED_USER,
            DownloadState.PAUSED_POLICY -> {
                // Redraws the paused state only for the request currently on screen, reusing its
                // last percentage with isPaused set to true.
                val isNotificationOfInterest = requestId == mNotificationView.currentNotification.requestId
                if (isNotificationOfInterest) {
                    onProgressUpdate(requestId, info, mNotificationView.currentNotification.lastPercentageDownloaded, true)
                }
            }
            else -> {
            }
        }
    }

    private fun refreshDownloadList() {
        val requestProvider: RequestProvider = mDownloader.requestProvider
        // The answer arrives through mRequestCallback, which decides whether to show the completed
        // notification.
        requestProvider.getRequests(mRequestCallback)
    }

    private fun dismissNotificationIfAllRequestsServed() {
        fetchDownloadingOrQueuedRequests({ requestStates: List<DownloadState?> ->
            if (requestStates.isEmpty()) {
                mNotificationView.clearNotification()
            }
        }) { throwable: Throwable -> Log.error(TAG, throwable.toString()) }
    }

    fun fetchDownloadingOrQueuedRequests(onSuccess: Action1<List<DownloadState?>>, onError: Action1<Throwable>) {
        // Looks up the item first and falls back to the group for the same id. Ids that match
        // neither become null and are dropped by the transformer.
        Observable.from(mRequestIds)
                .map { requestId: String? ->
                    val item = mDownloader.getItem(requestId)
                    val group = mDownloader.getGroup(requestId)
                    when {
                        item != null -> item.downloadState
                        group != null -> group.downloadState
                        else -> null
                    }
                }
                .compose(getRemainingDownloadState())
                .toSingle()
                .observeOn(Schedulers.from(mNotificationExecutor))
                .subscribe(onSuccess, onError)
    }

    fun shutDown() {
        if (!mNotificationExecutor.isShutdown) {
            // shutdown lets tasks already queued finish. Later callbacks see isShutdown and return
            // without queuing.
            mNotificationExecutor.shutdown()
        }
    }

    override fun onProgressUpdate(id: String, group: Group, percentageDownloaded: Float) {
        if (mNotificationExecutor.isShutdown || mNotificationExecutor.isTerminated) {
            return
        }
        mNotificationExecutor.execute { onProgressUpdate(id, group.notificationInfo, percentageDownloaded, false) }
    }

    override fun onProgressUpdate(id: String, item: Item, percentageDownloaded: Float) {
        if (mNotificationExecutor.isShutdown || mNotificationExecutor.isTerminated) {
            return
        }
        mNotificationExecutor.execute { onProgressUpdate(id, item.notificationInfo, percentageDownloaded, false) }
    }

    override fun onStatusUpdate(state: DownloadState, id: String, group: Group) {
        if (mNotificationExecutor.isShutdown || mNotificationExecutor.isTerminated) {
            return
        }
        mNotificationExecutor.execute {
            // ERROR is routed to onError with the group's reason. Every other state goes to the
            // private status handler with its notification info.
            if (state === DownloadState.ERROR) {
                onError(id, group.errorReason)
            } else {
                onStatusUpdate(state, id, group.notificationInfo)
            }
        }
    }

    override fun onStatusUpdate(state: DownloadState, id: String, group: Item) {
        if (mNotificationExecutor.isShutdown || mNotificationExecutor.isTerminated) {
            return
        }
        mNotificationExecutor.execute {
            if (state === DownloadState.ERROR) {
                onError(id, group.errorReason)
            } else {
                onStatusUpdate(state, id, group.notificationInfo)
            }
        }
    }

    companion object {
        private val TAG = NotificationDownloadListener::class.java.simpleName
    }
}
