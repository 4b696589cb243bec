/*
 * Deletes from the device every track that TrackUtil.getAllTracks returns for the cirrus-local
 * source, then takes every Prime playlist offline by its luid.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate

import android.content.Context

import com.amazon.mp3.library.provider.source.local.DeleteUtil
import com.amazon.mp3.library.util.TrackUtil
import com.amazon.mp3.prime.PrimePlaylistUtil
import com.amazon.mp3.util.Log

object RemovePreWidevineDRMContentOperation {

    private val TAG = this::class.java.simpleName

    /**
     * Returns only SUCCESS or FAILED, never NO_DRM_TRACKS_TO_UPDATE. An exception from any
     * deletion stops the loops and leaves earlier deletions in place.
     */
    fun removeAll(context: Context) : PreWidevineDBUpdateResult {
        Log.debug(TAG, "Removing all pre widvine content")

        return try{
            var alTracks = TrackUtil.getAllTracks(context, "cirrus-local")

            alTracks.forEach { track ->
                Log.debug(TAG, "Removing prewidevine downloaded track:  $track")
                DeleteUtil.deleteTracksFromDeviceOnCurrentThread(context, track.getContentUri())
            }

            var alPrimePlaylist = PrimePlaylistUtil.getAllPrimePlaylists(context)

            alPrimePlaylist.forEach { playlist ->
                Log.debug(TAG, "Removing prewidevine downloaded prime playlist: $playlist")
                PrimePlaylistUtil.deleteOfflinePrimePlaylist(context, playlist.getLuid())
            }

            PreWidevineDBUpdateResult.SUCCESS
        }catch (e: Exception) {
            PreWidevineDBUpdateResult.FAILED
        }
    }
}
