/*
 * Opens one shared Room database on the file "podcast_database" and hands out the DAOs for saves,
 * follows, bookmarks, bite bookmarks, downloads, completions, category follows and the UI and
 * playback metric queues. Callers go through get, which builds the instance once with every step
 * from PodcastRoomMigrations registered, so an older file is upgraded before any DAO runs a query.
 */
package com.amazon.podcast.storage;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.amazon.podcast.biteBookmark.BiteBookmarkOperationsDoa;
import com.amazon.podcast.biteBookmark.BiteBookmarksDao;
import com.amazon.podcast.bookmark.BookmarkOperationsDoa;
import com.amazon.podcast.bookmark.BookmarksDao;
import com.amazon.podcast.categoryFollow.CategoryFollowOperationsDoa;
import com.amazon.podcast.categoryFollow.CategoryFollowsDao;
import com.amazon.podcast.completed.CompletedDao;
import com.amazon.podcast.completed.CompletedOperationsDoa;
import com.amazon.podcast.downloads.DownloadOperationsDao;
import com.amazon.podcast.downloads.DownloadsDao;
import com.amazon.podcast.follow.FollowOperationsDoa;
import com.amazon.podcast.follow.FollowsDao;
import com.amazon.podcast.metrics.playback.PlaybackMetricOperationsDao;
import com.amazon.podcast.metrics.ui.UiMetricOperationsDao;
import com.amazon.podcast.save.SaveOperationsDoa;
import com.amazon.podcast.save.SavesDao;

/**
 * Registers the converters for the whole database, so a List<String> field is stored as one
 * semicolon-joined TEXT column.
 */
@TypeConverters(PodcastRoomTypeConverters.class)
public abstract class PodcastRoomDatabase extends RoomDatabase {

    /**
     * Room generates the bodies of these abstract getters; each returns the DAO bound to this
     * instance.
     */
    public abstract SavesDao savesDao();

    public abstract SaveOperationsDoa saveOperationsDoa();

    public abstract FollowsDao followsDao();

    public abstract FollowOperationsDoa followOperationsDoa();

    public abstract BookmarksDao bookmarksDao();

    public abstract BookmarkOperationsDoa bookmarkOperationsDoa();

    public abstract BiteBookmarksDao biteBookmarksDao();

    public abstract BiteBookmarkOperationsDoa biteBookmarkOperationsDoa();

    public abstract DownloadsDao downloadsDao();

    public abstract DownloadOperationsDao downloadOperationsDao();

    public abstract CompletedOperationsDoa completedOperationsDoa();

    public abstract CompletedDao completedDao();

    public abstract UiMetricOperationsDao uiMetricOperationsDao();

    public abstract PlaybackMetricOperationsDao playbackMetricOperationsDao();

    public abstract CategoryFollowsDao categoryFollowsDao();

    public abstract CategoryFollowOperationsDoa categoryFollowOperationsDoa();

    /**
     * volatile so a thread that reads a non-null reference outside the lock also sees the fully
     * built database.
     */
    private static volatile PodcastRoomDatabase INSTANCE;

    public static PodcastRoomDatabase get(final Context context) {
        if (INSTANCE == null) {
            // The second check inside the lock stops two threads that both passed the first check
            // from building two databases on one file.
            synchronized (PodcastRoomDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding a caller's
                    // Activity; Room chains the registered steps, e.g. a file at version 7 runs
                    // 7_8, 8_9 and 9_10 in that order.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), PodcastRoomDatabase.class, "podcast_database")
                            .addMigrations(PodcastRoomMigrations.MIGRATION_1_2)
                            .addMigrations(PodcastRoomMigrations.MIGRATION_2_3)
                            .addMigrations(PodcastRoomMigrations.MIGRATION_3_4)
                            .addMigrations(PodcastRoomMigrations.MIGRATION_4_5)
                            .addMigrations(PodcastRoomMigrations.MIGRATION_5_6)
                            .addMigrations(PodcastRoomMigrations.MIGRATION_6_7)
                            .addMigrations(PodcastRoomMigrations.MIGRATION_7_8)
                            .addMigrations(PodcastRoomMigrations.MIGRATION_8_9)
                            .addMigrations(PodcastRoomMigrations.MIGRATION_9_10)
                            . build();
                }
            }
        }
        return INSTANCE;
    }
}
