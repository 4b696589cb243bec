/*
 * Decides whether a track row or tile shows a download button and handles a tap on it. The
 * supported model types are table rows and horizontal tiles. isFeatureEnabled and
 * shouldShowDownloadIcon read each model's download state to decide visibility. onDownload pulls
 * the track metadata and ASIN and asks ContentAccessUtil whether the download may go ahead. If it
 * may, it starts an add-and-download task and records a tap metric.
 */
package com.amazon.mp3.providers

import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.capability.FeatureFlagsProvider
import com.amazon.mp3.library.fragment.AddAndDownloadTrackTask
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.DownloadStateModel
import com.amazon.music.views.library.models.DownloadStateModel.DownloadState.DOWNLOADED
import com.amazon.music.views.library.models.DownloadStateModel.DownloadState.DOWNLOADING
import com.amazon.music.views.library.models.DownloadStateModel.DownloadState.QUEUING
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.TableRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.LibraryAddableModel
import com.amazon.music.views.library.providers.TrackDownloadButtonProvider
import org.slf4j.LoggerFactory

class DefaultTrackDownloadButtonProvider(private val activity: FragmentActivity, private val pageType: PageType?) : TrackDownloadButtonProvider {

    companion object {
        private val logger = LoggerFactory.getLogger(DefaultTrackDownloadButtonProvider::class.java)
    }

    /**
     * Each model type has its own gate: table rows use a feature flag and horizontal tiles use an
     * application capability. Any other model type is always disabled.
     */
    override fun isFeatureEnabled(model: BaseViewModel): Boolean {
        return when (model) {
            is TableRowItemModel -> FeatureFlagsProvider.getFeatureFlagProvider().isDownloadTrackButtonEnabled()
            is HorizontalTileModel -> AmazonApplication.getCapabilities().isTrackDownloadFeatureAvailable
            else -> false
        }
    }

    override fun shouldShowDownloadIcon(model: BaseViewModel): Boolean {
        // A model with no download state, or of an unsupported type, never shows the icon.
        val downloadStateModel = getDownloadStateModel(model) ?: return false
        val downloadState = downloadStateModel.downloadState
        // The icon is hidden while a track is queued, downloading or already downloaded. For
        // example, a tile whose feature is enabled and whose state is DOWNLOADING returns false.
        return isFeatureEnabled(model) && downloadState != QUEUING && downloadState != DOWNLOADED && downloadState != DOWNLOADING
    }

    override fun onDownload(model: BaseViewModel) {
        // The logged warning is the only sign that an unsupported model was ignored.
        if (model !is LibraryAddableModel) {
            logger.warn("NoOp - Unsupported BaseViewModel.")
            return
        }

        // If the metadata is not a track, or it has no ASIN, the method returns without any log or
        // metric.
        val trackMetadata = getTrackMetadata(model) ?: return
        val asin = trackMetadata.asin ?: return
        val applicationContext = AmazonApplication.getApplication().applicationContext

        val searchItem = PrimeItemsTransformationUtil.convertToPrimeTrack(model.metadata as TrackMetadata)
        // When access is denied, neither the download task nor the click metric runs.
        if (ContentAccessUtil.canContinueCatalogAction(activity, searchItem, ContentAccessUtil.ContentAccessOperation.DOWNLOAD)) {
            AddAndDownloadTrackTask(applicationContext, asin, true, true, null).execute()
            // The metric reports DETAIL_ARTIST pages as CLOUD_LIBRARY_ARTISTS. Every other page
            // type, including null, is passed through unchanged.
            val clickEvent = UiClickEvent.builder(ActionType.DOWNLOAD_TRACK_BUTTON)
                    .withInteractionType(InteractionType.TAP)
                    .withEntityId(asin)
                    .withEntityIdType(EntityIdType.ASIN)
                    .withEventTime(System.currentTimeMillis())
                    .withBlockRef(model.viewId)
                    .withPageType(if (PageType.DETAIL_ARTIST == pageType) PageType.CLOUD_LIBRARY_ARTISTS else pageType)
                    .build()
            MetricsHolder.getManager().handleEvent(clickEvent)
        }
    }

    private fun getDownloadStateModel(model: BaseViewModel): DownloadStateModel? {
        return when (model) {
            is TableRowItemModel -> model.downloadStateModel
            is HorizontalTileModel -> model.downloadStateModel
            else -> null
        }
    }

    /**
     * The safe cast returns null for non-track metadata, so onDownload stops before it reaches its
     * own cast.
     */
    private fun getTrackMetadata(model: BaseViewModel): TrackMetadata? {
        return when (model) {
            is TableRowItemModel -> model.metadata as? TrackMetadata
            is HorizontalTileModel -> model.metadata as? TrackMetadata
            else -> null
        }
    }

}
