/*
 * Controls downloads by request ID: start, cancel, pause and resume, singly or in batches, plus
 * listener registration for download events.
 */
package com.amazon.music.downloads

interface Downloader {

    fun contains(id: String): Boolean

    fun registerDownloadEventListener(listener: DownloadEventListener)

    fun unregisterDownloadEventListener(listener: DownloadEventListener)

    fun download(id: String, downloadableItem: DownloadableItem)

    fun cancel(id: String)

    fun cancel(ids: Collection<String>)

    fun pause(id: String)

    fun pause(ids: Collection<String>)

    fun resume(id: String)

}
