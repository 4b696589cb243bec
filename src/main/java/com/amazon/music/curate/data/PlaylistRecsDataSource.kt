package com.amazon.music.curate.data

import androidx.paging.PageKeyedDataSource
import com.amazon.music.curate.data.database.RecsCache
import com.amazon.music.curate.model.AddButtonStyle
import com.amazon.music.curate.model.Track
import com.amazon.music.curate.model.VisualModel
import com.amazon.music.curate.model.VisualRowItem
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

/**
 * The track recommendations for one user playlist, as a single page of rows with an add button.
 * Recommendations are taken from the recommendations cache, or fetched from the service and
 * cached. A track whose add button is pressed is sent to [appendSubscriber]: it is appended to the
 * playlist, dropped from the cached recommendations, and the list reloads.
 */
internal class PlaylistRecsDataSource(
    private val factory: PlaylistRecsDataSourceFactory
) : PageKeyedDataSource<String, VisualModel>() {

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(PlaylistRecsDataSource::class.java.simpleName)
    }

    private val appendSubject: PublishSubject<Track> = PublishSubject.create()

    /**
     * Receives the tracks the user adds; null once this source is invalidated.
     */
    var appendSubscriber: Observer<Track>? = appendSubject
        /**
         * Only the invalidation callback clears this value.
         */
        private set

    /**
     * Appends run on the io scheduler, away from the main thread.
     */
    private val appendSubscription: Subscription = appendSubject
        .observeOn(Schedulers.io())
        .subscribe({ track -> appendTrack(track) }, { LOG.error("Appending a recommendation failed", it) })

    init {
        addInvalidatedCallback {
            // The reference is cleared before unsubscribing, so later senders find null rather
            // than a dead subject.
            appendSubscriber = null
            appendSubscription.unsubscribe()
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<String, VisualModel>
    ) {
        // On failure the page still loads, with no rows.
        val tracks = try {
            getRecs()
        } catch (e: ServiceException) {
            LOG.warn("Failed to load recommendations for ${factory.playlistId}", e)
            emptyList<Track>()
        }
        callback.onResult(tracks.mapIndexed { index, track -> toRow(track, index) }, null, null)
    }

    // Recommendations come as one page, so there is nothing before or after it.
    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, VisualModel>) {
        callback.onResult(emptyList(), null)
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, VisualModel>) {
        callback.onResult(emptyList(), null)
    }

    private fun getRecs(): List<Track> {
        factory.recsCache.getRecs(factory.playlistId)?.let { return it.tracks.toList() }
        // A missing mode becomes a ServiceException, so loadInitial shows an empty list instead of
        // failing.
        val mode = factory.subscriptionProvider.contentSubscriptionMode
            ?: throw ServiceException(IllegalStateException("No content subscription mode"))
        val tracks = factory.service.getUserPlaylistRecs(factory.playlistId, mode).tracks
        factory.recsCache.putRecs(
            factory.playlistId,
            RecsCache.Entry(tracks.toMutableList(), RecsCache.Type.RECOMMENDATIONS)
        )
        return tracks
    }

    private fun toRow(track: Track, index: Int): VisualModel =
        VisualRowItem.Builder(
            id = track.asin,
            thumbnailImageUrl = track.albumImageUrl,
            primaryText = track.title
        ).secondaryText(track.artistName)
            .addButton(VisualRowItem.AddButton(AddButtonStyle.ADD_INLINE, PlaylistRecAddAction(track, index, this)))
            .build()

    /**
     * This runs on the io scheduler. Rows are only appended to the cache here.
     */
    private fun appendTrack(track: Track) {
        factory.cache.appendTracksToPlaylist(factory.playlistId, listOf(track))
        factory.recsCache.removeRecs(factory.playlistId, listOf(track))
        invalidate()
        // onRecAdded runs on the main thread, after the reload has been requested.
        AndroidSchedulers.mainThread().createWorker().schedule { factory.onRecAdded() }
    }
}
