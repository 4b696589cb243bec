/*
 * Builds click listeners for library rows. Track metadata gets a CollectionTrackClickListener
 * bound to the row's URI and to this factory's fetcher, page type and callback. Any other metadata
 * type is logged as an error and gets a listener that does nothing. Both create overloads go
 * through the same type dispatch.
 */
package com.amazon.mp3.detailpages.album.click

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.recents.click.NoOpClickListener
import com.amazon.mp3.util.Log
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata

open class CollectionTrackClickListenerFactory(
        protected val activity: FragmentActivity,
        protected val collectionInfoFetcher: CollectionTrackClickListener.CollectionInformationFetcher,
        protected val playbackPageType: PlaybackPageType,
        protected val onClickCallback: (trackAsin: String, trackId: String, trackPosition: Int) -> Unit
) : ClickListenerFactory {

    companion object {
        private val TAG = CollectionTrackClickListenerFactory::class.java.simpleName
    }

    /**
     * Only TrackMetadata produces a real listener. Unsupported rows still receive a listener
     * instead of none.
     */
    private fun createClickListener(contentMetadata: ContentMetadata): View.OnClickListener {
        return when (contentMetadata) {
            is TrackMetadata -> {
                getCollectionTrackClickListenerForTrack(contentMetadata)
            }
            else -> {
                Log.error(
                        TAG,
                        "Unsupported content metadata: " +
                                "${contentMetadata::class.java.simpleName}, creating NoOpClickListener"
                )
                NoOpClickListener()
            }
        }
    }

    override fun create(contentMetadata: ContentMetadata): View.OnClickListener {
        return createClickListener(contentMetadata)
    }

    override fun create(
            contentMetadataList: List<ContentMetadata>,
            position: Int,
            title: String?
    ): View.OnClickListener {
        // Only the entry at position is used, and title is ignored. An out-of-range position
        // throws IndexOutOfBoundsException from the list lookup.
        return createClickListener(contentMetadataList[position])
    }

    /**
     * Subclasses can override this to return a specialised listener. Each call builds a new
     * listener that shares this factory's fetcher and callback.
     */
    open fun getCollectionTrackClickListenerForTrack(contentMetadata: ContentMetadata):
            CollectionTrackClickListener {
        return CollectionTrackClickListener(
                activity = activity,
                collectionInfoFetcher = collectionInfoFetcher,
                playbackPageType = playbackPageType,
                uri = contentMetadata.uri,
                onClickCallback = onClickCallback
        )
    }
}
