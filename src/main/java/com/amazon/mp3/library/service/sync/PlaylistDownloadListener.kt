package com.amazon.mp3.library.service.sync

import android.content.Context
import android.net.Uri

import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.util.Log
import com.amazon.music.downloads.DownloadState
import com.amazon.music.downloads.Group
import com.amazon.music.downloads.Item
import com.amazon.music.downloads.notification.DownloadListener

import org.apache.commons.lang3.StringUtils

/**
 * Listener that will be notified of playlist-related downloads, and can auto-download playlist
 * tracks to the device after completion.
 */
open class PlaylistDownloadListener(
        private val context: Context,
        private val shouldNotifyAll: Boolean,
        private val playlist: Playlist?)
    : DownloadListener(shouldNotifyAll) {

    // Ignored APIs
    override fun onProgressUpdate(requestId: String?, group: Group?, progress: Float) { }
    override fun onProgressUpdate(requestId: String?, item: Item?, progress: Float) { }
    override fun onStatusUpdate(downloadState: DownloadState?, requestId: String?, item: Item?) { }

    override fun onStatusUpdate(downloadState: DownloadState, requestId: String?, group: Group?) {
        // Only a finished download with a request id is handled; the id is parsed as a playlist
        // URI.
        if (downloadState === DownloadState.DOWNLOADED && !StringUtils.isBlank(requestId)) {
            val downloadedPlaylistUri = Uri.parse(requestId)
            val downloadedPlaylistId: String = MediaProvider.UdoPlaylists.getPlaylistId(downloadedPlaylistUri).toString()

            // Ids are compared as strings; a null playlist never matches, so the listener then
            // stays registered.
            if (downloadedPlaylistId == playlist?.id) {
                PlaylistUpdater.autoDownload(playlist)
                // Unregisters after the first matching completion, so auto-download runs once for
                // each registration.
                MusicDownloader.getInstance(context).unregisterDownloadListener(this)
            }

            Log.debug(TAG, " onStatusUpdate, downloadState = %s, requestId = %s", downloadState.name, requestId)
        }
    }

    companion object {
        private val TAG = PlaylistDownloadListener::class.java.simpleName

        // Singleton instance
        @Volatile private var INSTANCE: PlaylistDownloadListener? = null

        /**
         * Get the current instance of the listener for some playlist.
         */
        fun getInstance(context: Context, playlist: Playlist?): PlaylistDownloadListener {
            // Once created, the instance is returned for later calls with the same playlist id;
            // a different playlist gets a new instance. The instance is not
            // re-checked inside synchronized, so two threads racing can each build one.
            return INSTANCE?.takeIf { it.playlist?.id == playlist?.id } ?: synchronized(this) {
                PlaylistDownloadListener(context, false, playlist).also { INSTANCE = it }
            }
        }
    }
}
