/*
 * Fans out download progress and status callbacks to a changeable set of registered
 * DownloadListeners, so that one listener given to the downloader can serve many consumers. Each
 * of the four overrides walks the current set and forwards its arguments unchanged. Only the
 * status updates are logged. The shouldNotifyAll flag goes straight to the DownloadListener base
 * and is not read here.
 */
package com.amazon.mp3.download

import com.amazon.mp3.util.Log
import com.amazon.music.downloads.DownloadState
import com.amazon.music.downloads.Group
import com.amazon.music.downloads.Item
import com.amazon.music.downloads.notification.DownloadListener

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class DownloaderListenerDispatcher(shouldNotifyAll: Boolean)
    : DownloadListener(shouldNotifyAll) {
    private val mTAG: String = DownloaderListenerDispatcher::class.java.simpleName
    /**
     * The set is backed by a ConcurrentHashMap, so listeners can register or unregister while a
     * callback is iterating over it. Its iterator is weakly consistent and does not throw
     * ConcurrentModificationException. A listener added twice is stored only once.
     */
    private var listeners: MutableSet<DownloadListener> = Collections.newSetFromMap<DownloadListener>(ConcurrentHashMap<DownloadListener, Boolean>())

    override fun onProgressUpdate(requestId: String?, group: Group?, percentageDownloaded: Float) {
        for (listener in listeners) {
            listener.onProgressUpdate(requestId, group, percentageDownloaded)
        }
    }

    override fun onProgressUpdate(requestId: String?, item: Item?, percentageDownloaded: Float) {
        for (listener in listeners) {
            listener.onProgressUpdate(requestId, item, percentageDownloaded)
        }
    }

    override fun onStatusUpdate(downloadState: DownloadState?, requestId: String?, group: Group?) {
        Log.debug(mTAG, "Download status update for requestID $requestId, downloadState $downloadState, group $group")

        for (listener in listeners) {
            listener.onStatusUpdate(downloadState, requestId, group)
        }
    }

    override fun onStatusUpdate(downloadState: DownloadState?, requestId: String?, item: Item?) {
        Log.debug(mTAG, "Download status update for requestID $requestId, downloadState $downloadState, item $item")

        for (listener in listeners) {
            listener.onStatusUpdate(downloadState, requestId, item)
        }
    }

    /**
     * Register a listener so that it is notified when any of the onStatusUpdate is called.
     * @param listener The listener to be registered.
     */
    fun registerListener(listener: DownloadListener) {
        Log.debug(mTAG, "Register listener called with $listener")
        listeners.add(listener)
    }

    /**
     * UnRegister a listener so that it is not notified anymore when onstatusUpdate is called.
     * @param listener The listener to be unregistered.
     */
    fun unregisterListener(listener: DownloadListener) {
        Log.debug(mTAG, "UnRegister listener called with $listener")
        // Removing a listener that was never registered leaves the set unchanged.
        listeners.remove(listener)
    }
}
