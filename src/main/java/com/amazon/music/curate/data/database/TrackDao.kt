/*
 * Room access to the track table: a bulk insert that replaces rows with a conflicting key, and a
 * delete of every track.
 */
package com.amazon.music.curate.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.amazon.music.curate.model.Track

@Dao
interface TrackDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun putTracks(tracks: List<Track>)

    @Query("DELETE FROM track")
    fun deleteAllTracks()
}
