/*
 * Holds one process-wide Room database, find.db, with one table for search queries and one for
 * search entities, reached through the two DAO properties.
 */
package com.amazon.music.find.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.amazon.music.find.data.database.entities.SearchEntityData
import com.amazon.music.find.data.database.entities.SearchQueryData

/**
 * Database class to be used to store search queries and content objects.
 */
@Database(
    entities = [
        SearchQueryData::class,
        SearchEntityData::class
    ],
    version = 2,
)
@TypeConverters(value = [SearchTypeConverters::class])
abstract class AppDatabase : RoomDatabase() {

    abstract val searchQueryDao: SearchQueryDao
    abstract val searchEntityDao: SearchEntityDao

    companion object {
        private const val APP_DATABASE_NAME = "find.db"

        @Volatile
        private var instance: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {

            // Double-checked locking: the unlocked read of the volatile field is the fast path,
            // and the second check inside synchronized stops two threads from each building a
            // database.
            return instance ?: synchronized(this) {
                // Uses the application context so the singleton holds no Activity. When the schema
                // version changes and no migration is given, Room drops and recreates the tables,
                // and saved history is lost.
                val db: AppDatabase = instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    APP_DATABASE_NAME
                ).fallbackToDestructiveMigration().build()
                instance = db
                db
            }
        }
    }
}
