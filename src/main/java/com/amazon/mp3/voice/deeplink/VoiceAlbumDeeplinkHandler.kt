/*
 * Plays an album reached through a voice deeplink. The URI is parsed with AlbumDeeplinkParser into
 * collection and track ASINs, and these feed a PrimeCollectionTask. The task plays in shuffle mode
 * when the URI asks for it, attributes playback to ControlSource.ALEXA, and takes a media
 * collection id derived from playbackSessionId.
 */
package com.amazon.mp3.voice.deeplink

import android.content.Context
import android.net.Uri
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.external.api.uri.QueryAlbumByAsin
import com.amazon.mp3.util.Log
import com.amazon.music.destination.parser.AlbumDeeplinkParser
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

class VoiceAlbumDeeplinkHandler : VoiceDeeplinkHandler {
    companion object {
        val TAG = VoiceAlbumDeeplinkHandler::class.simpleName
    }

    /**
     * A new parser is created every time this property is read.
     */
    override val urlRegex get() = AlbumDeeplinkParser().urlRegex

    override val metricName = "Album"

    override fun handle(context: Context, uri: Uri, startPlayback: Boolean, playbackSessionId: String) {
        Log.info(TAG, "Handle Album deeplink:$uri")
        val albumDeeplinkDestination = AlbumDeeplinkParser().parse(uri)
        val isShuffleOn = isShuffleOn(uri)

        val task = PrimeCollectionTask.createPlaybackTask(
            context,
            albumDeeplinkDestination.collectionAsin,
            albumDeeplinkDestination.trackAsin,
            true,
            PlaybackPageType.EXTERNAL,
            if (isShuffleOn) PrimeCollectionTask.Task.PLAYBACK_SHUFFLE else PrimeCollectionTask.Task.PLAYBACK,
            QueryAlbumByAsin(context),
            object : PrimeCollectionTask.OnUriReadyCallback {
                override fun onAlbumUriReady(uri: Uri) {
                    Log.debug(TAG, "Album uri is ready $uri")
                }

                override fun onError(e: Exception) {
                    Log.error(TAG, "Failed to get album uri.", e)
                }
            }
        )
        // All the with settings must be applied before execute, which is the call that starts the
        // task.
        task.withStartIndex(if (isShuffleOn) -1 else 0)
        task.withPlaybackControlSource(ControlSource.ALEXA)
        task.withMediaCollectionId(getMediaCollectionId(playbackSessionId))
        task.execute()
        if (isRepeatOne(uri)) {
            VoiceDeeplinkPlaybackUtil().setRepeatAll()
        }
    }
}
