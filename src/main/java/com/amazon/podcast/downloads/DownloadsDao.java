/*
 * Storage contract for Download records: lookup and deletion by id, listing filtered by one or two
 * state values, with LiveData variants that let observers see changes, and getNext and getPrevious
 * for stepping through records by an order value.
 */
package com.amazon.podcast.downloads;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface DownloadsDao {
    void delete(String id);

    void deleteAllContainingState(String state);

    Download get(String id);

    List<Download> getAll();

    List<Download> getAll(String state);

    List<Download> getAll(String state, String otherState);

    LiveData<List<Download>> getAllLiveData();

    LiveData<List<Download>> getAllLiveData(String state);

    LiveData<List<Download>> getAllLiveData(String state, String otherState);

    LiveData<Download> getLiveData(String id);

    Download getNext(long order);

    Download getPrevious(long order);

    void insert(Download download);
}
