/*
 * Starts playback of a single browsed or voice-requested item by checking access and then choosing
 * a start path from the item's runtime type. startPlayback is the only entry point. Unless the
 * caller has already verified eligibility, it asks the enabilityProvider whether the item can be
 * played. If access is missing, supported types are redirected to SFA, and other types are only
 * logged. When access is allowed, the item goes to a private starter for its type. Most starters
 * send a click event, turn the voice flag into a ControlSource, and hand off to a task, utility or
 * coroutine. Context, page types and the coroutine scope are fixed at construction and shared by
 * every path.
 */
package com.amazon.mp3.auto.playback

import android.content.Context
import android.net.Uri

import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.auto.ContentMetadataEnabilityProvider
import com.amazon.mp3.auto.VoiceUtil
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType
import com.amazon.mp3.external.api.uri.QueryAlbumByAsin
import com.amazon.mp3.navigation.playback.TracksPlaybackHelper
import com.amazon.mp3.playback.PlaybackError
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation
import com.amazon.mp3.playback.start.StartPlaybackUtil
import com.amazon.mp3.prime.browse.PrimeArtistPlaybackHandler
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.task.GetPrimePlaylistTracksTask
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.PlaybackHandlerUtil
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.find.utils.DeeplinksUtils
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AutoPlaybackHelper(private val context: Context,
                         private val pageType: PageType,
                         private val playbackPageType: PlaybackPageType,
                         private val playbackScope: CoroutineScope) {

    companion object {
        private val TAG = AutoPlaybackHelper::class.java.simpleName
    }

    /**
     * Consulted only when the caller passes eligibilityVerified = false.
     */
    private val enabilityProvider = ContentMetadataEnabilityProvider()

    /**
     * Starts playback for the given content [contentMetadata]
     *
     * The [contentMetadata] should be eligible to play by the current customer to make sure the customer
     * is able to listen to it. Otherwise, SFA will be started.
     *
     * Albums and playlists start playing at the [startingTrack] when one is given.
     *
     * The [playbackListener] is notified via [PlaybackListener.onPlaybackFailure] when playback
     * cannot start and is handed on to the playback tasks.
     */
    fun startPlayback(contentMetadata: ContentMetadata,
                      startingTrack: String?,
                      eligibilityVerified: Boolean,
                      isVoiceInitiated: Boolean,
                      playbackListener: PlaybackListener?) {
        // Because of short-circuit evaluation, a verified request never reaches the provider, even
        // for content it would reject.
        if (!eligibilityVerified && !enabilityProvider.isContentAccessAvailable(contentMetadata)) {
            // PodcastMetadata is missing from this list, so an inaccessible podcast is only
            // logged: no SFA starts and the listener hears nothing.
            if (contentMetadata is AlbumMetadata
                || contentMetadata is PlaylistMetadata
                || contentMetadata is StationMetadata
                || contentMetadata is ArtistMetadata
                || contentMetadata is TrackMetadata
                || contentMetadata is UserPlaylistMetadata) {
                Log.warning(TAG, "User is not eligible to access $contentMetadata, will start SFA" +
                        " instead")
                // The failure is reported before SFA starts, so the listener sees
                // INELIGIBLE_CONTENT even though other audio then plays.
                playbackListener?.onPlaybackFailure(PlaybackError.INELIGIBLE_CONTENT)
                StationPlaybackUtil.startSFA(contentMetadata, context, playbackPageType, pageType,
                    isVoiceInitiated = isVoiceInitiated)
            } else {
                Log.error(
                    TAG,
                    "Do not support playing $contentMetadata, will not start playback"
                )
            }
            // Both branches stop here, so inaccessible content never reaches the type dispatch
            // below.
            return
        }
        Log.debug(TAG, "Starting playback for entity $contentMetadata")
        // The first matching branch wins. Only some paths get the listener and startingTrack.
        // Podcasts get neither, and they ignore the voice flag too.
        when (contentMetadata) {
            is AlbumMetadata ->
                startAlbumPlayback(contentMetadata, startingTrack, isVoiceInitiated, playbackListener)
            is PlaylistMetadata ->
                startPlaylistPlayback(contentMetadata, startingTrack, isVoiceInitiated, playbackListener)
            is UserPlaylistMetadata ->
                startUserPlaylistPlayback(contentMetadata, isVoiceInitiated, playbackListener)
            is StationMetadata ->
                startStationPlayback(contentMetadata, isVoiceInitiated, playbackListener)
            is ArtistMetadata ->
                startArtistPlayback(contentMetadata, isVoiceInitiated, playbackListener)
            is TrackMetadata ->
                startTrackPlayback(contentMetadata, isVoiceInitiated, playbackListener)
            is PodcastMetadata ->
                startPodcastPlayback(contentMetadata)
            else -> Log.error(TAG, "Do not support playing $contentMetadata, " +
                    "will not start playback")
        }
    }

    private fun startAlbumPlayback(metadata: AlbumMetadata,
                                   startingTrack: String?,
                                   isVoiceInitiated: Boolean,
                                   playbackListener: PlaybackListener?) {
        Log.debug(TAG, "Starting Playback for album: ${metadata.asin}")
        // The click event is sent before the task is built, so it is recorded even if the task
        // later fails.
        VoiceUtil.sendClickEvent(ActionType.PLAY_ALBUM, pageType, metadata.viewId,
            isVoiceInitiated)
        val task = PrimeCollectionTask.createPlaybackTask(
            context, metadata.asin, startingTrack,
            playbackPageType, QueryAlbumByAsin(context), playbackListener)
        // The control source is attached before execute() is called, so the task starts with the
        // voice or UI source.
        task.withPlaybackControlSource(VoiceUtil.getControlSource(isVoiceInitiated))
        task.execute()
    }

    private fun startArtistPlayback(metadata: ArtistMetadata,
                                    isVoiceInitiated: Boolean,
                                    playbackListener: PlaybackListener?) {
        Log.debug(TAG, "Starting Playback for artist: ${metadata.asin} " +
                metadata.uri.toString())
        // The artist is converted into the form PrimeArtistPlaybackHandler takes. This path drops
        // playbackListener and sends no click event, so the caller is never told whether artist
        // playback started or failed.
        val artistMetadata = PrimeItemsTransformationUtil.convertToPrimeArtist(metadata)
        PrimeArtistPlaybackHandler(context, VoiceUtil.getControlSource(isVoiceInitiated))
            .startPlayback(artistMetadata, PrimeCollectionTask.Task.PLAYBACK)
    }

    private fun startPlaylistPlayback(metadata: PlaylistMetadata,
                                      startingTrack: String?,
                                      isVoiceInitiated: Boolean,
                                      playbackListener: PlaybackListener?) {
        Log.debug(TAG, "Starting Playback for playlist: ${metadata.asin}")
        VoiceUtil.sendClickEvent(ActionType.PLAY_PLAYLIST, pageType, metadata.viewId,
            isVoiceInitiated)
        // On-demand playlists go through FreeTierPlaybackUtil, identified by ASIN as a golden
        // playlist. That call gets neither startingTrack nor playbackListener, so both are ignored
        // on this branch.
        if (PlaybackHandlerUtil.isOnDemandPlaylist(metadata)) {
            FreeTierPlaybackUtil.startPlaylistOnDemand(
                context, VoiceUtil.getControlSource(isVoiceInitiated),
                PlayableEntityIdentifier(metadata.asin, PlayableEntityIdentifierType.ASIN),
                true, true, false, playbackPageType,
                MediaCollectionType.GOLDEN_PLAYLIST, null)
        } else {
            // Other playlists load their tracks through a task that starts at startingTrack and
            // reports to the listener.
            val task = GetPrimePlaylistTracksTask.createPlaybackTask(
                context, metadata.asin, startingTrack,
                playbackPageType, playbackListener)
            task.withPlaybackControlSource(VoiceUtil.getControlSource(isVoiceInitiated))
            task.execute()
        }
    }

    private fun startPodcastPlayback(metadata: PodcastMetadata) {
        val target = metadata.target
        // The app's current playback is paused first, so music does not keep playing under the
        // podcast that the deeplink opens.
        PlaybackControllerProvider.getController(ControlSource.APP_UI).pause()
        val deeplink = DeeplinksUtils.getPodcastPlaybackDeeplink(target)
        DeeplinksManager.get(context).handle(deeplink)
        // The same target decides the click action: an episode target records
        // PLAY_PODCAST_EPISODE, anything else PLAY_PODCAST_SHOW.
        val action = if (DeeplinksUtils.isPodcastEpisode(target)) {
            ActionType.PLAY_PODCAST_EPISODE
        } else {
            ActionType.PLAY_PODCAST_SHOW
        }
        // This uses PlaybackHandlerUtil rather than VoiceUtil, so the event carries no voice flag.
        PlaybackHandlerUtil.sendClickEvent(action, pageType, metadata.viewId)
    }

    private fun startStationPlayback(metadata: StationMetadata,
                                     isVoiceInitiated: Boolean,
                                     playbackListener: PlaybackListener?) {
        Log.debug(TAG, "Starting Playback for station: ${metadata.key} " +
                metadata.uri.toString())
        // Station playback, including its click event handling and listener reporting, is left
        // entirely to StationPlaybackUtil.
        StationPlaybackUtil.playStation(metadata, context, playbackPageType, pageType,
            isVoiceInitiated = isVoiceInitiated, playbackListener = playbackListener)
    }

    private fun startTrackPlayback(metadata: TrackMetadata,
                                   isVoiceInitiated: Boolean,
                                   playbackListener: PlaybackListener?) {
        Log.debug(TAG, "Starting Playback for track: ${metadata.asin} " +
                metadata.uri.toString())
        VoiceUtil.sendClickEvent(ActionType.PLAY_SONG, pageType, metadata.viewId, isVoiceInitiated)
        // Loading runs in a coroutine on playbackScope, so startPlayback returns before playback
        // is set up, and nothing runs if the scope has been cancelled.
        playbackScope.launch {
            // A track with a null asin does nothing and never calls the listener, although the
            // click event above has already been sent.
            metadata.asin?.let {
                val trackPlaybackHelper = TracksPlaybackHelper(context,
                    PrimeCollectionTask.Task.PLAYBACK,
                    playbackPageType,
                    VoiceUtil.getControlSource(isVoiceInitiated),
                    playbackListener)
                trackPlaybackHelper.loadPlayback(it)
            }
        }
    }

    private fun startUserPlaylistPlayback(metadata: UserPlaylistMetadata,
                                          isVoiceInitiated: Boolean,
                                          playbackListener: PlaybackListener?) {
        Log.debug(TAG, "Starting Playback for user playlist: ${metadata.playlistId} " +
                metadata.uri.toString())
        // The stored uri is tried first. Uri.EMPTY counts as absent and triggers generation from
        // the metadata.
        var contentUri: Uri? = metadata.uri
        // A null uri does not equal Uri.EMPTY, so it skips generation and fails at the null check
        // below. An empty one gets a second chance through the generator.
        if (contentUri == Uri.EMPTY) {
            contentUri = PlaybackHandlerUtil.generateUserPlaylistContentUri(context, metadata)
        }
        // Without a uri, the listener gets INVALID_CONTENT, and no click event is sent on this
        // branch.
        if (contentUri == null) {
            Log.error(TAG, "Unable to get content Uri for UserPlaylist $metadata to " +
                    "start playback")
            playbackListener?.onPlaybackFailure(PlaybackError.INVALID_CONTENT)
        } else {
            VoiceUtil.sendClickEvent(ActionType.PLAY_PLAYLIST, pageType, metadata.viewId,
                isVoiceInitiated)
            // Collection playback is started with no shuffle. The handler object passed in is the
            // path the utility uses when the cloud queue client does nothing.
            StartPlaybackUtil.startCollectionPlayback(context, metadata.title, contentUri, null,
                shuffle = false,
                playbackPageType = playbackPageType,
                controlSource = VoiceUtil.getControlSource(isVoiceInitiated),
                playbackListener = playbackListener,
                noOpCloudQueueClientHandler = object : NoOpCloudQueueClientHandler {
                    override fun handlePlayback() {
                        // This starts the local sequencer directly on the same contentUri, marked
                        // as not directed. Its timestamp is taken when handlePlayback runs, not
                        // when the request came in.
                        PlayQueueSequencer.getInstance()
                            .start(VoiceUtil.getControlSource(isVoiceInitiated), contentUri, null, null, null, 0, false,
                                PlaybackMetricInformation(DirectedPlayStatus.NOT_DIRECTED, playbackPageType),
                                null, System.currentTimeMillis())
                    }
                })
        }
    }
}
