/*
 * Translates between integer download codes and DownloadStateModel in both directions. Converting
 * a code always reports a download progress of 0, and a code outside 0 to 5, or null, becomes
 * NO_STATE.
 */
package com.amazon.mp3.brush.converters

import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.DownloadStateModel

class TrackDownloadStateModelConverter : SingleBaseModelConverter<Int?> {
    override fun convert(data: Int?): DownloadStateModel {
        val state = when (data) {
            0 -> DownloadStateModel.DownloadState.DOWNLOADED
            1 -> DownloadStateModel.DownloadState.QUEUING
            2 -> DownloadStateModel.DownloadState.ERROR_DOWNLOADING
            // Codes 3 and 4 both become DOWNLOADING, and DOWNLOADING converts back to 4, so a code
            // of 3 returns as 4 after a round trip.
            3, 4 -> DownloadStateModel.DownloadState.DOWNLOADING
            5 -> DownloadStateModel.DownloadState.AVAILABLE_FOR_DOWNLOAD
            else -> DownloadStateModel.DownloadState.NO_STATE
        }
        return DownloadStateModel(downloadState = state, downloadProgress = 0)
    }

    /**
     * A null model, or a state not listed here such as NO_STATE, gives -1. ERROR_DOWNLOAD_RETURN
     * folds into the same code 2 as ERROR_DOWNLOADING.
     */
    fun convert(downloadStateModel: DownloadStateModel?): Int {
        return when (downloadStateModel?.downloadState) {
            DownloadStateModel.DownloadState.DOWNLOADED -> 0
            DownloadStateModel.DownloadState.QUEUING -> 1
            DownloadStateModel.DownloadState.ERROR_DOWNLOADING,
            DownloadStateModel.DownloadState.ERROR_DOWNLOAD_RETURN -> 2
            DownloadStateModel.DownloadState.DOWNLOADING -> 4
            DownloadStateModel.DownloadState.AVAILABLE_FOR_DOWNLOAD -> 5
            else -> -1
        }
    }
}
