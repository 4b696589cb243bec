/*
 * Bridges a UI-side playback interface to the app's music and podcast players. play() sends each
 * content kind to a private routine that does one of three things: resolves a content URI and
 * starts the play queue, hands off to station, artist or upsell handlers, or routes a podcast
 * deeplink. Transport calls such as pause, seek and skip go to the podcast player whenever it was
 * the last thing played, and otherwise to a shared playback controller. Track lists pass through a
 * state request and a catalog access check before ExploreCatalogActionListener loads and queues
 * them. Each instance owns at most one playback event listener, which startPlaybackTemplate
 * installs and the start and stop paths remove.
 */
package com.amazon.mp3.explore.providers

import DrateNo.v1_0.Album
import DrateNo.v1_0.Artist
import DrateNo.v1_0.ArtistSpotlight
import DrateNo.v1_0.MusicExperience
import DrateNo.v1_0.PlayableContent
import DrateNo.v1_0.Playlist
import DrateNo.v1_0.PodcastEpisode
import DrateNo.v1_0.SetRepeatStateMethod
import DrateNo.v1_0.SetShuffleStateMethod
import DrateNo.v1_0.Station
import DrateNo.v1_0.Track

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity
import androidx.loader.content.Loader
import androidx.loader.content.Loader.OnLoadCompleteListener

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType
import com.amazon.mp3.explore.MusicEntityConverters
import com.amazon.mp3.explore.playback.ExploreSequencer
import com.amazon.mp3.haptics.HapticsUtil
import com.amazon.mp3.library.adapter.DefaultTrackStateProvider
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.StateProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.playback.fragment.NowPlayingFragment
import com.amazon.mp3.playback.handler.StationPlaybackHandler
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.playback.playbackcontrol.ActionResult
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation
import com.amazon.mp3.playback.start.StartPlaybackUtil
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager
import com.amazon.mp3.prime.PrimePlaylistUtil
import com.amazon.mp3.prime.browse.PrimeArtistPlaybackHandler
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.prime.cta.CtaAlbumRequester
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.search.view.PrimeTracksLoadedCallbacks
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.ContentAccessUtil.CatalogActionListener
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.isAvailable
import com.amazon.mp3.voice.deeplink.StationItemProvider
import com.amazon.music.destination.PodcastDestination
import com.amazon.music.media.playback.ChangeReason
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.media.playback.OnPlaybackEventListener
import com.amazon.music.media.playback.RepeatMode
import com.amazon.music.media.playback.SequencerPlaybackProvider
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.router.Router
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.skyfire.ui.callback.PlaybackViewCallback
import com.amazon.music.skyfire.ui.providers.PlaybackProvider
import com.amazon.music.station.StationItem
import com.amazon.podcast.Podcast
import com.amazon.podcast.deeplinks.Deeplinks
import com.amazon.podcast.media.playback.Playback
import com.amazon.podcast.media.playback.PlaybackSpeed

import org.apache.commons.lang3.StringUtils

/**
 * Background work, content lookups and the Now Playing launch all use applicationContext; only
 * artist, station and track starts use the caller's context.
 */
class ExplorePlaybackProvider(private val applicationContext: Context): PlaybackProvider {

    private val TAG = ExplorePlaybackProvider::class.java.simpleName
    /**
     * Holds the single listener installed by startPlaybackTemplate; removePlaybackListeners
     * detaches it before any new playback or stop, so its progress and end callbacks no longer
     * fire.
     */
    private var playbackEventListener: OnPlaybackEventListener? = null
    /**
     * One state provider per instance; playTracks uses it to request the state of every queued
     * track, attaching a listener only to the first request.
     */
    private val defaultTrackStateProvider = DefaultTrackStateProvider(applicationContext)

    /**
     * The lazy members here are created on first use and shared by every instance, so the
     * sequencer's loaded media and the controller's listeners are process-wide.
     */
    companion object {
        // startPlayback compares incoming URIs against this value and stops playback instead of
        // starting when they are equal.
        private var DEFAULT_URI = Uri.parse("")

        private val exploreSequencer by lazy { ExploreSequencer() }
        // Controller tagged with the APP_UI control source; all music transport calls and listener
        // registration go through it.
        private val playbackController: ActionValidatedPlaybackController by lazy {
            PlaybackControllerProvider.getController(ControlSource.APP_UI)
        }
        private val podcastPlayback: Playback by lazy { Podcast.getPlayback() }
    }

    /**
     * Looked up on every access rather than cached. It is null whenever the current media playback
     * provider is not a SequencerPlaybackProvider, and in that case startPlaybackTemplate starts
     * nothing.
     */
    private val sequencerPlaybackProvider: SequencerPlaybackProvider?
        get() {
            val mediaProvider: com.amazon.music.media.playback.PlaybackProvider? =
                com.amazon.music.media.playback.Playback.getInstance().getPlaybackProvider()
            return if (mediaProvider is SequencerPlaybackProvider) {
                mediaProvider
            } else null
        }

    /**
     * Example: index 2 with a list of size 2 gives false, as does any negative index.
     */
    private fun <E> isIndexInRange(index: Int, list: List<E>): Boolean {
        return index >= 0 && index < list.size
    }

    private fun navigateToNowPlayingScreen() {
        // Does nothing while the app is in the background, so background starts leave the UI
        // untouched.
        if (!AmazonApplication.isApplicationForeground()) {
            return
        }
        val intent = Intent(applicationContext, NowPlayingFragmentActivity::class.java)
        // Android requires NEW_TASK when an activity is started from a non-activity context such
        // as the application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(
            "com.amazon.mp3.fragment.extra",
            NowPlayingFragment::class.java.simpleName
        )
        applicationContext.startActivity(intent)
    }

    private fun playAlbum(album: Album) {
        // Runs on a background thread because it makes a track request and a content-provider
        // query. The tracks are requested by ASIN, then the album id is looked up in the cirrus
        // source by the same ASIN. If no id is found, current playback is stopped and the queue
        // cleared rather than left running.
        ThreadUtils.postInBackground(Runnable {
            CtaAlbumRequester(applicationContext, true).requestTracksForAsin(album.asin())
            val albumsUri = MediaProvider.Albums.getContentUri("cirrus")
            var albumId: Long? = null
            if (albumsUri != null) {
                albumId = CirrusMediaSource.getAlbumOrArtistIdByAsin(
                    applicationContext,
                    albumsUri,
                    album.asin()
                )
            }
            if (albumId != null) {
                val tracksUri: Uri = MediaProvider.Albums.Tracks.getContentUri(
                    "cirrus",
                    albumId
                )
                startPlayback(tracksUri)
            } else {
                stopPlaybackAndClearQueue()
            }
        })
    }

    private fun playArtist(artist: Artist, context: Context?) {
        // The station and collection paths are exclusive: startStation() picks the station path,
        // and shuffle() only matters on the collection path. With a null context, neither path
        // does anything.
        if (artist.startStation()) {
            if (AmazonApplication.getCapabilities()
                    .areCloudQueueStationsDisabledForFreeTierCustomer()
            ) {
                if (context != null) {
                    UpsellUtil.startStationFromAnything(
                        context, artist.asin(), UpsellSourceEntity.ARTIST,
                            MediaCollectionType.ARTIST
                    )
                }
            } else if (context != null) {
                StationUtils.startSFA(
                    context,
                    artist.asin(),
                    "ARTIST_SEED",
                    PlaybackPageType.ARTIST_DETAIL
                )
            }
        } else if (context != null) {
            val task: PrimeCollectionTask.Task
            if (artist.shuffle()) {
                task = PrimeCollectionTask.Task.PLAYBACK_SHUFFLE
            } else {
                task = PrimeCollectionTask.Task.PLAYBACK_FULLSCREEN
            }
            HapticsUtil.hapticFeedbackOnPlayback()
            PrimeArtistPlaybackHandler(context).startPlayback(
                MusicEntityConverters.toPrimeArtist(artist),
                task
            )
        }
    }

    private fun playFreeTierStation(station: Station, context: Context?) {
        // The station key is preferred. Only a key that is null or empty falls back to starting
        // the station from its seed ASINs.
        val primeStation = MusicEntityConverters.toStation(station)
        // Flag read from the station's catalog tiers and passed through unchanged to the upsell
        // start.
        val playOnDemand: Boolean = primeStation.getCatalogStatusTiers().isFreeOnDemandPlayable

        if (StringUtils.isNotEmpty(primeStation.key)) {
            if (context != null) {
                UpsellUtil.startStationFromAnything(
                    context,
                    PlayableEntityIdentifier(
                        primeStation.key,
                        PlayableEntityIdentifierType.STATION_KEY
                    ),
                    UpsellSourceEntity.STATION,
                    MediaCollectionType.AMF_STATION,
                    playOnDemand,
                    true
                )
            }
        } else {
            // Seeds of kind Artist, Track or Playlist contribute their ASIN, and null ASINs are
            // dropped. Any other kind throws, which is logged and leaves asins as the empty list,
            // so the upsell start then receives no seeds.
            var asins: List<String> = listOf()
            try {
                asins = station.seed().mapNotNull { playableContent: PlayableContent ->
                    when (playableContent) {
                        is Artist -> playableContent.asin()
                        is Track -> playableContent.asin()
                        is Playlist -> playableContent.asin()
                        else -> {
                            throw Exception("Unhandled PlayableContent for $playableContent")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.error(TAG, e.toString())
            }
            if (context != null) {
                UpsellUtil.startStationFromAnything(
                    context,
                    asins,
                    UpsellSourceEntity.STATION,
                    MediaCollectionType.AMF_STATION_SEED,
                    true
                )
            }
        }
    }

    private fun playPlaylist(playlist: Playlist) {
        // An ASIN takes priority over a LUID. An ASIN playlist is first fetched into the prime
        // playlist database and then played by its playlist URI; a LUID resolves to a library
        // playlist whose tracks URI is played. With neither, nothing happens.
        ThreadUtils.postInBackground(Runnable {
            if (playlist.asin() != null) {
                PrimePlaylistUtil.fetchPrimePlaylist(
                    PrimePlaylistDatabaseManager(applicationContext),
                    0,
                    playlist.asin()
                )
                startPlayback(ContentPlaybackUtils.getPlaylistUri(playlist.asin()!!))
            } else if (playlist.luid() != null) {
                var playlistUri: Uri = MediaProvider.UdoPlaylists.getContentUriFromLuid(
                    applicationContext,
                    "cirrus",
                    playlist.luid()
                )
                val tracksUri = MediaProvider.UdoPlaylists.Tracks.appendTracksToUri(playlistUri)
                startPlayback(tracksUri)
            }
        })
    }

    private fun playPodcastEpisode(podcastEpisode: PodcastEpisode) {
        // Builds a deeplink per source and lets the router open it. LATEST episodes return without
        // playing, and unknown sources are logged and dropped.
        val episodeDeeplink: String? = when (podcastEpisode.source()) {
            PodcastEpisode.PlaybackSource.CATALOG -> Deeplinks.episodePlay(
                podcastEpisode.podcastId(),
                podcastEpisode.episodeId(),
                podcastEpisode.podcastTitle(),
                podcastEpisode.episodeTitle()
            )

            PodcastEpisode.PlaybackSource.PLAYLIST -> Deeplinks.savedEpisodePlay(podcastEpisode.episodeId())
            PodcastEpisode.PlaybackSource.LATEST -> {
                return
            }

            else -> {
                Log.error(TAG, "Unknown podcast episode source")
                return
            }
        }
        val destination = PodcastDestination(null, null, episodeDeeplink)
        // A router that cannot resolve the destination is logged rather than thrown to the caller.
        try {
            Router.get(applicationContext).navigateTo(destination)
        } catch (e: UnknownDestinationException) {
            Log.error(TAG, "Failed to play podcast episode", e)
        }
    }

    private fun playStation(station: Station, context: Context?) {
        // When cloud-queue stations are disabled for free tier, the free-tier path handles
        // everything. Otherwise a station needs a key, and a null key plays nothing.
        if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
            playFreeTierStation(station, context)
        } else {
            val stationKey = station.key()
            if (stationKey != null) {
                val stationItem: StationItem = StationItemProvider().getStationItemWithKey(
                    stationKey,
                    station.title() ?: "",
                    station.image() ?: ""
                )

                val stationTask: PrimeCollectionTask.Task
                // Foreground starts use the full-screen task; background starts use plain
                // playback.
                if (AmazonApplication.isApplicationForeground()) {
                    stationTask = PrimeCollectionTask.Task.PLAYBACK_FULLSCREEN
                } else {
                    stationTask = PrimeCollectionTask.Task.PLAYBACK
                }
                // The station start goes through StationPlaybackHandler with the converted station
                // and the chosen task; a null context is passed through as given.
                StationPlaybackHandler(
                    context,
                    PlaybackPageType.UNKNOWN
                )
                    .checkCanStartPlayback(
                        PrimeItemsTransformationUtil.toPrimeStation(stationItem), stationTask
                    )
            }
        }
    }

    fun playTracks(context: Context?, tracks: List<Track>, startingIndex: Int = 0) {
        // Returns at once for an empty list or a null context; the rest runs on a background
        // thread.
        if (tracks.isEmpty() || context == null) {
            return
        }
        ThreadUtils.postInBackground {
            var availableContext: Context = context
            // An activity that is no longer available is swapped for the application context,
            // which is then used for the later catalog check and load.
            if (context is Activity && !context.isAvailable()) {
                availableContext = applicationContext
            }
            // Start time taken once here and carried through ExploreCatalogActionListener to the
            // loaded callback.
            val now = Clock.now()
            // Whichever player was last used is cleared first. A podcast is stopped and cleared;
            // otherwise the template listener is removed and the music queue is cleared on the
            // sequencer's own background executor.
            if (podcastPlayback.isPodcastLastPlayed()) {
                podcastPlayback.stopPodcastPlayback()
                podcastPlayback.clear()
            } else {
                removePlaybackListeners()
                PlayQueueSequencer.getInstance().getBackgroundExecutor().execute(Runnable {
                    PlayQueueSequencer.getInstance().clear()
                })
            }
            // Caps the queue. For example, with a limit of 100 and 150 tracks, only the first 100
            // are converted, requested and queued.
            val trackCount = tracks.size.coerceAtMost(PrimeTracksLoadedCallbacks.getMaxQueueSize())
            val primeTracks: MutableList<PrimeTrack> = mutableListOf()
            // Fires when the first track's state arrives and then asks whether the track at
            // startingIndex may be streamed. primeTracks is filled by the loop below, so the guard
            // also covers a callback that arrives before that track is added. An out-of-range
            // index, such as 3 with three tracks, plays nothing.
            val trackStateListener: StateProvider.Listener<PrimeTrack> =
                StateProvider.Listener<PrimeTrack> { track: PrimeTrack, state: Int, value: Int ->
                    if (primeTracks.isEmpty() || !isIndexInRange(startingIndex, primeTracks)) {
                        return@Listener
                    }
                    ContentAccessUtil.checkCanContinueCatalogAction(
                        availableContext,
                        primeTracks[startingIndex],
                        ContentAccessUtil.ContentAccessOperation.STREAM,
                        ExploreCatalogActionListener(
                            availableContext,
                            primeTracks,
                            now,
                            startingIndex
                        )
                    )
                }
            // Only the first track's state request starts the catalog check
            for (i in 0..<trackCount) {
                val track: Track = tracks[i]
                val primeTrack: PrimeTrack = MusicEntityConverters.toPrimeTrack(track)
                if (i == 0) {
                    defaultTrackStateProvider.requestState(primeTrack, trackStateListener)
                } else {
                    defaultTrackStateProvider.requestState(primeTrack, null)
                }
                primeTracks.add(primeTrack)
            }
        }
    }

    private fun removePlaybackListeners() {
        // Does nothing when no listener is installed; clearing the field means a second call will
        // not remove it again.
        if (playbackEventListener != null) {
            playbackController.removeOnPlaybackEventListener(playbackEventListener)
            playbackEventListener = null
        }
    }

    private fun startPlayback(uri: Uri, shuffled: Boolean = false) {
        // A URI equal to DEFAULT_URI stops playback instead of starting. Any other URI first drops
        // the template listener, then starts either a cloud-queue collection playback or a direct
        // local queue start.
        if (uri == DEFAULT_URI) {
            stopPlaybackAndClearQueue()
            return
        }
        removePlaybackListeners()

        if (AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled()) {
            // Cloud-queue playback takes a collection URI, so a tracks URI is mapped to its
            // collection when possible, falling back to the URI as given.
            val collectionUri = MediaProvider.Tracks.getNonTrackCollectionUri(uri) ?: uri
            StartPlaybackUtil.startCollectionPlayback(
                applicationContext,
                null,
                collectionUri,
                null,
                0,
                shuffled, true, null,
                PlaybackPageType.UNKNOWN,
                false,
                ControlSource.APP_UI, null,
                false, null, false, object: NoOpCloudQueueClientHandler {
                    // If the cloud-queue client hands playback back, the original URI, not the
                    // collection URI, is started on the local queue.
                    override fun handlePlayback() {
                        startPlaybackNonCloudQueue(uri, shuffled)
                    }
                })
        } else {
            startPlaybackNonCloudQueue(uri, shuffled)
        }
    }

    private fun startPlaybackNonCloudQueue(uri: Uri, shuffled: Boolean) {
        // Starts the local queue at position 0 as directed playback with an unknown page type. Now
        // Playing is then opened, which is skipped while the app is backgrounded.
        PlayQueueSequencer.getInstance().start(
            ControlSource.APP_UI,
            uri,
            null,
            null,
            null,
            0,
            shuffled,
            PlaybackMetricInformation(
                DirectedPlayStatus.DIRECTED,
                PlaybackPageType.UNKNOWN
            ),
            null,
            Clock.now()
        )
        navigateToNowPlayingScreen()
    }

    override fun changeRepeatMode(state: SetRepeatStateMethod.State) {
        // Any state other than ALL, ONE or OFF leaves the repeat mode unchanged.
        when (state) {
            SetRepeatStateMethod.State.ALL -> playbackController.setRepeatMode(RepeatMode.REPEAT_ALL)
            SetRepeatStateMethod.State.ONE -> playbackController.setRepeatMode(RepeatMode.REPEAT_ONE)
            SetRepeatStateMethod.State.OFF -> playbackController.setRepeatMode(RepeatMode.REPEAT_NONE)
            else -> {}
        }
    }

    override fun changeShuffleMode(state: SetShuffleStateMethod.State) {
        // Any state other than ON turns shuffle off.
        playbackController.setShuffled(state == SetShuffleStateMethod.State.ON)
    }

    override fun nextTrack() {
        if(podcastPlayback.isPodcastLastPlayed()){
            podcastPlayback.next()
        } else if(playbackController.skipNextForResult() != ActionResult.OK){
            // A failed skip is currently ignored.
        }
    }

    override fun pause() {
        if(podcastPlayback.isPodcastLastPlayed()){
            podcastPlayback.pause()
        } else {
            playbackController.pause();
        }
    }

    override fun play(playableContent: PlayableContent, context: Context) {
        // A non-podcast request first stops and clears a podcast that was last played. A podcast
        // request leaves it to the podcast route.
        val isPodcast = playableContent is PodcastEpisode
        if (!isPodcast && podcastPlayback.isPodcastLastPlayed()) {
            podcastPlayback.stopPodcastPlayback()
            podcastPlayback.clear()
        }

        // Content of any kind not listed below still triggers haptic feedback but plays nothing.
        HapticsUtil.hapticFeedbackOnPlayback()
        if (playableContent is Album) {
            playAlbum(playableContent)
        } else if (playableContent is Artist) {
            playArtist(playableContent, context)
        } else if (playableContent is Playlist) {
            playPlaylist(playableContent)
        } else if (playableContent is Station) {
            playStation(playableContent, context)
        } else if (playableContent is Track) {
            // A single track takes the same state request and catalog check path as a list,
            // starting at index 0.
            playTracks(context, listOf(playableContent), 0)
        } else if (isPodcast) {
            playPodcastEpisode(playableContent as PodcastEpisode)
        }
    }

    override fun playTracks(activity: FragmentActivity, tracks: List<Track>) {
        // Adds haptic feedback, then delegates with starting index 0.
        HapticsUtil.hapticFeedbackOnPlayback()
        playTracks(activity, tracks, 0)
    }

    override fun previousTrack() {
        if(podcastPlayback.isPodcastLastPlayed()){
            podcastPlayback.previous()
        } else {
            playbackController.previousOrRestart();
        }
    }

    override fun resume() {
        // For a podcast, playPause is called only when the reported playback state equals 2; any
        // other state leaves the podcast as it is.
        if(podcastPlayback.isPodcastLastPlayed()) {
            val currentPlaybackState = podcastPlayback.getPlaybackState()
            if(currentPlaybackState == 2){
                podcastPlayback.playPause()
            }
        } else {
            playbackController.play();
        }
    }

    override fun seekTo(duration: Int) {
        if(podcastPlayback.isPodcastLastPlayed()){
            podcastPlayback.seekTo(duration)
        } else {
            // A music seek converts the position to Long and passes 0 as the second argument.
            playbackController.seek(duration.toLong(), 0);
        }
    }

    override fun setNowPlayingScreenMetadata(
        title: String,
        primarySubtitle: String,
        secondarySubtitle: String,
        artworkUrl: String
    ) {
        // Applied on a background thread to the shared exploreSequencer, so it affects whatever
        // template playback that sequencer is running.
        ThreadUtils.postInBackground {
            exploreSequencer.setNowPlayingScreenMetadata(title, primarySubtitle, secondarySubtitle, artworkUrl)
        }
    }

    /**
     * Speed and skip controls act only on podcasts; for music they do nothing.
     */
    override fun setPlaybackSpeed(speed: Float) {
        if(podcastPlayback.isPodcastLastPlayed()){
            podcastPlayback.setPlaybackSpeed(PlaybackSpeed.lookupByValue(speed))
        }
    }

    override fun skipBackward() {
        if(podcastPlayback.isPodcastLastPlayed()){
            podcastPlayback.rewind()
        }
    }

    override fun skipForward() {
        if(podcastPlayback.isPodcastLastPlayed()){
            podcastPlayback.fastForward()
        }
    }

    override fun startPlaybackTemplate(
        activity: Activity,
        callback: PlaybackViewCallback,
        playableContent: PlayableContent
    ) {
        val mediaUrl: String

        // Only ArtistSpotlight and MusicExperience supply a media URL. Any other type, or an
        // exception while reading the URL, is logged and returns before the menu or playback
        // changes.
        try {
            mediaUrl = when (playableContent) {
                is ArtistSpotlight -> {
                    playableContent.spotlightPlaybackContent()
                }
                is MusicExperience -> {
                    playableContent.musicExperiencePlaybackContent()
                }
                else -> {
                    throw Exception("playable content type not supported in startPlaybackTemplate.")
                }
            }
        } catch(e: Exception) {
            Log.error(TAG, e.toString())
            return
        }

        // Runs on the calling thread, before the background work is posted.
        activity.invalidateOptionsMenu()

        // In the background, the URL is loaded into the shared sequencer, the single listener is
        // replaced, and the sequencer is started only if the callback is staying.
        ThreadUtils.postInBackground {
            exploreSequencer.loadHttpsMediaItem(mediaUrl)
            removePlaybackListeners()

            // Event 18 starts the callback's progress bar with the sequencer's duration, and event
            // 11 tells the callback the audio ended; all other events are ignored.
            playbackEventListener =
                OnPlaybackEventListener { mediaEvent, controlSource ->
                    when(mediaEvent) {
                        18 -> {
                            callback.startProgressBar(exploreSequencer.getDurationMillis())
                        }
                        11 -> {
                            callback.onAudioEnded()
                        }
                    }
                }
            playbackController.addOnPlaybackEventListener(playbackEventListener)
            // When willBeRemoved() is true, the media is loaded and the listener registered, but
            // the sequencer is not started. With no SequencerPlaybackProvider, nothing starts
            // either.
            if (!callback.willBeRemoved()) {
                val playbackProvider: SequencerPlaybackProvider? = sequencerPlaybackProvider
                playbackProvider?.startSequencer(
                    exploreSequencer,
                    playbackController.getControlSource(),
                    Clock.now()
                )
            }
        }
    }

    override fun stopPlaybackAndClearQueue() {
        // Clears music the same way playTracks does, except that music is also stopped with
        // NEW_SOURCE before the queue is cleared on the sequencer's background executor.
        if(podcastPlayback.isPodcastLastPlayed()){
            podcastPlayback.stopPodcastPlayback()
            podcastPlayback.clear()
        } else {
            removePlaybackListeners()
            playbackController.stop(ChangeReason.NEW_SOURCE)
            PlayQueueSequencer.getInstance().getBackgroundExecutor().execute(Runnable {
                PlayQueueSequencer.getInstance().clear()
            })
        }
    }

    /**
     * Connects the catalog access check to track loading: a positive answer builds a loader from
     * ExploreTracksLoadedCallback, and the loaded tracks are passed back to that callback.
     */
    private class ExploreCatalogActionListener
        (
        private val context: Context,
        private val tracks: List<PrimeTrack>,
        private val startTime: Long, val listPosition: Int
    ) : OnLoadCompleteListener<List<MusicTrack>>, CatalogActionListener<PrimeTrack> {

        // Built once per listener from the tracks, start index and start time that playTracks
        // supplies, plus the SONGS_LIST page type.
        private var exploreTracksLoadedCallback =
            ExploreTracksLoadedCallback(context, tracks, listPosition, PlaybackPageType.SONGS_LIST, startTime)
        private var loader: Loader<List<MusicTrack>>? = null
        // A refused check does nothing, so no track plays. The loader is kept in a field while it
        // runs, and id 0 is used both to create and to register it.
        override fun continueCatalogAction(item: PrimeTrack?, canContinue: Boolean) {
            if (canContinue) {
                loader = exploreTracksLoadedCallback.onCreateLoader(0, null)
                loader?.registerListener(0, this)
                loader?.startLoading()
            }
        }

        // Passes the results, which may be null, to the callback, then unregisters so this
        // listener hears only this one load.
        override fun onLoadComplete(
            loader: Loader<List<MusicTrack>>,
            tracks: List<MusicTrack>?
        ) {
            exploreTracksLoadedCallback.onLoadFinished(loader, tracks)
            loader.unregisterListener(this)
        }
    }
}
