/*
 * Starts an album download from its detail page. It turns the album's metadata into notification
 * text and hands the request to the base class's download-button handling. Upsell details go along
 * only when the download is blocked.
 */
package com.amazon.mp3.detailpages.album.actions

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.detailpages.actions.BaseDownloadAction
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp4.R
import com.amazon.music.downloads.notification.NotificationInfo
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.models.DownloadStateModel

class AlbumDownloadAction(activity: FragmentActivity, pageType: PageType, contentUri: Uri) :
    BaseDownloadAction(activity, pageType, contentUri) {
    fun downloadAlbum(metadata: AlbumMetadata, downloadState: DownloadStateModel.DownloadState, shouldBlockDownload: Boolean) {
        // A missing track count becomes 0, so the plural summary reads as zero tracks rather than
        // failing.
        val tracksCount = metadata.trackCount ?: 0
        val summaryText = activity.resources.getQuantityString(R.plurals.dmusic_download_str_to_download, tracksCount, tracksCount)
        handleDownloadBtnClick(
            downloadState,
            NotificationInfo(metadata.title, summaryText, metadata.imageUrl),
            true,
            shouldBlockDownload,
            if (shouldBlockDownload) {
                // Upsell details are built from the album ASIN with the download-content reason
                // and album source; an unblocked download passes null.
                UpsellUtil.getUpsellInformation(
                    metadata.asin,
                    UpsellReason.DOWNLOAD_CONTENT,
                    UpsellSourceEntity.ALBUM
                )
            } else {
                null
            },
            metadata.asin
        )
    }
}
