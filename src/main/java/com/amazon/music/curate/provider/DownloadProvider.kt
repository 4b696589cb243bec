/*
 * Declares the download operations the host supplies: starting downloads for a track or a playlist
 * and observing their DownloadStatus as LiveData.
 */
package com.amazon.music.curate.provider

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.Track

interface DownloadProvider {
    data class TrackCollection(
        val id: String,
        val tracks: List<Track>
    )

    fun download(track: Track)
    fun download(playlist: Playlist, activity: FragmentActivity)
    /**
     * Catalog playlists and tracks are looked up by asin, user playlists by collection id, each
     * yielding an observable status stream.
     */
    fun getCatalogPlaylistDownloadStatus(asin: String, context: Context): LiveData<DownloadStatus>
    fun getUserPlaylistDownloadStatus(collectionId: String, context: Context): LiveData<DownloadStatus>
    fun getTrackDownloadStatus(asin: String, context: Context): LiveData<DownloadStatus>
}
