/*
 * Room access to the playlist table: bulk upsert, deletes by id or of all personalized rows, paged
 * and single-row reads, and a LiveData view of one playlist.
 */
package com.amazon.music.curate.data.database

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.amazon.music.curate.model.Playlist

@Dao
interface PlaylistDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun putPlaylists(playlists: List<Playlist>)

    /**
     * A playlist counts as personalized when personalizedByContext is non-null, the same test
     * getPersonalizedPlaylists uses.
     */
    @Query("DELETE FROM playlist WHERE personalizedByContext IS NOT NULL")
    fun deletePersonalizedPlaylists()

    @Query("DELETE FROM playlist WHERE id = :playlistId")
    fun deletePlaylist(playlistId: String)

    /**
     * Ordering by id gives the paged source a stable order.
     */
    @Query("SELECT * FROM playlist ORDER BY id")
    fun getPlaylists(): DataSource.Factory<Int, Playlist>

    @Query("SELECT * FROM playlist WHERE personalizedByContext IS NOT NULL")
    fun getPersonalizedPlaylists(): DataSource.Factory<Int, Playlist>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM playlist WHERE id = :playlistId LIMIT 1")
    fun getPlaylist(playlistId: String): Playlist?

    @Query("SELECT * FROM playlist WHERE id = :playlistId LIMIT 1")
    fun getPlaylistLiveData(playlistId: String): LiveData<Playlist>

}
