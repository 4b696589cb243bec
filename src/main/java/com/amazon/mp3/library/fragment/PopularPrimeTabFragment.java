/*
 * Shows popular albums, playlists and songs as three cards, filtered by a refinement chosen in a
 * spinner. onCreateView builds the views, a ViewLoadingMonitor and the refinement menu. Once the
 * refinements load, init either reuses the request Observable kept in the cache map or builds a
 * new one, then subscribes on an IO thread and delivers to the main thread. Each result fills all
 * three cards, and each card then reports LOADED to the monitor, which switches between the
 * loading spinner, the card container and the empty layout. Choosing another refinement marks the
 * cards LOADING, rebuilds the request and resubscribes, and onDestroyView stores the request for
 * the next view.
 */
package com.amazon.mp3.library.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.card.prime.AlbumCardAdapter;
import com.amazon.mp3.card.prime.PlaylistCardAdapter;
import com.amazon.mp3.card.prime.PrimeCard;
import com.amazon.mp3.card.prime.TrackCardAdapter;
import com.amazon.mp3.card.prime.manager.AlbumCardManager;
import com.amazon.mp3.card.prime.manager.PlaylistCardManager;
import com.amazon.mp3.card.prime.manager.TrackCardManager;
import com.amazon.mp3.dialog.fragment.NetworkErrorDialogHandler;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider;
import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.prime.browse.pager.PaginatedRankType;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.view.refinements.GenreRefinementMenuProvider;
import com.amazon.mp3.view.refinements.RefinementSpinnerMenu;
import com.amazon.mp3.view.refinements.ViewLoadingMonitor;
import com.amazon.mp4.R;
import com.amazon.music.browse.Browse;
import com.amazon.music.browse.BrowseRequest;
import com.amazon.music.browse.BrowseResult;
import com.amazon.music.browse.RankType;
import com.amazon.music.browse.Refinement;
import com.amazon.music.browse.RxBrowse;
import com.amazon.music.metrics.mts.event.definition.latency.LatencyEventDescriptor;
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker;
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg;
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.storeservice.model.AlbumItem;
import com.amazon.music.storeservice.model.PlaylistItem;
import com.amazon.music.storeservice.model.TrackItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.LocaleUtils;
import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PopularPrimeTabFragment extends BasePrimeFragment {
    private static final String TAG = "PopularPrimeTabFragment";
    /**
     * Argument key whose value onCreateView passes to RefinementSpinnerMenu as the starting
     * refinement.
     */
    public static final String REFINEMENT_KEY = PopularPrimeTabFragment.class.getSimpleName() + "_refinement";

    private View mCardContainer;
    private View mEmptyLayout;

    private PrimeCard<PrimeAlbum> mTopAlbumsCard;
    private PrimeCard<PrimePlaylist> mTopPlaylistsCard;
    private PrimeCard<PrimeTrack> mTopSongsCard;
    /**
     * Current browse request. createMetadataRequest replaces it, init may restore it from the
     * cache map, and onDestroyView saves it there under TAG.
     */
    private Observable<BrowseResult> mMetadataRequest;

    /**
     * Subscription to mMetadataRequest. requestData and onDestroyView unsubscribe it, so a result
     * from an earlier request is no longer delivered to this fragment's observer.
     */
    private Subscription mSubscription;
    private RefinementSpinnerMenu mRefinementSpinnerMenu;
    private ViewLoadingMonitor mViewMonitor;
    private View mLoadingView;
    private View mSpinnerContainer;

    /**
     * Private, so instances come from Builder.build, which also sets the arguments that
     * onCreateView and onResume read.
     */
    private static PopularPrimeTabFragment newInstance() {
        PopularPrimeTabFragment fragment = new PopularPrimeTabFragment();
        return fragment;
    }

    /**
     * Creates an observable for the browse request
     * @param refinementId The refinement used for the request
     */
    private void createMetadataRequest(final String refinementId) {
        // Records the REQUEST latency leg. The RESPONSE, RENDERING and LOAD_COMPLETE legs are
        // recorded in subscribeMetadataRequest.
        LatencyTracker.INSTANCE.track(new LatencyEventDescriptor(LatencyTrackingLeg.REQUEST, PageLoadLatencyCode.CHARTS));

        RxBrowse rxBrowse = BrowseFactory.createRxBrowse(getContext());
        boolean explicitFilterEnabled =
                AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled();
        // One request asks for tracks, albums and playlists together, with getMaxItemsCount (5)
        // items per rank and the explicit-language filter taken from capabilities.
        BrowseRequest.Builder requestBuilder = BrowseRequest.createBuilder(
                RankType.POPULAR, getMaxItemsCount(),
                new BrowseContentSelectionProvider().getBrowseContentSelection(getContext()),
                AccountCredentialStorage.get().getDeviceId(), AccountCredentialStorage.get().getDeviceType(),
                AmazonApplication.getSupportedLocale().toString()).withTrack()
                .withAlbum().withPlaylist().addFeature(Browse.Feature.HAS_LYRICS)
                .setIsExplicitFilterEnabled(explicitFilterEnabled);

        // Child users also send an identity context token with the request.
        if (ChildUserUtil.INSTANCE.isChildUser(getContext())) {
            requestBuilder.setMusicRequestIdentityContextToken(ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(getContext()));
        }

        // Null and the sentinel "empty_filter" both mean no filter, so the request is built
        // without a refinement or language preference.
        if (refinementId != null && !"empty_filter".equals(refinementId)) {
            try {
                // An id that LocaleUtils accepts as a locale is a language preference. For
                // example, with "en_US,es" the first token "en_US" parses, so the whole string
                // "en_US,es" goes to setLanguageOfPreference.
                final List<String> items = Arrays.asList(refinementId.split(","));

                // An id made only of commas, such as ",", splits into zero elements. The thrown
                // exception sends it to the genre-refinement branch below.
                if (items.isEmpty()) {
                    throw new IllegalArgumentException();
                }

                final String lang = items.get(0);
                // Used only as a check: if the first token is not a locale, LocaleUtils throws
                // IllegalArgumentException and the catch block treats the whole id as a
                // refinement.
                LocaleUtils.toLocale(lang);
                requestBuilder.setLanguageOfPreference(refinementId);
            } catch (IllegalArgumentException e) {
                requestBuilder.setRefinement(refinementId);
            }
        }

        // Builds the Observable but does not start it. Nothing is fetched until
        // subscribeMetadataRequest subscribes.
        mMetadataRequest = rxBrowse.getBrowseResult(requestBuilder.build());
    }

    /**
     * We use Prime cards for this tab. The loading monitor will notify which cards are in various states and this changes the container views.
     */
    private void createViewMonitor() {
        // Tracks the three cards and the spinner container. The listener below changes which of
        // the loading view, card container and empty layout is visible.
        mViewMonitor = new ViewLoadingMonitor();
        mViewMonitor.setOnViewsLoadingListener(new ViewLoadingMonitor.OnViewsLoadingListener() {
            @Override
            public void onAllViewsLoaded() {
                mLoadingView.setVisibility(View.GONE);
                mCardContainer.setVisibility(View.VISIBLE);
                mRefinementSpinnerMenu.onViewsLoaded();
                mEmptyLayout.setVisibility(View.GONE);
                // Restores the saved scroll offset. onRefinementSelected resets it to 0 first, so
                // new results start at the top.
                scrollToLastPosition();
            }

            @Override
            public void onViewsError() {
                mLoadingView.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mRefinementSpinnerMenu.onViewsError();
                mCardContainer.setVisibility(View.GONE);
            }

            @Override
            public void onViewsLoading() {
                mLoadingView.setVisibility(View.VISIBLE);
                mCardContainer.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);
            }
        });
        // The same four views later report LOADING, LOADED or ERROR through notifyViewState from
        // the populate methods, requestData, the error handler and the refinement callbacks.
        mViewMonitor.registerView(mTopAlbumsCard);
        mViewMonitor.registerView(mTopPlaylistsCard);
        mViewMonitor.registerView(mTopSongsCard);
        mViewMonitor.registerView(mSpinnerContainer);
    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    /**
     * Fetches the default refinement name depending on whether or not the refinement is a Language Preference
     * @return the refinement name
     */
    private String getDefaultRefinementName() {
        // The default label depends on whether language preferences are enabled.
        return AmazonApplication.getCapabilities().isLanguagePreferenceEnabled() ?
        getActivity().getResources().getString(R.string.dmusic_music_preferences) : getActivity().getResources().getString(R.string.dmusic_all_moods_and_genres);
    }

    /**
     * Each card is responsible for fetching the data from server to display.
     * Get the max of them and display as many as possible.
     * @return Max number of items displayed by all cards.
     */
    private int getMaxItemsCount() {
        // Always returns 5, because max(5, max(5, 5)) is 5. The populate methods also cut each
        // card to 5 items.
        int max = 5;
        max = Math.max(max, Math.max(max, max));
        return max;
    }

    /**
     * Requests the data, reusing the cached request if present.
     */
    private void init() {
        /** Read the Rx Observable for our metadata that we've saved. If we find it, create a new Rx
         * chain and continue at the emit stage.
         */
        Observable<BrowseResult> cachedRequest = (Observable) getCacheMap().read(TAG);

        if (cachedRequest != null) {
            // track latency for page rendering after cached metadata response is found
            LatencyTracker.INSTANCE.track(new LatencyEventDescriptor(LatencyTrackingLeg.REQUEST, PageLoadLatencyCode.CHARTS));

            // The restored Observable is used as is, and no new request is built from the
            // spinner's refinement.
            mMetadataRequest = cachedRequest;
        } else {
            // The spinner is queried only here, after onRefinementsLoaded has fired, so a current
            // refinement id is available.
            createMetadataRequest(mRefinementSpinnerMenu.getCurrentRefinementId());
        }
        subscribeMetadataRequest();
        // Passes the ScrollView found in onCreateView to the base class.
        setListView(mListView);
    }

    /**
     * Populates the top albums card.
     */
    private void populatePopularAlbums(final BrowseResult.AlbumResult albumResult) {
        List<AlbumItem> albums = albumResult.albums;
        String title = albumResult.sectionTitle;
        Resources res = getResources();
        // The server's section title wins, and the string resource is used only when it is null.
        String headerText = (title == null) ? res.getString(R.string.dmusic_popular_prime_albums_card) : title;
        mTopAlbumsCard.setHeaderText(headerText);
        mTopAlbumsCard.setSubHeaderText(null);
        List<PrimeAlbum> primeAlbums = PrimeItemsTransformationUtil.toPrimeAlbumList(albums);
        // Only the first 5 items go to the adapter. The full list is still used for the size check
        // passed to populate.
        List<PrimeAlbum> topAlbums = reduceListToCardSize(primeAlbums, 5);
        AlbumCardAdapter albumCardAdapter = new AlbumCardAdapter.Builder(getActivity(), topAlbums).prefixNumbers().build();
        // The manager handles item clicks for this card and receives the page type name for
        // metrics.
        AlbumCardManager cardManager = new AlbumCardManager(this,
                mNetworkErrorDialogHandler,
                mTopAlbumsCard,
                null, getPageType().name());
        mTopAlbumsCard.setOnItemClickListener(cardManager);

        mTopAlbumsCard.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a paginated popular-albums view. It gets a one-element list holding this
                // result's contentInfo, the refinement id at the time of the click and the header
                // shown on the card.
                onMoreFooterClicked(PaginatedDataType.ALBUM,
                        PaginatedRankType.POPULAR,
                        new ArrayList<Map<String, String>>() {{
                            add(albumResult.contentInfo);
                        }},
                        mRefinementSpinnerMenu.getCurrentRefinementId(),
                        mTopAlbumsCard.getHeaderText().toString(),
                        null, "popularAlbums");
            }
        });
        // The flag is true when the full result has 5 or more albums. For example, 12 albums gives
        // true and 3 gives false.
        mTopAlbumsCard.populate(albumCardAdapter, primeAlbums.size() >= 5);
        // This report, together with the other cards and the spinner, drives the monitor's
        // listener callbacks.
        mViewMonitor.notifyViewState(mTopAlbumsCard, ViewLoadingMonitor.ViewState.LOADED);
    }

    /**
     * After the data is fetched from the server, pass each album set into the corresponding cards.
     * @param result The browse result returned from Browse API
     */
    private void populatePopularCards(BrowseResult result) {
        // Fills tracks, albums and playlists in that order from one BrowseResult.
        populatePopularTracks(result.getTrackResult());
        populatePopularAlbums(result.getAlbumResult());
        populatePopularPlaylists(result.getPlaylistResult());
    }

    /**
     * Populates the top playlists card.
     */
    private void populatePopularPlaylists(final BrowseResult.PlaylistResult playlistResult) {
        // Follows the same steps as populatePopularAlbums. The host activity is passed in, cast to
        // MusicHomeActivity.
        List<PlaylistItem> playlists = playlistResult.playlists;
        String title = playlistResult.sectionTitle;
        Resources res = getResources();
        String headerText = (title == null) ? res.getString(R.string.dmusic_popular_prime_playlists_card) : title;
        mTopPlaylistsCard.setHeaderText(headerText);
        mTopPlaylistsCard.setSubHeaderText(null);
        List<PrimePlaylist> primePlaylists = PrimeItemsTransformationUtil.toPrimePlaylistList(playlists);
        List<PrimePlaylist> topPlaylists = reduceListToCardSize(primePlaylists, 5);
        PlaylistCardAdapter playlistCardAdapter = new PlaylistCardAdapter(getActivity(),
                topPlaylists, true);
        PlaylistCardManager cardManager = new PlaylistCardManager(this,
                (MusicHomeActivity)getActivity(), mNetworkErrorDialogHandler, mTopPlaylistsCard);
        mTopPlaylistsCard.setOnItemClickListener(cardManager);
        mTopPlaylistsCard.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreFooterClicked(PaginatedDataType.PLAYLIST,
                        PaginatedRankType.POPULAR,
                        new ArrayList<Map<String, String>>() {{
                            add(playlistResult.contentInfo);
                        }},
                        mRefinementSpinnerMenu.getCurrentRefinementId(),
                        mTopPlaylistsCard.getHeaderText().toString(),
                        null, "popularPlaylists");
            }
        });
        // The flag is true only when at least 5 playlists came back before the list was cut.
        mTopPlaylistsCard.populate(playlistCardAdapter, primePlaylists.size() >= 5);
        mViewMonitor.notifyViewState(mTopPlaylistsCard, ViewLoadingMonitor.ViewState.LOADED);
    }

    /**
     * Populates the top songs card.
     */
    private void populatePopularTracks(final BrowseResult.TrackResult trackResult) {
        List<TrackItem> songs = trackResult.tracks;
        String title = trackResult.sectionTitle;
        Resources res = getResources();
        String headerText = (title == null) ? res.getString(R.string.dmusic_popular_prime_songs_card) : title;
        mTopSongsCard.setHeaderText(headerText);
        mTopSongsCard.setSubHeaderText(null);
        List<PrimeTrack> primeTracks = PrimeItemsTransformationUtil.toPrimeTrackList(songs);
        List<PrimeTrack> popularSongs = reduceListToCardSize(primeTracks, 5);
        // The adapter needs the listener, and the listener needs the adapter, so the adapter is
        // attached after both exist.
        AddButtonListener addButtonListener = new AddButtonListener();
        TrackCardAdapter adapter = new TrackCardAdapter(getActivity(), popularSongs,
                addButtonListener, true,
                false, false);
        addButtonListener.setAdapter(adapter);
        // Unlike the adapter, which gets only the first 5, the manager receives the full
        // primeTracks list.
        TrackCardManager cardManager = new TrackCardManager(this,
                mNetworkErrorDialogHandler,
                mTopSongsCard,
                primeTracks,
                null, getPageType().name());
        mTopSongsCard.setOnItemClickListener(cardManager);
        mTopSongsCard.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreFooterClicked(PaginatedDataType.TRACK,
                        PaginatedRankType.POPULAR,
                        new ArrayList<Map<String, String>>() {{
                                add(trackResult.contentInfo);
                            }},
                        mRefinementSpinnerMenu.getCurrentRefinementId(),
                        mTopSongsCard.getHeaderText().toString(),
                        null, "popularTracks");

            }
        });
        // For example, 4 tracks gives false and 7 gives true, judged on the list before it was
        // cut.
        mTopSongsCard.populate(adapter, primeTracks.size() >= 5);
        mViewMonitor.notifyViewState(mTopSongsCard, ViewLoadingMonitor.ViewState.LOADED);
    }

    /**
     * Resets all the cards and then requests them again.
     * @param refinement The refinement used to filter the cards.
     */
    private void requestData(final String refinement) {
        // Switches the monitor to its loading state before the new request is built, so the old
        // cards are hidden while data is fetched.
        mViewMonitor.notifyViewState(mTopAlbumsCard, ViewLoadingMonitor.ViewState.LOADING);
        mViewMonitor.notifyViewState(mTopPlaylistsCard, ViewLoadingMonitor.ViewState.LOADING);
        mViewMonitor.notifyViewState(mTopSongsCard, ViewLoadingMonitor.ViewState.LOADING);

        createMetadataRequest(refinement);

        // Stops delivery from the request for the previous refinement before subscribing to the
        // new one, so a late result cannot overwrite the new cards.
        mSubscription.unsubscribe();
        subscribeMetadataRequest();
    }

    /**
     * Attach to the request chain and subscribe to the load listener
     */
    private void subscribeMetadataRequest() {
        LatencyTracker.INSTANCE.track(new LatencyEventDescriptor(LatencyTrackingLeg.RESPONSE, PageLoadLatencyCode.CHARTS));

        // The network call runs on Schedulers.io(), while onNext and onError run on the main
        // thread because they change views.
        mSubscription = mMetadataRequest.cache().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BrowseResult>() {
            @Override
            public void onCompleted() {
                LatencyTracker.INSTANCE.track(new LatencyEventDescriptor(LatencyTrackingLeg.LOAD_COMPLETE, PageLoadLatencyCode.CHARTS));
                Log.debug(TAG, "Metadata Request On Completed");
            }

            @Override
            public void onError(Throwable e) {
                // All three cards report ERROR together, because one request feeds them all.
                mViewMonitor.notifyViewState(mTopPlaylistsCard, ViewLoadingMonitor.ViewState.ERROR);
                mViewMonitor.notifyViewState(mTopAlbumsCard, ViewLoadingMonitor.ViewState.ERROR);
                mViewMonitor.notifyViewState(mTopSongsCard, ViewLoadingMonitor.ViewState.ERROR);
                Log.debug(TAG, "Metadata Request On Error: " + e);
            }

            @Override
            public void onNext(BrowseResult result) {
                // Records the RENDERING leg, then fills the cards and tells the base class the
                // list view is ready.
                LatencyTracker.INSTANCE.track(new LatencyEventDescriptor(LatencyTrackingLeg.RENDERING, PageLoadLatencyCode.CHARTS));

                populatePopularCards(result);
                onListViewCreated();
            }
        });
    }

    @Override
    protected MediaProvider.PrimeBrowseTracksCollection.ContentSource getPageContentSource() {
        return MediaProvider.PrimeBrowseTracksCollection.ContentSource.POPULAR_IN_PRIME;
    }

    @Override
    protected PageType getPageType() {
        return PageType.BROWSE_POPULAR;
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.dmusic_prime_popular_tab);
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        // The handler is created from the attached Context and passed to every card manager.
        mNetworkErrorDialogHandler = new NetworkErrorDialogHandler(c);
        // The host activity must be a MusicHomeActivity, or this cast throws ClassCastException.
        mNavigationProvider = (MusicHomeActivity)getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the view and creates the view monitor
     * @return The view to display
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.popular_prime_tab_layout, container, false);

        // The casts assume the layout declares these ids as PrimeCard views.
        mTopAlbumsCard = (PrimeCard<PrimeAlbum>)view.findViewById(R.id.top_albums);
        mTopSongsCard = (PrimeCard<PrimeTrack>)view.findViewById(R.id.top_songs);
        mTopPlaylistsCard = (PrimeCard<PrimePlaylist>)view.findViewById(R.id.top_playlists);
        mCardContainer = view.findViewById(R.id.card_container);
        // Initial state: only the loading spinner is visible until the monitor reports a result or
        // an error.
        mCardContainer.setVisibility(View.GONE);
        mListView = (ScrollView)view.findViewById(R.id.list_view);
        mLoadingView = view.findViewById(R.id.loading_spinner);
        mLoadingView.setVisibility(View.VISIBLE);
        mSpinnerContainer = view.findViewById(R.id.spinner_view_container);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mEmptyLayout.setVisibility(View.GONE);
        // Must run after the three cards and the spinner container are found, because it registers
        // them with the monitor.
        createViewMonitor();

        // Initializes the top Genre spinner.
        Spinner refinementSpinner = (Spinner)view.findViewById(R.id.refinement_spinner);
        GenreRefinementMenuProvider genreMenuProvider = new GenreRefinementMenuProvider(getActivity());
        // getArguments() must not be null. Builder.build always sets a bundle.
        String argumentRefinement = getArguments().getString(REFINEMENT_KEY);
        mRefinementSpinnerMenu = new RefinementSpinnerMenu(getContext(), genreMenuProvider, TAG,
                mSpinnerContainer, refinementSpinner, argumentRefinement,
                getDefaultRefinementName());
        // Passes the cache map so the menu can restore its own state together with saved instance
        // state.
        mRefinementSpinnerMenu.onCreateView(savedInstanceState, getCacheMap());
        mRefinementSpinnerMenu.setOnItemClickListener(new RefinementSpinnerMenu.OnRefinementSelectedListener() {
            @Override
            public void onRefinementError() {
                // A refinement failure is reported through the spinner container, so the monitor
                // can show its error state.
                mViewMonitor.notifyViewState(mSpinnerContainer, ViewLoadingMonitor.ViewState.ERROR);
            }

            @Override
            public void onRefinementSelected(Refinement refinement) {
                // The position is captured before requestData and passed to handleRefinementMetric
                // along with the new refinement.
                int previousRefinementPosition = mRefinementSpinnerMenu.getCurrentRefinementPosition();
                requestData(refinement.getId());
                setLastScrollPosition(0);
                handleRefinementMetric(refinement, previousRefinementPosition);
            }

            @Override
            public void onRefinementsLoaded() {
                // The data request starts only after refinements load, because init needs a
                // current refinement id for a fresh request.
                mViewMonitor.notifyViewState(mSpinnerContainer, ViewLoadingMonitor.ViewState.LOADED);
                init();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Save the Rx Observable representing our metadata request and then deregister all callbacks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves the request Observable so init can reuse it when the view is created again.
        getCacheMap().save(TAG, mMetadataRequest);

        // mSubscription stays null if the view is destroyed before refinements finish loading and
        // init has run.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        // Detaches the monitor, spinner and card listeners that refer to this fragment's views.
        mViewMonitor.deregisterAllViews();
        mViewMonitor.setOnViewsLoadingListener(null);
        mRefinementSpinnerMenu.setOnItemClickListener(null);

        mTopAlbumsCard.setFooterClickListener(null);
        mTopAlbumsCard.setOnItemClickListener(null);
        mTopPlaylistsCard.setFooterClickListener(null);
        mTopPlaylistsCard.setOnItemClickListener(null);
        mTopSongsCard.setFooterClickListener(null);
        mTopSongsCard.setOnItemClickListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers lifecycle calls that happen before onCreateView has created the
        // menu.
        if (mRefinementSpinnerMenu != null) {
            mRefinementSpinnerMenu.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeaderView(R.string.dmusic_prime_popular_tab);
        // Posts this fragment's argument bundle to the default EventBus each time it resumes.
        EventBus.getDefault().post(getArguments());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the menu write its own state into outState. The null check guards against calls
        // made before onCreateView.
        if (mRefinementSpinnerMenu != null) {
            mRefinementSpinnerMenu.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void refreshData() {
        // Reloads all cards using the refinement currently selected in the spinner.
        requestData(mRefinementSpinnerMenu.getCurrentRefinementId());
    }

    public static class Builder extends BasePrimeFragment.BaseBuilder {

        public Builder(Bundle params) {
            super(params);
        }

        @Override
        public BasePrimeFragment build() {
            PopularPrimeTabFragment fragment = newInstance();
            // Adds the page id to the caller's bundle before attaching it as the fragment's
            // arguments.
            bundle.putString("UI_PAGE_VIEW_PAGE_ID", "browsePopular");
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
