/*
 * Starts Prime video playback and does the work around it. It pre-caches video pids off the main
 * thread, looks up a single track or a video playlist through the browse service, picks a playable
 * pid, reads network, picture-in-picture and streaming-preference state, and sends click metrics.
 * Both playVideo overloads end in the FragmentActivity version. That version stops current
 * playback, clears the sequencer, waits for the selected track's state and runs a stream access
 * check before it starts a loader. playVideoPlaylist either resumes the item already playing, or
 * runs the same access check and hands off to the cloud queue or the sequencer, which both end by
 * opening Now Playing.
 */
package com.amazon.mp3.playback.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.casting.CastingUtil
import com.amazon.mp3.cloudqueue.CloudQueuePlaybackUtil
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.adapter.DefaultTrackStateProvider
import com.amazon.mp3.library.fragment.VideoPlaylistDetailModel
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.StateProvider
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.playback.activity.StreamingNetworkPreferenceActivity
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider
import com.amazon.mp3.prime.browse.BrowseFactory
import com.amazon.mp3.prime.browse.BrowseLanguageProvider
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.mp3.search.view.PrimeTracksLoadedCallbacks
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.coroutines.LookupError
import com.amazon.mp3.util.extensions.isAvailable
import com.amazon.music.browse.BrowseException
import com.amazon.music.browse.TrackLookup
import com.amazon.music.media.playback.ChangeReason
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.player.impl.PrimeVideoPlayer
import com.amazon.music.media.playback.util.AndroidUtils
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageSubType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.models.AssetQuality
import com.amazon.music.storeservice.model.PlaylistItem

import java.util.concurrent.TimeUnit

import kotlin.random.Random

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Util methods for video playback
 */
object VideoUtil {
    /**
     * Log tag shared by every log call in this object.
     */
    private val TAG = VideoUtil::class.java.simpleName

    /**
     * Does nothing unless the configured prime video player is a PrimeVideoPlayer. The caller
     * returns at once, because the caching runs on the computation scheduler.
     */
    fun cacheVideos(pidList: List<String>) {
        // Wrapping the call in an Observable moves the player call onto the scheduler chosen below
        // instead of the caller's thread.
        val cacheObservable = Observable.create<Unit> { subscriber ->
            (Playback.getInstance().playbackConfig.primeVideoPlayer as? PrimeVideoPlayer)?.apply {
                cacheVideos(pidList)
            }
            // Completes even when the player could not be cast and no caching happened.
            subscriber.onCompleted()
        }
        cacheObservable.subscribeOn(Schedulers.computation()).subscribe()
    }

    /**
     * Runs the lookup on the calling thread and returns a track whose duration is already in
     * milliseconds. The request combines locale, territory, content selection, device identity,
     * the child-user token and two capability flags.
     */
    fun fetchTrack(context: Context, trackAsin: String): PrimeTrack {
        val browseService = BrowseFactory.createBrowseService(context)
        val locale = BrowseLanguageProvider().getLocale(context)
        val band = AccountDetailUtil.getMusicTerritoryOfResidence()
        val selection = BrowseContentSelectionProvider().getBrowseContentSelectionWithOwnedContent(context)
        val deviceId = AccountCredentialStorage.get(context).getDeviceId()
        val deviceType = AccountCredentialStorage.get(context).getDeviceType()
        val requestIdentityContextToken = ChildUserUtil.getMusicRequestIdentityContextToken(context)

        // Arguments are positional, so their order must match the TrackLookup.Request constructor.
        val request = TrackLookup.Request(trackAsin, band, selection, deviceId, deviceType, locale,
                                          AmazonApplication.getCapabilities().isVideosEnabled(),
                                          AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled(),
                                          requestIdentityContextToken)

        // get returns the response directly, so the caller is blocked until the lookup finishes.
        val tracks = TrackLookup(browseService).get(request).tracks
        // Only the first track of the response is used. When the response has no track list, null
        // is passed on to the transformer.
        val primeTrack = PrimeItemsTransformationUtil.toPrimeTrack(tracks?.get(0))
        // Lookup durations are treated as seconds and rewritten in place as milliseconds.
        updateTrackDurationToMilliSeconds(primeTrack)

        return primeTrack
    }

    /**
     * Fetches the playlist content on the io scheduler and delivers the result or the error on the
     * main thread. onError may be null, in which case failures are only logged.
     */
    fun fetchVideoPlaylistItem(asin: String, onContentReceived: (PlaylistItem) -> Unit, onError: ((LookupError) -> Unit)?) {
        val watchObservable: Observable<PlaylistItem> = Observable.create { subscriber ->
            subscriber.onNext(VideoPlaylistDetailModel.getPlaylistContent(asin))
            subscriber.onCompleted()
        }

        watchObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { playlistItem -> onContentReceived(playlistItem) },
                { failure ->
                    Log.error(TAG, "Error fetching video playlist content for asin: $asin")
                    // Only a BrowseException with reason NETWORK_ERROR maps to NetworkError. Every
                    // other failure, including other browse reasons, becomes UnknownError.
                    if (failure is BrowseException && failure.reason == BrowseException.Reason.NETWORK_ERROR) {
                        onError?.invoke(LookupError.NetworkError)
                    } else {
                        onError?.invoke(LookupError.UnknownError)
                    }
                }
            )
    }

    /**
     * Returns the pid of the first entry whose quality is "DEFAULT", otherwise the first non-blank
     * pid, otherwise an empty string.
     */
    fun getDefaultOrFirstAvailablePID(assetQualities: List<AssetQuality>): String {
        // An empty list short-circuits to the same empty result the fallback would return.
        if (assetQualities.isEmpty()) {
            return ""
        }

        // First pass: a DEFAULT entry counts only if its pid is non-blank. A DEFAULT entry with a
        // blank pid falls through to the second pass.
        assetQualities.forEach {
            if ("DEFAULT" == it.quality && !it.pid.isBlank()) {
                return it.pid
            }
        }

        // Second pass ignores quality. For [DEFAULT with pid "", HD with pid "a"], the first pass
        // finds nothing and this pass returns "a".
        assetQualities.forEach {
            if (!it.pid.isBlank()) {
                return it.pid
            }
        }
        // Reached when every pid is blank.
        return ""
    }

    /**
     * Check if the device is connected to the Internet through a connection other than WiFi
     *
     * @param context Activity context
     * @return true if there is an Internet connection and WiFi is not connected, otherwise return false
     */
    fun isConnectivityOtherThanWifi(context: Context): Boolean {
        // Both states are read first so the debug line below can log them together.
        val isWifiConnected = ConnectivityUtil.isWifiConnected(context)
        val hasAnyConnection = ConnectivityUtil.hasAnyInternetConnection(context)
        Log.debug(TAG, "isWifiConnected = %s, hasAnyInternetConnection = %s", isWifiConnected, hasAnyConnection)
        // Wifi connected with internet gives false. Cellular only gives true. No connection at all
        // gives false.
        return hasAnyConnection && !isWifiConnected
    }

    /**
     * Check if activity is hosted inside of pip container
     *
     * @param activity activity to check
     * @return true only if pip is enabled and activity is in pip container, otherwise return false
     */
    fun isInPictureInPictureMode(activity: Activity?) =
            AmazonApplication.getCapabilities().isPipEnabled &&
                    activity != null &&
                    activity.isAvailable() &&
                    activity.isInPictureInPictureMode

    /**
     * check if video streaming preference is WIFI only
     *
     * @param context Activity context
     * @return True if watch streaming preference is Wifi only.
     */
    fun isVideoStreamingPreferenceWifi(context: Context) =
        "WIFI_ONLY" == SettingsUtil.getStreamingNetworkPreference(context, StreamingNetworkPreferenceActivity.Type.STREAMING_NETWORK_PREFERENCE_TYPE_VIDEO)

    /**
     * Redirect the user to Now Playing Activity
     *
     * @param context activity context
     */
    fun launchNowPlayingActivity(context: Context) {
        // Resolves the Now Playing content URI to its library activity intent.
        val nowPlayingIntent = Intent(LibraryActivityFactory.getIntentForContentUri(context, MediaProvider.NowPlaying.CONTENT_URI))
        // NEW_TASK is needed because the context passed in may not be an Activity.
        nowPlayingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Shared by both playlist paths and by the resume branch of playVideoPlaylist.
        context.startActivity(nowPlayingIntent)
    }

    /**
     * position must be a valid index into primeTracks. While casting, the user only sees a
     * message, and current playback is neither stopped nor cleared.
     */
    fun playVideo(fragmentActivity: FragmentActivity, primeTracks: List<PrimeTrack>, position: Int) {
        if (CastingUtil.isCasting()) {
            CastingUtil.showCastingContentUnavailable(fragmentActivity)
            return
        }

        // Taken before stopping playback so the loader's metrics count from this request.
        val startTime: Long = Clock.now()

        // Always stop playback of current track on startPlaying.
        Playback.getInstance().getPlaybackController(ControlSource.APP_UI).stop(ChangeReason.NEW_SOURCE)

        // Clear out playback sequencing so the next and previous buttons don't just continue this list.
        PlayQueueSequencer.getInstance().backgroundExecutor.execute { PlayQueueSequencer.getInstance().clear() }

        // The track whose state completion triggers the access check.
        val track: PrimeTrack = primeTracks[position]

        // One provider serves every state request made in the loop below.
        val stateProvider = DefaultTrackStateProvider(fragmentActivity)

        // When access is denied nothing else happens, and playback stays stopped from the earlier
        // step.
        val listener: ContentAccessUtil.CatalogActionListener<PrimeTrack> = ContentAccessUtil.CatalogActionListener { _, allowed ->
            if (allowed) {
                val loader = PrimeTracksLoadedCallbacks(
                    fragmentActivity,
                    primeTracks,
                    position,
                    PlaybackPageType.PRIME_BROWSE_SEARCH,
                    startTime
                )
                // Uses loader id 0. LoaderManager reuses a loader already registered under that id
                // instead of creating a new one.
                fragmentActivity.supportLoaderManager?.initLoader(0, null, loader)
            }
        }

        // The callback parameters are unused. The check always targets the selected track captured
        // above.
        val stateListener = StateProvider.Listener<PrimeTrack> { requested, provided, state ->
            if (primeTracks.isEmpty()) {
                return@Listener
            }

            // The access decision arrives later through the listener, which starts the loader only
            // when allowed.
            ContentAccessUtil.checkCanContinueCatalogAction(fragmentActivity, track, ContentAccessUtil.ContentAccessOperation.STREAM, listener)
        }

        // State is requested for every track, but only entries equal to the selected track get the
        // listener. Duplicates of it would each trigger the access check.
        for (t: PrimeTrack in primeTracks) {
            if (track == t) {
                stateProvider.requestState(t, stateListener)
            } else {
                stateProvider.requestState(t, null)
            }
        }
    }

    /**
     * JvmOverloads lets Java callers omit extras.
     */
    @JvmOverloads
    fun playVideo(primeTrack: PrimeTrack, extras: Bundle? = null) {
        val activity = AndroidUtils.getCurrentActivity()
        // Extras are merged into the current activity's intent even when the checks below then
        // skip playback.
        extras?.let { activity.intent.putExtras(it) }

        // Playback starts only for an available FragmentActivity. Otherwise the call does nothing.
        if (activity.isAvailable() && activity is FragmentActivity) {
            // Plays the single track as a one-item list.
            playVideo(activity, listOf(primeTrack), position = 0)
        }
    }

    /**
     * position must index playlistTracks. While shuffling, the start index is chosen at random.
     */
    fun playVideoPlaylist(
        context: Context,
        playlistUri: Uri,
        playlistTracks: List<PrimeTrack>,
        position: Int,
        shuffle: Boolean
    ) {
        if (CastingUtil.isCasting()) {
            CastingUtil.showCastingContentUnavailable(context)
            return
        }

        // Indexed before any playback change, so an invalid position fails before playback is
        // stopped.
        val selectedTrack = playlistTracks[position]

        val controller = PlaybackControllerProvider.getController(ControlSource.APP_UI)

        // Tapping the item already playing, without shuffle, resumes it and opens Now Playing
        // without stopping, checking access or rebuilding the queue.
        if (!shuffle && MediaItemHelper.isCurrentlyPlayingItem(selectedTrack.asin)) {
            controller.play()
            launchNowPlayingActivity(context)
        } else {
            // Metrics mark this playback as not directed and coming from the prime playlist detail
            // page.
            val mMetricInformation = PlaybackMetricInformation(DirectedPlayStatus.NOT_DIRECTED, PlaybackPageType.PRIME_PLAYLIST_DETAIL)

            // Stops current playback before the access check, so a denied check leaves nothing
            // playing.
            controller.stop(ChangeReason.NEW_SOURCE)

            val listener: ContentAccessUtil.CatalogActionListener<PrimeTrack> = ContentAccessUtil.CatalogActionListener { _, allowed ->
                if (allowed) {
                    // With cloud queue enabled the queue starts there. Otherwise the sequencer is
                    // started directly.
                    if (AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled) {
                        // When shuffling, the start index is random. With 10 tracks it is 0 to 9.
                        CloudQueuePlaybackUtil.startQueueInteractionWithPrimeTracks(
                            "",
                            context,
                            playlistTracks,
                            if (shuffle) Random.nextInt(playlistTracks.size) else position,
                            shuffle,
                            null,
                            playlistUri,
                            PlaybackPageType.PRIME_PLAYLIST_DETAIL,
                            ControlSource.APP_UI,
                            false,
                            object : NoOpCloudQueueClientHandler {
                                // The cloud queue hands playback back here, reusing the sequencer
                                // path with the original position.
                                override fun handlePlayback() {
                                    startPlayQueueSequencerAndNowPlaying(
                                        context,
                                        playlistUri,
                                        position,
                                        shuffle,
                                        mMetricInformation
                                    )
                                }

                        })
                    } else {
                        // Same path as the cloud queue's handlePlayback callback.
                        startPlayQueueSequencerAndNowPlaying(
                            context,
                            playlistUri,
                            position,
                            shuffle,
                            mMetricInformation
                        )
                    }
                }
            }
            // context must be a FragmentActivity here, because the cast throws otherwise.
            ContentAccessUtil.checkCanContinueCatalogAction(context as FragmentActivity, selectedTrack, ContentAccessUtil.ContentAccessOperation.STREAM, listener)
        }
    }

    /**
     *  send ui click metric event.
     */
    fun sendUiClickMetric(video: PrimeTrack,
                          actionType: ActionType,
                          pageType: PageType,
                          interactionType: InteractionType) =
            sendUiClickMetric(video.asin, actionType, video.blockRef, pageType, interactionType)

    /**
     *  send ui click metric event.
     */
    fun sendUiClickMetric(asin: String?,
                          actionType: ActionType,
                          blockRef: String? = null,
                          pageType: PageType,
                          interactionType: InteractionType = InteractionType.TAP,
                          pageSubType: PageSubType? = null) {

        // Every event is tagged as a VIDEO entity identified by ASIN, with a wall-clock event
        // time.
        val builder = UiClickEvent.builder(actionType)
                .withPageType(pageType)
                .withInteractionType(interactionType)
                .withEventTime(System.currentTimeMillis())
                .withEntityId(asin)
                .withEntityIdType(EntityIdType.ASIN)
                .withEntityType(EntityType.VIDEO)

        // blockRef and pageSubType are added only when present, so absent values are left unset
        // rather than sent as null.
        if (blockRef != null) {
            builder.withBlockRef(blockRef)
        }
        if (pageSubType != null) {
            builder.withPageSubType(pageSubType.toString())
        }

        // The builder is finished only after the optional fields are added.
        val event = builder.build()

        // Hands the event to the shared metrics manager.
        MetricsHolder.getManager().handleEvent(event)


    }

    /**
     * When isShuffled is true, position is ignored and -2 is passed instead. Both branches end by
     * opening Now Playing.
     */
    private fun startPlayQueueSequencerAndNowPlaying(
        context: Context,
        playlistUri: Uri,
        position: Int,
        isShuffled: Boolean,
        mMetricInformation: PlaybackMetricInformation
    ) {
        // -2 is passed as the start position for shuffled playback
        PlayQueueSequencer.getInstance().start(ControlSource.APP_UI, playlistUri, null, null, null,
                (if (isShuffled) -2 else position), isShuffled, mMetricInformation, null, Clock.now())
        // Opened after the sequencer start call returns.
        launchNowPlayingActivity(context)
    }

    /**
     * Treats the stored duration as seconds. A null duration becomes 0, and 215 becomes 215000.
     * The result is narrowed back to Int, so it only holds durations up to 2,147,483 seconds.
     */
    private fun updateTrackDurationToMilliSeconds(primeTrack: PrimeTrack) {
        primeTrack.duration = TimeUnit.MILLISECONDS.convert(primeTrack.duration?.toLong() ?: 0, TimeUnit.SECONDS).toInt()
    }
}
