/*
 * Deletes from the device every track that TrackUtil reports as downloaded in katana quality for
 * the cirrus-local source. It then removes every such Prime playlist by its luid.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate

import android.content.Context

import com.amazon.mp3.library.provider.source.local.DeleteUtil
import com.amazon.mp3.library.util.TrackUtil
import com.amazon.mp3.prime.PrimePlaylistUtil
import com.amazon.mp3.util.Log

object RemoveOfflineKatanaQualityDRMContentOperation {
    private val TAG = this::class.java.simpleName

    /**
     * Returns SUCCESS even when both lists are empty, FAILED on any exception, and never
     * NO_KATANA_TRACKS_TO_REMOVE. Items deleted before an exception are not restored here.
     */
    fun removeAll(context: Context): RemoveKatanaContentOperationResult {
        Log.debug(TAG, "Removing all offline katana content")

        return try {
            var alTracks = TrackUtil.getKatanaQualityDownloadedTracks(context, "cirrus-local")

            alTracks.forEach {
                Log.debug(TAG, "Removing track downloaded in katana quality:  $it")
                DeleteUtil.deleteTracksFromDeviceOnCurrentThread(context, it.getContentUri())
            }

            var alPrimePlaylist = PrimePlaylistUtil.getKatanaQualityDownloadedPrimePlaylists(context)

            alPrimePlaylist.forEach {
                Log.debug(TAG, "Removing prime playlist downloaded in katana quality: $it")
                PrimePlaylistUtil.deleteOfflinePrimePlaylist(context, it.getLuid())
            }

            RemoveKatanaContentOperationResult.SUCCESS
        } catch (e: Exception) {
            RemoveKatanaContentOperationResult.FAILED
        }
    }
}
