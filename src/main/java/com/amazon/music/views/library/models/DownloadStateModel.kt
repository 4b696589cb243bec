/*
 * Pairs a download state with a progress value for display, on a BaseViewModel built with a null
 * view reference.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel

class DownloadStateModel(
    val downloadState: DownloadState,
    val downloadProgress: Int
) : BaseViewModel(null) {

    enum class DownloadState {
        NO_STATE,
        DOWNLOADING,
        DOWNLOADED,
        ERROR_DOWNLOADING,
        QUEUING,
        AVAILABLE_FOR_DOWNLOAD,
        ERROR_SYNC,
        ERROR_DOWNLOAD_RETURN,
        REDOWNLOAD
    }

    /**
     * Inside with(other), the bare names refer to the other model. Progress is compared only while
     * DOWNLOADING or ERROR_DOWNLOADING, so DOWNLOADED at 0 equals DOWNLOADED at 100, but
     * DOWNLOADING at 40 and at 60 differ.
     */
    override fun equals(other: Any?) = if (other is DownloadStateModel) {
        with(other) {
            downloadState == this@DownloadStateModel.downloadState &&
                    (
                            downloadState != DownloadState.DOWNLOADING &&
                                    downloadState != DownloadState.ERROR_DOWNLOADING
                            ||
                            downloadProgress == this@DownloadStateModel.downloadProgress
                            )
        }
    } else false

    /**
     * Hashes the state alone, so any two models that are equal above share a hash whatever their
     * progress.
     */
    override fun hashCode() = downloadState.hashCode()
}
