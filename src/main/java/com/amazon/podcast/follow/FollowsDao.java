/*
 * Contract for stored Follow rows used by FollowSyncData: single lookups, observable LiveData
 * views, and insert.
 */
package com.amazon.podcast.follow;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface FollowsDao {

    Follow get(String id);

    LiveData<Follow> getLiveData(String id);

    LiveData<List<Follow>> getAllEntries();

    LiveData<List<Follow>> getAll(boolean isFollowed);

    void insert(Follow metadata);
}
