/*
 * Exposes a paged feed and a feed-event stream to the UI, and keeps the feed fresh with a timer on
 * a dedicated handler thread. The constructor wires a FeedService into a FeedDataSourceFactory and
 * builds the paged LiveData from it. refresh invalidates whatever data source the factory
 * currently publishes, so paging reloads from the start. startPeriodicRefresh runs a
 * self-reposting task on the handler thread, and stopPeriodicRefresh and onCleared cancel it.
 * lastRefreshTime is shared by manual and timed refreshes and lets the timer skip a refresh that
 * happened recently.
 */
package com.amazon.music.connect.feed;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.amazon.mp3.reactnativemodule.DeviceCacheModule;
import com.amazon.music.connect.IdentityProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class FeedViewModel extends ViewModel {

  public static final String PREFERENCES_KEY = DeviceCacheModule.REACT_SHARED_PREFERENCES;
  private static final long BACKGROUND_REFRESH_DELAY_IN_MILLISECONDS = TimeUnit.HOURS.toMillis(2);
  private static final long MIMIMUM_REFRESH_DELAY_IN_MILLISECONDS = TimeUnit.MINUTES.toMillis(15);
  private static final String TAG = FeedViewModel.class.getSimpleName();
  private final HandlerThread handlerThread = new HandlerThread(TAG, Thread.MAX_PRIORITY);
  private final Handler periodicRefreshHandler;
  private final LiveData<PagedList<FeedItem>> feedItemLiveData;
  private final MutableLiveData<FeedEvent> feedEventLiveData;
  private final FeedDataSourceFactory feedDataSourceFactory;
  /**
   * Wall-clock time of the last refresh call. Its starting value of 0 makes the first timed tick
   * always refresh.
   */
  private long lastRefreshTime = 0;
  public boolean artistFollowSupported;
  public final IdentityProvider identityProvider;

  public FeedViewModel(
      IdentityProvider identityProvider,
      String baseUrl,
      String pathUrl,
      boolean isArtistFollowSupported) {
    super();

    FeedService feedService = new FeedService(identityProvider, baseUrl, pathUrl);
    feedDataSourceFactory = new FeedDataSourceFactory(feedService);
    ExecutorService executor = Executors.newFixedThreadPool(5);

    // Pages hold 10 items with placeholders off, so the list grows only as pages load. Fetches run
    // on the five-thread pool.
    PagedList.Config config =
        new PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setInitialLoadSizeHint(10)
            .setPageSize(10)
            .build();

    feedItemLiveData =
        new LivePagedListBuilder<>(feedDataSourceFactory, config).setFetchExecutor(executor).build();

    feedEventLiveData = new MutableLiveData<>();
    artistFollowSupported = isArtistFollowSupported;

    // The thread must be started before getLooper is called, because getLooper returns null for a
    // thread that is not yet running.
    handlerThread.start();
    periodicRefreshHandler = new Handler(handlerThread.getLooper());
    this.identityProvider = identityProvider;
  }

  public MutableLiveData<FeedEvent> getFeedEventLiveData() {
    return feedEventLiveData;
  }

  public LiveData<PagedList<FeedItem>> getFeedItemsLiveData() {
    return feedItemLiveData;
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    stopPeriodicRefresh();
  }

  public void refresh() {
    // The timestamp is updated even when there is no data source yet to invalidate.
    lastRefreshTime = System.currentTimeMillis();
    if (feedDataSourceFactory.liveData != null && feedDataSourceFactory.liveData.getValue() != null) {
      feedDataSourceFactory.liveData.getValue().invalidate();
    }
  }

  public void startPeriodicRefresh() {
    // Clearing pending callbacks first keeps only one repost chain alive when this is called
    // repeatedly.
    stopPeriodicRefresh();

    Runnable periodicRefreshRunnable =
        new Runnable() {
          @Override
          public void run() {
            try {
              // skip the refresh if one happened within the minimum delay
              if ((lastRefreshTime + MIMIMUM_REFRESH_DELAY_IN_MILLISECONDS)
                  < System.currentTimeMillis()) {
                refresh();
              }
              // The task runs once immediately and then every two hours. For example, a manual
              // refresh 10 minutes before a tick falls inside the 15-minute minimum, so that tick
              // only reschedules. If refresh throws, control jumps to the catch before this repost
              // and the chain ends.
              periodicRefreshHandler.postDelayed(this, BACKGROUND_REFRESH_DELAY_IN_MILLISECONDS);
            } catch (Exception e) {
              Log.e(TAG, "error", e);
            }
          }
        };

    periodicRefreshHandler.post(periodicRefreshRunnable);
  }

  public void stopPeriodicRefresh() {
    periodicRefreshHandler.removeCallbacksAndMessages(null);
  }
}
