/*
 * Implements the shared download-button behaviour for detail pages. A subclass passes the current
 * download state and options to handleDownloadBtnClick, which first resolves the tracks URI for
 * the content. It then either shows a network-error or download-settings dialog on the UI thread
 * and stops, or starts, cancels or retries the download according to the state. Starting and
 * cancelling downloads also sends a UiClick metric keyed by the ASIN. The activity, page type and
 * content URI are fixed at construction and shared by every click.
 */
package com.amazon.mp3.detailpages.actions

import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.library.dialog.NetworkErrorDialog
import com.amazon.mp3.library.fragment.DownloadSettingDialogFragment
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.music.downloads.notification.NotificationInfo
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.skyfire.platform.Log
import com.amazon.music.views.library.models.DownloadStateModel.DownloadState

/**
 * pageType only feeds the click metric, so it stays private; activity and contentUri are protected
 * for subclasses.
 */
abstract class BaseDownloadAction(protected val activity: FragmentActivity, private val pageType: PageType, protected val contentUri: Uri) {

    /**
     * Sends UiClick metric
     *
     * @param actionType action type
     */
    private fun sendUiClickMetric(asin: String?, actionType: ActionType) {
        val eventBuilder = UiClickEvent.builder(actionType)
            .withInteractionType(InteractionType.TAP)
            .withPageType(pageType)
            .withEventTime(System.currentTimeMillis())
            .withEntityId(asin)
            .withEntityIdType(EntityIdType.ASIN)

        MetricsHolder.getManager().handleEvent(eventBuilder.build())
    }

    /**
     * Handle download button click
     */
    protected fun handleDownloadBtnClick(
        downloadState: DownloadState,
        notificationInfo: NotificationInfo,
        downloadNonAddedPrimeTracks: Boolean,
        shouldBlockDownload: Boolean,
        upsellInfo: UpsellInformation?,
        asin: String?
    ) {

        // A null result means no tracks URI could be derived from contentUri, so the click is
        // logged and dropped without any dialog or metric.
        val tracksUri: Uri? = ContentPlaybackUtils.appendTracksIfNeeded(contentUri)
        if (tracksUri == null) {
            Log.error(TAG, "Download task failed because a null tracks uri got with the group uri: $contentUri")
            return
        }

        // Dialogs are shown on the UI thread; when one is shown, the download switch below is
        // skipped.
        val noConnection = !ConnectivityUtil.hasAnyInternetConnection(activity.applicationContext)
        // Settings are considered only when there is a connection, the download is not blocked and
        // nothing is downloaded yet; for example, REDOWNLOAD never shows this dialog.
        val showSettings = !noConnection && !shouldBlockDownload && downloadState == DownloadState.AVAILABLE_FOR_DOWNLOAD && DownloadSettingDialogFragment.shouldShowDownloadSettingsDialogFragment(activity)
        activity.runOnUiThread {
            if (noConnection) {
                NetworkErrorDialog.create(activity, object : NetworkErrorDialog.INetworkErrorDialogHandler {
                    override fun onConnectionErrorDialogCancel() {}
                    override fun onRetryConnection() {
                        // Retry re-enters the whole method with the same captured arguments, so
                        // connectivity is checked again but the download state is not refreshed.
                        handleDownloadBtnClick(downloadState, notificationInfo, downloadNonAddedPrimeTracks, shouldBlockDownload, upsellInfo, asin)
                    }
                    override fun onDialogDismiss() {}
                }).show()
            }

            if (showSettings) {
                DownloadSettingDialogFragment.showSettingsDialog(activity, tracksUri.toString(), tracksUri, notificationInfo, downloadNonAddedPrimeTracks)
            }
        }
        // Both flags are computed before the UI-thread block, so this return matches what the
        // block shows even if the block runs later.
        if (noConnection || showSettings) return

        when (downloadState) {
            // When blocked, the upsell replaces the download, and no metric is sent.
            DownloadState.AVAILABLE_FOR_DOWNLOAD, DownloadState.REDOWNLOAD -> if (shouldBlockDownload) {
                UpsellUtil.showBlockingUpsell(activity, upsellInfo)
            } else {
                // The tracks URI string serves as the download key here, and the same string is
                // passed to cancel in the DOWNLOADING branch.
                MusicDownloader.getInstance(activity).download(
                    tracksUri.toString(),
                    tracksUri,
                    notificationInfo,
                    downloadNonAddedPrimeTracks,
                    true
                )
                // The playlist check uses contentUri, but the LUID is read from tracksUri.
                if (MediaProvider.UdoPlaylists.isUdoPlaylist(contentUri)) {
                    MetricsLogger.userPlaylistDownloaded(
                        MediaProvider.UdoPlaylists.getPlaylistLuid(tracksUri)
                    )
                }

                // Download all by tapping the button
                sendUiClickMetric(asin, ActionType.DOWNLOAD_ALL)
            }
            DownloadState.DOWNLOADING -> {
                // Cancel downloading all by tapping the button
                MusicDownloader.getInstance(activity).cancel(tracksUri.toString())
                sendUiClickMetric(asin, ActionType.DOWNLOAD_CANCEL_ALL)
            }
            // Error states open the retry dialog with the same URI and key pair and send no
            // metric; every other state does nothing.
            DownloadState.ERROR_DOWNLOADING, DownloadState.ERROR_DOWNLOAD_RETURN -> MusicDownloader.showRetryDialog(
                activity,
                tracksUri,
                tracksUri.toString()
            )
            else -> {
            }
        }
    }

    companion object {
        private val TAG = BaseDownloadAction::class.java.simpleName
    }

}
