package com.amazon.mp3.library.service.sync.blacklist.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.amazon.mp3.library.service.sync.blacklist.dao.BlacklistDao;
import com.amazon.mp3.library.service.sync.blacklist.entity.LocalUri;

/**
 * Room database holding the local uris the local track sync must leave out. One instance serves
 * the process; it is opened on the application context.
 */
@Database(entities = {LocalUri.class}, version = 1, exportSchema = false)
public abstract class BlacklistDatabase extends RoomDatabase {

    // Renaming the file opens a new, empty database.
    private static final String DATABASE_NAME = "blacklist.db";

    // volatile, together with the lock below, makes other threads see only a fully built instance.
    private static volatile BlacklistDatabase sInstance;

    public abstract BlacklistDao blacklistDao();

    public static BlacklistDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BlacklistDatabase.class) {
                if (sInstance == null) {
                    // The single instance keeps only the application context, never an activity.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(),
                            BlacklistDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return sInstance;
    }
}
