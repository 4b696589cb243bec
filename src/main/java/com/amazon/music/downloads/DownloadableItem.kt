/*
 * Exposes an item's download info and settable state flags; only queued and processing can be read
 * back.
 */
package com.amazon.music.downloads

interface DownloadableItem {
    val downloadItemInfo: DownloadItemInfo
    fun setPaused(paused: Boolean)
    fun setCanceled(canceled: Boolean)
    fun setQueued(queued: Boolean)
    fun setProcessing(processing: Boolean)
    fun isQueued(): Boolean
    fun isProcessing(): Boolean
}
