/*
 * Shows a tab of recommendation cards (stations, playlists, albums, album upsell, tracks) built
 * from one browse recommendations request. onCreateView finds the views, sets up a loading monitor
 * and calls init(), which reuses a request saved in the cache map or starts a new one. The request
 * is built only after the first feature flag emission, then observed on the main thread. Each
 * result either shows an empty view or rebuilds the cards, and the monitor's LOADING, LOADED and
 * ERROR states switch between the spinner, the card container and the error layout. onDestroyView
 * saves the request back to the cache and releases subscriptions, views and cards, and page view
 * events are sent from the resume and visibility callbacks.
 */
package com.amazon.mp3.library.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.NavigationActivity;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.card.Card;
import com.amazon.mp3.card.CardFactory;
import com.amazon.mp3.card.prime.AlbumCardAdapter;
import com.amazon.mp3.card.prime.PlaylistCardAdapter;
import com.amazon.mp3.card.prime.PrimeCard;
import com.amazon.mp3.card.prime.StationCardAdapter;
import com.amazon.mp3.card.prime.TrackCardAdapter;
import com.amazon.mp3.card.prime.manager.AlbumCardManager;
import com.amazon.mp3.card.prime.manager.PlaylistCardManager;
import com.amazon.mp3.card.prime.manager.StationCardManager;
import com.amazon.mp3.card.prime.manager.TrackCardManager;
import com.amazon.mp3.eux.EUXProvider;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider;
import com.amazon.mp3.prime.browse.RecommendationsFactory;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.prime.browse.pager.PaginatedRankType;
import com.amazon.mp3.search.model.Station;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.view.refinements.ViewLoadingMonitor;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.recommendation.RecommendationsContentSelector;
import com.amazon.music.recommendation.rx.RxRecommendation;
import com.amazon.music.recommendation.widgets.BrowseWidgetRequest;
import com.amazon.music.recommendation.widgets.RecommendationWidget;
import com.amazon.music.recommendation.widgets.RecommendationWidgetResult;
import com.amazon.music.storeservice.model.RecommendedAlbumItem;
import com.amazon.music.storeservice.model.RecommendedPlaylistItem;
import com.amazon.music.storeservice.model.RecommendedStationItem;
import com.amazon.music.storeservice.model.RecommendedTrackItem;
import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.adapters.EUXBrowseRecommendationsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Fragment whose view is recreated while its pending request can survive in the cache map under
 * TAG.
 */
public class RecommendationsTabFragment extends BasePrimeFragment {
    private static final String TAG = RecommendationsTabFragment.class.getSimpleName();

    /**
     * Creates each card type; the cards it builds are tracked in mRecommendationCards.
     */
    private CardFactory cardFactory = new CardFactory();
    private View mCardContainer;
    private FrameLayout mRootView;
    private View mEmptyLayout;
    private View mErrorLayout;
    private View mLoadingView;
    /**
     * True when a page view event should be sent on the next onResume; set by onPause and by
     * standalone setup, cleared once the event is sent.
     */
    private boolean mPausedSinceVisible;
    /**
     * Cards now attached to mCardContainer, kept so destroyCards can detach their listeners and
     * remove them.
     */
    private List<Card> mRecommendationCards = new ArrayList<Card>();
    /**
     * The source observable for recommendation results; saved to the cache map in onDestroyView
     * and read back in init.
     */
    private Observable<RecommendationWidgetResult> mMetadataRequest;
    private Subscription mSubscription;
    /**
     * Subscription that waits for feature flags before building the request; dropped and replaced
     * on each createMetadataRequest call.
     */
    private Subscription mFeatureFlagSubscription;

    /**
     * Watches mCardContainer and switches the spinner, container and error layout to match its
     * state; null once the view is destroyed.
     */
    private ViewLoadingMonitor mViewMonitor;

    /**
     * Builder for RecommendationsTabFragment.
     */
    public static class Builder extends BaseBuilder {
        /**
         * Constructs a Builder with the given arguments.
         */
        public Builder(Bundle args) {
            super(args);
        }

        /**
         * Builds the RecommendationsTabFragment.
         */
        @Override
        public BasePrimeFragment build() {
            // The Builder is the only caller of the private factory, and it attaches the given
            // bundle as the fragment's arguments.
            BasePrimeFragment fragment = RecommendationsTabFragment.newInstance();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    protected String getFragmentTag() {
        // TAG is also the key for this fragment's request in the cache map.
        return TAG;
    }

    /**
     * Must run after the views and mViewMonitor exist, because result callbacks touch them.
     */
    private void init() {
        // A request saved by an earlier onDestroyView is reused, so the tab does not start a new
        // fetch when its view is recreated.
        Observable<RecommendationWidgetResult> result =
                (Observable<RecommendationWidgetResult>) getCacheMap().read(TAG);
        if (result != null) {
            mMetadataRequest = result;
        } else {
            // With no cached request, the subscribe step just below returns at once, because
            // mMetadataRequest stays null until the feature flag callback sets it and subscribes
            // there.
            createMetadataRequest(getMaxItemsCount());
        }
        subscribeMetadataRequest();
        setListView(mListView);
    }

    private static RecommendationsTabFragment newInstance() {
        return new RecommendationsTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Starting state: cards hidden, spinner shown, error layout hidden, until the view monitor
        // reports a state.
        mRootView = (FrameLayout) inflater.inflate(R.layout.recommendations_tab_layout, container, false);
        mCardContainer = mRootView.findViewById(R.id.card_container);
        mCardContainer.setVisibility(View.GONE);
        mListView = (ScrollView) mRootView.findViewById(R.id.list_view);
        mLoadingView = mRootView.findViewById(R.id.loading_spinner);
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout = mRootView.findViewById(R.id.empty_layout);
        mErrorLayout.setVisibility(View.GONE);

        // The monitor is built before init() so that results reaching the observer can drive it;
        // the observer skips card work while mViewMonitor is null.
        createViewMonitor();

        Bundle args = getArguments();
        // Standalone mode: when the launcher put the standalone key in the arguments, the fragment
        // sets its own header and sends a page view on its first resume.
        if (args != null && args.containsKey("com.amazon.mp3.STANDALONE_FRAGMENT_KEY")) {
            Activity activity = getActivity();
            // A title id of 0, the default here, means no header is installed.
            int titleResourceId = args.getInt("com.amazon.mp3.STANDALONE_FRAGMENT_TITLE_KEY", 0);

            if (titleResourceId != 0 && activity instanceof NavigationActivity) {
                Resources resources = activity.getResources();
                String title = resources.getString(titleResourceId);
                ActionBarView header = new ActionBarView(getActivity(), title, false, true);
                NavigationActivity navigationActivity = (NavigationActivity) activity;
                navigationActivity.setHeaderView(header);
                navigationActivity.requestHomeButtonAsBack();
            }

            // Force page view event to be sent
            mPausedSinceVisible = true;
        }

        init();

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The request is saved before mMetadataRequest is nulled below, so the next onCreateView
        // can pick it up in init().
        getCacheMap().save(TAG, mMetadataRequest);
        // Unsubscribing stops results from reaching an observer whose views are about to be
        // nulled.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mFeatureFlagSubscription != null) {
            mFeatureFlagSubscription.unsubscribe();
            mFeatureFlagSubscription = null;
        }

        mListView = null;
        mMetadataRequest = null;
        mRootView = null;
        mLoadingView = null;
        mEmptyLayout = null;

        mErrorLayout = null;
        // destroyViewMonitor must run before mViewMonitor is nulled, since it calls methods on the
        // monitor.
        destroyViewMonitor();
        mViewMonitor = null;

        // Cards are removed while mCardContainer is still set, so destroyCards can detach them
        // from the container.
        destroyCards();
        mCardContainer = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records whether the tab was visible to the user when it paused, so the page view is sent
        // again when it resumes.
        mPausedSinceVisible = getUserVisibleHint();
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().getApplicationContext();

        // The flag is reset after sending, so one pause and resume produces one page view event.
        if (mPausedSinceVisible) {
            sendUiPageViewEvent();
            mPausedSinceVisible = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible sends a page view at once; becoming hidden clears the flag so a later
        // resume sends nothing.
        if (isVisibleToUser) {
            sendUiPageViewEvent();
        } else {
            mPausedSinceVisible = false;
        }
    }

    @Override
    protected void refreshData() {
        // Builds and subscribes a new request with the same item count as the first load.
        createMetadataRequest(getMaxItemsCount());
    }

    private void createMetadataRequest(final int maxItemsCount) {
        // Drops any earlier feature flag wait so that repeated refreshes do not each build a
        // request.
        if (mFeatureFlagSubscription != null) {
            mFeatureFlagSubscription.unsubscribe();
        }
        // take(1) builds the request on the first feature flag emission only, then the
        // subscription completes; failures are only logged.
        mFeatureFlagSubscription = BootstrapSingletonTask.get(getContext())
                .registerFeatureFlagObserver()
                .take(1)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void ignored) {
                        final RxRecommendation rxBrowseRecommendation = RecommendationsFactory.createRxBrowseRecommendation(getActivity());

                        RecommendationsContentSelector selector = new BrowseContentSelectionProvider().getRecommendationsContentSelection(getActivity());

                        // Double-brace initialisation: an anonymous subclass of
                        // BrowseWidgetRequest whose initialiser sets the explicit filter from the
                        // app capabilities.
                        BrowseWidgetRequest request = new BrowseWidgetRequest(maxItemsCount, selector, AccountCredentialStorage.get().getDeviceId(), AccountCredentialStorage.get().getDeviceType()) {{
                            setExplicitFilterEnabled(AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled());
                        }};

                        // The new request replaces the one init() may have taken from the cache
                        // and is the one saved in onDestroyView.
                        mMetadataRequest = rxBrowseRecommendation.getBrowseRecommendationWidgetsResult(request);

                        subscribeMetadataRequest();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.warning(TAG, "BootstrapSingletonTask error: " + throwable.getMessage());
                    }
                });
    }

    private void subscribeMetadataRequest() {
        // Null before the feature flag callback has built a request, for example on a first load
        // with an empty cache.
        if (mMetadataRequest == null) {
            return;
        }
        // Work subscribes on the io scheduler and results come back on the main thread, since the
        // callbacks change views.
        mSubscription = mMetadataRequest
                .cache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // The returned Subscription is unsubscribed in onDestroyView().
                .subscribe(new Observer<RecommendationWidgetResult>() {
                    @Override
                    public void onCompleted() {
                        Log.debug(TAG, "Metadata Request On Completed");
                    }

                    @Override
                    public void onError(Throwable t) {
                        // After onDestroyView the monitor is null, so nothing is touched;
                        // otherwise the ERROR state shows the error layout and the empty list
                        // removes the current cards.
                        if (mViewMonitor != null) {
                            mViewMonitor.notifyViewState(mCardContainer, ViewLoadingMonitor.ViewState.ERROR);
                            populateRecommendationCards(Arrays.<RecommendationWidget>asList());
                        }
                        Log.error(TAG, "Metadata Request On Error: ", t);
                    }

                    @Override
                    public void onNext(RecommendationWidgetResult result) {
                        // An empty view left by a previous result is removed first, so a later
                        // result with content does not sit under it.
                        if (mEmptyLayout != null) {
                            mRootView.removeView(mEmptyLayout);
                            mEmptyLayout = null;
                        }
                        if (result.getRecommendations().isEmpty()) {
                            showEmptyView();
                        } else {
                            // The LOADING then LOADED pair makes the monitor show the spinner
                            // while cards are built and show the container once they are in.
                            if (mViewMonitor != null) {
                                mViewMonitor.notifyViewState(mCardContainer, ViewLoadingMonitor.ViewState.LOADING);
                                populateRecommendationCards(result.getRecommendations());
                                mViewMonitor.notifyViewState(mCardContainer, ViewLoadingMonitor.ViewState.LOADED);
                            }
                        }
                        // Called for both empty and non-empty results.
                        onListViewCreated();
                    }
                });
    }

    private void showEmptyView() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mCardContainer.setVisibility(View.GONE);
        mEmptyLayout = getEmptyView();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mEmptyLayout.setLayoutParams(layoutParams);
        // Added at index 0, the back of the FrameLayout, then bringToFront moves it above the
        // other children.
        mRootView.addView(mEmptyLayout, 0);
        mEmptyLayout.bringToFront();
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    private View getEmptyView() {
        // The empty view comes from the EUX browse recommendations adapter with a configuration
        // built for this context.
        EUXConfiguration eux = EUXProvider.buildEUXConfiguration(getContext());
        EUXBrowseRecommendationsAdapter emptyCardAdapter = new EUXBrowseRecommendationsAdapter(getContext());
        return emptyCardAdapter.getView(eux);
    }

    @Override
    public void setupTouchListener(View.OnTouchListener listener) {
    }

    /**
     * Rebuilds all cards: old cards are destroyed first, so calling it with an empty list just
     * clears the container. Widgets whose card is null (unknown type or stations turned off) are
     * skipped.
     */
    private void populateRecommendationCards(List<RecommendationWidget> recommendations) {
        LinearLayout container = (LinearLayout) mCardContainer;
        destroyCards();
        for (RecommendationWidget rec : recommendations) {
            Card card = buildRecommendationCard(rec);
            if (card != null) {
                mRecommendationCards.add(card);
                container.addView(card);
            }
        }
    }

    private void populateRecommendedAlbums(final PrimeCard<PrimeAlbum> card, final RecommendationWidget<RecommendedAlbumItem> widget) {
        // Capacity is two rows of grid tiles; with 3 columns, maxItems is 6.
        final int maxItems = getActivity().getResources().getInteger(R.integer.grid_tile_num_columns) * 2;
        final List<PrimeAlbum> albums = PrimeItemsTransformationUtil.toPrimeAlbumListFromRecommendations(widget.getItems());

        // The adapter gets the list after reduceListToCardSize with maxItems, while the flag
        // passed to populate is tested on the full list; with 3 columns and 7 albums, 7 >= 6 gives
        // true.
        List<PrimeAlbum> limitedAlbums = reduceListToCardSize(albums, maxItems);
        final List<Map<String, String>> contentInfo = getRecommendationContentInfo(widget);
        AlbumCardAdapter adapter = new AlbumCardAdapter.Builder(getActivity(), limitedAlbums)
                .useGrid()
                .showRecommendationReason()
                .build();


        // Clicks are handled by the album manager with this widget's content info and the
        // BROWSE_RECOMMENDED label.
        card.setOnItemClickListener(new AlbumCardManager(this, mNetworkErrorDialogHandler, card, contentInfo, "BROWSE_RECOMMENDED"));
        card.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer opens the paged recommended album list with a new unique code, the
                // card's header text and the widget id ("" when the widget has none).
                onMoreFooterClicked(PaginatedDataType.ALBUM, PaginatedRankType.RECOMMENDED, contentInfo, String.valueOf(UniqueCodeUtil.nextUniqueCode()), card.getHeaderText().toString(), null, getRecommendationWidgetId(widget));
            }
        });
        card.populate(adapter, albums.size() >= maxItems);
    }

    private void populateRecommendedPlaylists(final PrimeCard<PrimePlaylist> card, final RecommendationWidget<RecommendedPlaylistItem> widget) {
        // Playlists use a fixed capacity of 5 instead of the grid column count.
        final int maxItems = 5;

        final List<PrimePlaylist> playlists = PrimeItemsTransformationUtil.toPrimePlaylistListFromRecommendations(widget.getItems());
        List<PrimePlaylist> limitedPlaylists = reduceListToCardSize(playlists, maxItems);
        final List<Map<String, String>> contentInfo = getRecommendationContentInfo(widget);
        PlaylistCardAdapter playlistCardAdapter = new PlaylistCardAdapter(getActivity(), limitedPlaylists, false);

        // Casts the host activity to MusicHomeActivity, so this card type needs that activity.
        card.setOnItemClickListener(new PlaylistCardManager(this, (MusicHomeActivity) getActivity(), mNetworkErrorDialogHandler, card, contentInfo, "BROWSE_RECOMMENDED"));
        card.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreFooterClicked(PaginatedDataType.PLAYLIST, PaginatedRankType.RECOMMENDED, contentInfo, String.valueOf(UniqueCodeUtil.nextUniqueCode()), card.getHeaderText().toString(), null, getRecommendationWidgetId(widget));
            }
        });

        card.populate(playlistCardAdapter, playlists.size() >= maxItems);
    }

    private void populateRecommendedStations(final Card<Station, StationCardAdapter> card, final RecommendationWidget<RecommendedStationItem> widget) {
        // Same two-row capacity as albums: grid columns times 2.
        final int maxItems = getActivity().getResources().getInteger(R.integer.grid_tile_num_columns) * 2;
        final List<Station> stations = PrimeItemsTransformationUtil.toStationListFromRecommendations(widget.getItems());

        List<Station> limitedStations = reduceListToCardSize(stations, maxItems);
        final List<Map<String, String>> contentInfo = getRecommendationContentInfo(widget);
        StationCardAdapter adapter = new StationCardAdapter(getActivity(), limitedStations, true, true);
        // The station manager gets no card and an UNKNOWN playback page type, unlike the other
        // card managers.
        card.setOnItemClickListener(new StationCardManager(this, mNetworkErrorDialogHandler, PlaybackPageType.UNKNOWN, contentInfo, "BROWSE_RECOMMENDED"));
        card.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreFooterClicked(PaginatedDataType.STATION, PaginatedRankType.RECOMMENDED, contentInfo, String.valueOf(UniqueCodeUtil.nextUniqueCode()), card.getHeaderText().toString(), null, getRecommendationWidgetId(widget));
            }
        });

        card.populate(adapter, stations.size() >= maxItems);
    }

    private void populateRecommendedTracks(final PrimeCard<PrimeTrack> card, final RecommendationWidget<RecommendedTrackItem> widget) {
        final int maxItems = 5;
        final List<PrimeTrack> tracks = PrimeItemsTransformationUtil.toPrimeTrackListFromRecommendations(widget.getItems());

        List<PrimeTrack> limitedTracks = reduceListToCardSize(tracks, maxItems);
        final List<Map<String, String>> contentInfo = getRecommendationContentInfo(widget);
        // The listener and adapter refer to each other, so the adapter is built first and then
        // handed to the listener.
        AddButtonListener addButtonListener = new AddButtonListener();
        TrackCardAdapter trackCardAdapter = new TrackCardAdapter(getActivity(), limitedTracks, addButtonListener, false, true, false);
        addButtonListener.setAdapter(trackCardAdapter);

        // The track manager gets the full track list, not the list after reduceListToCardSize.
        card.setOnItemClickListener(new TrackCardManager(this, mNetworkErrorDialogHandler, card, tracks, contentInfo, "BROWSE_RECOMMENDED"));
        card.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreFooterClicked(PaginatedDataType.TRACK, PaginatedRankType.RECOMMENDED, contentInfo, String.valueOf(UniqueCodeUtil.nextUniqueCode()), card.getHeaderText().toString(), null, getRecommendationWidgetId(widget));
            }
        });

        card.populate(trackCardAdapter, tracks.size() >= maxItems);
    }

    /**
     * Maps a widget type to a card and fills it. Returns null for types not listed and for
     * stations when the capability turns stations off; callers must skip null.
     */
    private Card buildRecommendationCard(RecommendationWidget recommendation) {
        Card card = null;
        switch (recommendation.getType()) {
            case STATIONS:
                if (AmazonApplication.getCapabilities().shouldShowStationsRecommendations()) {
                    card = cardFactory.buildStationsCard(getContext());
                    populateRecommendedStations(card, recommendation);
                }
                break;
            case PLAYLISTS:
                card = cardFactory.buildPlaylistsCard(getContext());
                populateRecommendedPlaylists((PrimeCard) card, recommendation);
                break;
            case ALBUMS:
                card = cardFactory.buildAlbumsCard(getContext());
                populateRecommendedAlbums((PrimeCard) card, recommendation);
                break;
            case ALBUMS_UPSELL:
                // The upsell card has its own card layout but is filled exactly like a plain album
                // card.
                card = cardFactory.buildAlbumsUpsellCard(getContext());
                populateRecommendedAlbums((PrimeCard) card, recommendation);
                break;
            case TRACKS:
                card = cardFactory.buildTracksCard(getContext());
                populateRecommendedTracks((PrimeCard) card, recommendation);
                break;
            default:
                break;
        }
        return card;
    }

    private void destroyCards() {
        LinearLayout container = (LinearLayout) mCardContainer;
        // Listeners are cleared on every card, even when the container is gone and no view can be
        // removed.
        for (Card card : mRecommendationCards) {
            card.setOnItemClickListener(null);
            card.setFooterClickListener(null);
            if(container != null) {
                container.removeView(card);
            }
        }
        // Clearing the list keeps cards from being destroyed twice and lets the next populate
        // start empty.
        mRecommendationCards.clear();
    }

    /**
     * Traced: numOfRows is 5, max(5, 5) is 5, then max(10, 5) is 10, so the request always asks
     * for 10 items.
     */
    private int getMaxItemsCount() {
        int numOfRows = 5;
        int recs = Math.max(5, numOfRows);
        recs = Math.max(10, recs);
        return recs;
    }

    /**
     * Returns null when the widget has no info or no content info map, otherwise an immutable
     * one-element list holding that map.
     */
    private List<Map<String, String>> getRecommendationContentInfo(RecommendationWidget recommendation) {
        List<Map<String, String>> contentInfoList = null;
        if (recommendation.getInfo() != null && recommendation.getInfo().getContentInfoMap() != null) {
            contentInfoList = Collections.singletonList(recommendation.getInfo().getContentInfoMap());
        }
        return contentInfoList;
    }

    /**
     * A missing widget id becomes "" so footer clicks always pass a non-null id.
     */
    private String getRecommendationWidgetId(RecommendationWidget recommendation) {
        String widgetId;
        if (recommendation.getWidgetId() == null) {
            widgetId = "";
        } else {
            widgetId = recommendation.getWidgetId();
        }
        return widgetId;
    }

    private void sendUiPageViewEvent() {
        // Tag the arguments with the page ID and post them as the page view event.
        Bundle args = getArguments();
        // getArguments() must be non-null here. The page id is written into the fragment's own
        // arguments bundle, which is then posted on the default EventBus.
        args.putString("UI_PAGE_VIEW_PAGE_ID", "browseRecommended");
        EventBus.getDefault().post(args);
    }

    private void createViewMonitor() {
        mViewMonitor = new ViewLoadingMonitor();
        mViewMonitor.setOnViewsLoadingListener(new ViewLoadingMonitor.OnViewsLoadingListener() {
            @Override
            public void onAllViewsLoaded() {
                // All registered views are loaded: hide the spinner and error layout, show the
                // cards and restore the last scroll position.
                RecommendationsTabFragment.this.mLoadingView.setVisibility(View.GONE);
                RecommendationsTabFragment.this.mCardContainer.setVisibility(View.VISIBLE);
                RecommendationsTabFragment.this.mErrorLayout.setVisibility(View.GONE);
                scrollToLastPosition();
            }

            @Override
            public void onViewsError() {
                RecommendationsTabFragment.this.mLoadingView.setVisibility(View.GONE);
                // An error hides the spinner and the cards and shows the error layout.
                RecommendationsTabFragment.this.mErrorLayout.setVisibility(View.VISIBLE);
                RecommendationsTabFragment.this.mCardContainer.setVisibility(View.GONE);
            }

            @Override
            public void onViewsLoading() {
                RecommendationsTabFragment.this.mLoadingView.setVisibility(View.VISIBLE);
                RecommendationsTabFragment.this.mCardContainer.setVisibility(View.GONE);
                RecommendationsTabFragment.this.mErrorLayout.setVisibility(View.GONE);
            }
        });

        // The card container is the only view this monitor watches.
        mViewMonitor.registerView(mCardContainer);
    }

    private void destroyViewMonitor() {
        // The listener is removed first so that deregistering views cannot call back into views
        // that are being nulled.
        mViewMonitor.setOnViewsLoadingListener(null);
        mViewMonitor.deregisterAllViews();
    }

    @Override
    protected MediaProvider.PrimeBrowseTracksCollection.ContentSource getPageContentSource() {
        // Marks this page's content as the RECOMMENDED source.
        return MediaProvider.PrimeBrowseTracksCollection.ContentSource.RECOMMENDED;
    }

    @Override
    protected PageType getPageType() {
        return PageType.BROWSE_RECOMMENDED;
    }
}
