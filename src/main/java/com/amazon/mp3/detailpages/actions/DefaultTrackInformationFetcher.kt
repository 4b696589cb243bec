/*
 * Reads the current pageModel through the injected modelFetcher on every call and turns the
 * resulting models into track IDs, a track count and MusicTrack objects for a play-collection
 * action. Each track is resolved from a model's metadata URI through getMusicTrack, which
 * subclasses may override. Tracks are handed out as rx Observables.
 */
package com.amazon.mp3.detailpages.actions

import android.net.Uri

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.util.Log
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata
import com.amazon.music.views.library.metadata.VideoStoryMetadata
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.PageHeaderModel
import com.amazon.music.views.library.models.base.BaseViewContentModel
import com.amazon.music.views.library.models.base.BaseViewModel

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield

import rx.Observable

open class DefaultTrackInformationFetcher(protected val modelFetcher: BaseViewModelFetcher) : PlayCollectionAction.TrackInformationFetcher {
    /**
     * Every method reads this afresh, so a new page takes effect on the next call; while it is
     * null, trackTotalCount is 0.
     */
    var pageModel: PageGridViewModel? = null

    override fun allIds(idRetriever: (BaseViewModel) -> String?): List<String> {
        return ArrayList<String>().apply {
            // Models whose idRetriever result is null are skipped, so the list can be shorter than
            // the models; a null model list gives an empty list.
            modelFetcher.fetchModels(pageModel)?.forEach { model : BaseViewModel ->
                idRetriever(model)?.let(this::add)
            }
        }.toList()
    }

    override fun getAllTracks(): Observable<List<MusicTrack>> {
        return Observable.create { subscriber ->
            runBlocking {
                subscriber.onNext(getTracks())
                subscriber.onCompleted()
            }
        }
    }

    protected open fun getMusicTrack(uri: Uri?) : MusicTrack? {
        return AmazonApplication.getLibraryItemFactory()
            .getTrackIncludingPrimePlaylistTrack(uri)
    }

    override fun getTrack(position: Int): Observable<MusicTrack> {
        val filterableItems = modelFetcher.fetchModels(pageModel)
        val model = filterableItems?.let { items ->
            if (position < items.size && position >= 0) {
                if (items[position] is BaseViewContentModel) {
                    items[position] as BaseViewContentModel
                } else {
                    Log.warning(TAG, "filterable item model is not a BaseViewContentModel type, return null")
                    null
                }
            } else {
                Log.warning(TAG,
                    "invalid position: $position for container with ${items.size} filterable items, return null")
                null
            }
        }

        // A missing model, metadata or URI ends in Observable.just(null), which emits a null track
        // rather than an error.
        return model?.metadata?.uri?.let {
            Log.debug(TAG, "retrieved track from position $position, its uri is: $it")
            getTrack(it)
        } ?: run {
            Log.warning(TAG, "Unable to find model for track in position $position")
            Observable.just(null)
        }
    }

    /**
     * The lookup runs on subscription, not on this call, and it emits null if getMusicTrack finds
     * nothing.
     */
    fun getTrack(uri: Uri): Observable<MusicTrack> {
        return Observable.create { subscriber ->
            subscriber.onNext(getMusicTrack(uri))
            subscriber.onCompleted()
        }
    }

    override val trackTotalCount: Int get() {
        // Only the first PageHeaderModel counts. A missing header, a null count or another
        // metadata type yields 0.
        return pageModel?.models?.filterIsInstance<PageHeaderModel>()?.getOrNull(0)?.metadata?.let {
            when (it) {
                is AlbumMetadata -> it.trackCount
                is PlaylistMetadata -> it.trackCount
                is ArtistMetadata -> it.trackCount?.toInt()
                is UserPlaylistMetadata -> it.trackCount?.toInt()
                is VideoStoryMetadata -> it.trackCount
                else -> 0
            }
        } ?: 0
    }

    suspend fun getTracks(): List<MusicTrack> {
        val allTracks = mutableListOf<MusicTrack>()
        modelFetcher.fetchModels(pageModel)?.forEach {
            // Gives other coroutines a turn and checks for cancellation between lookups.
            yield()
            val metadata = (it as? BaseViewContentModel)?.metadata
            if (metadata is TrackMetadata) {
                // Non-track models and URIs that resolve to no track are dropped.
                getMusicTrack(metadata.uri)?.let(allTracks::add)
            }
        }
        return allTracks
    }

    companion object {
        private val TAG = DefaultTrackInformationFetcher::class.simpleName
    }
}
