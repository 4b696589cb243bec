/*
 * Loads one playlist and its tracks from the content provider and turns them into a page grid view
 * model for a detail page. fetchViewModelItems wraps fetchPageModel in a Single run on the IO
 * scheduler. fetchPageModel picks the playlist item by URI kind, gets tracks through the companion
 * helpers (a catalog or user query, then likes if enabled), and records latency legs. It then sets
 * per-request state on the shared converters before converting. The trackIndexMap and trackList
 * cache is written by updateTrackCache and read by getMusicTrack, both synchronized on the
 * instance, so lookups reflect the latest fetch. playlistUri can be swapped by updatePlaylistUri
 * and is read by the next fetch and by reorderPlaylist.
 */
package com.amazon.mp3.catalog.fragment.datasource.dao

import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.baseviews.model.configuration.PlaylistModelConfiguration
import com.amazon.mp3.catalog.fragment.converter.LibraryContentMetadataConverter
import com.amazon.mp3.catalog.fragment.converter.LibraryDetailButtonNavigatorConverter
import com.amazon.mp3.catalog.fragment.converter.LibraryDetailHeaderConverter
import com.amazon.mp3.catalog.fragment.converter.LibraryDetailPageConverter
import com.amazon.mp3.catalog.fragment.converter.LibraryVisualRowItemConverter
import com.amazon.mp3.catalog.fragment.datasource.DBQueryUtil
import com.amazon.mp3.catalog.fragment.viewmodel.FetchType
import com.amazon.mp3.detailpages.playlist.actions.PlaylistReorderingAction
import com.amazon.mp3.eligibility.CachedCapabilityActionProviderImpl
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.factory.LibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.likes.LikesHelper
import com.amazon.mp3.ondemandplaylists.api.GetOnDemandPlaylistsService
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.metrics.mts.event.definition.latency.LatencyEventDescriptor
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.views.library.models.PageGridViewModel

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Detail-page data source for one playlist URI; libraryItemFactory defaults to the application's
 * factory when not supplied.
 */
class PlaylistDetailDao(
    private val context: Context,
    private var playlistUri: Uri,
    private val isCatalog: Boolean,
    private val isSourceLocal: Boolean,
    private val hasVideoStory: Boolean?,
    private val pageLoadLatencyCode: PageLoadLatencyCode?,
    private val libraryItemFactory: LibraryItemFactory = AmazonApplication.getLibraryItemFactory(),
    private val isVideo: Boolean,
    private val configuration: PlaylistModelConfiguration,
) : PageViewModelDao {
    /**
     * Kept as a field because fetchPageModel refreshes its subscription state before each
     * conversion, and pageGridConverter is given this same instance.
     */
    private val headerConverter: LibraryDetailHeaderConverter =
        LibraryDetailHeaderConverter(context)
    /**
     * Lazy, so the reorder action is only built the first time reorderPlaylist is called.
     */
    private val playlistReorderingAction: PlaylistReorderingAction by lazy {
        PlaylistReorderingAction(context)
    }

    /**
     * CachedCapabilityActionProvider
     */
    private val cachedCapabilityActionProviderImpl: CachedCapabilityActionProviderImpl

    /**
     * Internal caches which are updated together.
     */
    private var trackIndexMap: MutableMap<Uri, Int> = mutableMapOf()
    /**
     * Null when the last fetch produced no track list; the values in trackIndexMap are indexes
     * into this list.
     */
    private var trackList: List<MusicTrack>? = null

    /**
     * Mutable per request: fetchPageModel sets canDrag, playlist and containerMetadata on it
     * before pageGridConverter uses it.
     */
    private val contentConverter: LibraryVisualRowItemConverter
    private val buttonNavigatorConverter: LibraryDetailButtonNavigatorConverter
    private val pageGridConverter: LibraryDetailPageConverter

    init {
        // Prefers the provider from the configuration and otherwise creates one; the same instance
        // goes to both converters and is reset at the start of each fetch.
        cachedCapabilityActionProviderImpl = configuration.cachedActionProviderImpl
            ?: CachedCapabilityActionProviderImpl()

        // Video playlists pass 0 as the card treatment, all others pass null.
        val cardVisualTreatment = if (isVideo) {
            0
        } else {
            null
        }
        contentConverter =
            LibraryVisualRowItemConverter(
                context,
                isCatalog,
                null,
                !isCatalog,
                false,
                cardVisualTreatment,
                cachedCapabilityActionProviderImpl
            )
        buttonNavigatorConverter = LibraryDetailButtonNavigatorConverter(configuration)
        // Receives the same content, header and button converter instances, so state set on them
        // in fetchPageModel applies to the page it builds.
        pageGridConverter = LibraryDetailPageConverter(
            context!!,
            contentConverter,
            headerConverter,
            isSourceLocal,
            null,
            buttonNavigatorConverter,
            configuration,
            cachedCapabilityActionProviderImpl
        )
    }

    /**
     * Yields null when there is no playlist; otherwise builds child models from the playlist and
     * its tracks, copies them into a mutable list and converts them together with the playlist.
     */
    private fun convertToViewModel(
        playlist: AbstractItem?,
        tracks: List<MusicTrack>?,
        isOnDemandGoldenPlaylist: Boolean
    ): PageGridViewModel? =
        playlist?.let {
            val childModels =
                pageGridConverter.getPlaylistChildrenModels(playlist, tracks)?.toMutableList()
            pageGridConverter.convert(it, childModels)
        }
    /**
     * Fallback so fetchViewModelItems can emit a value even when no playlist was found.
     */
    private fun emptyPageGridViewModel() =
        PageGridViewModel(models = emptyList(), tileType = 2, pageIndex = 0, nextPageToken = null)

    /**
     * Depending on what playlist type is requested to fetch, different library item
     * type can be it.
     */
    private fun fetchPlaylist(): AbstractItem? =
        when {
            // The shared-user check comes first, so a shared playlist URI is loaded as shared even
            // when isCatalog is true.
            MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(playlistUri) -> libraryItemFactory.getSharedUserPlaylist(
                playlistUri
            )
            isCatalog -> libraryItemFactory.getCatalogPlaylist(playlistUri)?.apply {
                // A null hasVideoStory flag is treated as false.
                this.hasVideoStory = this@PlaylistDetailDao.hasVideoStory == true
            }
            else -> libraryItemFactory.getPlaylist(playlistUri)
        }

    /**
     * Synchronized update the internal cache if trackList is not null.
     * Otherwise, it simply clears all cache elements.
     */
    @Synchronized
    private fun updateTrackCache(trackList: List<MusicTrack>?) {
        // Clearing first means a null list leaves both caches empty. Example: tracks [A, B] give
        // A→0 and B→1; if A appeared at both 0 and 2, the later index 2 would win.
        trackIndexMap.clear()
        this.trackList = trackList
        trackList ?: return
        trackList.forEachIndexed { index, track ->
            trackIndexMap[track.contentUri] = index
        }
    }

    /**
     * Get the playlist from DB based on current uri and then convert it to view models together with the headers
     */
    fun fetchPageModel(): PageGridViewModel? {
        // The RESPONSE leg is tracked before the database work and the PROCESSING leg after it;
        // both are skipped when no latency code was given.
        pageLoadLatencyCode?.let {
            LatencyTracker.track(
                LatencyEventDescriptor(
                    LatencyTrackingLeg.RESPONSE,
                    it
                )
            )
        }
        // The playlist may be null; tracks are still queried with a null playlist.
        val playlist = fetchPlaylist()
        val tracks =
            fetchTracks(context, isCatalog, playlistUri, playlist, isSourceLocal)
        pageLoadLatencyCode?.let {
            LatencyTracker.track(
                LatencyEventDescriptor(
                    LatencyTrackingLeg.PROCESSING,
                    it
                )
            )
        }
        // reset the cache for every new data request
        cachedCapabilityActionProviderImpl.resetCacheForNewRequest()

        // A missing playlist counts as not catalog. This branch only switches dragging off.
        val isPrimePlaylist = playlist?.isAnyCatalog() ?: false
        // Catalog playlists don't allow drag and drop to reorder
        if (isPrimePlaylist) {
            contentConverter.canDrag = false
        }
        contentConverter.playlist = playlist
        playlist?.let { item -> contentConverter.containerMetadata =
            LibraryContentMetadataConverter.convert(item) }
        val isIvyVal = UserSubscriptionUtil.getUserSubscription().isIvy()
        val isNightwingVal = UserSubscriptionUtil.getUserSubscription().isNightwingOnly()
        val isOnDemandPlaylistsCapabilityEnabled =
            AmazonApplication.getCapabilities().isOnDemandPlaylistsEnabled()
        contentConverter.refreshUserSubscriptionValues(isIvyVal, isNightwingVal)
        // make on demand golden playlist false if Nightwing subscription capability is off or subscription is not Nightwing only
        val isOnDemandGoldenPlaylist = playlist?.asin?.let {
            return@let isOnDemandPlaylistsCapabilityEnabled && isNightwingVal && GetOnDemandPlaylistsService.get()
                .isOnDemandPlaylist(it)
        } ?: false
        // Due to all track will load to memory at this point, so we can use synchronized update to
        // update the track uri cache for later lookup. Then we update the header for descriptions.
        updateTrackCache(tracks)
        headerConverter.refreshUserSubscriptionValues(
            isNightwingVal,
            playlist,
            tracks,
            isOnDemandGoldenPlaylist
        )
        // Runs after the caches and header have been refreshed, so the conversion sees this
        // request's data.
        return convertToViewModel(
            playlist,
            tracks,
            isOnDemandGoldenPlaylist
        )
    }

    companion object {
        /**
         * Tag for the debug-build timing logs in fetchTracks.
         */
        private val TAG: String = PlaylistDetailDao::class.java.simpleName
        private val logger: Logger = LoggerFactory.getLogger(this::class.java.name)

        /**
         * Queries every track row under the URI with no selection, sorted by the order_num column.
         */
        private fun buildCatalogTrackCursor(
            contentUri: Uri,
            context: Context
        ) = DBQueryUtil.runTrackQuery(
            context.contentResolver,
            contentUri,
            null,
            null,
            null,
            "order_num"
        )

        private fun buildUserTrackCursor(
            contentUri: Uri,
            playlistUri: Uri,
            context: Context,
            isSourceLocal: Boolean
        ): Cursor? {
            // UDO playlists are sorted with the "udo" order; for other playlists no sort order is
            // passed.
            val order = if (MediaProvider.UdoPlaylists.isUdoPlaylist(playlistUri)) "udo" else null
            // A local source gets no selection or arguments; otherwise PlaylistUtil derives both
            // from the playlist URI.
            return DBQueryUtil.runTrackQuery(
                context.contentResolver,
                contentUri,
                null,
                if (isSourceLocal) null else PlaylistUtil.getSelection(playlistUri),
                if (isSourceLocal) null else PlaylistUtil.getSelectionArgs(playlistUri),
                order
            )
        }
        /**
         * Loads catalog playlist tracks and swaps each one for the factory's version of that
         * track.
         */
        private fun fetchCatalogPlaylistTracks(
            context: Context,
            playlistUri: Uri,
            playlist: AbstractItem?
        ): List<MusicTrack>? {
            // fall back to the playlist's "tracks" path
            val contentUri = ContentPlaybackUtils.appendTracksIfNeeded(playlistUri)
                ?: playlistUri.buildUpon().appendEncodedPath("tracks").build()

            // Taken from the application because the companion cannot reach the instance's
            // factory.
            val libraryItemFactory = AmazonApplication.getLibraryItemFactory()

            // A null cursor yields null. Each converted track is replaced by the factory lookup,
            // and the original is kept when the lookup returns null.
            return buildCatalogTrackCursor(
                contentUri,
                context
            )?.let { cursor ->
                DBQueryUtil.convertTracksCursorToTracks(cursor, playlist)?.map {
                    //using get track method that will check for the correct URI to display if the track is a prime track in a catalog playlist
                    libraryItemFactory.getTrackIncludingPrimePlaylistTrack(
                        it.contentUri,
                        playlist
                    ) ?: it
                }
            }
        }

        /**
         * Fills in like state on the given tracks; the list may be null.
         */
        private fun fetchTrackLikes(context: Context, tracks: List<MusicTrack>?) {
            LikesHelper.getLikesStateForMusicTrack(context, tracks)
        }

        private fun fetchUserPlaylistTracks(
            context: Context,
            playlistUri: Uri,
            playlist: AbstractItem?,
            isSourceLocal: Boolean
        ): List<MusicTrack>? {
            // Always targets the playlist's "tracks" sub-path, unlike the catalog path, which asks
            // ContentPlaybackUtils first.
            val contentUri = playlistUri.buildUpon().appendEncodedPath("tracks").build()
            return buildUserTrackCursor(
                contentUri, playlistUri, context, isSourceLocal
            )?.let { cursor ->
                DBQueryUtil.convertTracksCursorToTracks(cursor, playlist)
            }
        }
        /**
         * Dispatches to the catalog or user query and then loads likes; it is public and uses no
         * instance state.
         */
        fun fetchTracks(
            context: Context,
            isCatalog: Boolean,
            playlistUri: Uri,
            playlist: AbstractItem?,
            isSourceLocal: Boolean
        ): List<MusicTrack>? {
            // Start time for the two debug-build logs, which report elapsed milliseconds before
            // and after the likes step.
            val begin = System.currentTimeMillis()
            val tracks = if (isCatalog) {
                fetchCatalogPlaylistTracks(context, playlistUri, playlist)
            } else {
                fetchUserPlaylistTracks(context, playlistUri, playlist, isSourceLocal)
            }

            Log.debugBuildOnly(TAG,  "fetchTracks takes " + (System.currentTimeMillis() - begin) + " before fetchTrackLikes")

            // Likes load only when Likes Everywhere is enabled. A failure is logged and the tracks
            // are still returned without likes.
            if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled) {
                try {
                    fetchTrackLikes(context, tracks)
                } catch (e: Exception) {
                    logger.error(e.message)
                }
            }

            Log.debugBuildOnly(TAG,  "fetchTracks takes " +  (System.currentTimeMillis() - begin) + " after fetchTrackLikes")

            return tracks
        }
    }

    /**
     * The lock covers only creating the Single; fetchPageModel runs later, when the Single is
     * subscribed, on an IO thread.
     */
    @Synchronized
    override fun fetchViewModelItems(
        pageIndex: Int,
        pageSize: Int,
        fetchType: FetchType,
        nextPageToken: String?
    ): Single<PageGridViewModel> =
        Single
            .create<PageGridViewModel> { emitter ->
                val pageItems = fetchPageModel()
                // A null page (no playlist found) becomes the empty model, so subscribers always
                // get success.
                emitter.onSuccess(
                    pageItems ?: emptyPageGridViewModel()
                )
            }.subscribeOn(Schedulers.io())

    /**
     * Get the track which matches the given uri.
     * Return null if not found.
     */
    @Synchronized
    fun getMusicTrack(uri: Uri?): MusicTrack? {
        // Resolves the URI to an index through the map and then reads trackList; it is null if
        // either step finds nothing.
        uri ?: return null
        return trackIndexMap[uri]?.let { index ->
            trackList?.get(index)
        }
    }

    /**
     * Reorder the playlist by calling PlaylistReordering Action and passing current playlist uri.
     */
    fun reorderPlaylist(from: Int, to: Int) =
        playlistReorderingAction.reorderPlaylist(playlistUri, from, to)

    /**
     * Takes effect on the next fetch and the next reorder; the cached tracks keep the previous
     * playlist's entries until then.
     */
    fun updatePlaylistUri(uri: Uri) {
        playlistUri = uri
    }
}
