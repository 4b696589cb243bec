package com.amazon.music.inappmessaging.internal.cache.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.amazon.music.inappmessaging.internal.cache.dao.DynamicMessagingDao;

public abstract class DynamicMessagingCache extends RoomDatabase {

    private static final String DATABASE_NAME = "dynMsgCache.db";
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * database.
     */
    private static volatile DynamicMessagingCache INSTANCE;

    /**
     * Obtains the single shared copy of the DynamicMessaging Cache
     *
     * @return database mapping Trigger to a list of DynamicMessages
     */
    public static DynamicMessagingCache getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (DynamicMessagingCache.class) {
                if (INSTANCE == null) {
                    // Built once with the application context so no Activity is held; later calls
                    // ignore their context argument.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            DynamicMessagingCache.class,
                            DATABASE_NAME)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * DAO for the DynamicMessagesPerTrigger entity used in this Database
     *
     * @return DynamicMessagingDao
     */
    public abstract DynamicMessagingDao dynamicMessagingDao();
}
