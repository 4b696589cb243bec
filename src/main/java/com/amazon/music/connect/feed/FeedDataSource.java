package com.amazon.music.connect.feed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.paging.PageKeyedDataSource;

import java.util.ArrayList;

public class FeedDataSource extends PageKeyedDataSource<Integer, FeedItem> {
  private FeedService feedService;
  private static final String TAG = "FeedDataSource";

  public FeedDataSource(FeedService feedService) {
    this.feedService = feedService;
  }

  /**
   * Builds a new list and keeps the input order; the input list is not changed.
   */
  private ArrayList<FeedItem> filterUnsupportedFeedItems(ArrayList<FeedItem> items) {
    ArrayList<FeedItem> supportedFeedItems = new ArrayList<>();
    // Artist new releases and friend follows are always kept; other items need a title and a link.
    for (int i = 0; i < items.size(); i++) {
      FeedItem currentItem = items.get(i);
      if (currentItem.type == FeedItem.Type.ARTIST_NEW_RELEASE
          || currentItem.type == FeedItem.Type.FRIEND_FOLLOW) {
        supportedFeedItems.add(currentItem);
      } else if (currentItem.title != null && currentItem.linkUrl != null) {
        supportedFeedItems.add(currentItem);
      }
    }
    return supportedFeedItems;
  }

  /**
   * Paging only goes forward, so earlier pages are never loaded.
   */
  @Override
  public void loadBefore(@NonNull LoadParams<Integer> params,
                         @NonNull LoadCallback<Integer, FeedItem> callback) {
  }

  /**
   * Loads a page worth of items after the "key" parameter.
   */
  @Override
  public void loadAfter(@NonNull LoadParams<Integer> params,
                        @NonNull LoadCallback<Integer, FeedItem> callback) {
    try {
      ArrayList<FeedItem> items = feedService.getFeedItems(params.requestedLoadSize,
          params.key);
      // The next key is the offset just past the items fetched for this page.
      callback.onResult(filterUnsupportedFeedItems(items), params.key + items.size());
    } catch (Exception e) {
      Log.e(TAG, "Encountered exception while fetching items", e);

      // Call with the original key so that we don't update it
      callback.onResult(new ArrayList<FeedItem>(), params.key);
    }
  }

  /**
   * Loads the first page worth of feed items.
   */
  @Override
  public void loadInitial(@NonNull LoadInitialParams<Integer> params,
                          @NonNull LoadInitialCallback<Integer, FeedItem> callback) {
    try {
      ArrayList<FeedItem> items = feedService.getFeedItems(params.requestedLoadSize, 0);
      // provide previous and next page keys while retrieving initial data from the data layer
      callback.onResult(filterUnsupportedFeedItems(items), /* previous */ null, items.size());
    } catch (Exception e) {
      Log.e(TAG, "Encountered exception while fetching initial items", e);
      // On failure the list starts empty with next key 0.
      callback.onResult(new ArrayList<FeedItem>(), null,0);
    }
  }
}
