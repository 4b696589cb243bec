package com.amazon.mp3.library.provider;

import android.net.Uri;

import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;

/**
 * The RecentlyPlayedItemStateProvider provides methods for querying the state of and serving uri's
 * for RecentlyPlayedItems.
 */
public interface RecentlyPlayedItemStateProvider extends StateProvider<RecentlyPlayedItem> {
    /**
     * Set the download state of a RecentlyPlayedItem.
     * @param uri URI of the item.
     * @param state Download state of the item.
     */
    void setDownloadState(Uri uri, int state);
}
