/*
 * Room DAO for the bookmark table. The bounded queries hide bookmarks whose progress is too small
 * or too close to the end, while the id-based lookups return rows unfiltered.
 */
package com.amazon.podcast.biteBookmark;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;
import java.util.Set;

@Dao
public interface BiteBookmarksDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BiteBookmark bites);

    @Query("SELECT * FROM bite_bookmarks WHERE id = (:id)")
    BiteBookmark get(String id);

    /**
     * A row passes when progress exceeds the lower bound and the rounded percentage is below the
     * upper bound. For example, 45000 of 60000 gives 75, which passes with an upper bound of 95.
     * In SQLite, a total of 0 makes the division NULL, which excludes the row.
     */
    @Query("SELECT * FROM bite_bookmarks WHERE id = (:id) AND progressMilliseconds > (:lowerBoundProgressMilliseconds) AND (ROUND(progressMilliseconds * 100.0 / totalDurationMilliseconds) < (:upperboundBookmarkPercentage))")
    BiteBookmark getData(String id, Long lowerBoundProgressMilliseconds, Integer upperboundBookmarkPercentage);

    @Query("SELECT * FROM bite_bookmarks where id == (:id)")
    LiveData<BiteBookmark> getLiveData(String id);

    /**
     * Applies the same bounds as getData, but across all rows.
     */
    @Query("SELECT * FROM bite_bookmarks WHERE progressMilliseconds > (:lowerBoundProgressMilliseconds) AND ROUND(progressMilliseconds * 100.0 / totalDurationMilliseconds) < (:upperboundBookmarkPercentage)")
    LiveData<List<BiteBookmark>> getAll(Long lowerBoundProgressMilliseconds, Integer upperboundBookmarkPercentage);

    /**
     * Returns whatever rows match the ids, with no progress bounds.
     */
    @Query("SELECT * FROM bite_bookmarks where id in (:ids)")
    LiveData<List<BiteBookmark>> getAll(Set<String> ids);

    @Query("SELECT * FROM bite_bookmarks where id in (:ids)")
    List<BiteBookmark> getAllList(Set<String> ids);
}
