/*
 * Provides one process-wide Room database over the track, playlist, playlist-track and
 * library-context-mapping tables, with one DAO accessor per table. getDatabase builds it on the
 * first call and returns the stored instance after that. The schema is version 2 with destructive
 * fallback, so when no migration is found the tables are dropped and recreated instead of the open
 * failing.
 */
package com.amazon.music.curate.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.amazon.music.curate.model.LibraryContextMapping
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.PlaylistTrack
import com.amazon.music.curate.model.Track

@Database(entities = [Track::class, Playlist::class, PlaylistTrack::class, LibraryContextMapping::class], version = 2, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun trackDao(): TrackDao
    abstract fun playlistDao(): PlaylistDao
    abstract fun playlistTrackDao(): PlaylistTrackDao
    abstract fun libraryContextMappingDao(): LibraryContextMappingDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }

            // Two callers can both pass the fast check above; whichever enters second finds the
            // stored database under the lock and returns it.
            synchronized(this) {
                // The application context is used so the cached singleton keeps no reference to a
                // short-lived context such as an activity.
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java, "curate_database"
                ).fallbackToDestructiveMigration().build()
                INSTANCE = instance

                return instance
            }
        }
    }
}
