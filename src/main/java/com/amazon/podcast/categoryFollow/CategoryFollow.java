/*
 * Holds one category's follow state as a row of the Room table category_follows, keyed by id;
 * CategoryFollowSyncData.writeState builds it and CategoryFollowsDao stores and reads it.
 */
package com.amazon.podcast.categoryFollow;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Represents a Category to follow.
 */
@Entity(tableName = "category_follows")
public class CategoryFollow {
    @PrimaryKey
    @NonNull
    private String id;
    private String title;
    @ColumnInfo
    private boolean followed;
    /**
     * writeState compares this timestamp with an incoming time condition and rejects writes older
     * than it, and getAll sorts rows by it, newest first.
     */
    private long updatedTime;

    public CategoryFollow(@NonNull String id, String title, boolean followed, long updatedTime) {
        this.id = id;
        this.title = title;
        this.followed = followed;
        this.updatedTime = updatedTime;
    }

    /**
     * Gets the value of the id property.
     *
     * @return the category id
     */
    @NonNull
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public boolean isFollowed() {
        return followed;
    }
}
