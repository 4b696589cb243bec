/*
 * Builds the single page of a playlist's detail screen from the factory's cache and service, and
 * turns taps on a recommendation's add button into an append that rebuilds the page. loadInitial
 * reads the playlist, takes its tracks from the cache or pages them in from the service, then asks
 * getRecs for recommendations from the recs cache or the service, and hands the whole list to the
 * paging callback once. All shared state sits on the factory: it supplies cache, service,
 * scheduler and context, and receives isEmptyPlaylist and the recs-loaded flag. An append runs on
 * factory.scheduler and writes to the service, the playlist cache and the recs cache. It then
 * invalidates this source, which also ends its append subscription, so a new source has to load
 * the updated page.
 */
package com.amazon.music.curate.data

import androidx.paging.PageKeyedDataSource
import com.amazon.music.curate.R
import com.amazon.music.curate.data.database.RecsCache
import com.amazon.music.curate.model.AddButtonStyle
import com.amazon.music.curate.model.DetailPageHeader
import com.amazon.music.curate.model.EmptyDetailPageHeader
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.Track
import com.amazon.music.curate.model.VisualModel
import com.amazon.music.curate.model.VisualRowHeader
import com.amazon.music.curate.model.VisualRowItem
import rx.Observer
import rx.Subscription
import rx.subjects.PublishSubject

/**
 * The detail page of one user playlist, as a single page: the header with its play, shuffle,
 * download, share, station and edit buttons, one row per track, then up to
 * [PlaylistDetailDataSourceFactory.NUM_RECS_TO_SHOW] recommended tracks with an add button. A
 * track whose add button is pressed is sent to [appendSubscriber]: it is appended to the
 * playlist, dropped from the cached recommendations, and the page reloads.
 */
internal class PlaylistDetailDataSource(
    private val factory: PlaylistDetailDataSourceFactory
) : PageKeyedDataSource<Int, VisualModel>() {

    /**
     * A PublishSubject passes on only tracks sent after something subscribes, and
     * appendSubscription subscribes during construction.
     */
    private val appendSubject: PublishSubject<Track> = PublishSubject.create()

    /**
     * Receives the recommended tracks the user adds to the playlist.
     */
    val appendSubscriber: Observer<Track> = appendSubject

    /**
     * Each added track is handled on factory.scheduler, so the service call and cache writes in
     * appendTrack run there rather than on the caller's thread. The try/catch inside the onNext
     * handler keeps one failed append from reaching the error handler, which would end the
     * subscription and drop every later add.
     */
    private val appendSubscription: Subscription = appendSubject
        .observeOn(factory.scheduler)
        .subscribe({ track ->
            try {
                appendTrack(track)
            } catch (e: Exception) {
                PlaylistDetailDataSourceFactory.LOG.error("Appending a track to ${factory.playlistId} failed", e)
            }
        },
            { PlaylistDetailDataSourceFactory.LOG.error("Appending a track to ${factory.playlistId} failed", it) })

    init {
        // Unsubscribes once the source is invalidated, including by appendTrack itself, so a
        // replaced source stops taking adds.
        addInvalidatedCallback { appendSubscription.unsubscribe() }
    }

    /**
     * A ServiceException from any step is logged and the items built so far are still delivered.
     * So a failure in getRecs still shows the header and tracks, a failure in getPlaylist gives an
     * empty page, and either failure skips posting the recs flag.
     */
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, VisualModel>) {
        val items = mutableListOf<VisualModel>()
        try {
            val playlist = factory.cache.getPlaylist(factory.playlistId)
            val tracks = getTracks(playlist)
            // Written to the factory before any row is built; a load that fails earlier leaves the
            // previous value in place.
            factory.isEmptyPlaylist = tracks.isEmpty()
            items.add(toHeader(playlist, tracks))
            if (tracks.isEmpty()) {
                items.add(EmptyDetailPageHeader(playlist.title, factory.getCountAndDurationText(playlist)))
            }
            tracks.forEachIndexed { index, track -> items.add(toRow(playlist, tracks, track, index)) }
            val recs = getRecs()
            if (recs.isNotEmpty()) {
                items.add(VisualRowHeader(
                    factory.context.getString(R.string.similar_songs_page_title),
                    null,
                    VisualRowHeader.Button(factory.context.getString(R.string.see_more_button_text),
                        SeeMoreRecsAction(factory))
                ))
                // Only the first NUM_RECS_TO_SHOW are shown, but the whole list decides whether
                // the heading appears and what is posted below. If the limit were 5 and 12 recs
                // came back, the page would show 5 rows.
                recs.take(PlaylistDetailDataSourceFactory.NUM_RECS_TO_SHOW).forEachIndexed { index, track ->
                    items.add(toRecRow(track, index))
                }
            }
            // postValue may be called from any thread; the value is true only when at least one
            // recommendation came back.
            factory.mutableRecsLoadedLiveData.postValue(recs.isNotEmpty())
        } catch (e: ServiceException) {
            PlaylistDetailDataSourceFactory.LOG.warn("Failed to load playlist ${factory.playlistId}", e)
        }
        // Both page keys are null, which tells the paging library there is no page before or after
        // this one.
        callback.onResult(items, null, null)
    }

    // The whole page comes at once, so there is nothing before or after it.
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, VisualModel>) {
        callback.onResult(emptyList(), null)
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, VisualModel>) {
        callback.onResult(emptyList(), null)
    }

    /**
     * The cached tracks, or, when the cache holds fewer than the playlist's song count, every page
     * fetched from the service and cached.
     */
    private fun getTracks(playlist: Playlist): List<Track> {
        // Asks for up to numSongs tracks from offset 0. With numSongs 20 and 20 cached, the cache
        // is returned with no service call; with 18 cached, the whole playlist is fetched again.
        val cached = factory.cache.getTracksForPlaylist(factory.playlistId, playlist.numSongs, 0)
        if (cached.size >= playlist.numSongs) {
            return cached
        }
        val tracks = mutableListOf<Track>()
        var pageToken: String? = null
        // Follows nextPageToken until the service returns none, collecting pages in order; the
        // first call passes a null token.
        do {
            val response = factory.service.getUserPlaylist(factory.playlistId, pageToken)
            tracks.addAll(response.tracks)
            pageToken = response.nextPageToken
        } while (pageToken != null)
        // The page does not depend on this write: a failure is only logged, and the fetched tracks
        // are returned either way.
        factory.cache.putTracksForPlaylist(tracks, factory.playlistId).subscribe(
            { },
            { PlaylistDetailDataSourceFactory.LOG.warn("Failed to cache tracks of ${factory.playlistId}", it) }
        )
        return tracks
    }

    private fun getRecs(): List<Track> {
        // With no recs cache on the factory there are no recommendations at all, not even from the
        // service.
        val recsCache = factory.recsCache ?: return emptyList()
        // A cached entry wins even when it is empty, so the service is asked only when nothing is
        // stored for this playlist.
        recsCache.getRecs(factory.playlistId)?.let { return it.tracks.toList() }
        val mode = factory.subscriptionProvider.contentSubscriptionMode ?: return emptyList()
        val tracks = factory.service.getUserPlaylistRecs(factory.playlistId, mode).tracks
        // Stored as a mutable copy of type RECOMMENDATIONS; appendTrack later removes added tracks
        // from this entry through removeRecs.
        recsCache.putRecs(factory.playlistId, RecsCache.Entry(tracks.toMutableList(), RecsCache.Type.RECOMMENDATIONS))
        return tracks
    }

    private fun toHeader(playlist: Playlist, tracks: List<Track>): VisualModel {
        val builder = DetailPageHeader.Builder(
            id = playlist.id,
            labelText = factory.context.getString(R.string.playlist_label),
            headlineText = playlist.title
        )
        builder.imageUrl = playlist.artworkUrl
        builder.primaryText = factory.getCountAndDurationText(playlist)
        // Play, shuffle, download and station need tracks, so an empty playlist's header has none
        // of these buttons; share and edit depend only on the playlist.
        if (tracks.isNotEmpty()) {
            builder.onPlayButtonClick = PlayPlaylistAction(factory, playlist, tracks)
            builder.onShuffleButtonClick = ShuffleAllAction(factory, playlist, tracks)
            builder.onDownloadButtonClick = DownloadAllAction(factory, playlist)
            builder.onStationButtonClick = StationAction(factory, tracks)
        }
        // Compared with true, so a null isShareable counts as not shareable.
        if (playlist.isShareable == true) {
            builder.onShareButtonClick = ShareAction(factory, playlist)
        }
        // Edit needs both a handler on the factory and an editable playlist; a null canEditContent
        // hides it.
        if (factory.onEditButtonClick != null && playlist.canEditContent == true) {
            builder.onEditButtonClick = EditPlaylistAction(factory, playlist)
        }
        return builder.build()
    }

    /**
     * The index is zero-based in PlaySongAction and shown one-based, so the third track reads 3
     * and starts playback at index 2.
     */
    private fun toRow(playlist: Playlist, tracks: List<Track>, track: Track, index: Int): VisualModel =
        VisualRowItem.Builder(
            id = track.asin,
            thumbnailImageUrl = track.albumImageUrl,
            primaryText = track.title
        ).secondaryText(track.artistName)
            .indexText((index + 1).toString())
            .onClick(PlaySongAction(factory, playlist, tracks, 0, index))
            .onMoreClick(RowMoreClickAction(factory))
            .onShowContextMenu(TrackMenuAction(factory, track, index))
            .showDownloadStatus(true)
            .build()

    /**
     * Recommendation rows carry no index, menu or play action, only the add button, which is built
     * with the track, its position and this source.
     */
    private fun toRecRow(track: Track, index: Int): VisualModel =
        VisualRowItem.Builder(
            id = track.asin,
            thumbnailImageUrl = track.albumImageUrl,
            primaryText = track.title
        ).secondaryText(track.artistName)
            .addButton(VisualRowItem.AddButton(AddButtonStyle.ADD_INLINE, AddToPlaylistAction(track, index, this)))
            .build()

    /**
     * The playlist is read fresh from the cache. The service append comes first, so if it throws,
     * both caches stay untouched and the subscription only logs the error. invalidate() then
     * reloads the page, which shows the track as a row and no longer as a recommendation.
     */
    private fun appendTrack(track: Track) {
        val playlist = factory.cache.getPlaylist(factory.playlistId)
        factory.service.appendTrackToPlaylist(playlist, listOf(track))
        factory.cache.appendTracksToPlaylist(factory.playlistId, listOf(track))
        factory.recsCache?.removeRecs(factory.playlistId, listOf(track))
        invalidate()
    }
}
