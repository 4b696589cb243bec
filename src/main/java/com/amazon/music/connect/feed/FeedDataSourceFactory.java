/*
 * Paging factory that creates FeedDataSource instances over a single shared FeedService.
 */
package com.amazon.music.connect.feed;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

public class FeedDataSourceFactory extends DataSource.Factory {
  private FeedDataSource feedDataSource;
  private FeedService feedService;

  public MutableLiveData<FeedDataSource> liveData;

  public FeedDataSourceFactory(FeedService feedService) {
    super();
    this.feedService = feedService;
  }

  /**
   * Creates a new data source and publishes it through {@link #liveData}.
   */
  @Override
  public DataSource create() {
    feedDataSource = new FeedDataSource(feedService);
    // A new LiveData is made on every create(), so observers of the previous one never see later
    // data sources, and the field is null until the first create().
    liveData = new MutableLiveData<>();
    liveData.postValue(feedDataSource);
    return feedDataSource;
  }
}
