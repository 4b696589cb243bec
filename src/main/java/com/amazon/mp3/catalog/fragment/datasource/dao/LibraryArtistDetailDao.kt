/*
 * Reads one artist and its albums through the content resolver and turns them into a single page
 * grid model. fetchViewModelItems builds a lazy Single that runs on an io thread. It queries the
 * artist row, then the "albums" child uri, and passes both to the detail page converter. If either
 * query yields null, it emits an empty page instead of an error. The paging arguments are not
 * used, so every call produces the whole page, and latency legs are recorded around the queries
 * when a latency code is given.
 */
package com.amazon.mp3.catalog.fragment.datasource.dao

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.amazon.mp3.catalog.fragment.converter.LibraryDetailHeaderConverter
import com.amazon.mp3.catalog.fragment.converter.LibraryDetailPageConverter
import com.amazon.mp3.catalog.fragment.converter.LibraryVisualRowItemConverter
import com.amazon.mp3.catalog.fragment.datasource.DBQueryUtil
import com.amazon.mp3.catalog.fragment.viewmodel.FetchType
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.music.metrics.mts.event.definition.latency.LatencyEventDescriptor
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.views.library.models.PageGridViewModel

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Converts {@link Artist} and its albums to a page view model.
 */
class LibraryArtistDetailDao(
    private val context: Context,
    private val artistUri: Uri,
    private val pageLoadLatencyCode: PageLoadLatencyCode?,
    private val followerCount: String?,
    private val catalogArtistName: String?
) : PageViewModelDao {

    /**
     * Fallback page with no header and no rows, emitted in place of an error so subscribers still
     * receive a page; tile type 2 and page index 0 are fixed here.
     */
    private fun emptyPageGridViewModel(): PageGridViewModel {
        return PageGridViewModel(
            header = null,
            models = emptyList(),
            tileType = 2,
            pageIndex = 0,
            nextPageToken = null
        )
    }

    /**
     * Fetches the albums listed under the artist uri
     */
    private fun fetchAlbums(contentUri: Uri, contentResolver: ContentResolver): List<Album>? {
        // The album list is read from the artist uri with an "albums" path segment appended, so
        // for an artist uri ending in /7 the query goes to .../7/albums.
        val albumsUri = contentUri.buildUpon()
            .appendEncodedPath("albums")
            .build()
        val albumCursor = buildAlbumCursor(albumsUri, contentResolver)
        // A null cursor yields null rather than an empty list, and the caller treats that as
        // missing and emits the empty page.
        return albumCursor?.let { DBQueryUtil.convertCursorToAlbums(it) }
    }

    private fun fetchArtist(contentUri: Uri, contentResolver: ContentResolver): Artist? {
        val contentCursor = buildArtistCursor(contentUri, contentResolver)
        // As with albums, a null cursor gives a null artist, which makes fetchViewModelItems fall
        // back to the empty page.
        return contentCursor?.let { DBQueryUtil.convertCursorToArtist(it) }
    }

    private fun buildAlbumCursor(contentUri: Uri, contentResolver: ContentResolver): Cursor? {
        return DBQueryUtil.runAlbumListQuery(
            contentResolver,
            contentUri
        )
    }

    private fun buildArtistCursor(contentUri: Uri, contentResolver: ContentResolver): Cursor? {
        return DBQueryUtil.runArtistListQuery(
            contentResolver,
            contentUri
        )
    }

    private fun convertArtistToPageModel(
        artist: Artist,
        albums: List<Album>,
        followerCount: String?,
        catalogArtistName: String?
    ): PageGridViewModel? {
        val contentConverter = LibraryVisualRowItemConverter(context, canDrag = false)
        // Subscription values are refreshed on the header converter before it is handed to the
        // page converter, so they are in place when the header is built.
        val headerConverter = LibraryDetailHeaderConverter(context).apply {
            refreshUserSubscriptionValues()
        }
        // The page is marked offline only when the artist uri's media source equals
        // "cirrus-local"; any other value, including null, counts as online.
        val source = MediaProvider.getSource(artistUri)
        val pageConverter = LibraryDetailPageConverter(
            context,
            contentConverter = contentConverter,
            headerConverter = headerConverter,
            isOffline = "cirrus-local" == source
        )
        // The child rows are built from the albums together with the follower count and catalog
        // artist name, then wrapped with the artist into the page.
        return pageConverter.convert(
            artist,
            pageConverter.getArtistChildrenModels(artist, albums, followerCount, catalogArtistName)
        )
    }

    /**
     * Loads the artist and its albums and emits them as a page model,
     * or an empty page when either of them is missing.
     */
    @Synchronized
    override fun fetchViewModelItems(
        pageIndex: Int,
        pageSize: Int,
        fetchType: FetchType,
        nextPageToken: String?
    ): Single<PageGridViewModel> {
        // Single.create defers all work until subscription, and subscribeOn moves it to the io
        // scheduler, so @Synchronized only guards building the Single, not the queries; each
        // subscription runs both queries again.
        return Single.create<PageGridViewModel> { emitter ->

            pageLoadLatencyCode?.also { pageLoadLatencyCode ->
                LatencyTracker.track(
                    LatencyEventDescriptor(LatencyTrackingLeg.RESPONSE, pageLoadLatencyCode)
                )
            }

            // Both reads finish before the PROCESSING leg is tracked, so the gap between the
            // RESPONSE and PROCESSING legs covers the database queries.
            val artist = fetchArtist(artistUri, context.contentResolver)
            val albums = fetchAlbums(artistUri, context.contentResolver)

            pageLoadLatencyCode?.also { pageLoadLatencyCode ->
                LatencyTracker.track(
                    LatencyEventDescriptor(LatencyTrackingLeg.PROCESSING, pageLoadLatencyCode)
                )
            }

            // Both parts are required: for example, if the artist is found but the album cursor is
            // null, pageViewModel is null and the empty page is emitted.
            val pageViewModel = if (artist != null && albums != null) {
                convertArtistToPageModel(artist, albums, followerCount, catalogArtistName)
            } else {
                null
            }

            emitter.onSuccess(pageViewModel ?: emptyPageGridViewModel())
        }.subscribeOn(Schedulers.io())
    }
}
