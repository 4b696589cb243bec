/*
 * Turns play requests from the curate screens into app playback. Most public methods follow the
 * same path: check connectivity, resolve an ASIN, playlist id or station id into a content URI or
 * station, start playback, open Now Playing, and send a UI click metric. Playback starts through
 * StartPlaybackUtil's cloud-queue call when that capability is on; otherwise PlayQueueSequencer
 * starts directly. When the requested content is already current, the playing queue is left alone
 * and only Now Playing opens. The state shared across calls is one playback controller, listened
 * to from init, which feeds two LiveData values: the current PlaybackItem and a play-state-changed
 * flag.
 */
package com.amazon.mp3.curate.provider

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.NetworkErrorDialogActivity
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType
import com.amazon.mp3.haptics.HapticsUtil
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.playback.handler.StationPlaybackHandler
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.service.exception.PlaybackErrorHandler
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation
import com.amazon.mp3.playback.start.StartPlaybackUtil
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager
import com.amazon.mp3.prime.PrimePlaylistUtil
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers
import com.amazon.mp3.prime.cta.CtaAlbumRequester
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.search.model.Station
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.voice.deeplink.StationItemProvider
import com.amazon.mp4.R
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.Track
import com.amazon.music.curate.provider.MusicItem
import com.amazon.music.curate.provider.PlaybackItem
import com.amazon.music.curate.provider.PlaybackProvider
import com.amazon.music.curate.provider.PlaybackStatus
import com.amazon.music.media.playback.ChangeReason
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.media.playback.PlayStatus
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.PlaybackException
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.station.StationItem
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Implementation of the PlaybackProvider interface.
 */
class CuratePlaybackProvider(
    private val context: Context,
) : PlaybackProvider {
    companion object {
        /**
         * Logger tagged with the class's simple name; every warning and debug line below goes
         * through it.
         */
        private val LOG: Logger = LoggerFactory.getLogger(CuratePlaybackProvider::class.java.simpleName)
    }

    /**
     * Resolves the playlist id as a LUID in the "cirrus" source, then appends the tracks part.
     * Both play paths for curated playlists call this, so the cloud-queue start and the local
     * sequencer start get the same URI.
     */
    private fun getPlaylistTracksUri(playlist: Playlist, context: Context): Uri =
        MediaProvider.UdoPlaylists.Tracks.appendTracksToUri(
            MediaProvider.UdoPlaylists.getContentUriFromLuid(context,
                "cirrus", playlist.id)
        )

    /**
     * Matches either the URI as given or the URI with a "tracks" path segment appended against the
     * now-playing URI. For example, an album URI matches while its tracks form is playing. A match
     * on the tracks form is rejected when that form counts as a PrimeBrowseTracksCollection. A
     * null input or no current URI gives false.
     */
    private fun isCurrentlyPlaying(contentUri: Uri?): Boolean {
        if (contentUri == null) {
            return false
        }

        val currentUri = MediaItemHelper.getCurrentUri() ?: return false
        val albumPrimeBrowse = contentUri.buildUpon().appendPath("tracks").build()
        return ((contentUri == currentUri || albumPrimeBrowse == currentUri)
                && !MediaProvider.PrimeBrowseTracksCollection.isCollection(albumPrimeBrowse))
    }

    /**
     * On a false result the network error dialog activity has already been launched, so callers
     * only need to return.
     */
    private fun isNetworkAvailable(activity: FragmentActivity): Boolean {
        if (activity != null && !ConnectivityUtil.hasAnyInternetConnection(activity.applicationContext)) {
            activity.startActivity(NetworkErrorDialogActivity.getStartIntent(context))
            return false
        }
        return true
    }


    /**
     * With cloud queue enabled, the collection is started at position 0 with the shuffle flag. A
     * handler is also supplied that falls back to the local sequencer at the caller's index.
     * Without cloud queue, the local sequencer starts directly.
     */
    private fun play(
        activity: FragmentActivity,
        playlist: Playlist, tracks: List<Track>, index: Int, isShuffled: Boolean
    ) {
        if (AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled) {
            StartPlaybackUtil.startCollectionPlayback(
                context,
                null, getPlaylistTracksUri(
                    playlist,
                    context
                ), null, 0,
                isShuffled, false, null, PlaybackPageType.PLAYLIST_DETAIL, false,
                ControlSource.APP_UI, null, false, null, false,
                object : NoOpCloudQueueClientHandler {
                    // Passes the caller's index, unlike the cloud-queue call above, which always
                    // starts at position 0.
                    override fun handlePlayback() {
                        startPlayQueueSequencerAndNowPlaying(
                            activity,
                            playlist,
                            index,
                            isShuffled
                        )
                    }
                }
            )
        } else {
            startPlayQueueSequencerAndNowPlaying(activity, playlist, index, isShuffled)
        }
    }

    /**
     * Nothing is sent when action is null. Entity type, id and content info are attached only when
     * present, and an empty contentInfo list is left off the event. Page type is always the
     * library landing page and the interaction is always a tap, stamped with the current
     * wall-clock time.
     */
    private fun sendUiClickMetrics(
        action: ActionType?,
        entityIdType: EntityIdType?,
        entityId: String?,
        contentInfo: List<Map<String, String>>
    ) {
        if (action != null) {
            val uiClickEvent = UiClickEvent.builder(action)
                .withPageType(PageType.LIBRARY_LANDING_PAGE)
                .withInteractionType(InteractionType.TAP)
                .withEventTime(System.currentTimeMillis())
            if (entityIdType != null) {
                uiClickEvent.withEntityIdType(entityIdType)
            }
            if (entityId != null) {
                uiClickEvent.withEntityId(entityId)
            }
            if (!contentInfo.isEmpty()) {
                uiClickEvent.withContentInfo(contentInfo)
            }
            MetricsHolder.getManager().handleEvent(uiClickEvent.build())
        }
    }

    /**
     * Launches the playback error handler's notification activity for a streaming-playback error.
     * Callers use this for every resolution failure.
     */
    private fun showPlaybackErrorDialog(activity: FragmentActivity) {
        if (activity == null) {
            return
        }
        activity.startActivity(
            PlaybackErrorHandler.getNotificationIntent(
                context,
                PlaybackException.PlaybackError.StreamingPlayback
            )
        )
    }

    /**
     * Starts the sequencer on the playlist tracks URI at the given index, recorded as a
     * non-directed play from the playlist detail page. It then opens Now Playing with the slide-up
     * transition.
     */
    private fun startPlayQueueSequencerAndNowPlaying(
        activity: FragmentActivity,
        playlist: Playlist, index: Int, isShuffled: Boolean
    ) {
        val uri = getPlaylistTracksUri(playlist, context)
        MediaProvider.UdoPlaylists.getPlaylistId(uri)
        PlayQueueSequencer.getInstance().start(
            ControlSource.APP_UI,
            uri,
            null,
            null,
            null,
            index,
            isShuffled,
            PlaybackMetricInformation(DirectedPlayStatus.NOT_DIRECTED, PlaybackPageType.PLAYLIST_DETAIL),
            null,
            Clock.now()
        )

        val intent: Intent = LibraryActivityFactory.getIntentForContentUri(
            activity,
            MediaProvider.NowPlaying.CONTENT_URI
        )
        activity?.startActivity(intent)
        activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
    }

    /**
     * Shared by the album, artist, catalog playlist and user playlist paths. The order matters:
     * network check, then null-URI error dialog, then the already-playing shortcut. Only after
     * those does it stop the old queue and start the new one.
     */
    private fun startPlayback(
        activity: FragmentActivity,
        uri: Uri?,
        isShuffleOn: Boolean,
        playbackMetricInformation: PlaybackMetricInformation
    ) {
        if (activity == null || !isNetworkAvailable(activity)) {
            return
        }

        if (uri == null) {
            LOG.warn("can't start playback when uri is null")
            showPlaybackErrorDialog(activity)
            return
        }

        // When the same content is current, re-opening Now Playing avoids restarting it from the
        // start.
        if (isCurrentlyPlaying(uri)) {
            // if the content is the same, no need to play again, just start nowplaying activity
            val intent: Intent = LibraryActivityFactory.getIntentForContentUri(
                activity,
                MediaProvider.NowPlaying.CONTENT_URI
            )
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
        } else {
            // The current source is stopped before either start path runs. This way the new
            // collection replaces the old queue instead of being started on top of it.
            stopAndClearQueue()

            if (AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled) {
                HapticsUtil.hapticFeedbackOnPlayback()
                // The cloud-queue call gets the non-track collection URI when one can be derived,
                // otherwise the tracks URI itself. The fallback helper below always receives the
                // original tracks URI.
                val collectionUri = MediaProvider.Tracks.getNonTrackCollectionUri(uri) ?: uri
                StartPlaybackUtil.startCollectionPlayback(
                    context, null, collectionUri,
                    null, 0, isShuffleOn,
                    true, null,
                    playbackMetricInformation.pageType, false, ControlSource.APP_UI,
                    null, false, null, false,
                    object : NoOpCloudQueueClientHandler {
                        override fun handlePlayback() {
                            startPlaybackHelper(activity, uri, isShuffleOn, playbackMetricInformation)
                        }
                    }
                )
            } else {
                startPlaybackHelper(activity, uri, isShuffleOn, playbackMetricInformation)
            }
        }

    }

    /**
     * Starts the sequencer at position 0 with the given shuffle flag and metric information. It
     * then opens Now Playing, passing the collection URI and track position 0 as intent extras. No
     * transition animation is set here, unlike the other Now Playing launches.
     */
    private fun startPlaybackHelper(
        activity: FragmentActivity,
        uri: Uri,
        isShuffleOn: Boolean,
        playbackMetricInformation: PlaybackMetricInformation
    ) {
        PlayQueueSequencer.getInstance().start(
            ControlSource.APP_UI,
            uri,
            null,
            null,
            null,
            0,
            isShuffleOn,
            playbackMetricInformation,
            null,
            Clock.now()
        )

        val intent = LibraryActivityFactory.getIntentForContentUri(
            activity,
            MediaProvider.NowPlaying.CONTENT_URI
        )
        intent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_URI", uri)
        intent.putExtra("com.amazon.mp3.library.EXTRA_TRACK_POSITION", 0)
        activity?.startActivity(intent)
    }

    /**
     * The stop happens at once on the APP_UI controller. The queue clear is handed to the
     * sequencer's background executor, so it may finish after this method returns.
     */
    private fun stopAndClearQueue() {
        val playbackController = Playback.getInstance()
            .getPlaybackController(ControlSource.APP_UI)
        playbackController.stop(ChangeReason.NEW_SOURCE)
        PlayQueueSequencer.getInstance().backgroundExecutor.execute {
            PlayQueueSequencer.getInstance().clear()
        }
    }

    /**
     * Controller for ControlSource.NONE, used only to read state and to receive play-state
     * callbacks. Stopping goes through the APP_UI controller in stopAndClearQueue.
     */
    private val playbackController = PlaybackControllerProvider.getController(ControlSource.NONE)

    /**
     * Holds the current track id with a playing or paused status, or null when no status or media
     * item is available.
     */
    private val liveData: MutableLiveData<PlaybackItem?> = MutableLiveData()
    /**
     * Only ever posted true, so observers treat each delivery as a signal rather than reading its
     * value.
     */
    private val isPlayStateChangedLiveData = MutableLiveData<Boolean>()

    /**
     * Runs after the three properties above are initialised, since Kotlin runs initialisers and
     * init blocks in declaration order. Moving this block above them would hit an uninitialised
     * controller. The first update seeds liveData before any state change arrives.
     */
    init {
        updatePlaybackItem()

        playbackController.addOnPlayStateChangedListener(
            {
                updatePlaybackItem()
                updatePlaybackState()
            },
        )
    }

    /**
     * RENDERING maps to PLAYING, and any other non-null status maps to PAUSED. For example,
     * USER_PAUSED on track "t1" gives PlaybackItem("t1", PAUSED). postValue lets the listener call
     * this from any thread.
     */
    private fun updatePlaybackItem() {
        val playStatus = playbackController.playStatus
        val mediaItemId = playbackController.currentMediaItem?.mediaItemId?.id
        val playbackItem = if (playStatus != null && mediaItemId != null) {
            PlaybackItem(
                trackId = mediaItemId,
                status = if (playStatus == PlayStatus.RENDERING) {
                    PlaybackStatus.PLAYING
                } else {
                    PlaybackStatus.PAUSED
                }
            )
        } else {
            null
        }
        liveData.postValue(playbackItem)
    }

    /**
     * Posts only for RENDERING, USER_PAUSED and SYSTEM_PAUSED. Any other status posts nothing and
     * leaves the last value in place.
     */
    private fun updatePlaybackState() {
        val playStatus = playbackController.playStatus
        if (playStatus == PlayStatus.RENDERING || playStatus == PlayStatus.USER_PAUSED ||
            playStatus == PlayStatus.SYSTEM_PAUSED
        ) {
            isPlayStateChangedLiveData.postValue(true)
        }
    }

    override fun getPlaybackItem() = liveData

    override fun isPlayStateChanged() = isPlayStateChangedLiveData

    /**
     * Three results: null when the item is not the current collection, true when the controller
     * status says it should be playing, and false when it is paused.
     */
    override fun isPlaying(
        context: Context,
        musicItem: MusicItem
    ): Boolean? {
        if (musicItem == null) {
            return null
        }
        val uri = MusicItemContentUri(context).getUri(musicItem, false)
        return if (MediaItemHelper.isCurrentlyPlayingCollection(uri)) {
            if (playbackController.playStatus.shouldBePlaying()) {
                LOG.debug("{} is playing", uri)
                true
            } else {
                LOG.debug("{} is paused", uri)
                false
            }
        } else {
            null
        }
    }

    /**
     * Curated playlist play without shuffle, starting at the given index.
     */
    override fun play(
        activity: FragmentActivity,
        playlist: Playlist,
        tracks: List<Track>,
        index: Int,
    ) {
        play(activity, playlist, tracks, index, false)
    }

    /**
     * Haptic feedback fires before the network check, so it fires even when the request is
     * refused. The lookups run off the main thread. Album tracks for the ASIN are requested first,
     * then the local album id is found by ASIN in the cirrus albums source. An ASIN with no
     * matching album ends quietly, with no dialog and no metric.
     */
    override fun playAlbum(
        activity: FragmentActivity,
        asin: String,
        isShuffleOn: Boolean,
        playbackPageType: PlaybackPageType,
        contentInfo: List<Map<String, String>>
    ) {
        HapticsUtil.hapticFeedbackOnPlayback()
        if (activity == null || !isNetworkAvailable(activity)) {
            return
        }

        ThreadUtils.postInBackground {
            CtaAlbumRequester(
                context,
                true
            ).requestTracksForAsin(asin)
            val uri = MediaProvider.Albums.getContentUri("cirrus")
            if (uri == null) {
                LOG.warn("null uri for album sin {}", asin)
                showPlaybackErrorDialog(activity)
                return@postInBackground
            }
            val albumId = CirrusMediaSource.getAlbumOrArtistIdByAsin(
                activity.applicationContext, uri, asin
            )
            // startPlayback and the metric run here on the background thread.
            if (albumId != null) {
                val trackCollectionUri = MediaProvider.Albums.Tracks.getContentUri(
                    "cirrus",
                    albumId
                )
                startPlayback(
                    activity,
                    trackCollectionUri,
                    isShuffleOn,
                    PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, playbackPageType)
                )
                sendUiClickMetrics(ActionType.PLAY_ALBUM, EntityIdType.ASIN, asin, contentInfo)
            }
        }
    }

    /**
     * Same flow as playAlbum except that no tracks request is made first. The artist id is looked
     * up directly, and an unknown ASIN does nothing.
     */
    override fun playArtist(
        activity: FragmentActivity,
        asin: String,
        isShuffleOn: Boolean,
        playbackPageType: PlaybackPageType,
        contentInfo: List<Map<String, String>>
    ) {
        HapticsUtil.hapticFeedbackOnPlayback()
        if (activity == null || !isNetworkAvailable(activity)) {
            return
        }

        ThreadUtils.postInBackground {
            val uri = MediaProvider.Artists.getContentUri("cirrus")
            if (uri == null) {
                LOG.warn("null uri for artist sin {}", asin)
                showPlaybackErrorDialog(activity)
                return@postInBackground
            }

            val artistId = CirrusMediaSource.getAlbumOrArtistIdByAsin(activity.applicationContext, uri, asin)
            if (artistId != null) {
                val trackCollectionUri = MediaProvider.Artists.Tracks.getContentUri("cirrus", artistId)
                startPlayback(
                    activity,
                    trackCollectionUri,
                    isShuffleOn,
                    PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, playbackPageType)
                )
                sendUiClickMetrics(ActionType.PLAY_ARTIST, EntityIdType.ASIN, asin, contentInfo)
            }
        }
    }

    /**
     * Fetches the prime playlist for the ASIN into the playlist database, then builds its URI
     * straight from the ASIN without an id lookup. The metric is sent even if startPlayback
     * returned early.
     */
    override fun playCatalogPlaylist(
        activity: FragmentActivity,
        asin: String,
        isShuffleOn: Boolean,
        playbackPageType: PlaybackPageType,
        contentInfo: List<Map<String, String>>
    ) {
        HapticsUtil.hapticFeedbackOnPlayback()
        if (activity == null || !isNetworkAvailable(activity)) {
            return
        }

        ThreadUtils.postInBackground {
            PrimePlaylistUtil.fetchPrimePlaylist(
                PrimePlaylistDatabaseManager(activity),
                0,
                asin
            )
            val uri = MediaProvider.PrimePlaylists.getContentUri("cirrus", asin)
            if (uri == null) {
                LOG.warn("null uri for catalog playlist asin {}", asin)
                showPlaybackErrorDialog(activity)
                return@postInBackground
            }

            startPlayback(
                activity,
                uri,
                isShuffleOn,
                PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, playbackPageType)
            )
            sendUiClickMetrics(ActionType.PLAY_PLAYLIST, EntityIdType.ASIN, asin, contentInfo)
        }
    }

    /**
     * Skips the already-playing check and the queue clear. Playback goes through the free-tier
     * cloud station call, marked as a golden playlist collection.
     */
    override fun playPlaylistOnDemand(
        activity: FragmentActivity,
        playlistId: String,
        playbackPageType: PlaybackPageType,
        contentInfo: List<Map<String, String>>,
    ) {
        HapticsUtil.hapticFeedbackOnPlayback()
        if (activity == null || !isNetworkAvailable(activity)) {
            return
        }
        FreeTierPlaybackUtil.playCloudStation(
            activity,
            PlayableEntityIdentifier(playlistId, PlayableEntityIdentifierType.ASIN),
            true,
            true,
            true,
            playbackPageType,
            MediaCollectionType.GOLDEN_PLAYLIST
        )

        sendUiClickMetrics(ActionType.PLAY_PLAYLIST, EntityIdType.ASIN, playlistId, contentInfo)
    }

    /**
     * Three branches. On the playlist detail page the entity id is read as a user playlist LUID,
     * and its ASINs seed a station. Otherwise the CQE capability picks StationUtils.startSFA or
     * the free-tier cloud station. This method gives no haptic feedback.
     */
    override fun playSFA(
        activity: FragmentActivity,
        entityId: String,
        playbackPageType: PlaybackPageType,
        contentInfo: List<Map<String, String>>,
    ) {
        if ((activity == null || !isNetworkAvailable(activity))) {
            return
        }
        if (playbackPageType == PlaybackPageType.PLAYLIST_DETAIL) {
            val asinList = StationUtils.getAsinListSeedFromUserPlaylistLuid(activity, entityId)

            UpsellUtil.startStationFromAnything(
                activity,
                asinList,
                UpsellSourceEntity.PLAYLIST,
                MediaCollectionType.USER_PLAYLIST,
                false
            )
        } else if (AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled) {
            // Free to personal collection station - call CQE start for entity id type asin
            StationUtils.startSFA(activity, entityId, PlayableEntityIdentifierType.ASIN.toString(),
                playbackPageType)
        } else {
            FreeTierPlaybackUtil.playCloudStation(
                activity,
                PlayableEntityIdentifier(entityId, PlayableEntityIdentifierType.ASIN),
                true,
                false,
                true,
                playbackPageType
            )
        }

        // Sent after every branch, always as a station play with an ASIN entity type.
        sendUiClickMetrics(
            ActionType.PLAY_STATION, EntityIdType.ASIN, entityId,
            contentInfo
        )
    }

    /**
     * An idType equal to the STATION_KEY name selects a lookup by station key; any other value is
     * treated as a seed id. The chosen branch also fixes the metric entity type and the URI used
     * for the already-playing check.
     */
    override fun playStation(
        activity: FragmentActivity,
        idType: String,
        id: String,
        playbackPageType: PlaybackPageType,
        contentInfo: List<Map<String, String>>
    ) {
        HapticsUtil.hapticFeedbackOnPlayback()
        if (activity == null || !isNetworkAvailable(activity)) {
            return
        }
        val stationItem: StationItem?
        val entityIdType: EntityIdType
        val stationUri: Uri
        if (Touch.SyncInterface.v1_0.EntityIdType.STATION_KEY.name == idType) {
            stationItem = StationItemProvider().getStationItemWithKey(id, "", "")
            entityIdType = EntityIdType.STATION_KEY
            stationUri = MediaProvider.Station.getContentUri(id)
        } else {
            stationItem = StationItemProvider().getStationItemWithSeedId(id, "", "")
            entityIdType = EntityIdType.STATION_SEED_ID
            stationUri = MediaProvider.Station.getContentUriWithSeeds(id)
        }
        // An unresolved station shows the error dialog and sends no metric.
        if (stationItem == null) {
            LOG.warn("failed to get stationItem idtype = {}, id = {}", idType, id)
            showPlaybackErrorDialog(activity)
            return
        }
        if (isCurrentlyPlaying(stationUri)) {
            val intent: Intent = LibraryActivityFactory.getIntentForContentUri(
                activity, MediaProvider.NowPlaying.CONTENT_URI
            )
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
        } else {
            // The current queue is cleared before the station handler decides whether playback may
            // start in full screen.
            stopAndClearQueue()
            val station: Station = PrimeItemsTransformationUtil.toPrimeStation(stationItem)
            val stationPlaybackHandler = StationPlaybackHandler(activity, playbackPageType)
            stationPlaybackHandler.checkCanStartPlayback(
                station,
                PrimeCollectionTask.Task.PLAYBACK_FULLSCREEN
            )
        }
        // Sent both when Now Playing is simply re-opened and when a new station start is
        // requested.
        sendUiClickMetrics(ActionType.PLAY_STATION, entityIdType, id, contentInfo)
    }

    /**
     * Converts the curate station into the search Station model. Each of the four tier flags is
     * unwrapped with !!, so a null flag throws a NullPointerException. There is no network check,
     * haptic feedback or metric on this path.
     */
    override fun playStation(mySoundtrack: com.amazon.music.curate.model.Station, activity: FragmentActivity) {
        val primeStation = Station(
            CatalogStatusTiers(
                mySoundtrack.isPrime!!,
                mySoundtrack.isMusicUnlimited!!,
                mySoundtrack.isFree!!,
                mySoundtrack.isFreeOnDemandPlayable!!,
            ),
            mySoundtrack.title,
            mySoundtrack.imageUrl,
            mySoundtrack.stationKey,
            mySoundtrack.explicitMap
        )
        StationPlaybackHandler(
            activity,
            PlaybackPageType.MY_SOUNDTRACK,
        ).checkCanStartPlayback(
            primeStation,
            PrimeCollectionTask.Task.PLAYBACK_FULLSCREEN,
        )
    }

    /**
     * The id is resolved as a LUID in the cirrus source on the calling thread, and a null URI
     * shows the error dialog. The tracks form of the URI then goes through startPlayback, and the
     * metric uses the PLAYLIST_ID entity type.
     */
    override fun playUserPlaylist(
        activity: FragmentActivity,
        id: String,
        isShuffleOn: Boolean,
        playbackPageType: PlaybackPageType,
        contentInfo: List<Map<String, String>>
    ) {
        HapticsUtil.hapticFeedbackOnPlayback()
        if (activity == null || !isNetworkAvailable(activity)) {
            return
        }
        val uri = MediaProvider.UdoPlaylists.getContentUriFromLuid(
            context,
            "cirrus", id)
        if (uri == null) {
            LOG.warn("null uri for user playlist id {}", id)
            showPlaybackErrorDialog(activity)
            return
        }
        val tracksUri = MediaProvider.UdoPlaylists.Tracks.appendTracksToUri(uri)
        startPlayback(
            activity,
            tracksUri,
            isShuffleOn,
            PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, playbackPageType)
        )
        sendUiClickMetrics(ActionType.PLAY_PLAYLIST, EntityIdType.PLAYLIST_ID, id, contentInfo)
    }

    /**
     * Shuffle always starts the curated playlist at index 0 with shuffle on.
     */
    override fun shuffle(
        activity: FragmentActivity,
        playlist: Playlist,
        tracks: List<Track>,
    ) {
        play(activity, playlist, tracks, 0, true)
    }

}
