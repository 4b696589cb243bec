/*
 * Supplies the LiveData streams behind follows-based recommended shows: every follow entry, and
 * bookmarks filtered by a fixed minimum progress of one minute, a configured percentage ceiling
 * and a 60-day window, all read from the Room database taken in the constructor.
 */
package com.amazon.podcast.followsRecommendedShows;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.bookmark.Bookmark;
import com.amazon.podcast.follow.Follow;
import com.amazon.podcast.storage.PodcastRoomDatabase;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FollowsSuggestedShowsQueries {
    private PodcastRoomDatabase database;
    private final static Long lowerBoundProgressMiliseconds = 60_000L; //1min
    /**
     * Static final, so the configured percentage is read once, when the class is initialized.
     */
    private final static Integer upperBoundPercentage = Podcast.getBookmarksUpperBoundPercentage();

    public FollowsSuggestedShowsQueries(final Context context) {
        if(database == null)
        {
            database = PodcastRoomDatabase.get(context);
        }
    }

    private long convertDaysToMiliSeconds() {
        // Returns an epoch-millisecond cutoff rather than a duration: the current time minus 60
        // days (5,184,000,000 ms), so a call at 100,000,000,000 ms yields 94,816,000,000 ms.
        return System.currentTimeMillis() - TimeUnit.DAYS.toMillis(60);
    }

    public LiveData<List<Follow>> getAllFollowsForRecommendedShows() {
        return database.followsDao().getAllEntries();
    }

    public LiveData<List<Bookmark>> getBookmarksForFollowsRecommendedShows() {
        return database.bookmarksDao().getAllUniquePodcastEntries(lowerBoundProgressMiliseconds, upperBoundPercentage, convertDaysToMiliSeconds());
    }
}
