/*
 * Loads one album from the local media database by its URI. It turns the album into either a bare
 * Album item or a paged grid view model for the album detail screen. fetchViewModelItems runs the
 * album query on an io thread and loads likes and subscription state for the disc-sorted tracks.
 * It then builds the page through a LibraryDetailPageConverter that shares the header and row
 * converters this object holds. The refinement converter is created on the first album that
 * converts and is reused after that.
 */
package com.amazon.mp3.catalog.fragment.datasource.dao

import android.content.Context
import android.net.Uri

import com.amazon.mp3.catalog.fragment.converter.LibraryDescriptiveRowItemConverter
import com.amazon.mp3.catalog.fragment.converter.LibraryDetailHeaderConverter
import com.amazon.mp3.catalog.fragment.converter.LibraryDetailPageConverter
import com.amazon.mp3.catalog.fragment.converter.LibraryDetailRefinementsConverter
import com.amazon.mp3.catalog.fragment.datasource.DBQueryUtil
import com.amazon.mp3.catalog.fragment.viewmodel.FetchType
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.likes.LikesHelper
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.music.metrics.mts.event.definition.latency.LatencyEventDescriptor
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.views.library.models.PageGridViewModel

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Every nullable constructor argument is tolerated: a null context gives a null content resolver,
 * a null latency code skips tracking, and supportsAudioBadging counts only when it is exactly
 * true.
 */
class LibraryAlbumDetailDao(
    private val context: Context?,
    private val albumUri: Uri,
    private val pageLoadLatencyCode: PageLoadLatencyCode?,
    private val supportsAudioBadging: Boolean?,
    private val defaultFilters: Set<RefinementFilterType>?
) : PageViewModelDao {

    /**
     * One instance is passed to every page converter built in convertAlbumToPageModel.
     */
    private val contentConverter =
        LibraryDescriptiveRowItemConverter()
    /**
     * Kept across fetches because fetchViewModelItems refreshes its subscription values before
     * each page conversion that uses it.
     */
    private val headerConverter = LibraryDetailHeaderConverter(context)
    /**
     * Created lazily on the first album that converts, with the offline flag and default filters
     * of that moment, then reused for every later page.
     */
    private var refinementConverter: LibraryDetailRefinementsConverter? = null

    /**
     * Runs the same album query as fetchViewModelItems, but with no latency tracking and no
     * scheduler, so the query runs on whatever thread subscribes.
     */
    fun fetchItem(): Single<AbstractItem> {
        return Single.create<AbstractItem> { emitter ->
            val album =
                DBQueryUtil.convertAlbumDetailCursorToAlbum(
                    DBQueryUtil.runAlbumDetailQuery(
                        context?.contentResolver,
                        albumUri,
                        supportsAudioBadging == true
                    ), albumUri
                )

            // A missing album still emits a value, an empty Album, rather than an error.
            emitter.onSuccess(album ?: Album())
        }
    }

    /**
     * The lock covers only building the Single; the query in the create block runs later, at
     * subscription, on an io thread. pageIndex, pageSize, fetchType and nextPageToken are not
     * read, so every call yields the whole album.
     */
    @Synchronized
    override fun fetchViewModelItems(
        pageIndex: Int,
        pageSize: Int,
        fetchType: FetchType,
        nextPageToken: String?
    ): Single<PageGridViewModel> =
        Single.create<PageGridViewModel> { emitter ->
            pageLoadLatencyCode?.let {
                // RESPONSE is recorded before the query and PROCESSING right after it, so the gap
                // between the two legs spans the database read.
                LatencyTracker.track(
                    LatencyEventDescriptor(
                        LatencyTrackingLeg.RESPONSE,
                        it
                    )
                )
            }
            val album =
                DBQueryUtil.convertAlbumDetailCursorToAlbum(
                    DBQueryUtil.runAlbumDetailQuery(
                        context?.contentResolver,
                        albumUri,
                        supportsAudioBadging == true
                    ), albumUri
                )
            pageLoadLatencyCode?.let {
                LatencyTracker.track(
                    LatencyEventDescriptor(
                        LatencyTrackingLeg.PROCESSING,
                        it
                    )
                )
            }

            // Offline is decided from the URI's source alone, not from network state.
            val isOffline = isOffline()

            val discCombinedSortedTracks = getDiscCombinedSortedTracks(album)

            // Called before conversion on the same track list that the page is built from.
            LikesHelper.getLikesStateForMusicTrack(context, discCombinedSortedTracks)
            // Refreshed on every fetch with that same track list, before the header converter is
            // used in convertAlbumToPageModel.
            headerConverter.refreshUserSubscriptionValues(
                false,
                null,
                discCombinedSortedTracks
            )
            // A null album, or a converter that returns null, both fall back to the empty model.
            val pageGridViewModel =
                album?.let { convertAlbumToPageModel(it, isOffline, discCombinedSortedTracks) }
                    ?: emptyPageGridViewModel()

            emitter.onSuccess(pageGridViewModel)
        }.subscribeOn(Schedulers.io())

    /**
     * Copies the disc-ordered tracks into a new list; gives null when the album or its track
     * collection is null.
     */
    private fun getDiscCombinedSortedTracks(album: Album?): List<MusicTrack>? {
        return album?.tracksWithDiscNumberSortOrder?.let {
            return@getDiscCombinedSortedTracks it.toList()
        }
    }

    /**
     * Only a source equal to "cirrus-local" counts as offline; any other source, or null, is
     * online.
     */
    private fun isOffline(): Boolean {
        return "cirrus-local" == MediaProvider.getSource(albumUri)
    }

    private fun convertAlbumToPageModel(
        album: Album,
        isOffline: Boolean,
        albumTracks: List<MusicTrack>?
    ): PageGridViewModel? {
        if (refinementConverter == null) {
            refinementConverter = LibraryDetailRefinementsConverter(
                isOffline, defaultFilters
            )
        }

        // A new page converter is built per fetch, but it wraps the long-lived row, header and
        // refinement converters.
        val pageConverter = LibraryDetailPageConverter(
            context,
            contentConverter,
            headerConverter,
            isOffline,
            refinementConverter
        )

        return pageConverter.convert(album, pageConverter.getAlbumChildrenModels(album, albumTracks))
    }

    /**
     * Returned when no album could be read; its list of children is empty.
     */
    private fun emptyPageGridViewModel(): PageGridViewModel =
        PageGridViewModel(null, null, null, null, listOf(), 2, 0, null)
}
