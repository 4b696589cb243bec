/*
 * Links request-ID download calls to a coordinator that works by item info, and turns the
 * coordinator's item-ID callbacks back into request-ID events. Two synchronized maps join the IDs:
 * download adds an entry to both, and cancel and successful or failed completion remove both.
 * Every event reaches listeners through an EventThread, so listener code runs off the caller's
 * thread. The coordinator listener is registered in init, so callbacks can arrive as soon as
 * construction finishes.
 */
package com.amazon.music.downloads

import java.util.Collections
import org.slf4j.LoggerFactory

/*
 * Maps coordinator download IDs to request IDs and forwards
 * coordinator events to the registered download event listeners.
 */
class DMMDownloader(private val downloadCoordinator: DMMDownloadCoordinator) : Downloader {

    private val mLog = LoggerFactory.getLogger(DMMDownloader::class.java.simpleName)

    /**
     * Keyed by DownloadItemInfo.id, the coordinator's item ID. Callbacks whose ID is not in this
     * map are dropped without notice.
     */
    private var mDownloadParamToRequestIDMap = Collections.synchronizedMap(HashMap<String, String>())
    /**
     * Cancel, pause and resume first look up the request ID here. An unknown ID makes pause and
     * resume do nothing, and makes cancel do nothing except send the event.
     */
    private val mRequestIDtoDownloadableItemMap = Collections.synchronizedMap(HashMap<String, DownloadableItem>())
    private val mEventThread = EventThread()

    override fun cancel(requestId: String) {
        mLog.debug("Canceling download with request ID $requestId.")
        // Both map entries are removed only after the coordinator has been told to cancel.
        // onCanceled below is sent even when the request ID was never tracked.
        mRequestIDtoDownloadableItemMap[requestId]?.apply {
            setCanceled(true)
            setProcessing(false)
            downloadCoordinator.cancelDownload(downloadItemInfo)
            mRequestIDtoDownloadableItemMap.remove(requestId)
            mDownloadParamToRequestIDMap.remove(downloadItemInfo.id)
        }
        mEventThread.onCanceled(requestId)
    }

    override fun cancel(requestIds: Collection<String>) {
        requestIds.forEach { cancel(it) }
    }

    override fun contains(requestId: String): Boolean {
        return mRequestIDtoDownloadableItemMap.containsKey(requestId)
    }

    /**
     * Both map entries are filled before the coordinator is called, so a callback that arrives
     * during download can already be mapped back to this request. Downloading the same request ID
     * again overwrites its entries.
     */
    override fun download(requestId: String, downloadableItem: DownloadableItem) {
        mLog.debug("Downloading ${downloadableItem.downloadItemInfo} with ID $requestId")
        mRequestIDtoDownloadableItemMap[requestId] = downloadableItem
        mDownloadParamToRequestIDMap[downloadableItem.downloadItemInfo.id] = requestId

        mEventThread.onAdded(requestId)

        downloadableItem.apply {
            setProcessing(true)
            setQueued(false)

            downloadCoordinator.download(downloadItemInfo)
        }
    }

    override fun pause(requestId: String) {
        mLog.debug("Pausing download with ID $requestId.")
        mRequestIDtoDownloadableItemMap[requestId]?.apply {
            setPaused(true)
            downloadCoordinator.pause(downloadItemInfo)
        }
    }

    override fun pause(ids: Collection<String>) {
        ids.forEach { pause(it) }
    }

    override fun registerDownloadEventListener(listener: DownloadEventListener) {
        mEventThread.registerDownloadEventListener(listener)
    }

    override fun resume(requestId: String) {
        mLog.debug("Resuming download with ID $requestId.")
        mRequestIDtoDownloadableItemMap[requestId]?.apply {
            setPaused(false)
            // An item still flagged queued or processing is resumed by the coordinator. Otherwise
            // it is started again through download, which sends onAdded again.
            if (isQueued() || isProcessing()) {
                downloadCoordinator.resume(downloadItemInfo)
            } else {
                download(requestId, this)
            }
        }
    }

    override fun unregisterDownloadEventListener(listener: DownloadEventListener) {
        mEventThread.unregisterDownloadEventListener(listener)
    }

    /**
     * Every callback first maps the coordinator item ID to a request ID. IDs with no mapping, such
     * as ones already completed or canceled, are ignored.
     */
    private val mDownloadCoordinatorListener = object : DMMDownloadCoordinator.DMMDownloadListener {
        override fun progressUpdate(id: String, percent: Float) {
            val requestId = mDownloadParamToRequestIDMap[id]
            requestId?.run {
                mEventThread.onProgress(requestId, percent)
            }
        }
        // Clears processing and both map entries before notifying, so later callbacks for this ID
        // are ignored. NO_ERROR produces onDownloaded with the location, and any other reason
        // produces onError.
        override fun downloadComplete(id: String, error: ErrorReason, location: String) {
            val requestId = mDownloadParamToRequestIDMap[id]
            requestId?.run {
                val downloadableItem = mRequestIDtoDownloadableItemMap[requestId]
                downloadableItem?.setProcessing(false)
                mRequestIDtoDownloadableItemMap.remove(requestId)
                mDownloadParamToRequestIDMap.remove(id)
                when (error) {
                    ErrorReason.NO_ERROR -> {
                        mLog.debug("Download complete for ID $id, requestID $requestId, error $error, location $location")
                        mEventThread.onDownloaded(requestId, location)
                    }
                    else -> {
                        mLog.debug("Download failed for ID $id, requestID $requestId, error $error, location $location")
                        mEventThread.onError(requestId, error)
                    }
                }

            }
        }

        // The pause and resume callbacks leave the maps and flags unchanged and only forward the
        // event.
        override fun downloadPaused(id: String, error: ErrorReason) {
            val requestId = mDownloadParamToRequestIDMap[id]
            requestId?.run {
                mLog.debug("Download paused for ID $id, requestID $requestId, error $error")
                mEventThread.onPaused(requestId)
            }
        }

        override fun downloadResumed(id: String, error: ErrorReason) {
            val requestId = mDownloadParamToRequestIDMap[id]
            requestId?.run {
                mLog.debug("Download resumed for ID $id, requestID $requestId, error $error")
                mEventThread.onResumed(requestId)
            }
        }
    }

    init {
        downloadCoordinator.registerListener(mDownloadCoordinatorListener)
    }

}
