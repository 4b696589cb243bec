/*
 * Maps a group's nullable integer download state code to a DownloadStateModel. How the error code
 * is shown depends on the inInitialState flag fixed at construction.
 */
package com.amazon.mp3.brush.converters

import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.DownloadStateModel

class GroupDownloadStateModelConverter(private val inInitialState: Boolean) : SingleBaseModelConverter<Int?> {
    // Maps the group's download state code to the state shown in the view
    override fun convert(data: Int?): DownloadStateModel {
        // Null and any code not listed fall to NO_STATE.
        val downloadState = when (data) {
            4, 1, 3 -> DownloadStateModel.DownloadState.DOWNLOADING
            0 -> DownloadStateModel.DownloadState.DOWNLOADED
            2 -> {
                // For code 2, a converter built with inInitialState true gives
                // ERROR_DOWNLOAD_RETURN; otherwise it gives ERROR_DOWNLOADING.
                if (inInitialState) DownloadStateModel.DownloadState.ERROR_DOWNLOAD_RETURN else DownloadStateModel.DownloadState.ERROR_DOWNLOADING
            }
            5 -> DownloadStateModel.DownloadState.AVAILABLE_FOR_DOWNLOAD
            else -> DownloadStateModel.DownloadState.NO_STATE
        }
        // The second argument is always 0 here.
        return DownloadStateModel(downloadState, 0)
    }
}
