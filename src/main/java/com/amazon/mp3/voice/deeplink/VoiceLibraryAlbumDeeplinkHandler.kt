/*
 * Plays a library album named by a voice deeplink. The handler normalizes the link's query string
 * and reads the artist and album segments from its path. It builds an album track content URI from
 * the asin and the album name, then starts library playback through VoiceDeeplinkPlaybackUtil.
 * Shuffle and repeat are read from the same normalized URI, and repeat is set only after playback
 * has been requested.
 */
package com.amazon.mp3.voice.deeplink

import android.content.Context
import android.net.Uri

import com.amazon.mp3.library.adapter.TrackListAdapter
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.util.IdGenerator
import com.amazon.mp3.util.Log

import java.net.MalformedURLException

class VoiceLibraryAlbumDeeplinkHandler : VoiceDeeplinkHandler {

    companion object {
        private val TAG = VoiceLibraryAlbumDeeplinkHandler::class.simpleName
    }
    override val metricName : String
        get() = "LibraryAlbum"

    override val urlRegex : String
        get() = "/library/albums" + "(/.*)?"

    @Throws(MalformedURLException::class)
    override fun handle(context : Context, uriOrig : Uri, startPlayback : Boolean, playbackSessionId : String) {

        Log.info(TAG, "Handle Library Album deeplink:$uriOrig")

        // Treat a trailing "?asin" as one more query parameter
        val updatedUrl = uriOrig.toString().replace("?asin", "&asin")
        val uriFormatted = Uri.parse(updatedUrl)
        Log.debug(TAG, "Formatted Library Album deeplink:$uriFormatted")

        val artistName : String =
                findSegmentAfter(uriFormatted, "albums") ?: throw MalformedURLException("MissingArtistName").also { Log.error(TAG, "Cannot find artist name") }

        // The artist value itself is the marker for this lookup, so the album can only be found
        // after the artist. A null result throws MalformedURLException before any playback starts.
        val albumName : String = findSegmentAfter(uriFormatted, artistName)
                ?: throw MalformedURLException("MissingAlbumName").also { Log.error(TAG, "Cannot find album name") }

        Log.verbose(TAG, "Asin: " + uriFormatted.getQueryParameter("asin"))
        val album_asin : String? = uriFormatted.getQueryParameter("asin")
        // When the link has no asin, an empty string is passed to generateAlbumId instead of null.
        val albumAsin = album_asin ?: ""
        Log.debug(TAG, "Artist:$artistName Album:$albumName Album ASIN:$albumAsin")

        // Plus signs stand for spaces, so "Blue+Skies" becomes "Blue Skies". Only the filtered
        // album name reaches the id; the filtered artist is just logged.
        val filteredArtist = artistName.replace("+", " ")
        val filteredAlbum = albumName.replace("+", " ")
        Log.verbose(TAG, "After replacing + with space. Artist:$filteredArtist Album:$filteredAlbum")

        val albumUri =
                MediaProvider.Albums.Tracks.getContentUri("cirrus", IdGenerator.generateAlbumId(albumAsin, filteredAlbum))

        Log.debug(TAG, "Album uri :$albumUri")
        val voiceDeeplinkUtilPlaybackUtil = VoiceDeeplinkPlaybackUtil()
        voiceDeeplinkUtilPlaybackUtil.startLibraryPlayback(albumUri, isShuffleOn(uriFormatted),
                TrackListAdapter.getDefaultSelection(), TrackListAdapter.getDefaultSelectionArgs(),
                getMediaCollectionId(playbackSessionId))

        if (isRepeatOne(uriFormatted)) {
            VoiceDeeplinkPlaybackUtil().setRepeatAll()
        }
    }

}
