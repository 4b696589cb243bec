/*
 * Holds mutable status flags for one item's download info. The downloader sets these flags as a
 * request changes state, and reads back only queued and processing when deciding how to resume.
 */
package com.amazon.music.downloads

class DMMDownloadableItem(override val downloadItemInfo: DownloadItemInfo) : DownloadableItem {
    private var paused: Boolean = false
    private var canceled: Boolean = false
    private var queued: Boolean = false
    private var processing: Boolean = false

    override fun isQueued(): Boolean {
        return queued
    }

    override fun isProcessing(): Boolean {
        return processing
    }

    override fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    override fun setCanceled(canceled: Boolean) {
        this.canceled = canceled
    }

    override fun setQueued(queued: Boolean) {
        this.queued = queued
    }

    override fun setProcessing(processing: Boolean) {
        this.processing = processing
    }
}
