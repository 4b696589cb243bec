package com.amazon.podcast.completed;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CompletedDao {

    /**
     * REPLACE overwrites the existing row when the id is already present, so inserting updates
     * completion state and metadata.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Completed completed);

    @Query("SELECT * from completions WHERE id = :id")
    Completed get(String id);

    @Query("SELECT * FROM completions WHERE completed = :completed")
    List<Completed> getAll(boolean completed);

    @Query("SELECT * from completions WHERE id = :id")
    LiveData<Completed> getLiveData(String id);

    @Query("SELECT * FROM completions WHERE podcastId = :podcastId AND completed = :completed")
    List<Completed> getAll(boolean completed, String podcastId);

    /**
     * IS rather than = so a null seasonNumber matches rows whose season is null.
     */
    @Query("SELECT * FROM completions WHERE completed = :completed AND podcastId = :podcastId AND seasonNumber IS :seasonNumber")
    List<Completed> getAll(boolean completed, String podcastId, String seasonNumber);

    @Query("SELECT * FROM completions WHERE completed = :completed")
    LiveData<List<Completed>> getAllLiveData(boolean completed);

    @Query("SELECT * FROM completions WHERE completed = :completed AND podcastId = :podcastId")
    LiveData<List<Completed>> getAllLiveData(boolean completed, String podcastId);

    /**
     * IS, as in the list query, so a null seasonNumber matches rows whose season is null.
     */
    @Query("SELECT * FROM completions WHERE completed = :completed AND podcastId = :podcastId AND seasonNumber IS :seasonNumber")
    LiveData<List<Completed>> getAllLiveData(boolean completed, String podcastId, String seasonNumber);
}
