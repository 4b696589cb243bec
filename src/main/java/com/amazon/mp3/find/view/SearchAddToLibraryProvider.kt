/*
 * Supplies the add-to-library row button for search result tiles. A `HorizontalTileModel` gets the
 * button when it is not in the library, and a `SimpleHorizontalTileModel` only when it is also
 * FEATURED. Clicking converts track metadata to a `PrimeTrack` and checks library state and
 * catalog access. It then animates the button, marks the track as adding, records it by ASIN and
 * starts an `AddAndDownloadTrackTask`. The task callback uses that ASIN map to request fresh
 * library state and then removes the entry. The click also logs a metric and invokes the caller's
 * handler.
 */
package com.amazon.mp3.find.view

import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.animation.AddButtonAnimation
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.library.fragment.AddAndDownloadTask
import com.amazon.mp3.library.fragment.AddAndDownloadTrackTask
import com.amazon.mp3.library.provider.LibraryStateProvider
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.music.metrics.mts.event.types.LinkType
import com.amazon.music.metrics.mts.event.types.SelectionSourceType
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.LibraryAddableModel
import com.amazon.music.views.library.models.enums.HorizontalTileType
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.views.AddButtonPresenter
import org.slf4j.LoggerFactory
import java.util.HashMap

class SearchAddToLibraryProvider(
    private val mActivity: FragmentActivity,
    private val mLibraryStateProvider: LibraryStateProvider,
    private val mAddToLibraryClickHandler: (ContentMetadata) -> Unit
) : RowButtonOnClickProvider {

    /**
     * Only the most recent task is kept; each add overwrites it.
     */
    private var mAddAndDownloadTask: AddAndDownloadTask? = null
    /**
     * Keyed by ASIN because the task callback receives only the ASIN. A second add of the same
     * ASIN before completion overwrites the entry.
     */
    private val mAddingTrackMap: HashMap<String, PrimeTrack> = HashMap()

    override fun isLikesProvider(): Boolean {
        return false
    }

    override fun onClickAction(model: BaseViewModel, addButtonPresenter: AddButtonPresenter) {
        // Both branches do the same thing, and other model types are ignored. The casts throw
        // `ClassCastException` if a tile model does not implement `LibraryAddableModel`.
        if (model is HorizontalTileModel) {
            addTrackFromMetadataToLibrary(model as LibraryAddableModel, addButtonPresenter)
        } else if(model is SimpleHorizontalTileModel) {
            addTrackFromMetadataToLibrary(model as LibraryAddableModel, addButtonPresenter)
        }
     }

    override fun shouldDisplayRowButton(model: BaseViewModel): Boolean {
        return when (model) {
            is HorizontalTileModel -> !model.isInLibrary
            is SimpleHorizontalTileModel -> model.horizontalTileType == HorizontalTileType.FEATURED && !model.isInLibrary
            else -> return false
        }
    }

    private fun addTrackFromMetadataToLibrary(model: LibraryAddableModel, addButtonPresenter: AddButtonPresenter) {
        // Non-track metadata does nothing on click.
        if (model.metadata is TrackMetadata) {
            addTrackToLibrary(model, addButtonPresenter)
        }
    }

    private fun addTrackToLibrary(model: LibraryAddableModel, addButtonPresenter: AddButtonPresenter) {
        // The cast relies on the `TrackMetadata` check in `addTrackFromMetadataToLibrary`, the
        // only caller.
        val track = PrimeItemsTransformationUtil.convertToPrimeTrack(model.metadata as TrackMetadata)
        // Only add if the track is not in the library yet and catalog access allows the interaction
        if (mLibraryStateProvider.contentIsNotInLibrary(track) &&
                ContentAccessUtil.canContinueCatalogAction(mActivity, track, ContentAccessUtil.ContentAccessOperation.INTERACT)) {
            // The animation starts before the task runs, so the button changes whatever the task's
            // outcome.
            AddButtonAnimation.startAnimation(mActivity, addButtonPresenter.rowButtonContainerView, addButtonPresenter.rowButtonView, addButtonPresenter.rowButtonClickedImageView, null, false)

            // Marked as adding before the task starts, so the in-progress state is set first.
            mLibraryStateProvider.setAddingToLibrary(track)
            // `!!` throws `NullPointerException` on a null ASIN, after the animation and adding
            // state have already been applied.
            mAddingTrackMap[track.asin!!] = track
            mAddAndDownloadTask =
                // Add the track to the library, then refresh its library state once done.
                AddAndDownloadTrackTask(mActivity, track.asin, false, true) { asin, _ ->
                    mLibraryStateProvider.requestState(mAddingTrackMap[asin])
                    mAddingTrackMap.remove(asin)
                }
            mAddAndDownloadTask?.execute()
            // The metric is logged as soon as the task starts, not when it completes.
            MetricsLogger.clickedAddPrimeContent(LinkType.TRACK, track.asin, SelectionSourceType.SONGS, null)
            // The caller's handler receives the tile's original metadata, not the converted track.
            mAddToLibraryClickHandler.invoke(model.metadata)
        }

    }

    companion object {
        private val logger = LoggerFactory.getLogger(SearchAddToLibraryProvider::class.java.name)
    }
}
