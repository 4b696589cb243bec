/*
 * Shows a scrollable grid of stations under two header rows: a horizontal row of recently played
 * stations and a dropdown of refinements (station categories). onCreate builds a station presenter
 * wrapper from the factory and listens for playback changes. onCreateView builds the views and a
 * ViewLoadingMonitor that switches between the loading spinner, the error layout and the content.
 * Each onResume starts or resumes the presenter and starts a background query for recent stations.
 * The presenter reports back through the StationListView callbacks: onRefinementItemLoaded fills
 * the dropdown and picks a refinement, setRefinement asks for that refinement's stations, and
 * onStationItemsLoaded fills the grid. Deep-link extras in the arguments bundle are removed once
 * they are used, and the selected refinement and scroll position are saved to SharedPreferences.
 */
package com.amazon.mp3.library.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.NavigationActivity;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType;
import com.amazon.mp3.configuration.PreferenceUpdateProvider;
import com.amazon.mp3.eux.EUXProvider;
import com.amazon.mp3.fragment.contextmenu.StationContextMenuProvider;
import com.amazon.mp3.library.adapter.LibraryPagerAdapter;
import com.amazon.mp3.library.adapter.RecentStationsRecyclerViewAdapter;
import com.amazon.mp3.library.adapter.StationsAdapter;
import com.amazon.mp3.library.adapter.SubMenuSpinnerAdapter;
import com.amazon.mp3.library.adapter.TileAdapter;
import com.amazon.mp3.navigation.DeeplinkIntentKey;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.browse.PrimeMusicPagerFragment;
import com.amazon.mp3.prime.station.StationPresenterWrapper;
import com.amazon.mp3.prime.station.StationStorageUtil;
import com.amazon.mp3.prime.station.StationsFactory;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager;
import com.amazon.mp3.search.model.Station;
import com.amazon.mp3.util.ArtworkSizeUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.ContentEnabilityDialogUtil;
import com.amazon.mp3.util.ForegroundLogger;
import com.amazon.mp3.util.ListViewUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.view.EndOfPageNotifier;
import com.amazon.mp3.view.HeaderGridView;
import com.amazon.mp3.view.PlayNotificationIcon;
import com.amazon.mp3.view.RecentStationsHorizontalListView;
import com.amazon.mp3.view.refinements.ViewLoadingMonitor;
import com.amazon.mp4.R;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.events.types.InteractionType;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.metrics.mts.event.definition.latency.LatencyEventDescriptor;
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg;
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.station.StationException;
import com.amazon.music.station.StationItem;
import com.amazon.music.station.StationNotFoundException;
import com.amazon.music.station.model.RefinementItem;
import com.amazon.music.station.model.SectionItem;
import com.amazon.music.station.view.StationListView;
import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.adapters.EUXStationsRecommendationsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class StationsFragment extends Fragment implements PrimeMusicPagerFragment, StationListView {
    private static final String TAG = "StationsFragment";

    /**
     * Preferences file used only by this fragment; it holds the last selected refinement id and
     * the grid's first visible position, written in onPause and read back when a refinement loads.
     */
    private static final String SHARED_PREF_NAME = "com.amazon.mp3_" + StationsFragment.class.getSimpleName();

    /**
     * Argument whose refinement id takes priority over the saved one for a single load;
     * onRefinementItemLoaded clears it and copies the id into preferences.
     */
    public static final String ARGUMENT_REFINEMENT_SELECTION_KEY = StationsFragment.class.getSimpleName() + "_key_refinement_selection";

    private static final String KEY_REFINEMENT_SELECTION = "key_refinement_selection";
    private static final String KEY_SCROLL_POSITION = "key_scroll_position";

    /**
     * Builds the dropdown adapter from the presenter's map of sections to refinements. Items of
     * every section except the one with id "genres" are added as top-level entries in map
     * iteration order. The "genres" list is held back and appended last as one submenu titled with
     * the genres string; if several sections had that id, only the last one would be kept. When
     * the device capability disables recommendations, the "Recommended Stations" item is removed
     * from each other section's list in place, so the map kept in mRefinements loses it too.
     */
    private RefinementItemAdapter createRefinementAdapter(Map<SectionItem, List<RefinementItem>> sectionsWithRefinementItems) {

        // The caller returns early when the activity is null, so the context here is never null.
        Context context = getActivity();
        RefinementItemAdapter refinementArrayAdapter = new RefinementItemAdapter(
                context,
                R.layout.refinement_spinner_item,
                R.layout.refinement_spinner_dropdown_item,
                R.id.refinement_item_textview,
                R.layout.refinement_spinner_submenu_item,
                R.id.refinement_submenu_text);

        Resources resources = context.getResources();
        List<RefinementItem> listOfGenres = null;

        Set<Entry<SectionItem, List<RefinementItem>>> listOfTheListOfRefinementItems = sectionsWithRefinementItems.entrySet();
        for (Entry<SectionItem, List<RefinementItem>> element : listOfTheListOfRefinementItems) {
            //retrieve genres refinement list since it's only used as a subsection
            if ("genres".equals(element.getKey().getId())) {
                listOfGenres = element.getValue();
                continue;
            }

            // remove recommendation stations section if not enabled for device
            if (!AmazonApplication.getCapabilities().shouldShowRecommendations()) {
                removeRecommendationRefinement(element.getValue());
            }

            for (RefinementItem refinement : element.getValue()) {
                refinementArrayAdapter.add(refinement);
            }
        }

        if (listOfGenres != null) {
            final String genresString = resources.getString(R.string.dmusic_genres_refinement);
            refinementArrayAdapter.addSection(genresString, listOfGenres);
        }

        return refinementArrayAdapter;
    }

    /**
     * Looks up the headless RetainedPrimeFragment by this class's simple name and adds one only
     * when none is found, so repeated calls on the same fragment manager do not stack duplicates.
     * commitAllowingStateLoss lets the add go through even if the activity has already saved its
     * state. onDestroy stores the presenter wrapper in this fragment's map.
     */
    private void createRetainedFragment() {
        final String tag = getClass().getSimpleName();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        mRetainedPrimeFragment = (RetainedPrimeFragment) fm.findFragmentByTag(tag);

        if (mRetainedPrimeFragment == null) {
            mRetainedPrimeFragment = new RetainedPrimeFragment();
            fm.beginTransaction().add(mRetainedPrimeFragment, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Creates the monitor that combines the load state of the three header and grid views and
     * toggles visibility through its listener. It must run after onCreateView has created every
     * view it touches. The three registered views are exactly the ones whose states the rest of
     * the class reports: the dropdown row (refinement load and errors), the recents row
     * (queryRecentStations and onRecentStationsLoaded) and the grid (station load and errors).
     */
    private void createViewMonitor() {
        mViewMonitor = new ViewLoadingMonitor();
        mViewMonitor.setOnViewsLoadingListener(new ViewLoadingMonitor.OnViewsLoadingListener() {

            @Override
            public void onAllViewsLoaded() {
                mLoadingBarView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // The dropdown and recents row only become visible when refinements exist; after
                // an empty refinement map they stay hidden and only the "nothing found" grid
                // shows.
                if (mHasBrowseStations) {
                    mRefinementSpinnerView.setVisibility(View.VISIBLE);
                    stationsHorizontalListView.setRecentStationsVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onViewsLoading() {
                mLoadingBarView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mRefinementSpinnerView.setVisibility(View.GONE);
                stationsHorizontalListView.setRecentStationsVisibility(View.GONE);
            }

            @Override
            public void onViewsError() {
                // The error can be reported after the fragment has detached, and showEmptyScreen
                // needs a live context, so nothing is changed in that case.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                mLoadingBarView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mRefinementSpinnerView.setVisibility(View.GONE);
                stationsHorizontalListView.setRecentStationsVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // The error layout is shown as the grid's only content, with the recents row
                // hidden.
                showEmptyScreen(activity, R.layout.prime_service_error_layout, true);
            }
        });

        mViewMonitor.registerView(mRefinementSpinnerView);
        mViewMonitor.registerView(stationsHorizontalListView);
        mViewMonitor.registerView(mListView);
    }

    /**
     * Last refinement map from the presenter; null until the first load. onResume replays it
     * through onRefinementItemLoaded to rebuild the dropdown and reselect a refinement.
     */
    private Map<SectionItem, List<RefinementItem>> mRefinements;

    /**
     * Adapter of the stations grid for the current refinement.
     */
    private StationsAdapter mCurrentStationsAdapter;

    private HeaderGridView mListView;

    /**
     * Scroll listener on the grid; the constructor attaches the listener that asks the presenter
     * for the next page.
     */
    private final EndOfPageNotifier mEndOfPageNotifier = new EndOfPageNotifier() {

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            super.onScrollStateChanged(view, scrollState);
        }
    };

    private LibraryPagerAdapter.OnListViewCreatedListener mListViewCreatedListener;
    private View mLoadingView;
    private View mLoadingBarView;
    private View mRefinementSpinnerView;
    private Spinner mSpinner;
    /**
     * Set in onCreateView and cleared by the first onItemSelected call, which is otherwise
     * ignored. This keeps the selection event the Spinner delivers when its adapter is first laid
     * out from calling setRefinement; onRefinementItemLoaded calls setRefinement itself.
     */
    private boolean mIsFirstSpinnerCallback;

    private ViewLoadingMonitor mViewMonitor;
    private StationPresenterWrapper mStationPresenterWrapper;
    /**
     * When true, the next onResume sends a page-view event and clears the flag. onPause sets it
     * from the visible hint, standalone mode sets it in onCreateView, and hiding the fragment
     * clears it.
     */
    private boolean mPausedSinceVisible;
    /**
     * Chooses between start and resume on the presenter in onResume; onDestroyView resets it so a
     * recreated view starts the presenter again.
     */
    private boolean mPresenterStarted;
    private RetainedPrimeFragment mRetainedPrimeFragment;

    /**
     * Station the last context menu was built for, from either the grid or the recents row;
     * onContextItemSelected acts on it.
     */
    private Station mStation;
    private StationContextMenuProvider mContextMenuProvider;
    private PreferenceUpdateProvider.PreferenceUpdateReceiver mPreferenceUpdateReceiver;
    private StationsFactory mStationsFactory;

    private RecentStationsHorizontalListView stationsHorizontalListView;
    /**
     * Keeps at most one recent-stations task running; onPostExecute clears it.
     */
    private boolean mQueryRecentTaskRunning;
    private final PlaybackController mPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI);
    /**
     * Snapshot of the current item and play state, compared on each playback callback to detect a
     * real change.
     */
    private MediaItem mSavedMediaItem;
    private boolean mSavedIsPlaying;
    /**
     * Runs only when NowPlayingUtil reports that the item or play state differs from the snapshot.
     * It then refreshes the snapshot and redraws both the grid and the recents row so their
     * now-playing indicators update.
     */
    private OnPlayStateChangedListener mOnPlayStateChangedListener = new OnPlayStateChangedListener() {
        @Override
        public void onPlayStateChanged() {
            if (NowPlayingUtil.isPlayingChanged(mSavedMediaItem, mSavedIsPlaying)) {
                mSavedMediaItem = mPlaybackController.getCurrentMediaItem();
                mSavedIsPlaying = PlayNotificationIcon.shouldAnimate();
                if (mCurrentStationsAdapter != null) {
                    mCurrentStationsAdapter.notifyDataSetChanged();
                }
                stationsHorizontalListView.notifyDataSetChanged();
            }
        }
    };

    /**
     * Reports whether this fragment has any stations to browse.
     */
    private boolean mHasBrowseStations;

    /**
     * The tile's overflow button opens the same context menu as a long press by sending a long
     * click to the tile.
     */
    private final TileAdapter.ItemButtonListener mOverflowButtonListener = new TileAdapter.ItemButtonListener() {
        @Override
        public void onClick(View view, int position) {
            view.performLongClick();
        }
    };

    private final RecentStationsRecyclerViewAdapter.ItemButtonListener recentStationOverflowButtonListener = new RecentStationsRecyclerViewAdapter.ItemButtonListener() {
        @Override
        public void onClick(View view, int position) {
            view.performLongClick();
        }
    };

    /**
     * Resolves the tapped recents entry by its position in the row and hands it to
     * recentStationsClicked, which ignores a null result.
     */
    private final RecentStationsRecyclerViewAdapter.ItemButtonListener recentClickListener = new RecentStationsRecyclerViewAdapter.ItemButtonListener() {
        @Override
        public void onClick(View view, int position) {
            Station station = stationsHorizontalListView.getStation(position);
            recentStationsClicked(station, position);
        }
    };

    private final View.OnCreateContextMenuListener recentStationOnCreateContextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            // Relies on the row adapter having stored the item position as an Integer tag; a
            // missing tag would fail when it is unboxed.
            final int position = (Integer) view.getTag();
            mStation = stationsHorizontalListView.getStation(position);
            mContextMenuProvider.onCreateContextMenu(getActivity(), menu, mStation, position, "cirrus");
        }
    };

    /**
     * Passes an empty bundle rather than none because onRefinementItemLoaded,
     * processStationIntent, navigateToAndPlayStation and sendUiPageViewEvent read getArguments
     * without a null check.
     */
    public static StationsFragment newInstance() {
        return newInstance(new Bundle());
    }

    public static StationsFragment newInstance(Bundle extras) {
        StationsFragment fragment = new StationsFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Dropdown adapter whose entries are labeled with each refinement's title.
     */
    private static class RefinementItemAdapter extends
            SubMenuSpinnerAdapter<RefinementItem> {
        public RefinementItemAdapter(Context context,
                int resource,
                int dropDownViewResource,
                int subMenuHeaderResource,
                int subMenuDropDownViewResource,
                int subMenuTextViewResource) {
            super(context,
                    resource,
                    dropDownViewResource,
                    subMenuHeaderResource,
                    subMenuDropDownViewResource,
                    subMenuTextViewResource);
        }

        @Override
        protected String getTextForItem(RefinementItem item) {
            return item.getTitle();
        }
    }

    /**
     * Wires paging: when the grid scrolls to its end, the presenter is asked for the next page.
     * The bottom loading bar appears only if requestNextPage returns true, meaning a request was
     * actually made; onStationItemsLoaded hides it again.
     */
    public StationsFragment() {
        mEndOfPageNotifier.addEndOfPageListener(new EndOfPageNotifier.EndOfPageListener() {
            @Override
            public void onEndOfPage() {
                Log.debug(TAG, "Requesting next page");
                if (mStationPresenterWrapper.requestNextPage()) {
                    mLoadingBarView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Null until onCreateView has run.
     */
    public final AbsListView getListView() {
        return mListView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Paired with the deregistration in onDetach.
        registerLanguagePreferenceUpdateReceiver();
    }

    /**
     * Context menu selections reach every fragment until one handles them. The visible-hint check
     * lets only the page the user sees act on mStation, and returning false otherwise lets other
     * fragments handle the item.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        if (this.getUserVisibleHint()) {
            super.onContextItemSelected(item);
            if (mStation != null) {
                return mContextMenuProvider.onContextMenuItemSelected(this.getActivity(), item, mStation, "cirrus");
            }
        }
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page-load latency is tracked in three legs: processing here, rendering in onCreateView,
        // and load-complete at the end of onResume.
        LatencyTracker.INSTANCE.track(new LatencyEventDescriptor(LatencyTrackingLeg.PROCESSING, PageLoadLatencyCode.STATIONS));
        this.createRetainedFragment();
        this.initializeStationsPresenter();
        // The snapshot is taken before the listener is added, so the first callback compares
        // against the state at creation.
        mSavedMediaItem = mPlaybackController.getCurrentMediaItem();
        mSavedIsPlaying = mPlaybackController.getPlayStatus().shouldBePlaying();
        mPlaybackController.addOnPlayStateChangedListener(mOnPlayStateChangedListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LatencyTracker.INSTANCE.track(new LatencyEventDescriptor(LatencyTrackingLeg.RENDERING, PageLoadLatencyCode.STATIONS));
        View view = inflater.inflate(R.layout.prime_grid_layout, container, false);

        mListView = (HeaderGridView) view.findViewById(R.id.list_view);
        // The grid stays hidden until the monitor reports that every view has loaded.
        mListView.setVisibility(View.GONE);
        mListView.setOnScrollListener(mEndOfPageNotifier);

        int gridArtworkSize =  ArtworkSizeUtil.getGridArtworkSize(getActivity());
        // The recents row is built in code and added below as the grid's first header.
        stationsHorizontalListView = new RecentStationsHorizontalListView(getContext(),
                                                                          gridArtworkSize,
                                                                          recentStationOverflowButtonListener,
                                                                          recentClickListener,
                                                                          recentStationOnCreateContextMenuListener);

        mLoadingView = view.findViewById(R.id.loading_spinner);
        mLoadingView.setVisibility(View.VISIBLE);

        mLoadingBarView = view.findViewById(R.id.ListActivityLoading);
        TextView tv = (TextView) mLoadingBarView.findViewById(R.id.ListActivityLoadingText);
        // Only the bar itself is used, as a paging indicator, so its text is hidden; the bar is
        // shown only while a next page is requested.
        tv.setVisibility(View.GONE);
        mLoadingBarView.setVisibility(View.GONE);

        // Inflated with the grid as parent so it gets matching layout params, but not attached;
        // addHeaderView attaches it.
        mRefinementSpinnerView = inflater.inflate(R.layout.refinement_spinner, mListView, false);
        mRefinementSpinnerView.setVisibility(View.GONE);
        mIsFirstSpinnerCallback = true;

        mSpinner = (Spinner)mRefinementSpinnerView.findViewById(R.id.refinement_spinner);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent,
                    View view,
                    int pos,
                    long id) {
                if (!mIsFirstSpinnerCallback) {
                    setRefinement((RefinementItem)parent.getItemAtPosition(pos));
                }
                mIsFirstSpinnerCallback = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        mSpinner.setClickable(true);

        // A tap anywhere on the header row opens the dropdown, not just a tap on the Spinner.
        mRefinementSpinnerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSpinner.performClick();
            }
        });

        // Header order sets the layout: the recents row first, the dropdown row below it, then the
        // station tiles.
        mListView.addHeaderView(stationsHorizontalListView, null, false, true);
        mListView.addHeaderView(mRefinementSpinnerView, null, true, true);

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Station station = (Station) parent.getItemAtPosition(position);
                // The tap metric is sent even when the tapped item belongs to an empty or error
                // layout.
                sendUiClickMetric("playStation", station.getKey(), com.amazon.music.events.types.EntityIdType.STATION_KEY, position);
                // When the adapter shows an empty or error layout, taps do not start playback; a
                // station plays only when connectivity is available, otherwise a dialog is shown.
                if (!mCurrentStationsAdapter.isEmptyLayoutShowing()) {
                    if (ConnectivityUtil.checkConnectivityAndShowDialog(getActivity())) {
                        playStation(station, true, true);
                    }
                }
            }
        };
        mListView.setOnItemClickListener(listener);

        // The cast requires the host activity to be a BaseActivity.
        mContextMenuProvider = new StationContextMenuProvider((BaseActivity)this.getActivity());
        mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // Rows without a ViewHolder or station, such as empty layouts, get no menu, and
                // mStation keeps its previous value.
                if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                    AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    StationsAdapter.ViewHolder holder = (StationsAdapter.ViewHolder) contextMenuInfo.targetView.getTag();
                    if (holder == null || holder.mStation == null) {
                        return;
                    }
                    mStation = holder.mStation;
                    mContextMenuProvider.onCreateContextMenu(getActivity(), menu, mStation, contextMenuInfo.position, "cirrus");
                }
            }
        });

        // Standalone mode: when the arguments mark the fragment as standalone and carry a nonzero
        // title resource, a NavigationActivity host gets an action bar with that title and a home
        // button that acts as back. Marking mPausedSinceVisible makes the following onResume send
        // a page-view event.
        Bundle args = getArguments();
        if (args != null
                && args.containsKey("com.amazon.mp3.STANDALONE_FRAGMENT_KEY")) {
            Activity activity = getActivity();
            int titleRes = args.getInt("com.amazon.mp3.STANDALONE_FRAGMENT_TITLE_KEY",
                    0);
            if (titleRes != 0
                    && activity instanceof NavigationActivity) {
                Resources resources = activity.getResources();
                ActionBarView header = new ActionBarView(
                        getActivity(), resources.getString(titleRes));
                NavigationActivity parent = (NavigationActivity) activity;
                parent.setHeaderView(header);
                parent.requestHomeButtonAsBack();
            }
            mPausedSinceVisible = true;
        }
        // Runs last because the monitor registers the list, dropdown row and recents row created
        // above.
        createViewMonitor();
        return view;
    }

    @Override
    public void onDestroy() {
        if (mStationPresenterWrapper != null) {
            // Stores the presenter wrapper in the retained fragment's map under the key
            // "Recommended Stations".
            mRetainedPrimeFragment.getMap().put("Recommended Stations", mStationPresenterWrapper);
        }
        // Removes the listener added in onCreate.
        mPlaybackController.removeOnPlayStateChangedListener(mOnPlayStateChangedListener);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view must start the presenter again, not just resume it.
        mPresenterStarted = false;
        // The monitor is detached from views that no longer exist and its listener is cleared, so
        // later state reports drive nothing.
        mViewMonitor.deregisterAllViews();
        mViewMonitor.setOnViewsLoadingListener(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PreferenceUpdateProvider.deregisterReceiver(mPreferenceUpdateReceiver);
    }

    /**
     * Marks the grid and dropdown row as failed, which can lead the monitor to show the error
     * layout; the recents row is left as it is. Nothing happens once the fragment is detached.
     */
    @Override
    public void onNetworkError(StationException exception) {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        mViewMonitor.notifyViewState(mListView, ViewLoadingMonitor.ViewState.ERROR);
        mViewMonitor.notifyViewState(mRefinementSpinnerView, ViewLoadingMonitor.ViewState.ERROR);
        Log.error(TAG, "Network error: " + exception.getLocalizedMessage());
    }

    @Override
    public void onPause() {
        // Pauses the presenter before the state is saved.
        mStationPresenterWrapper.pause();

        // Nothing is saved until refinements have loaded and the dropdown holds a selected
        // RefinementItem. The saved position is restored in onStationItemsLoaded only when the
        // same refinement loads again; apply writes the values asynchronously.
        Object selectedItem = mSpinner.getSelectedItem();
        if (selectedItem != null && selectedItem instanceof RefinementItem) {
            RefinementItem selectedRefinement = (RefinementItem) selectedItem;

            SharedPreferences sharedPrefs = getActivity().getSharedPreferences(SHARED_PREF_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(KEY_REFINEMENT_SELECTION, selectedRefinement.getId());
            editor.putInt(KEY_SCROLL_POSITION, mListView.getFirstVisiblePosition());
            editor.apply();

            Log.debug(TAG, "Scroll position saved as %d", mListView.getFirstVisiblePosition());
        }

        // Remembers whether the page was visible when paused, so the matching onResume can send a
        // page-view event again.
        mPausedSinceVisible = getUserVisibleHint();
        super.onPause();
    }

    /**
     * Same handling as onNetworkError, except that the error is logged before the detached check,
     * so it is logged even after detach.
     */
    @Override
    public void onProcessingError(StationException exception) {
        Log.error(TAG, "Processing error", exception);
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        mViewMonitor.notifyViewState(mListView, ViewLoadingMonitor.ViewState.ERROR);
        mViewMonitor.notifyViewState(mRefinementSpinnerView, ViewLoadingMonitor.ViewState.ERROR);
    }

    /**
     * Called on the main thread from the recents task. An empty result leaves any stations already
     * in the row. The row is still reported as loaded so the monitor can finish, except when the
     * fragment has detached, in which case nothing is reported.
     */
    protected void onRecentStationsLoaded(List<Station> recentStations) {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (!recentStations.isEmpty()) {
            stationsHorizontalListView.setStations(recentStations);
        }

        mViewMonitor.notifyViewState(stationsHorizontalListView, ViewLoadingMonitor.ViewState.LOADED);
    }

    /**
     * Called by the presenter, and again from each onResume with the cached map. It rebuilds the
     * dropdown and picks a refinement in this order: if the arguments carry a station seed id,
     * "allStations" (or the first adapter item if that is absent); else the category id argument;
     * else the refinement argument or, failing that, the saved preference; and last,
     * "allStations". If no step finds a match, setRefinement is not called.
     */
    @Override
    public void onRefinementItemLoaded(Map<SectionItem, List<RefinementItem>> refinements) {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        mRefinements = refinements;
        // An empty map means there are no stations to browse: the "nothing found" view becomes the
        // grid's only item and every view is reported loaded. Because mHasBrowseStations is false,
        // the headers stay hidden.
        if (refinements.isEmpty()) {
            Log.error(TAG, "No refinements were loaded");
            mHasBrowseStations = false;
            showEmptyView(getNoBrowseStationsView());
            mViewMonitor.notifyAllViewsLoaded();
            return;
        }

        RefinementItem refinementToSelect = null;
        mHasBrowseStations = true;

        RefinementItemAdapter spinnerAdapter = createRefinementAdapter(refinements);
        mSpinner.setAdapter(spinnerAdapter);

        mViewMonitor.notifyViewState(mRefinementSpinnerView, ViewLoadingMonitor.ViewState.LOADED);

        Bundle args = getArguments();
        // The seed id is only read here; processStationIntent removes it after the stations load.
        // The category id is dropped so it cannot compete with the seed id.
        String stationSeedId = args.getString("com.amazon.mp3.StationsFragment.extra.STATION_SEED_ID");
        String categoryId = null;
        if (stationSeedId != null) {
            args.remove("com.amazon.mp3.StationsFragment.extra.CATEGORY_ID");
            refinementToSelect = StationsFragment.setSpinner(mSpinner, "allStations");
            if (refinementToSelect == null) {
                refinementToSelect = (RefinementItem) spinnerAdapter.getItem(0);
            }
        }

        SharedPreferences sharedPrefs = activity.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        if (refinementToSelect == null) {
            categoryId = args.getString("com.amazon.mp3.StationsFragment.extra.CATEGORY_ID");
            if (categoryId != null) {
                args.remove("com.amazon.mp3.StationsFragment.extra.CATEGORY_ID");
                refinementToSelect = StationsFragment.setSpinner(mSpinner, categoryId);
            } else {
                String selectedRefinementId = args.getString(ARGUMENT_REFINEMENT_SELECTION_KEY);
                if (selectedRefinementId == null) {
                    selectedRefinementId = sharedPrefs.getString(KEY_REFINEMENT_SELECTION, null);
                } else {
                    // The argument is used once: it is nulled, and its id is copied to preferences
                    // so later replays from onResume select the same refinement.
                    args.putString(ARGUMENT_REFINEMENT_SELECTION_KEY, null);
                    sharedPrefs.edit().putString(KEY_REFINEMENT_SELECTION, selectedRefinementId).apply();
                }

                if (selectedRefinementId != null) {
                    refinementToSelect = StationsFragment.setSpinner(mSpinner, selectedRefinementId);
                }
            }
        }
        if (refinementToSelect == null) {
            refinementToSelect = StationsFragment.setSpinner(mSpinner, "allStations");
        }
        // Triggers a fresh load for the chosen refinement, which ends in onStationItemsLoaded.
        if (refinementToSelect != null) {
            setRefinement(refinementToSelect);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keeps the bottom navigation bar's selected tab in step with this screen.
        if (BottomNavigationBarContainer.getInstance().isEnabled()) {
            BottomNavigationBarContainer.getInstance().setBottomBarTab(LastViewedScreenUtil.LastViewedScreen.PRIME_MUSIC);
        }

        // Replays the cached refinements before the presenter is started or resumed, rebuilding
        // the dropdown against the current view.
        if (mRefinements != null) {
            onRefinementItemLoaded(mRefinements);
        }

        if (mPresenterStarted) {
            mStationPresenterWrapper.resume(this, getContext());
        } else {
            mStationPresenterWrapper.start(this, getContext());
            mPresenterStarted = true;
        }

        if (mPausedSinceVisible) {
            sendUiPageViewEvent();
            mPausedSinceVisible = false;
        }

        // Recent stations are queried again on every resume, so the row reflects plays made
        // elsewhere.
        queryRecentStations();
        LatencyTracker.INSTANCE.track(new LatencyEventDescriptor(LatencyTrackingLeg.LOAD_COMPLETE, PageLoadLatencyCode.STATIONS));
    }

    /**
     * Fills the grid with a refinement's stations. An empty result for "Recommended Stations"
     * shows the recommendations empty view instead. Otherwise the existing adapter is reused,
     * which happens for later pages, or a new one is created after setRefinement cleared it. Its
     * contents are replaced with the full list, and notification is suspended so the grid redraws
     * once. Only the first result after setRefinement restores the saved scroll position, notifies
     * the list-created listener and handles any station deep link.
     */
    @Override
    public void onStationItemsLoaded(RefinementItem refinement,
                                     List<StationItem> stationItems) {
        // Conversion runs before the detached check; a null list becomes empty.
        List<Station> stations = toStations(stationItems);

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        boolean isNewAdapter = mCurrentStationsAdapter == null;

        if ("Recommended Stations".equals(refinement.getId()) && stations.isEmpty()) {
            showEmptyView(getNoRecommendedStationsView());
        } else {
            if (isNewAdapter) {
                int gridArtworkSize =  ArtworkSizeUtil.getGridArtworkSize(activity);
                mCurrentStationsAdapter = new StationsAdapter(activity, gridArtworkSize, false, mOverflowButtonListener);
            }

            // Without suspending notifications, clear and addAll would each trigger a redraw.
            mCurrentStationsAdapter.setNotifyOnChange(false);
            mCurrentStationsAdapter.clear();
            mCurrentStationsAdapter.addAll(stations);
            mCurrentStationsAdapter.notifyDataSetChanged();
        }

        mViewMonitor.notifyViewState(mListView, ViewLoadingMonitor.ViewState.LOADED);
        mLoadingView.setVisibility(View.GONE);
        mLoadingBarView.setVisibility(View.GONE);
        if (isNewAdapter) {
            ListViewUtil.stopScroll(mListView);
            mListView.setAdapter(mCurrentStationsAdapter);
            SharedPreferences sharedPrefs = activity.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);

            String selectedRefinement = sharedPrefs.getString(KEY_REFINEMENT_SELECTION, null);
            int scrollPosition = sharedPrefs.getInt(KEY_SCROLL_POSITION, 0);
            // The restore needs both a refinement match and enough rows. For example, a saved
            // "allStations" at position 40 is restored only when "allStations" is loading and the
            // grid holds more than 40 entries; otherwise the grid stays at the top.
            if (refinement.getId().equals(selectedRefinement) && mListView.getCount() > scrollPosition) {
                mListView.setSelection(scrollPosition);
            }

            if (mListViewCreatedListener != null) {
                mListViewCreatedListener.onListViewCreated(getListView());
            }

            processStationIntent(stations);
        }
    }

    /**
     * Removes only the first item with id "Recommended Stations" from the list, in place through
     * its iterator, so the list must support removal.
     */
    protected void removeRecommendationRefinement(List<RefinementItem> refinementItems) {
        ListIterator<RefinementItem> itr = refinementItems.listIterator();
        while (itr.hasNext()) {
            RefinementItem item = itr.next();
            if ("Recommended Stations".equals(item.getId())) {
                itr.remove();
                break;
            }
        }
    }

    @Override
    public void scrollToTop() {
        mListView.smoothScrollToPositionFromTop(0, 0);
    }

    @Override
    public void setOnListViewCreatedListener(LibraryPagerAdapter.OnListViewCreatedListener listener) {
        mListViewCreatedListener = listener;
    }

    /**
     * Becoming visible logs the fragment as in the foreground and sends a page-view event.
     * Becoming hidden clears mPausedSinceVisible so a later resume does not send one again.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ForegroundLogger.log(this);
            sendUiPageViewEvent();
        } else {
            mPausedSinceVisible = false;
        }
    }

    @Override
    public void setupTouchListener(View.OnTouchListener ontouchlistener) {
        // Has no effect before onCreateView has created the grid.
        if (mListView != null) {
            mListView.setOnTouchListener(ontouchlistener);
        }
    }

    /**
     * Builds a new presenter wrapper from the factory and subscribes for the factory's next
     * update. That update runs this method again, so every update swaps in a fresh wrapper and
     * renews the subscription.
     */
    private void initializeStationsPresenter() {
        mStationsFactory = StationsFactory.getInstance(getContext());
        mStationPresenterWrapper = mStationsFactory.createStationPresenterWrapper();
        subscribeToStationsFactory(mStationsFactory);
    }

    /**
     * Plays a station requested through the arguments; the action extra is removed once read.
     * "playFullScreen" or "playNowPlaying" plays now and shows now playing. "play" plays now
     * without showing it. Any other value, or none, passes false for both.
     */
    private void navigateToAndPlayStation(Station station, int position) {
        // focus on the selected station
        mListView.setSelection(position);

        Bundle args = getArguments();
        String action = args.getString("com.amazon.mp3.StationsFragment.extra.ACTION");
        args.remove("com.amazon.mp3.StationsFragment.extra.ACTION");
        boolean nowPlaying = false;
        boolean playFullScreen = "playFullScreen".equals(action);
        if (playFullScreen || "playNowPlaying".equals(action)) {
            nowPlaying = true;
        }

        playStation(station, nowPlaying
                || "play".equals(action), nowPlaying);
    }

    /**
     * Plays a station only when ContentAccessUtil reports no reason blocking it. The deep-link ref
     * marker and associate tag are removed from the arguments as they are read, so only the first
     * play carries them. When playback is blocked, the dialog for that reason is shown if one is
     * returned.
     */
    private void playStation(Station station, boolean playNow, boolean showNowPlaying) {
        ContentUnavailableReason streamReason = ContentAccessUtil.getPlayCatalogContentUnavailableReason(station);
        if (streamReason == null) {
            Bundle bundle = getArguments();
            String refMarker = null;
            String assocTag = null;
            if (bundle != null) {
                refMarker = bundle.getString(DeeplinkIntentKey.KEY_REF_MARKER.toString());
                assocTag = bundle.getString(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString());
                bundle.remove(DeeplinkIntentKey.KEY_REF_MARKER.toString());
                bundle.remove(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString());
            }
            StationUtils.playStation(getActivity(), station, playNow, showNowPlaying, PlaybackPageType.PRIME_BROWSE_STATIONS_LIST, refMarker, assocTag);
        } else {
            DialogFragment dialog = ContentEnabilityDialogUtil.getDialogForDisabledReason(getContext(), streamReason, null, station.getItemTypeName(), station, ContentAccessUtil.ContentAccessOperation.STREAM);
            if (dialog != null) {
                dialog.show(getFragmentManager(), null);
            }
        }
    }

    /**
     * Plays a station named by the arguments once a refinement's stations have loaded. The seed id
     * is removed on read; when its lookup succeeds, its station key replaces the key argument, and
     * a failed lookup falls back to that argument. The first station whose key matches is played,
     * at its index in the list.
     */
    private void processStationIntent(List<Station> stations) {
        Bundle args = getArguments();
        String stationKey;
        String stationSeedId = args.getString("com.amazon.mp3.StationsFragment.extra.STATION_SEED_ID");
        args.remove("com.amazon.mp3.StationsFragment.extra.STATION_SEED_ID");
        stationKey = args.getString("com.amazon.mp3.StationsFragment.extra.STATION_KEY");
        if (stationSeedId != null) {
            try {
                StationItem stationItem = mStationsFactory.getStationManager().getStationItemBySeedId(stationSeedId);
                stationKey = stationItem.getKey();

            } catch (StationNotFoundException e) {

            } catch (StationException e) {

            }
        }
        if (stationKey != null) {
            for (int i = 0; i < stations.size(); i++) {
                Station station = stations.get(i);
                if (stationKey.equals(station.getKey())) {
                    navigateToAndPlayStation(station, i);
                    break;
                }
            }
        }
    }

    /**
     * The recents row is marked loading on every call, even while a task is already running; the
     * running task's result then marks it loaded.
     */
    private void queryRecentStations() {
        mViewMonitor.notifyViewState(stationsHorizontalListView, ViewLoadingMonitor.ViewState.LOADING);

        if (!mQueryRecentTaskRunning) {
            mQueryRecentTaskRunning = true;
            RecentStationsCursorLoadTask task = new RecentStationsCursorLoadTask(getActivity());
            task.execute();
        }
    }

    /**
     * Sends the tap metric, then plays the station, but only while the recents row is visible and
     * a connection is available. A station with an SFA seed plays as a shuffled,
     * recommendation-based cloud station that interrupts current playback when the capability
     * disables cloud queue stations for free-tier customers, and through startSFA otherwise. A
     * station without a seed plays like a grid tile.
     */
    private void recentStationsClicked(Station station, int position) {
        if (station == null) {
            return;
        }

        if (!TextUtils.isEmpty(station.getSFASeed())) {
            StationUtils.sendStartSFAUiClickMetrics(station.getSFASeed(), EntityIdType.SFA_STATION_SEED_ID);
        } else {
            sendUiClickMetric("playStation", station.getKey(), com.amazon.music.events.types.EntityIdType.STATION_KEY, position);
        }

        if (stationsHorizontalListView.getVisibility() == View.VISIBLE) {
            if (ConnectivityUtil.checkConnectivityAndShowDialog(getActivity())) {
                if (!TextUtils.isEmpty(station.getSFASeed())) {
                    if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                        PlayableEntityIdentifier identifier = new PlayableEntityIdentifier(station.getSFASeed(), PlayableEntityIdentifierType.STATION_SEED_ID);
                        boolean shuffle = true;
                        boolean recommendation = true;
                        boolean interruptCurrentPlayback = true;
                        PlaybackPageType playbackPageType = PlaybackPageType.SFA;
                        FreeTierPlaybackUtil.playCloudStation(this.getContext(), identifier, shuffle, interruptCurrentPlayback, recommendation, playbackPageType);
                    } else {
                        StationUtils.startSFA(getContext(), station.getSFASeed(), "STATION_SEED_ID", PlaybackPageType.RECENTLY_PLAYED);
                    }
                } else {
                    playStation(station, true, true);
                }
            }
        }
    }

    /**
     * Any update broadcast by PreferenceUpdateProvider makes the current presenter wrapper reload
     * its data.
     */
    private void registerLanguagePreferenceUpdateReceiver() {
        mPreferenceUpdateReceiver = new PreferenceUpdateProvider.PreferenceUpdateReceiver() {
            @Override
            public void onReceive() {
                if (mStationPresenterWrapper != null) {
                    mStationPresenterWrapper.refreshData();
                }
            }
        };
        PreferenceUpdateProvider.registerReceiver(mPreferenceUpdateReceiver);
    }

    /**
     * For stations, trackId carries the station key.
     */
    private void sendUiClickMetric(String operation, String trackId, com.amazon.music.events.types.EntityIdType entityIdType, int position) {
        UserInteractionAppEvent.builder(operation)
                               .withEntityId(trackId)
                               .withEntityIdType(entityIdType)
                               .withInteractionType(InteractionType.TAP)
                               .withEntityPos(position)
                               .publish();
    }

    /**
     * Sends the page-view metric. When the arguments already name a station key, the ref marker
     * and associate tag are left in place for playStation to send with that play. Otherwise this
     * event uses them and removes them.
     */
    private void sendUiPageViewEvent() {
        Bundle args = getArguments();
        boolean isStationKeyPreSet = !StringUtils.isEmpty(args.getString("com.amazon.mp3.StationsFragment.extra.STATION_KEY"));
        String refMarker = null;
        String assocTag = null;

        if (!isStationKeyPreSet) {
            refMarker = args.getString(DeeplinkIntentKey.KEY_REF_MARKER.toString());
            assocTag = args.getString(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString());
            args.remove(DeeplinkIntentKey.KEY_REF_MARKER.toString());
            args.remove(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString());
        }

        NavigationAppEvent.builder(PageType.BROWSE_STATIONS.getMetricValue())
                          .withRefMarker(refMarker).withAssociateTag(assocTag)
                          .withOrientation(ScreenUtil.getScreenOrientation(getContext())).publish();
    }

    /**
     * Detaches the grid's adapter and nulls mCurrentStationsAdapter, so the next
     * onStationItemsLoaded treats its result as a fresh load. Scrolling is stopped before the
     * adapter is swapped.
     */
    private void setRefinement(RefinementItem refinement) {
        ListViewUtil.stopScroll(mListView);
        mListView.setAdapter(null);
        mLoadingView.setVisibility(View.VISIBLE);
        mCurrentStationsAdapter = null;
        mStationPresenterWrapper.setRefinement(refinement);
    }

    /**
     * Finds the first dropdown entry whose id matches, selects it and returns it; entries that are
     * not RefinementItems are skipped. Returns null when nothing matches, and the selection is
     * then left unchanged.
     */
    private static RefinementItem setSpinner(Spinner spinner, String refinementId) {
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getItemAtPosition(i);
            if (item instanceof RefinementItem) {
                RefinementItem refinement = (RefinementItem) item;
                if (refinement.getId().equals(refinementId)) {
                    spinner.setSelection(i);
                    return refinement;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the grid's content with a layout resource shown as its only item, optionally hiding
     * the recents row.
     */
    private void showEmptyScreen(Context context, int emptyScreenResourceId, boolean hideHorizontalRecents) {
        mCurrentStationsAdapter = new StationsAdapter(context, emptyScreenResourceId);
        ListViewUtil.stopScroll(mListView);
        mListView.setAdapter(mCurrentStationsAdapter);
        if (hideHorizontalRecents) {
            stationsHorizontalListView.setRecentStationsVisibility(View.GONE);
        }
    }

    private View getNoRecommendedStationsView() {
        EUXConfiguration config = EUXProvider.buildEUXConfiguration(getContext());
        EUXStationsRecommendationsAdapter recommendationsView =
                new EUXStationsRecommendationsAdapter(getContext());
        return recommendationsView.getView(config);
    }

    /**
     * Builds the "nothing found" layout, with the stations tab name filled into its message.
     */
    private View getNoBrowseStationsView() {
        View emptyLayout = View.inflate(getContext(), R.layout.prime_search_nothing_found_layout, null);
        final TextView noResultsTextView = (TextView) emptyLayout.findViewById(R.id.search_no_results);
        noResultsTextView.setText(getString(R.string.dmusic_prime_search_nothing_found,
                getString(R.string.dmusic_library_stations_tab)));
        emptyLayout.setVisibility(View.VISIBLE);
        return emptyLayout;
    }

    /**
     * Shows the given view as the grid's only item through a dedicated adapter, which also becomes
     * mCurrentStationsAdapter.
     */
    private void showEmptyView(View emptyLayout) {
        mCurrentStationsAdapter = new StationsAdapter(getActivity(), emptyLayout);
        ListViewUtil.stopScroll(mListView);
        mListView.setAdapter(mCurrentStationsAdapter);
    }

    /**
     * Receive update from {@link StationsFactory} and reinitialize {@link StationPresenterWrapper}.
     */
    private void subscribeToStationsFactory(StationsFactory factory) {
        // take(1) ends this subscription after the first update. The new subscription made by
        // initializeStationsPresenter handles the next one. An error keeps the current wrapper in
        // use.
        factory.registerStationsObserver()
            .take(1)
            .subscribe(new Action1() {
                @Override
                public void call(Object update) {
                    initializeStationsPresenter();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    Log.warning(TAG, "StationPresenterWrapper failed to reinitialize after receiving event"
                            + "that StationsFactory should be updated. Continue using existing StationPresenterWrapper instance. "
                            + e.getMessage());

                }
            });
    }

    /**
     * Converts each item to a display station in order; a null input gives an empty immutable
     * list.
     */
    private List<Station> toStations(List<StationItem> stationItems) {
        if (stationItems != null) {
            List<Station>stations = new ArrayList<Station>(stationItems.size());

            for (StationItem stationItem : stationItems) {
                stations.add(PrimeItemsTransformationUtil.toPrimeStation(stationItem));
            }

            return stations;

        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Reads recently played stations off the main thread and hands them to onRecentStationsLoaded
     * on the main thread. As an inner class it keeps a reference to this fragment while it runs.
     */
    private class RecentStationsCursorLoadTask extends AsyncTask<Void, Void, List<Station>> {

        private Context mContext;

        public RecentStationsCursorLoadTask(Context context) {
            this.mContext = context;
        }

        /**
         * Rebuilds a station from a recents entry. Stored provider state is parsed as JSON to get
         * the provider info, a remote entry is rebuilt from its metadata, and an entry with
         * neither is logged and yields null. Malformed JSON throws JSONException to the caller.
         */
        private Station toStationItem(final RecentlyPlayedItem recentItem) throws JSONException {
            StationItem stationItem = null;
            if (recentItem.getTrackProviderState() != null) {
                final JSONObject providerInfo = RecentlyPlayedManager.getProviderInfo(new JSONObject(recentItem.getTrackProviderState()));
                stationItem = StationStorageUtil.fromJson(providerInfo);
            } else if (recentItem.isRemote()) {
                // when we see a remote content here, synthesize Station from the metadata
                stationItem = StationStorageUtil.fromRemoteRecent(recentItem);
            } else {
                Log.error(TAG, "TrackProvider json is null for item " + recentItem);
            }

            if (stationItem == null) {
                return null;
            }

            return PrimeItemsTransformationUtil.toPrimeStation(stationItem);
        }

        /**
         * Keeps the original order and skips entries that yield null or fail to parse, so one bad
         * entry does not empty the row.
         */
        private List<Station> toStationItemList(List<RecentlyPlayedItem> recents) {
            List<Station> stations = new ArrayList<Station>(recents.size());
            Station station;

            for (RecentlyPlayedItem recentItem : recents) {
                try {
                    station = toStationItem(recentItem);
                    if (station != null) {
                        stations.add(station);
                    }
                } catch (JSONException e) {
                    Log.warning(TAG, "Failed to parse station from recents: %s", StringUtils.defaultString(e.getMessage()));
                }
            }

            return stations;
        }

        @Override
        protected List<Station> doInBackground(Void... params) {
            List<RecentlyPlayedItem> recentStationList = RecentlyPlayedManager.getInstance(mContext).queryRecentStations();
            // A null or empty query result gives an empty list, so onRecentStationsLoaded always
            // gets a non-null list.
            return recentStationList == null || recentStationList.isEmpty() ? Collections.<Station>emptyList() :
                    toStationItemList(recentStationList);
        }

        @Override
        protected void onPostExecute(List<Station> recentStationList) {
            onRecentStationsLoaded(recentStationList);
            // Cleared after the result is delivered, so the next queryRecentStations can start a
            // new task.
            mQueryRecentTaskRunning = false;
        }
    }
}
