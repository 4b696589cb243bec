/*
 * Declares the playback operations curate code delegates to the host: starting playlists,
 * stations, artists and albums, and observing what is playing. Most play calls take an id, a
 * PlaybackPageType and a contentInfo list of string maps; a few take model objects or an already
 * loaded track list instead.
 */
package com.amazon.music.curate.provider

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.Station
import com.amazon.music.curate.model.Track
import com.amazon.music.metrics.mts.event.types.PlaybackPageType

interface PlaybackProvider {

    /**
     * Deprecated: both the LiveData and the item it carries may be null, so observers must handle
     * either.
     */
    @Deprecated(message = "No longer used", replaceWith = ReplaceWith("getPlaybackItem(activity"))
    fun getPlaybackItem(): LiveData<PlaybackItem?>?
    fun isPlaying(context: Context, musicItem: MusicItem): Boolean?
    fun playUserPlaylist(activity: FragmentActivity,
                         id: String,
                         isShuffleOn: Boolean,
                         playbackPageType: PlaybackPageType,
                         contentInfo: List<Map<String, String>>)
    /**
     * Catalog and user playlists share a signature; only the method chosen tells the host which
     * kind the id names.
     */
    fun playCatalogPlaylist(activity: FragmentActivity,
                            id: String,
                            isShuffleOn: Boolean,
                            playbackPageType: PlaybackPageType,
                            contentInfo: List<Map<String, String>>)
    /**
     * Takes no shuffle flag, unlike the user, catalog, artist and album calls.
     */
    fun playPlaylistOnDemand(activity: FragmentActivity,
                       id: String,
                       playbackPageType: PlaybackPageType,
                       contentInfo: List<Map<String, String>>)
    fun playStation(activity: FragmentActivity,
                    idType: String,
                    id: String,
                    playbackPageType: PlaybackPageType,
                    contentInfo: List<Map<String, String>>)
    fun playArtist(activity: FragmentActivity,
                   id: String,
                   isShuffleOn: Boolean,
                   playbackPageType: PlaybackPageType,
                   contentInfo: List<Map<String, String>>)
    fun playAlbum(activity: FragmentActivity,
                  id: String,
                  isShuffleOn: Boolean,
                  playbackPageType: PlaybackPageType,
                  contentInfo: List<Map<String, String>>)
    /**
     * Unlike the id-based calls, these receive a Playlist plus its track list; play also takes an
     * int index.
     */
    fun shuffle(activity: FragmentActivity, playlist: Playlist, tracks: List<Track>)
    fun play(activity: FragmentActivity, playlist: Playlist, tracks: List<Track>, index: Int)
    fun isPlayStateChanged(): LiveData<Boolean>
    fun playStation(station: Station, activity: FragmentActivity)
    fun playSFA(activity: FragmentActivity,
                id: String,
                playbackPageType: PlaybackPageType,
                contentInfo: List<Map<String, String>>)
}
