/*
 * Shows the activity feed as a paged RecyclerView list with pull-to-refresh. onCreateView inflates
 * the layout, gets the FeedViewModel scoped to the host activity and observes its paged LiveData.
 * Each emitted list toggles the empty-page text, stores the newest item's ID in shared
 * preferences, is submitted to the adapter and stops the spinner. A swipe runs a connectivity
 * check and a view-model refresh. The resume and destroy-view callbacks post events to the view
 * model's event LiveData.
 */
package com.amazon.music.connect.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazon.music.connect.R;

/**
 * Displays the activity feed in a list. The data is accessed via a paged list, which loads data
 * in "pages" and supports pull-to-refresh.
 */
public class ActivityFeedFragment extends Fragment {
  /**
   * Obtained from the host activity's ViewModel store, so it outlives this fragment's view, and it
   * is cleared in onDestroyView.
   */
  private FeedViewModel feedViewModel;

  private RecyclerView recyclerView;

  public ActivityFeedFragment()
  {
  }

  /**
   * Checks the internet connection and shows a toast message if the network is not connected.
   */
  public void checkInternetConnection() {
    ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // A null active network counts as disconnected, but a connection still being set up counts as
    // connected, so no toast is shown in that case.
    boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    if(!isConnected) {
      Toast.makeText(
          getActivity(),
          getResources().getString(R.string.disconnected),
          Toast.LENGTH_SHORT
      ).show();
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState)
  {
    final View rootView;
    rootView = View.inflate(getActivity(), R.layout.activity_feed, null);

    // Scoped to the activity rather than to this fragment, so any other code that asks the same
    // activity, such as DefaultReactIdentityProvider, gets this same instance.
    feedViewModel = ViewModelProviders.of(getActivity()).get(FeedViewModel.class);

    final FeedItemAdapter adapter = new FeedItemAdapter(feedViewModel);

    final SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);

    if (getActivity() == null) {
      return null;
    }

    feedViewModel.getFeedItemsLiveData().observe(getViewLifecycleOwner(), new Observer<PagedList<FeedItem>>() {
      @Override
      public void onChanged(PagedList<FeedItem> feedItems) {
        TextView emptyPage = rootView.findViewById(R.id.no_items_text);
        // When artist follow is unsupported, the alternate empty-page text is set on every change,
        // but it is only visible when the list is empty.
        if (!feedViewModel.artistFollowSupported) {

          emptyPage.setText(
              getResources().getString(R.string.activity_feed_empty_text_alt));
        }
        if (feedItems.size() > 0) {
          // hide the empty page text
          emptyPage.setVisibility(View.GONE);

          // Update the last seen feed item ID in SharedPreferences
          FeedItem latestItem = feedItems.get(0);
          // The first element of the paged list is taken as the newest item, and commit() writes
          // its ID synchronously on this callback's thread.
          String lastSeenActivityFeedItemId = latestItem.id;
          SharedPreferences preferences = getActivity().getSharedPreferences(FeedViewModel.PREFERENCES_KEY, Context.MODE_PRIVATE);
          preferences.edit()
              .putString("com.amazon.mp3.userdefaults.connect.lastSeenActivityFeedItemId", lastSeenActivityFeedItemId)
              .commit();
        } else {
          // display the empty page text
          emptyPage.setVisibility(View.VISIBLE);
        }

        // this is called once when initial data is retrieved, and again if it is updated
        adapter.submitList(feedItems);
        // Stops the spinner started in onCreateView or by a swipe once data has arrived.
        swipeRefreshLayout.setRefreshing(false);
      }
    });

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    recyclerView = rootView.findViewById(R.id.list_view);

    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(linearLayoutManager);

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Invoke method for checking internet connection
        checkInternetConnection();
        feedViewModel.refresh();
      }
    };

    swipeRefreshLayout.setColorSchemeResources(R.color.white);
    swipeRefreshLayout.setEnabled(true);
    swipeRefreshLayout.setOnRefreshListener(refreshListener);
    swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.glass));
    // Shows the spinner before the first load, and the observer turns it off.
    swipeRefreshLayout.setRefreshing(true);

    // Invoke method for checking internet connection
    checkInternetConnection();

    return rootView;
  }

  @Override
  public void onDestroyView() {
    if (recyclerView != null) {
      recyclerView.setAdapter(null);
    }
    // Posted before the view model reference is dropped, because the reference is needed to post,
    // and observers receive the event later on the main thread.
    feedViewModel.getFeedEventLiveData().postValue(new FeedEvent(FeedEvent.Type.FRAGMENT_DESTROYED, null, null));
    feedViewModel = null;
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Posted on every resume, including the first one after the view is created.
    feedViewModel.getFeedEventLiveData().postValue(new FeedEvent(FeedEvent.Type.FRAGMENT_RESUMED, null, null));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Emits the page-view metric once per view creation rather than once per resume.
    FeedMetrics.emitPageViewMetric();
  }
}
