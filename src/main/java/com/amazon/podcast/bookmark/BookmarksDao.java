/*
 * Declares the bookmark table access used by the sync layer: single and bulk reads returned as
 * plain values or LiveData, some filtered by the progress lower bound and upper percentage, plus
 * insert.
 */
package com.amazon.podcast.bookmark;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.Set;

public interface BookmarksDao {

    Bookmark getData(String id, Long progressLowerBoundMilliseconds, Integer progressUpperBoundPercentage);

    Bookmark get(String id);

    LiveData<Bookmark> getLiveData(String id);

    LiveData<List<Bookmark>> getAll(Long progressLowerBoundMilliseconds, Integer progressUpperBoundPercentage);

    LiveData<List<Bookmark>> getAll(Set<String> ids);

    List<Bookmark> getAllList(Set<String> ids);

    LiveData<List<Bookmark>> getAllUniquePodcastEntries(Long progressLowerBoundMilliseconds, Integer progressUpperBoundPercentage, Long lastOrderedPlaylistId);

    void insert(Bookmark mediaData);
}
