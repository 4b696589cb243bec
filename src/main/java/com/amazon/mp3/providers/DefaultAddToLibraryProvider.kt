/*
 * Adds a tapped track or album to the user's library, plays the add-button animation and records
 * click metrics. onClickAction routes each model to the track or album path by model type and
 * metadata type, and shouldDisplayRowButton decides whether the button appears at all. The track
 * path stores each pending PrimeTrack in mAddingTrackMap under its ASIN, so the completion
 * callback of AddAndDownloadTrackTask can pass that same object to the LibraryStateProvider and
 * then drop it. Selection source id and type are read when the click happens, so the setters must
 * run before a click for their values to reach its metric.
 */
package com.amazon.mp3.providers

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.animation.AddButtonAnimation
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.fragment.contextmenu.OnAddLibraryContentListener
import com.amazon.mp3.library.fragment.AddAndDownloadAlbumTask
import com.amazon.mp3.library.fragment.AddAndDownloadTask
import com.amazon.mp3.library.fragment.AddAndDownloadTrackTask
import com.amazon.mp3.library.provider.LibraryStateProvider
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.LinkType
import com.amazon.music.metrics.mts.event.types.SelectionSourceType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.LibraryAddableModel
import com.amazon.music.views.library.models.enums.HorizontalTileType
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.views.AddButtonPresenter

class DefaultAddToLibraryProvider @JvmOverloads constructor(
    private val mActivity: FragmentActivity,
    private var libraryStateProvider: LibraryStateProvider? = null,
    private val onAddLibraryContentListener: OnAddLibraryContentListener? = null
) : RowButtonOnClickProvider {

    /**
     * Keyed by track ASIN: an entry is added when a track add starts and removed in that task's
     * callback. A second add of the same ASIN before the first finishes overwrites the entry.
     */
    private val mAddingTrackMap = HashMap<String, PrimeTrack>()
    private var selectionSourceId: String? = null
    /**
     * Stays SONGS until setSelectionSourceType is called, and only the track metric reads it.
     */
    private var selectionSourceType = SelectionSourceType.SONGS
    /**
     * Replaced on every track add, so it only ever holds the most recent task.
     */
    private var mAddAndDownloadTask: AddAndDownloadTask? = null

    /**
     * The animation starts before the ASIN check, so the button animates even when the metadata is
     * not AlbumMetadata or has no ASIN. In that case no task or metric follows. Unlike the track
     * path, no ContentAccessUtil check is made here.
     */
    private fun addAlbumTracksToLibrary(model: LibraryAddableModel, addButtonPresenter: AddButtonPresenter) {
        AddButtonAnimation.startAnimation(
            mActivity as Context,
            addButtonPresenter.rowButtonContainerView,
            addButtonPresenter.rowButtonView as View,
            addButtonPresenter.rowButtonClickedImageView as View,
            null,
            false
        )

        (model.metadata as? AlbumMetadata)?.asin?.let { asin ->
            val primeAlbum = PrimeAlbum(null, asin, null, null, null, 0, null, null)
            AddAndDownloadAlbumTask(AmazonApplication.getApplication().applicationContext, primeAlbum, false)
                .execute()
            // Sent as soon as the task is started, not when it completes.
            sendMetricEvent(ActionType.ADD_ALBUM_TO_LIBRARY, asin, model.metadata.viewId)
        }
    }

    /**
     * Lets tile models reach addTrackToLibrary only when they carry track metadata; any other
     * metadata is ignored without feedback.
     */
    private fun addTrackFromMetadataToLibrary(model: LibraryAddableModel, addButtonPresenter: AddButtonPresenter) {
        if (model.metadata is TrackMetadata) {
            addTrackToLibrary(model, addButtonPresenter)
        }
    }

    private fun addTrackToLibrary(model: LibraryAddableModel, addButtonPresenter: AddButtonPresenter) {
        // The cast assumes TrackMetadata, which both callers (onClickAction and
        // addTrackFromMetadataToLibrary) check first.
        val track = PrimeItemsTransformationUtil.convertToPrimeTrack(model.metadata as TrackMetadata)
        val searchItem = track
        // The animation, state change, task and both metrics all run only when the INTERACT access
        // check passes; otherwise the click does nothing here.
        if (ContentAccessUtil.canContinueCatalogAction(
                mActivity as Context,
                searchItem,
                ContentAccessUtil.ContentAccessOperation.INTERACT
            )
        ) {
            AddButtonAnimation.startAnimation(
                mActivity as Context,
                addButtonPresenter.rowButtonContainerView,
                addButtonPresenter.rowButtonView as View,
                addButtonPresenter.rowButtonClickedImageView as View,
                null,
                false
            )

            // Marks the item as being added before the task is started.
            libraryStateProvider?.setAddingToLibrary(searchItem)
            // A track with a null ASIN is not stored, so the callback's later lookup for it yields
            // null.
            track?.asin?.let { mAddingTrackMap[it] = track }

            // Once the track is added, refresh its library state and notify the listener
            mAddAndDownloadTask = AddAndDownloadTrackTask(
                mActivity as Context,
                track.asin,
                false,
                true
            ) { asin, _ ->
                libraryStateProvider?.requestState(mAddingTrackMap[asin])
                // The lookup above must happen before this removal; reversing the two would hand
                // null to requestState.
                mAddingTrackMap.remove(asin)
                model.updateLibraryState(true, false)

                (model.metadata as? TrackMetadata)?.uri?.let { uri ->
                    onAddLibraryContentListener?.onAddContentComplete(uri)
                }
            }

            // Executed only after the callback has been attached in the constructor above.
            mAddAndDownloadTask?.execute()

            // Two metrics are sent for one add: this one carries the selection source type and id,
            // and the UiClickEvent below carries the view's blockRef. Both are sent when the task
            // starts.
            MetricsLogger.clickedAddPrimeContent(
                LinkType.TRACK,
                track.asin,
                selectionSourceType,
                selectionSourceId
            )
            sendMetricEvent(ActionType.ADD_TRACK_TO_LIBRARY, track.asin!!, model.metadata.viewId)
        }
    }

    /**
     * A null actionType sends nothing. blockRef comes from the metadata's viewId and asin is used
     * as the ASIN entity id.
     */
    private fun sendMetricEvent(actionType: ActionType?, asin: String, blockRef: String?) {
        actionType?.let {
            val metric = UiClickEvent.builder(actionType)
                .withInteractionType(InteractionType.TAP)
                .withEventTime(System.currentTimeMillis())
                .withEntityId(asin)
                .withEntityIdType(EntityIdType.ASIN)
                .withBlockRef(blockRef)
                .build()
            MetricsHolder.getManager().handleEvent(metric)
        }
    }

    /**
     * This provider handles adds, not likes.
     */
    override fun isLikesProvider(): Boolean {
        return false
    }

    /**
     * LibraryAddableModel is tested first, and its metadata must be track or album, or nothing
     * happens. The tile branches cast to LibraryAddableModel and accept only track metadata. Any
     * other model type is ignored.
     */
    override fun onClickAction(model: BaseViewModel, addButtonPresenter: AddButtonPresenter) {
        when (model) {
            is LibraryAddableModel -> {
                when (model.metadata) {
                    is TrackMetadata -> addTrackToLibrary(model, addButtonPresenter)
                    is AlbumMetadata -> addAlbumTracksToLibrary(model, addButtonPresenter)
                }
            }
            is HorizontalTileModel -> addTrackFromMetadataToLibrary(model as LibraryAddableModel, addButtonPresenter)
            is SimpleHorizontalTileModel -> addTrackFromMetadataToLibrary(model as LibraryAddableModel, addButtonPresenter)
        }
    }

    fun setLibraryStateProvider(libraryStateProvider: LibraryStateProvider?) {
        this.libraryStateProvider = libraryStateProvider
    }

    fun setSelectionSourceId(selectionSourceId: String?) {
        this.selectionSourceId = selectionSourceId
    }

    fun setSelectionSourceType(selectionSourceType: SelectionSourceType) {
        this.selectionSourceType = selectionSourceType
    }

    /**
     * Example: a SimpleHorizontalTileModel of type FEATURED that is not in the library returns
     * true, while the same tile of any other type returns false. LibraryAddableModel is matched
     * first, so for it only isInLibrary counts.
     */
    override fun shouldDisplayRowButton(model: BaseViewModel): Boolean {
        return when (model) {
            is LibraryAddableModel -> !model.isInLibrary
            is SimpleHorizontalTileModel -> model.horizontalTileType == HorizontalTileType.FEATURED && !model.isInLibrary
            else -> false
        }
    }
}
