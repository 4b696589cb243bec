/*
 * Plays a user playlist from a voice deeplink. The segment after "user-playlists" is taken as the
 * playlist id and turned into a track content URI. That URI goes to library playback, with shuffle
 * and repeat read from the link.
 */
package com.amazon.mp3.voice.deeplink

import android.content.Context
import android.net.Uri

import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.util.IdGenerator
import com.amazon.mp3.util.Log

import java.net.MalformedURLException

class VoiceLibraryPlaylistDeeplinkHandler : VoiceDeeplinkHandler {
    override val metricName : String
        get() = "LibraryPlaylist"

    override val urlRegex : String
        get() = "/user-playlists" + "(/.*)?"

    @Throws(MalformedURLException::class)
    override fun handle(context : Context, uri : Uri, startPlayback : Boolean, playbackSessionId : String) {

        Log.info(TAG, "Handle User playlist deeplink:$uri")

        val playlistId : String =
                findSegmentAfter(uri, "user-playlists") ?: throw MalformedURLException("MissingPlaylistId").also { Log.error(TAG, "Cannot find Playlist Id") }
        Log.debug(TAG, "PlaylisID:$playlistId")

        val playlistUri = MediaProvider.UdoPlaylists.Tracks.getContentUri("cirrus", IdGenerator.generatePlaylistId(playlistId))
        Log.debug(TAG, "Playlist uri :$uri")

        val voiceDeeplinkUtilPlaybackUtil = VoiceDeeplinkPlaybackUtil()
        // Selection and selection args are passed as null here, rather than TrackListAdapter's
        // defaults used by the album and artist handlers.
        voiceDeeplinkUtilPlaybackUtil.startLibraryPlayback(playlistUri, isShuffleOn(uri), null,
                null, getMediaCollectionId(playbackSessionId))

        // Repeat is applied after playback is requested, using a separate
        // VoiceDeeplinkPlaybackUtil instance.
        if (isRepeatOne(uri)) {
            VoiceDeeplinkPlaybackUtil().setRepeatAll()
        }
    }

    companion object {
        private val TAG = VoiceLibraryPlaylistDeeplinkHandler::class.simpleName
    }
}
