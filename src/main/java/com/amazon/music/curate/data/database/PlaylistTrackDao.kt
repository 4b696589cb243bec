/*
 * Room access to the playlist_track join table, which places tracks in a playlist by track_index.
 * Reads join it with track and sort by that index. Removing one entry deletes it and shifts later
 * indices down in one transaction, so indices stay contiguous.
 */
package com.amazon.music.curate.data.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.amazon.music.curate.model.PlaylistTrack
import com.amazon.music.curate.model.Track

@Dao
abstract class PlaylistTrackDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun putPlaylistTracks(playlistTracks: List<PlaylistTrack>)

    /**
     * For example, limit 20 and offset 40 return the 41st to 60th tracks of the playlist in index
     * order.
     */
    @Query("SELECT * FROM track INNER JOIN playlist_track ON track.asin = playlist_track.track_asin WHERE playlist_track.playlist_id = :playlistId ORDER BY playlist_track.track_index LIMIT :limit OFFSET :offset")
    abstract fun getTracksForPlaylist(playlistId: String, limit: Int, offset: Int): List<Track>

    @Query("SELECT * FROM track INNER JOIN playlist_track ON track.asin = playlist_track.track_asin WHERE playlist_track.playlist_id = :playlistId ORDER BY playlist_track.track_index")
    abstract fun getPlaylistTracksLiveData(playlistId: String): LiveData<List<Track>>

    @Query("DELETE FROM playlist_track WHERE playlist_track.playlist_id = :playlistId")
    abstract fun deletePlaylistTracks(playlistId: String)

    /**
     * Matching on index as well means only one occurrence is removed when the same track appears
     * more than once.
     */
    @Query("DELETE FROM playlist_track WHERE playlist_track.playlist_id = :playlistId AND playlist_track.track_asin = :trackId AND playlist_track.track_index = :index")
    abstract fun deletePlaylistTrack(playlistId: String, trackId: String, index: Int)

    @Query("UPDATE playlist_track SET track_index = track_index - 1 WHERE playlist_track.playlist_id = :playlistId AND playlist_track.track_index > :index")
    protected abstract fun shiftPlaylistTrackIndicesAfter(playlistId: String, index: Int)

    /**
     * Both statements commit together or not at all. Removing index 2 from indices 0 to 4 leaves
     * 0, 1, 3, 4, and the shift turns them into 0, 1, 2, 3.
     */
    @Transaction
    open fun removePlaylistTrackAndUpdateIndices(playlistId: String, trackId: String, index: Int) {
        deletePlaylistTrack(playlistId, trackId, index)
        shiftPlaylistTrackIndicesAfter(playlistId, index)
    }

}
