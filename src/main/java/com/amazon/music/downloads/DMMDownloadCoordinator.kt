/*
 * Declares how the downloader drives a download backend by item info, and the callback interface
 * through which that backend reports progress, completion, pauses and resumes by item ID string.
 */
package com.amazon.music.downloads

interface DMMDownloadCoordinator {

    fun download(downloadItemInfo: DownloadItemInfo)

    fun pause(downloadItemInfo: DownloadItemInfo)

    fun resume(downloadItemInfo: DownloadItemInfo)

    fun cancelDownload(downloadItemInfo: DownloadItemInfo)

    fun registerListener(listener: DMMDownloadListener)

    interface DMMDownloadListener {
        fun progressUpdate(id:String, percent:Float)

        fun downloadComplete(id:String, error:ErrorReason, location:String)

        fun downloadPaused(id:String, error:ErrorReason)

        fun downloadResumed(id:String, error:ErrorReason)
    }
}
