/*
 * Static helpers, callable from Java through @JvmStatic, that start and stop playback for catalog
 * items, library tracks, stations and user playlists. Each one hands the work to a playback task,
 * a loader, a station helper or the shared PlayQueueSequencer. Several entry points check the
 * user's tier, through SearchItemUtils.userIsNightwingOnly or a capability flag, to choose between
 * a free-tier path and a regular path. Library track playback first stops the APP_UI controller
 * and queues a clear of the sequencer, and only then starts the sequencer on the new track.
 * Methods that take a nullable fragment start nothing when it is null.
 */
package com.amazon.mp3.util

import android.content.Context
import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType
import com.amazon.mp3.detailpages.playlist.actions.PlaylistSFAAction
import com.amazon.mp3.external.api.uri.QueryAlbumByAsin
import com.amazon.mp3.find.view.SearchBrushFragment
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.item.CatalogContent
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation
import com.amazon.mp3.playback.start.StartPlaybackUtil
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.prime.browse.PrimeArtistPlaybackHandler
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum
import com.amazon.mp3.prime.browse.metadata.PrimeArtist
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.search.SearchItemUtils
import com.amazon.mp3.search.model.Station
import com.amazon.mp3.search.view.PrimeTracksLoadedCallbacks
import com.amazon.mp3.task.GetPrimePlaylistTracksTask
import com.amazon.music.media.playback.ChangeReason
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

import kotlin.jvm.JvmStatic

import org.slf4j.LoggerFactory

object PlaybackUtils {
    /**
     * Used only by the public startSFA, to report an item whose type has no matching branch.
     */
    private val logger = LoggerFactory.getLogger(PlaybackUtils::class.java.name)

    /**
     * Clears the stored list of tracks from the related playback queue if any exists.
     */
    @JvmStatic
    fun clearPlayQueueSequencer() {
        // The clear is posted to the sequencer's own background executor, not run on the caller's
        // thread, so it may not have finished when this method returns.
        PlayQueueSequencer.getInstance().backgroundExecutor.execute {
            PlayQueueSequencer.getInstance().clear()
        }
    }

    /**
     * Generates a content Uri to be used for playlist track playback.
     */
    @JvmStatic
    fun generateUserPlaylistContentPlaybackUri(context: Context, isOwned: Boolean, playlistId: String): Uri {
        // Owned playlists are resolved through their local id with UdoPlaylists, and playlists
        // that are not owned use the shared-playlist form. Both use the "cirrus" source and have
        // the tracks path appended, so the URI points at the playlist's tracks rather than at the
        // playlist itself.
        return if (isOwned)
            MediaProvider.UdoPlaylists.getContentUriFromLuid(context, "cirrus", playlistId).let {
                MediaProvider.UdoPlaylists.Tracks.appendTracksToUri(it)
            }
        else
            MediaProvider.SharedUserPlaylists.getContentUri("cirrus", playlistId).let {
                MediaProvider.UdoPlaylists.Tracks.appendTracksToUri(it)
            }
    }

    /**
     * Opens the screen for a given content Uri when the fragment is hosted in MusicHomeActivity.
     */
    @JvmStatic
    fun maximizeNowPlayingScreen(fragment: Fragment, contentUri: Uri) {
        (fragment.activity as? MusicHomeActivity)
            ?.let { activity ->
                fragment.startActivity(LibraryActivityFactory.getIntentForContentUri(activity, contentUri))
            }
    }

    /**
     * Starts playback for a CirrusLite album.
     *
     * @param fragment the fragment triggering playback
     * @param album CirrusLite album
     */
    @JvmStatic
    fun startAlbumPlayback(
        fragment: Fragment?,
        album: PrimeAlbum,
        taskType: PrimeCollectionTask.Task
    ) {
        (fragment?.activity as? Context)?.let { activity ->
            PrimeCollectionTask.createPlaybackTask(
                activity,
                album.asin,
                PlaybackPageType.PRIME_BROWSE_ALBUMS_LIST,
                QueryAlbumByAsin(activity),
                taskType
            ).execute()
        }
    }

    /**
     * Starts playback for a CirrusLite artist.
     *
     * @param activity current activity
     * @param artist CirrusLite artist
     *
     * @see PrimeArtistPlaybackHandler
     */
    @JvmStatic
    fun startArtistPlayback(
        activity: FragmentActivity,
        artist: PrimeArtist,
        taskType: PrimeCollectionTask.Task
    ) {
        // All of the work is done by PrimeArtistPlaybackHandler. The cast is an upcast from
        // FragmentActivity to Context.
        PrimeArtistPlaybackHandler(activity as Context)
            .startPlayback(artist, taskType)
    }

    /**
     * Starts playback for a CirrusLite community playlist.
     *
     * @param activity current activity
     * @param playlist CirrusLite playlist
     * @param playbackPageType - Metrics page type
     * @param task task type
     * @param isShuffle If shuffle should be set
     */
    @JvmStatic
    fun startCommunityPlaylistPlayback(
        activity: FragmentActivity,
        playlist: PrimePlaylist,
        playbackPageType: PlaybackPageType,
        task: GetPrimePlaylistTracksTask.Task,
        isShuffle: Boolean = false
    ) {
        // With shuffle on, MathUtil picks the start index from playlist.trackCount. Without
        // shuffle, playback starts at the first track, index 0.
        val startingIndex = if (isShuffle)
            MathUtil.generateRandomStartIndex(playlist.trackCount)
        else
            0

        // Unlike startPlaylistPlayback, this keys the task by playlistId rather than by asin, and
        // it takes its page type from the caller.
        GetPrimePlaylistTracksTask.createPlaybackTask(
            activity as Context,
            playlist.playlistId,
            startingIndex,
            playbackPageType,
            task
        ).apply {
            // The shuffle state is set before execute() so that the task already has it when it
            // runs.
            withShuffleState(isShuffle)
            execute()
        }
    }

    /**
     * Starts playback for library track.
     *
     * @param fragment
     * @param trackId - Library track id
     * @param librarySource - Library source
     * @param playbackPageType - Metrics page type
     */
    @JvmStatic
    fun startLibraryTrackPlayback(
        fragment: Fragment?,
        trackId: Long,
        librarySource: String,
        playbackPageType: PlaybackPageType,
        maximizeNowPlaying: Boolean
    ) {
        // These two steps run before the fragment is checked. A null or detached fragment
        // therefore still stops current playback and clears the queue, but starts nothing new.
        PlaybackUtils.stopPlayback(ChangeReason.NEW_SOURCE)
        PlaybackUtils.clearPlayQueueSequencer()

        if (fragment?.activity != null) {
            // Library track plays are recorded as DIRECTED in metrics, whereas the user-playlist
            // fallback records NOT_DIRECTED.
            val information = PlaybackMetricInformation(
                DirectedPlayStatus.DIRECTED,
                playbackPageType
            )
            // The URI addresses a single track, chosen by librarySource and trackId, so the new
            // queue holds just that track.
            val contentUri = MediaProvider.Tracks.getContentUri(librarySource, trackId)
            // Starts the sequencer from the APP_UI control source, using the current Clock.now()
            // time and the metrics built above.
            PlayQueueSequencer.getInstance().start(
                ControlSource.APP_UI,
                contentUri,
                null,
                null,
                null,
                0,
                false,
                information,
                Clock.now()
            ).let {
                // The value returned by start is not inspected. The now-playing screen opens
                // whenever maximizeNowPlaying is true, and maximizeNowPlayingScreen acts only when
                // the host activity is a MusicHomeActivity.
                if (maximizeNowPlaying) {
                    PlaybackUtils.maximizeNowPlayingScreen(
                        fragment,
                        MediaProvider.NowPlaying.CONTENT_URI
                    )
                }
            }
        }
    }

    /**
     * Starts playback for a CirrusLite playlist.
     *
     * @param activity current activity
     * @param playlist CirrusLite playlist
     */
    @JvmStatic
    fun startPlaylistPlayback(
        activity: FragmentActivity,
        playlist: PrimePlaylist,
        taskType: GetPrimePlaylistTracksTask.Task
    ) {
        // Always starts at index 0 with the PRIME_BROWSE_PLAYLISTS_LIST page type, and keys the
        // task by the playlist asin. No shuffle state is set.
        GetPrimePlaylistTracksTask.createPlaybackTask(
            activity as Context,
            playlist.asin,
            0,
            PlaybackPageType.PRIME_BROWSE_PLAYLISTS_LIST,
            taskType
        ).apply {
            execute()
        }
    }

    /**
     * Starts SFA from a given CirrusLite catalog content item.
     *
     * @param fragment
     * @param item - PrimeTrack, PrimeAlbum, PrimePlaylist, or PrimeArtist (null item not supported)
     * @param playbackPageType - Metrics page type
     */
    @JvmStatic
    fun startSFA(
        fragment: Fragment,
        item: CatalogContent,
        playbackPageType: PlaybackPageType,
        shouldPlayFullscreen: Boolean
    ) {
        // Each supported type maps to a seed-type string that is passed to the private overload.
        // Any other CatalogContent only logs a warning and starts nothing.
        when (item) {
            is PrimeTrack ->
                this.startSFA(fragment, item.asin, "TRACK_SEED", shouldPlayFullscreen, playbackPageType)
            is PrimeAlbum ->
                this.startSFA(fragment, item.asin, "ALBUM_SEED", shouldPlayFullscreen, playbackPageType)
            is PrimePlaylist -> {
                // A playlist prefers its asin with PLAYLIST_SEED. Because also returns its
                // receiver, result is null exactly when asin was null, and only then does the code
                // fall back to playlistId with PLAYLIST_ID. If both are null, nothing starts.
                val result = item.asin?.also {
                    this.startSFA(fragment, it, "PLAYLIST_SEED", shouldPlayFullscreen, playbackPageType)
                }
                if (result == null) {
                    item.playlistId?.let {
                        this.startSFA(fragment, it, "PLAYLIST_ID", shouldPlayFullscreen, playbackPageType)
                    }
                }
            }
            is PrimeArtist ->
                this.startSFA(fragment, item.asin, "ARTIST_SEED", shouldPlayFullscreen, playbackPageType)
            else -> logger.warn("Did not start SFA. No matching entity type.")
        }
    }

    /**
     * Does nothing when asin is null. requireContext() is called only once an id is present.
     */
    private fun startSFA(
        fragment: Fragment,
        asin: String?,
        identifierType: String,
        shouldPlayFullscreen: Boolean,
        playbackPageType: PlaybackPageType
    ) {
        asin?.also {
            // identifierType matters only on the StationUtils branch. The free-tier branch always
            // tags the id as an ASIN, including the case where it came from playlistId.
            if (SearchItemUtils.userIsNightwingOnly()) {
                FreeTierPlaybackUtil.playCloudStation(
                    fragment.requireContext(),
                    PlayableEntityIdentifier(
                        it,
                        PlayableEntityIdentifierType.ASIN
                    ),
                    true,
                    false,
                    shouldPlayFullscreen,
                    playbackPageType
                )
            } else {
                StationUtils.startSFA(
                    fragment.requireContext(),
                    it,
                    identifierType,
                    true,
                    shouldPlayFullscreen,
                    playbackPageType,
                    null
                )
            }
        }
    }

    /**
     * Starts cloudcast playback
     */
    @JvmStatic
    fun startStationPlayback(
        fragment: Fragment?,
        station: Station,
        playbackPageType: PlaybackPageType,
        startFullScreen: Boolean = true,
        showUpsell: Boolean = true
    ) {
        // A null fragment starts nothing. When the capability flag is set, the free-tier V2 path
        // receives startFullScreen and showUpsell. Otherwise StationUtils.playStation receives
        // only the activity, the station and the page type, so those two flags have no effect on
        // that path.
        fragment?.also {
            if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                FreeTierPlaybackUtil.playStationV2(fragment, station, true, startFullScreen, showUpsell, playbackPageType)
            } else {
                StationUtils.playStation(fragment.activity, station, playbackPageType)
            }
        }
    }

    /**
     * Starts playback for a CirrusLite track.
     *
     * @param fragment current fragment
     * @param tracks List of CirrusLite tracks to initialize the play queue sequencer with
     * @param track CirrusLite track to play
     * @param startTime playback start time
     * @param playbackPageType metrics page type
     * @param taskType task type
     */
    @JvmStatic
    fun startTrackPlayback(
        fragment: Fragment?,
        tracks: List<PrimeTrack>?,
        track: PrimeTrack,
        startTime: Long,
        playbackPageType: PlaybackPageType,

        taskType: PrimeCollectionTask.Task
    ) {

        // activity can be null even when fragment is not. It is still handed to the callbacks, and
        // the safe calls on the initLoader line then skip loading.
        val activity = fragment?.activity
        if (fragment != null && tracks != null) {
            // A SearchBrushFragment has its view model's track playback state cleared before the
            // new loader starts.
            if(fragment is SearchBrushFragment){
                fragment.viewModel.clearTrackPlaybackState()
            }

            // indexOf compares with equals and returns the first match, or -1 if there is none. A
            // track missing from the list therefore starts nothing. For example, with tracks [a,
            // b, c] and track b, startIndex is 1 and playback begins at b.
            val startIndex = tracks.indexOf(track)
            if (startIndex > -1 && startIndex < tracks.size) {
                PrimeTracksLoadedCallbacks(
                    activity,
                    tracks,
                    startIndex,
                    playbackPageType,
                    startTime,
                    taskType
                ).apply {
                    // The callbacks object registers itself as the loader callbacks under id 0,
                    // with no arguments bundle.
                    activity?.supportLoaderManager?.initLoader(0, null, this)
                }
            }
        }
    }

    /**
     * Starts playback for a User Playlist.
     *
     * @param activity current activity
     * @param playlist User playlist
     * @param playbackPageType - Playback page type
     * @param pageType - Page type (playback-based)
     * @param shouldPlayFullscreen - play now playing screen
     */
    @JvmStatic
    fun startUserPlaylistPlayback(
        activity: FragmentActivity,
        playlist: PrimePlaylist,
        shouldPlayFullscreen: Boolean,
        playbackPageType: PlaybackPageType,
        pageType: PageType
    ) {
        // A playlist with no playlistId starts nothing. Nightwing-only users get a station seeded
        // from the library playlist, and all other users get the playlist's own tracks.
        playlist.playlistId?.let {
            if (SearchItemUtils.userIsNightwingOnly()) {
                // This branch always uses the luid form of the URI, whatever the value of
                // isAllOwned.
                val uri = MediaProvider.UdoPlaylists.getContentUriFromLuid(
                    activity as Context,
                    "cirrus",
                    it
                )
                PlaylistSFAAction(activity, uri, pageType)
                    .startLibraryPlaylistSFA(null, shouldPlayFullscreen)
            } else {
                val context = activity as Context
                val contentUri = generateUserPlaylistContentPlaybackUri(context, playlist.isAllOwned, it)

                // Falls back to contentUri itself when getNonTrackCollectionUri returns null.
                var tracksUri: Uri? = MediaProvider.Tracks.getNonTrackCollectionUri(contentUri)
                if (tracksUri == null) {
                    tracksUri = contentUri
                }
                // Starts the collection at index 0, labelled with the playlist title. The handler
                // below is what StartPlaybackUtil can call on its no-op cloud-queue path.
                StartPlaybackUtil.startCollectionPlayback(
                    context,
                    playlist.title,
                    tracksUri,
                    null,
                    0,
                    false,
                    shouldPlayFullscreen,
                    null,
                    playbackPageType,
                    controlSource = ControlSource.APP_UI,
                    noOpCloudQueueClientHandler = object : NoOpCloudQueueClientHandler {
                        // Starts the sequencer directly on contentUri, with tracks appended when
                        // ContentPlaybackUtils finds that they are needed. If that call returns
                        // null, nothing starts. The timestamp comes from System.currentTimeMillis,
                        // not from Clock.now().
                        override fun handlePlayback() {
                            ContentPlaybackUtils.appendTracksIfNeeded(contentUri)?.let {
                                val directedPlayStatus = DirectedPlayStatus.NOT_DIRECTED
                                PlayQueueSequencer.getInstance().start(
                                    ControlSource.APP_UI,
                                    it,
                                    null,
                                    null,
                                    null,
                                    0,
                                    false,
                                    PlaybackMetricInformation(
                                        directedPlayStatus,
                                        playbackPageType
                                    ),
                                    null,
                                    System.currentTimeMillis()
                                )
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Stops the APP_UI playback controller with the given reason. startLibraryTrackPlayback calls
     * it before switching to a new source.
     */
    @JvmStatic
    fun stopPlayback(changeReason: ChangeReason) {
        Playback.getInstance().getPlaybackController(ControlSource.APP_UI).stop(changeReason)
    }
}
