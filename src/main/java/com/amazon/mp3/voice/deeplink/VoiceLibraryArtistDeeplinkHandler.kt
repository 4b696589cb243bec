/*
 * Plays all library tracks of an artist named in a voice deeplink's path. The segment after
 * "artists" becomes an artist id and then a track content URI, which is handed to library
 * playback. Shuffle and repeat come from the same URI, and repeat is set after playback starts.
 */
package com.amazon.mp3.voice.deeplink

import android.content.Context
import android.net.Uri

import com.amazon.mp3.library.adapter.TrackListAdapter
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.util.IdGenerator
import com.amazon.mp3.util.Log

import java.net.MalformedURLException

class VoiceLibraryArtistDeeplinkHandler : VoiceDeeplinkHandler {
    override val metricName : String
        get() = "LibraryArtist"

    override val urlRegex : String
        get() = "/library/artists" + "(/.*)?"

    @Throws(MalformedURLException::class)
    override fun handle(context : Context, uri : Uri, startPlayback : Boolean, playbackSessionId : String) {

        Log.info(TAG, "Handle Library Artist deeplink:$uri")

        val artistName : String =
                findSegmentAfter(uri, "artists") ?: throw MalformedURLException("MissingArtistName").also { Log.error(TAG, "Cannot find artist name") }
        Log.debug(TAG, "Artist name:$artistName")

        // Plus signs become spaces before the id is generated, so "Jazz+Trio" and "Jazz Trio"
        // reach generateArtistId as the same string.
        val filteredArtist = artistName.replace("+", " ")
        Log.verbose(TAG, "Artist name after replacing + with space:$filteredArtist")

        val artistUri = MediaProvider.Artists.Tracks.getContentUri("cirrus", IdGenerator.generateArtistId(filteredArtist))
        Log.debug(TAG, "Artist uri :$uri")

        val voiceDeeplinkUtilPlaybackUtil = VoiceDeeplinkPlaybackUtil()
        // Passes TrackListAdapter's default selection and selection args, as the album handler
        // does.
        voiceDeeplinkUtilPlaybackUtil.startLibraryPlayback(artistUri, isShuffleOn(uri),
                TrackListAdapter.getDefaultSelection(), TrackListAdapter.getDefaultSelectionArgs(),
                getMediaCollectionId(playbackSessionId))

        if (isRepeatOne(uri)) {
            VoiceDeeplinkPlaybackUtil().setRepeatAll()
        }
    }

    companion object {
        private val TAG = VoiceLibraryArtistDeeplinkHandler::class.simpleName
    }
}
