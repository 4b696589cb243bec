/*
 * Turns a Google Assistant play-from-search request into playback. onMediaSearch parses the query
 * and bundle, sends a connection event and a voice-search metric, then hands off to
 * handlePlayFromSearch. That method pauses the current player, runs an asynchronous search on the
 * AutoSearchBrowser and passes the result item to loadTracks. loadTracks routes by item kind:
 * recently played items, prime stations and prime playlists go to their own playback helpers,
 * while artists, albums and tracks are converted to ContentMetadata and played through
 * ContentMetadataPlaybackHandler. Failures set an error state on the MediaSession and emit a
 * failed-voice metric.
 */
package com.amazon.mp3.auto.googleAssistant

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import com.amazon.mp3.auto.AutoHelper
import com.amazon.mp3.auto.SubDeviceConnectionUtils
import com.amazon.mp3.auto.playback.ContentMetadataPlaybackHandler
import com.amazon.mp3.auto.provider.AutoItem
import com.amazon.mp3.auto.provider.AutoSearchBrowser
import com.amazon.mp3.auto.provider.GetPrimePlaylistTask
import com.amazon.mp3.auto.provider.GetPrimePlaylistTask.PrimePlaylistRetrievedListener
import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingManager
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager
import com.amazon.mp3.prime.PrimePlaylistsTable
import com.amazon.mp3.recentlyplayed.RecentsPlaybackHelper
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.media.auto.googleAssistant.GoogleAssistantError
import com.amazon.music.media.auto.googleAssistant.GoogleAssistantVoiceSearchUtility
import com.amazon.music.media.auto.provider.SubDeviceType
import com.amazon.music.media.auto.util.GoogleAssistantMetricsUtil
import com.amazon.music.media.auto.util.PlaybackStateUtility
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.config.OnMediaSearchHandler
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.TrackMetadata

/**
 * Search handler for voice search from google assistant.
 * Parse onPlayFromSearch, analyze the voice search query
 * and start the playback for the request content
 *
 */
class LegacyVoiceSearchHandler(
    private val context: Context,
    private val mediaBrowser: AutoSearchBrowser,
    private val mediaSession: MediaSessionCompat
) : OnMediaSearchHandler {
    /**
     * Used as the log tag and as the source tag in failed-voice metrics.
     */
    private val TAG = LegacyVoiceSearchHandler::class.java.simpleName

    /**
     * Play from media search request from voice assistant
     */
    override fun onMediaSearch(query: String?, bundle: Bundle?, startPlayback: Boolean) {
        Log.debug(TAG, "onMediaSearch with query %s", query)

        // The seven parsed values feed only the metric below; the search itself runs on the raw
        // query string.
        val (action, actionSubtype, melodyPrompt, musicGenre, melodyModifier, melodyEntity, metricDimensions) =
            GoogleAssistantVoiceSearchUtility.parseOnPlayFromSearch(bundle, query)

        // Sent on every request before any searching, so the event is recorded even when the
        // search later finds nothing.
        SubDeviceConnectionUtils.sendSubDeviceConnectedEvent(SubDeviceType.GOOGLE_ASSISTANT_VOICE.toString())

        MetricsLogger.sendThirdPartyVoiceSearchEvent(ThirdPartyVoiceAssistantName.GOOGLE_ASSISTANT.name,
            action, actionSubtype, melodyPrompt,
            musicGenre, melodyModifier,
            melodyEntity, metricDimensions, null, null)

        Log.info(TAG, "Calling legacy Tenzing Search for Google Assistant voice search")
        // startPlayback is carried through to loadTracks, where it is passed to the recents,
        // station and playlist helpers.
        handlePlayFromSearch(query, startPlayback)
    }

    /**
     * Created on first use and then shared by every GetPrimePlaylistTask this handler starts.
     */
    private val primePlaylistListener: PrimePlaylistRetrievedListener by lazy {
        object : PrimePlaylistRetrievedListener {
            override fun onPrimePlaylistRetrieved(catalogPlaylist: CatalogPlaylist?, startCallBack: Boolean, requestTime: Long) {
                // A null playlist ends the request silently, with no error state and no failure
                // metric.
                if (catalogPlaylist == null) {
                    return
                }
                // When isNightwingOnly is true, the playlist is played as a cloud station instead
                // of through ContentMetadataPlaybackHandler.
                if (UserSubscriptionUtil.isNightwingOnly()) {
                    // A playlist that is both free and free-on-demand uses the single-identifier
                    // GOLDEN_PLAYLIST call; any other playlist is sent as a one-element list under
                    // the SFA page type, stamped with the current time.
                    if (catalogPlaylist.isFree && catalogPlaylist.isFreeOnDemand) {
                        FreeTierPlaybackUtil.playCloudStation(
                            context, PlayableEntityIdentifier(catalogPlaylist.asin, PlayableEntityIdentifierType.ASIN),
                            true, true, false, PlaybackPageType.GOLDEN_PLAYLIST
                        )
                    } else {
                        FreeTierPlaybackUtil.playCloudStation(
                            context, listOf(PlayableEntityIdentifier(catalogPlaylist.asin, PlayableEntityIdentifierType.ASIN)),
                            true, false, false, PlaybackPageType.SFA, Clock.now(), null
                        )
                    }
                } else {
                    // For other users the metadata is built only from the playlist URI and ASIN,
                    // with empty tiers and content types.
                    val metadata = PlaylistMetadata(
                        uri = catalogPlaylist.contentUri,
                        asin = catalogPlaylist.asin,
                        supportedTiers = emptySet(),
                        contentTypes = emptyList()
                    )
                    Log.debug(TAG, "Starting playback for prime playlist entity $metadata")
                    ContentMetadataPlaybackHandler(
                        context, PageType.UNKNOWN, PlaybackPageType.UNKNOWN
                    ).handle(metadata, true)
                }
            }

            /**
             * Retrieval failures are only logged; the media session is not put into an error
             * state.
             */
            override fun onPlaylistRetrievalFailed(e: Exception) {
                Log.error(TAG, "onPlaylistRetrievalFailed: ", e)
            }
        }
    }

    private fun convertAlbumMetadata(autoItem: AutoItem): AlbumMetadata {
        return AlbumMetadata(
            uri = autoItem.contentUri,
            asin = autoItem.asin,
            supportedTiers = emptySet()
        )
    }

    private fun convertArtistMetadata(autoItem: AutoItem): ArtistMetadata {
        return ArtistMetadata(
            uri = autoItem.contentUri,
            asin = autoItem.asin
        )
    }

    /**
     * Only ARTIST, ALBUM and TRACK are mapped; every other type logs and returns null, which
     * loadTracks reports through handlePlaybackError.
     */
    private fun convertContentMetadata(autoItem: AutoItem): ContentMetadata? = when (autoItem.type) {
        AutoItem.AutoItemType.ARTIST -> convertArtistMetadata(autoItem)
        AutoItem.AutoItemType.ALBUM -> convertAlbumMetadata(autoItem)
        AutoItem.AutoItemType.TRACK -> convertTrackMetadata(autoItem)
        else -> {
            Log.error(TAG, "Unsupported entity type {}", autoItem.type)
            null
        }
    }

    /**
     * assetType is fixed to "AUDIO" for every track result.
     */
    private fun convertTrackMetadata(autoItem: AutoItem): TrackMetadata {
        return TrackMetadata(
            uri = autoItem.contentUri,
            asin = autoItem.asin,
            assetType = "AUDIO"
        )
    }

    /**
     * Request playback to pause
     */
    private fun handlePauseRequest() {
        // Goes through the APP_UI control source so the current audio stops while the new search
        // is running.
        PlaybackControllerProvider.getController(ControlSource.APP_UI).pause()
    }

    private fun handlePlaybackError(contentMetadata: ContentMetadata?, item: AutoItem) {
        // The message stays "Content metadata was null" when the metadata is missing and is
        // replaced by an ASIN message with the content URI when the ASIN is null or empty; in
        // either case the session gets an error playback state and a PLAYBACK_ERROR metric is
        // sent.
        var validationError = "Content metadata was null"
        if (contentMetadata == null) {
            Log.error(TAG, "Cannot start playback for null content metadata")
        } else if (item.asin == null || item.asin!!.isEmpty()) {
            Log.error(TAG, "Cannot start playback for content metadata with null asin. Content uri: " + item.contentUri)
            validationError = "asin in content metadata was null. Content uri: " + item.contentUri
        }

        PlaybackStateUtility.setErrorPlaybackState(mediaSession, context, Bundle.EMPTY, null, null)
        GoogleAssistantMetricsUtil.emitGoogleAssistantVoiceFailedMetric(GoogleAssistantError.PLAYBACK_ERROR, validationError, TAG)
    }

    fun handlePlayFromSearch(query: String?, startPlayBack: Boolean) {
        Log.debug(TAG, "handlePlayFromSearch: query=%s", query)

        handlePauseRequest()

        Log.debug(TAG, "starting voice search with query: %s", if (query == null) "empty query" else query)
        // Captured before the asynchronous search, so the time handed to loadTracks, and from
        // there to the station and playlist helpers, marks when the request arrived rather than
        // when the result came back.
        val requestTime = Clock.now()
        // The callback receives one item or null; a null result is only logged, so an empty search
        // leaves playback paused without an error state.
        mediaBrowser?.search(query) { item ->
            if (item == null) {
                Log.debug(TAG, "No search results from query: %s", query)
            } else {
                Log.debug(TAG, "Search result from query: %s is: %s", query, item.title)
                loadTracks(item, startPlayBack, requestTime)
            }
        }
    }

    /**
     * A null item returns early. Each branch below returns after handing off, so only items that
     * are not recents, stations with a station item, or prime playlists reach the metadata
     * conversion at the end.
     */
    fun loadTracks(autoItem: AutoItem?, startPlayback: Boolean, requestTime: Long) {
        if (autoItem == null) {
            Log.debug(TAG, "loadTracks: Auto Item is null")
            return
        }

        Log.debug(TAG, "loading tracks")

        val uri = autoItem.contentUri
        Log.debug(TAG, "loading content uri: " + uri + " from item with type: " + autoItem.type)

        // Recently played items are replayed from their recents record instead of being dispatched
        // by type.
        if (autoItem.isRecentlyPlayed) {
            if (UserSubscriptionUtil.isNightwingOnly()) {
                // For Nightwing-only users, items whose MediaProvider source is "cirrus-local" are
                // restored from their saved track provider state using startPlayback; all others
                // go to the remote recents helper, which is called whatever startPlayback is.
                val source = MediaProvider.getSource(autoItem.contentUri)
                if (source == "cirrus-local") {
                    NowPlayingManager.getInstance().restore(autoItem.trackProviderState, startPlayback)
                } else {
                    RecentsPlaybackHelper.handleRemoteRecentPlaybackForNightwing(context, autoItem.recentlyPlayedItem, false)
                }
            } else {
                // For other users a recent item is played only when startPlayback is true;
                // otherwise nothing happens.
                if (startPlayback) {
                    RecentsPlaybackHelper.handleRemoteRecentPlayback(context, autoItem.recentlyPlayedItem, false)
                }
            }

            return
        }

        // A PRIME_STATION whose stationItem is null does not take this branch and falls through to
        // the later checks.
        if (autoItem.type == AutoItem.AutoItemType.PRIME_STATION && autoItem.stationItem != null) {
            val station = autoItem.stationItem!!
            if (UserSubscriptionUtil.isNightwingOnly()) {
                // A null or empty sfaSeed means the station is identified by its key: a station
                // with no seed and key K gives [PlayableEntityIdentifier(K, STATION_KEY)], while
                // seed S gives [PlayableEntityIdentifier(S, STATION_SEED_ID)].
                val stationIdentifierList =
                    if (TextUtils.isEmpty(station.sfaSeed)) {
                        listOf(PlayableEntityIdentifier(station.key, PlayableEntityIdentifierType.STATION_KEY))
                    } else {
                        listOf(PlayableEntityIdentifier(station.sfaSeed, PlayableEntityIdentifierType.STATION_SEED_ID))
                    }
                FreeTierPlaybackUtil.playCloudStation(
                    context, stationIdentifierList, startPlayback,
                    true, false, PlaybackPageType.SFA, Clock.now(), null
                )
            } else {
                // Other users follow the same seed rule: without a seed the station object is
                // played with the original request time, with one it is started through startSFA
                // using the seed.
                if (TextUtils.isEmpty(station.sfaSeed)) {
                    StationUtils.playStation(
                        context, station, startPlayback, false,
                        PlaybackPageType.PRIME_BROWSE_STATIONS_LIST, requestTime, null
                    )
                } else {
                    StationUtils.startSFA(
                        context, station.sfaSeed, "STATION_SEED_ID",
                        startPlayback, false, PlaybackPageType.RECENTLY_PLAYED, null
                    )
                }
            }

            return
        } else if (autoItem.type == AutoItem.AutoItemType.PRIME_PLAYLIST) {
            // The catalog playlist id comes from the item's content URI; the playlist is fetched
            // on the shared thread pool and played later through primePlaylistListener, so this
            // method returns before playback starts.
            val playlistId = MediaProvider.Playlists.getCatalogPlaylistId(uri)

            GetPrimePlaylistTask(
                context, primePlaylistListener, PrimePlaylistDatabaseManager(context),
                playlistId, PrimePlaylistsTable.translateSource("cirrus"), false, startPlayback, requestTime
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            return
        }

        // Shuffle-all is dropped without any error when AutoHelper.hasMusic reports no music at
        // the content URI.
        if (autoItem.type == AutoItem.AutoItemType.SHUFFLE_ALL_TRACKS && !AutoHelper.hasMusic(context, autoItem.contentUri)) {
            return
        }
        // Start playback for the entity
        val contentMetadata = convertContentMetadata(autoItem)
        Log.debug(TAG, "Starting playback for entity $contentMetadata")
        // An item whose ASIN is null or empty is rejected even when conversion succeeded, so it
        // never reaches the playback handler.
        if (contentMetadata == null || autoItem.asin == null || autoItem.asin!!.isEmpty()) {
            handlePlaybackError(contentMetadata, autoItem)
            return
        }
        // Exceptions thrown while starting playback are caught, so the session gets an error state
        // and a failure metric carrying the exception message instead of the exception leaving
        // loadTracks.
        try {
            ContentMetadataPlaybackHandler(context, PageType.UNKNOWN, PlaybackPageType.UNKNOWN).handle(contentMetadata, true)
        } catch (e: Exception) {
            Log.error(TAG, "Error starting playback for entity $contentMetadata", e)
            val validationError = "Unknown runtime playback error " + e.message
            PlaybackStateUtility.setErrorPlaybackState(mediaSession, context, Bundle.EMPTY, null, null)
            GoogleAssistantMetricsUtil.emitGoogleAssistantVoiceFailedMetric(GoogleAssistantError.PLAYBACK_ERROR, validationError, TAG)
        }
    }
}
