/*
 * Starts a catalog playlist from a voice deeplink. PlaylistDeeplinkParser supplies both the
 * pattern the link must match and the parsed collection asin. When
 * UserSubscriptionUtil.isNightwingOnly() is true, the asin is played as a cloud station through
 * FreeTierPlaybackUtil. Otherwise a GetPrimePlaylistTracksTask is built, configured and executed.
 * In both branches the repeat check runs afterwards.
 */
package com.amazon.mp3.voice.deeplink

import android.content.Context
import android.net.Uri

import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType
import com.amazon.mp3.task.GetPrimePlaylistTracksTask
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.destination.parser.PlaylistDeeplinkParser
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

class VoicePlaylistDeeplinkHandler : VoiceDeeplinkHandler {
    override val metricName : String
        get() = "Playlist"

    override val urlRegex: String
        get() = PlaylistDeeplinkParser().urlRegex
    override fun handle(context : Context, uri : Uri, startPlayback : Boolean, playbackSessionId : String) {

        Log.info(TAG, "Handle playlist deeplink:$uri")

        val navigationInfo = PlaylistDeeplinkParser().parse(uri)
        val playlistAsin = navigationInfo.getCollectionAsin()

        if (UserSubscriptionUtil.isNightwingOnly()) {
            playFreeTierStation(context, playlistAsin, startPlayback, playbackSessionId)
        } else {

            val shuffle = isShuffleOn(uri)
            // A shuffled link passes -1 as the starting index; an unshuffled one passes 0.
            val startingIndex = if (shuffle) -1 else 0

            GetPrimePlaylistTracksTask.createPlaybackTask(context, playlistAsin, startingIndex, PlaybackPageType.PLAYLIST_DETAIL,
                GetPrimePlaylistTracksTask.Task.PLAYBACK).run {
                // The PLAYLIST_DETAIL page type given at creation is overwritten with EXTERNAL.
                // Shuffle, the Alexa control source and the session collection id are all set
                // before execute runs the task.
                setPlaybackPageType(PlaybackPageType.EXTERNAL)
                withShuffleState(shuffle)
                withPlaybackControlSource(ControlSource.ALEXA)
                withMediaCollectionId(getMediaCollectionId(playbackSessionId))
                execute()
            }
        }
        if (isRepeatOne(uri)) {
            VoiceDeeplinkPlaybackUtil().setRepeatAll()
        }
    }

    private fun playFreeTierStation(context : Context, playlistAsin : String, startPlayBack : Boolean, playbackSessionId : String) {

        // The playlist reaches the station call as a single asin-typed identifier, with the
        // session's collection id as the last argument.
        val identifiers = listOf(PlayableEntityIdentifier(playlistAsin, PlayableEntityIdentifierType.ASIN))
        FreeTierPlaybackUtil.playCloudStation(
             context,
            ControlSource.ALEXA,
            identifiers,
            null,
            startPlayBack,
            true,
            shouldStartFullScreenForFreeTier(),
            PlaybackPageType.SFA,
            Clock.now(),
            null,
            null,
            true,
            null,
            getMediaCollectionId(playbackSessionId)
        )
    }

    companion object {
        private val TAG = VoicePlaylistDeeplinkHandler::class.java.simpleName
    }
}
