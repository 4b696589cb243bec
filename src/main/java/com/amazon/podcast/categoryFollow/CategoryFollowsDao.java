/*
 * Room access to category_follows: insert or replace by id, a direct or observable lookup by id,
 * and an observable list filtered by the followed flag.
 */
package com.amazon.podcast.categoryFollow;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Interface for category follows.
 */
@Dao
public interface CategoryFollowsDao {
    /**
     * REPLACE means an insert with an existing id overwrites that row, which is how writeState
     * updates a follow.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CategoryFollow categoryFollow);

    @Query("SELECT * FROM category_follows WHERE id = :categoryId")
    CategoryFollow get(String categoryId);

    @Query("SELECT * FROM category_follows WHERE id = :categoryId")
    LiveData<CategoryFollow> getLiveData(String categoryId);

    /**
     * The newest updatedTime comes first; followed is compared as the stored 1 or 0.
     */
    @Query("SELECT * FROM category_follows WHERE followed = :followed ORDER BY updatedTime DESC")
    LiveData<List<CategoryFollow>> getAll(boolean followed);
}
