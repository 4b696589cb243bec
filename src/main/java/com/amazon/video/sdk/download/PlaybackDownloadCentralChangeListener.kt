/*
 * Forwards download change callbacks to the listeners registered for the changed title, which is
 * matched by the download's asin. Registration adds a listener to a per-title set that is created
 * on first use, and each callback reaches only the listeners for that title. Batch availability
 * changes are replayed one download at a time through the single-download path.
 */
package com.amazon.video.sdk.download

import com.amazon.avod.threading.WeakReferenceSet
import com.amazon.avod.userdownload.PlaybackDownload
import com.amazon.avod.userdownload.PlaybackDownloadChangeListener
import com.google.common.collect.ImmutableSet

internal class PlaybackDownloadCentralChangeListener : PlaybackDownloadChangeListener {

    /**
     * Maps a title id to its listener set; a title with no registrations has no entry, so its
     * callbacks reach no one.
     */
    private val changeListenerMap: MutableMap<String, MutableSet<PlaybackDownloadChangeListener>> =
        HashMap()

    override fun onDownloadAvailabilityChanged(download: PlaybackDownload) {
        val titleId = download.asin
        changeListenerMap[titleId]?.let {
            // Iterating over a HashSet copy means a listener that changes the registered set
            // during its callback does not disturb this loop.
            for (listener in HashSet(it)) {
                listener.onDownloadAvailabilityChanged(download)
            }
        }
    }

    override fun onDownloadProgressChanged(download: PlaybackDownload) {
        val titleId = download.asin
        changeListenerMap[titleId]?.let {
            for (listener in HashSet(it)) {
                listener.onDownloadProgressChanged(download)
            }
        }
    }

    override fun onDownloadStateChanged(download: PlaybackDownload) {
        val titleId = download.asin
        changeListenerMap[titleId]?.let {
            for (listener in HashSet(it)) {
                listener.onDownloadStateChanged(download)
            }
        }
    }

    override fun onDownloadsAvailabilityChanged(downloads: ImmutableSet<PlaybackDownload?>) {
        for (download in downloads) {
            // A null entry in the batch throws NullPointerException before any later downloads are
            // delivered.
            onDownloadAvailabilityChanged(download!!)
        }
    }

    fun registerListener(
        titleId: String,
        downloadChangeListener: PlaybackDownloadChangeListener
    ) {
        // The first registration for a title creates its set with WeakReferenceSet.build; later
        // registrations add to that same set.
        if (changeListenerMap.containsKey(titleId)) {
            changeListenerMap[titleId]?.add(downloadChangeListener)
        } else {
            val ref =
                WeakReferenceSet.build<PlaybackDownloadChangeListener>()
            changeListenerMap[titleId] = ref
            changeListenerMap[titleId]?.add(downloadChangeListener)
        }
    }
}
