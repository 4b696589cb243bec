/*
 * Shows new releases as three cards (albums, songs and playlists), filtered by a refinement picked
 * from a spinner. onCreateView finds the views and builds a ViewLoadingMonitor over the three
 * cards and the spinner container; the monitor's callbacks switch between the loading spinner, the
 * card container and the empty layout. Once the spinner reports its refinements loaded, init
 * reuses a cached request Observable or builds a new browse request, then subscribes. Each result
 * fills all three cards, and each card reports LOADED to the monitor. Picking a refinement starts
 * a new request. onDestroyView parks the request in the cache map and drops subscriptions and
 * listeners.
 */
package com.amazon.mp3.library.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.capability.FeatureFlagsProvider;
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
import com.amazon.music.account.AccountManagerSingleton;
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
import com.amazon.music.subscription.BrowseMode;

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
import rx.subscriptions.CompositeSubscription;

public class NewToPrimeTabFragment extends BasePrimeFragment {
    /**
     * Used as the log tag, as the fragment tag and as the tag handed to the RefinementSpinnerMenu.
     */
    private static final String TAG = "NewToPrimeTabFragment";
    /**
     * Argument key for the selected refinement id: written when a refinement is picked, read in
     * onCreateView as the preselection and in onResume to reapply it.
     */
    public static final String REFINEMENT_KEY = NewToPrimeTabFragment.class.getSimpleName() + "_refinement";

    private PrimeCard<PrimeAlbum> mNewAlbumsCard;
    private PrimeCard<PrimeTrack> mNewSongsCard;
    private PrimeCard<PrimePlaylist> mNewPlaylistsCard;
    private RefinementSpinnerMenu mRefinementSpinnerMenu;
    /**
     * Cached browse Observable; onDestroyView stores it in the cache map under
     * "newlyReleasedRequest" and init reads it back, so a rebuilt view can replay the earlier
     * result.
     */
    private Observable<BrowseResult> mNewlyReleasedRequest;
    private BrowseMode mBrowseMode;
    /**
     * Created in init, so requestData and refreshData depend on init having run first; they
     * replace it on every new request.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Tracks four views (the three cards and the spinner container) and drives which of the
     * loading, content and empty layouts is visible.
     */
    private ViewLoadingMonitor mViewMonitor;
    private View mLoadingView;
    private View mCardContainer;
    private View mEmptyLayout;
    private View mSpinnerContainer;

    public static class Builder extends BaseBuilder {

        public Builder(Bundle extras) {
            super(extras);
        }

        @Override
        public BasePrimeFragment build() {
            final NewToPrimeTabFragment fragment = newInstance();
            // Tags the page-view id for this page on the arguments before they are attached to the
            // fragment.
            bundle.putString("UI_PAGE_VIEW_PAGE_ID", "browseNew");
            fragment.setArguments(bundle);
            return fragment;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Handed to every card manager so item clicks can show network error dialogs.
        mNetworkErrorDialogHandler = new NetworkErrorDialogHandler(context);
        // The host activity must be a MusicHomeActivity, or this cast throws ClassCastException.
        mNavigationProvider = (MusicHomeActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts the processing leg of the page-load latency; onCreateView marks rendering and
        // onResume marks load complete.
        LatencyTracker.INSTANCE.track(new LatencyEventDescriptor(LatencyTrackingLeg.PROCESSING, PageLoadLatencyCode.NEW_RELEASES));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LatencyTracker.INSTANCE.track(new LatencyEventDescriptor(LatencyTrackingLeg.RENDERING, PageLoadLatencyCode.NEW_RELEASES));
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.new_to_prime_tab_layout, container, false);
        mBrowseMode = new BrowseMode(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider());

        mNewAlbumsCard = view.findViewById(R.id.new_albums_card);
        mNewSongsCard = view.findViewById(R.id.new_songs_card);
        mNewPlaylistsCard = view.findViewById(R.id.new_playlists_card);

        mCardContainer = view.findViewById(R.id.card_container);
        // Starts in the loading state: only the spinner shows until the view monitor reports
        // loaded or error.
        mCardContainer.setVisibility(View.GONE);
        mLoadingView = view.findViewById(R.id.loading_spinner);
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mEmptyLayout.setVisibility(View.GONE);

        mListView = view.findViewById(R.id.list_view);

        mSpinnerContainer = view.findViewById(R.id.spinner_view_container);
        // Must run after the cards, the three layouts and the spinner container are looked up,
        // because the monitor registers those views and its listener changes their visibility.
        createViewMonitor();

        Spinner refinementSpinner = view.findViewById(R.id.refinement_spinner);
        GenreRefinementMenuProvider refinementMenuProvider = new GenreRefinementMenuProvider(getActivity());
        // May be null on first launch; after a selection it holds the id written in
        // onRefinementSelected.
        String preSelectedRefinement = getArguments().getString(REFINEMENT_KEY);
        mRefinementSpinnerMenu = new RefinementSpinnerMenu(getContext(), refinementMenuProvider, TAG,
                                                                mSpinnerContainer, refinementSpinner,
                                                                preSelectedRefinement, getDefaultRefinementName());
        // Gets the cache map so the spinner can restore its state along with the fragment's cached
        // request.
        mRefinementSpinnerMenu.onCreateView(savedInstanceState, getCacheMap());
        mRefinementSpinnerMenu.setOnItemClickListener(new RefinementSpinnerMenu.OnRefinementSelectedListener() {
            @Override
            public void onRefinementSelected(Refinement refinement) {
                // Read before any other step so the metric gets the position as it stands when the
                // callback is entered.
                final int lastRefinementPosition = mRefinementSpinnerMenu.getCurrentRefinementPosition();
                requestData(refinement.getId());
                // Saved in the arguments so onResume can reapply it after the view is rebuilt and
                // so the EventBus post carries it.
                getArguments().putString(REFINEMENT_KEY, refinement.getId());
                // A new refinement starts at the top; onAllViewsLoaded scrolls to this stored
                // position.
                setLastScrollPosition(0);
                handleRefinementMetric(refinement, lastRefinementPosition);
            }

            @Override
            public void onRefinementError() {
                // Marking the spinner container as errored moves the monitor to its error state,
                // which shows the empty layout.
                mViewMonitor.notifyViewState(mSpinnerContainer, ViewLoadingMonitor.ViewState.ERROR);
            }

            @Override
            public void onRefinementsLoaded() {
                mViewMonitor.notifyViewState(mSpinnerContainer, ViewLoadingMonitor.ViewState.LOADED);
                // The first request waits until refinements are loaded so that it is built with
                // the spinner's current refinement id.
                init();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeaderView(R.string.dmusic_new_releases_tab);
        String refinementId = getArguments().getString(REFINEMENT_KEY);
        // Reapplies the stored refinement only when it differs from the spinner's, so an unchanged
        // selection does not trigger another request.
        if (refinementId != null && !refinementId.equals(mRefinementSpinnerMenu.getCurrentRefinementId())) {
            Log.debug(TAG, "Setting refinement to " + refinementId);
            mRefinementSpinnerMenu.setRefinement(refinementId);
        }
        // Posts the argument bundle, including REFINEMENT_KEY, on the default EventBus.
        EventBus.getDefault().post(getArguments());
        LatencyTracker.INSTANCE.track(new LatencyEventDescriptor(LatencyTrackingLeg.LOAD_COMPLETE, PageLoadLatencyCode.NEW_RELEASES));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRefinementSpinnerMenu != null) {
            mRefinementSpinnerMenu.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the cached Observable so a recreated view replays its result instead of issuing a
        // new network call.
        getCacheMap().save("newlyReleasedRequest", mNewlyReleasedRequest);
        // Null when init never ran, for example if refinements never finished loading.
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        // Clears every listener that holds this fragment, so the spinner, monitor and cards stop
        // calling into a view that is gone.
        mRefinementSpinnerMenu.setOnItemClickListener(null);
        mViewMonitor.deregisterAllViews();
        mViewMonitor.setOnViewsLoadingListener(null);
        mNewAlbumsCard.setFooterClickListener(null);
        mNewAlbumsCard.setOnItemClickListener(null);
        mNewPlaylistsCard.setFooterClickListener(null);
        mNewPlaylistsCard.setOnItemClickListener(null);
        mNewSongsCard.setFooterClickListener(null);
        mNewSongsCard.setOnItemClickListener(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mRefinementSpinnerMenu != null) {
            mRefinementSpinnerMenu.onSaveInstanceState(outState);
        }
    }

    private static NewToPrimeTabFragment newInstance() {
        return new NewToPrimeTabFragment();
    }

    /**
     * Builds a NEWLY_RELEASED browse request for tracks, playlists and albums with the lyrics
     * feature and the explicit filter setting, adds a child-user token when needed, then applies
     * the refinement. A null id or "empty_filter" adds no filter. Otherwise the id is split on
     * commas; if the first part parses as a locale, the whole id is sent as language preference
     * (e.g. "en_US,es_US" checks "en_US"). If parsing throws, the id is sent as a refinement.
     */
    private void createNewlyReleasedRequest(final String refinementId) {
        final RxBrowse rxBrowse = BrowseFactory.createRxBrowse(getContext());
        final BrowseContentSelectionProvider provider = new BrowseContentSelectionProvider();
        final boolean enableExplicitFilter =  AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled();
        final BrowseRequest.Builder builder = BrowseRequest.createBuilder(
                RankType.NEWLY_RELEASED,
                getMaxItemsCount(),
                provider.getBrowseContentSelection(getContext()),
                AccountCredentialStorage.get().getDeviceId(),
                AccountCredentialStorage.get().getDeviceType(),
                AmazonApplication.getSupportedLocale().toString())
                .withTrack()
                .withPlaylist()
                .withAlbum()
                .addFeature(Browse.Feature.HAS_LYRICS)
                .setIsExplicitFilterEnabled(enableExplicitFilter);

        if (ChildUserUtil.INSTANCE.isChildUser(getContext())) {
            builder.setMusicRequestIdentityContextToken(
                    ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(getContext()));
        }

        if (refinementId != null && !"empty_filter".equals(refinementId)) {
            try {
                final List<String> languages = Arrays.asList(refinementId.split(","));
                // Splitting "," yields an empty array, so this throw sends such an id to
                // setRefinement.
                if (languages.isEmpty()) {
                    throw new IllegalArgumentException();
                }
                final String firstLocale = languages.get(0);
                LocaleUtils.toLocale(firstLocale); // Will throw an IllegalArgumentException for genre IDs
                builder.setLanguageOfPreference(refinementId);
            } catch (IllegalArgumentException e) {
                builder.setRefinement(refinementId);
            }
        }

        // cache() shares one network call and replays its result to later subscribers, which is
        // what lets onDestroyView park the Observable and init reuse it.
        mNewlyReleasedRequest = rxBrowse.getBrowseResult(builder.build()).cache();
    }

    private String getDefaultRefinementName() {
        // The spinner's default label follows the language-preference capability: a preferences
        // label when enabled, otherwise an all-genres label.
        return AmazonApplication.getCapabilities().isLanguagePreferenceEnabled() ?
                getActivity().getResources().getString(R.string.dmusic_music_preferences) :
                getActivity().getResources().getString(R.string.dmusic_all_moods_and_genres);
    }

    private int getMaxItemsCount() {
        // Always 10: the inner max gives 5 and the outer max(10, 5) gives 10.
        return Math.max(10, Math.max(5, 5));
    }

    /**
     * Called from onRefinementsLoaded. It reuses a parked request if one exists, else builds one
     * for the current refinement; then it creates the subscription set before subscribing and
     * hands the list view to the base class.
     */
    private void init() {
        final Observable<BrowseResult> request =
                (Observable<BrowseResult>) getCacheMap().read("newlyReleasedRequest");

        if (request != null) {
            mNewlyReleasedRequest = request;
        } else {
            createNewlyReleasedRequest(mRefinementSpinnerMenu.getCurrentRefinementId());
        }

        mSubscriptions = new CompositeSubscription();
        subscribeNewlyReleasedRequest();
        setListView(mListView);
    }

    private void populateAlbumsCard(final PrimeCard<PrimeAlbum> card,
                                    final BrowseResult.AlbumResult albumResult,
                                    final PaginatedRankType rankType) {
        final Resources resources = getActivity().getResources();

        // If we have two rows of items then display a 'more' button, otherwise don't
        final int maxItemsToShow = resources.getInteger(R.integer.grid_tile_num_columns) * 2;
        // The full list is kept for the more-flag check, while the reduced list feeds the adapter.
        final List<PrimeAlbum> primeAlbumList = PrimeItemsTransformationUtil.toPrimeAlbumList(albumResult.albums);
        final List<PrimeAlbum> primeAlbums = reduceListToCardSize(primeAlbumList, maxItemsToShow);

        final AlbumCardAdapter adapter = new AlbumCardAdapter.Builder(getActivity(), primeAlbums)
                .useGrid()
                .build();

        // Clicking an album item goes through the AlbumCardManager, which also gets the page type
        // name.
        card.setOnItemClickListener(new AlbumCardManager(this, mNetworkErrorDialogHandler, card, null, getPageType().name()));

        card.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the paginated album list for the rank type, with the section content info,
                // the current refinement, the card header and "newAlbums".
                onMoreFooterClicked(PaginatedDataType.ALBUM,
                                    rankType,
                                    new ArrayList<Map<String, String>>() {{
                                        add(albumResult.contentInfo);
                                    }},
                                    mRefinementSpinnerMenu.getCurrentRefinementId(),
                                    card.getHeaderText().toString(),
                                    null,
                                    "newAlbums");

            }
        });

        // The flag compares the untrimmed count, so exactly maxItemsToShow items also set it.
        card.populate(adapter, primeAlbumList.size() >= maxItemsToShow);
        // Set after the footer listener, which reads the header at click time and so picks up this
        // section title.
        card.setHeaderText(albumResult.sectionTitle);
        // Reports this card as loaded; the monitor leaves the loading state only through reports
        // like this one.
        mViewMonitor.notifyViewState(card, ViewLoadingMonitor.ViewState.LOADED);
    }


    /**
     * All three cards come from one BrowseResult, so a single response fills the whole page.
     */
    private void populateNewReleaseToPrimeCards(final BrowseResult result) {
        populatePlaylistCard(mNewPlaylistsCard, result.getPlaylistResult(), PaginatedRankType.NEWLY_RELEASED);
        populateAlbumsCard(mNewAlbumsCard, result.getAlbumResult(), PaginatedRankType.NEWLY_RELEASED);
        populateTrackCard(mNewSongsCard, result.getTrackResult(), PaginatedRankType.NEWLY_RELEASED);
    }

    private void populatePlaylistCard(final PrimeCard<PrimePlaylist> card,
                                      final BrowseResult.PlaylistResult playlistResult,
                                      final PaginatedRankType rankType) {
        // Only show up to 5 items on a card
        final List<PrimePlaylist> primePlaylistList = PrimeItemsTransformationUtil.toPrimePlaylistList(playlistResult.playlists);
        // For example, 7 playlists show 5 and set the more flag; 4 show 4 and do not.
        final List<PrimePlaylist> primePlaylists = reduceListToCardSize(primePlaylistList, 5);
        final PlaylistCardAdapter adapter = new PlaylistCardAdapter(getActivity(), primePlaylists, false);

        card.setOnItemClickListener(new PlaylistCardManager(this, (MusicHomeActivity) getActivity(), mNetworkErrorDialogHandler, card));
        card.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreFooterClicked(PaginatedDataType.PLAYLIST,
                                    rankType,
                                    new ArrayList<Map<String, String>>() {{
                                         add(playlistResult.contentInfo);
                                    }},
                                    mRefinementSpinnerMenu.getCurrentRefinementId(),
                                    card.getHeaderText().toString(),
                                    null,
                                    "newPlaylists");

            }
        });

        card.populate(adapter, primePlaylistList.size() >= 5);
        card.setHeaderText(playlistResult.sectionTitle);
        mViewMonitor.notifyViewState(card, ViewLoadingMonitor.ViewState.LOADED);
    }

    private void populateTrackCard(final PrimeCard<PrimeTrack> card,
                                   final BrowseResult.TrackResult trackResult,
                                   final PaginatedRankType rankType) {
        // Only show up to 5 items on a card
        final List<PrimeTrack> primeTrackList = PrimeItemsTransformationUtil.toPrimeTrackList(trackResult.tracks);
        final List<PrimeTrack> primeTracks = reduceListToCardSize(primeTrackList, 5);

        // The listener gets the adapter after construction because the adapter itself needs the
        // listener; this breaks the circular dependency.
        final AddButtonListener addButtonListener = new AddButtonListener();
        final TrackCardAdapter adapter = new TrackCardAdapter(getActivity(), primeTracks, addButtonListener, false, false, false);
        addButtonListener.setAdapter(adapter);

        // The manager gets the full track list, not the five shown, together with the card and
        // page type name.
        card.setOnItemClickListener(new TrackCardManager(
                this, mNetworkErrorDialogHandler, card, primeTrackList, null, getPageType().name()));
        card.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreFooterClicked(PaginatedDataType.TRACK,
                                    rankType,
                                    new ArrayList<Map<String, String>>() {{
                                        add(trackResult.contentInfo);
                                    }},
                                    mRefinementSpinnerMenu.getCurrentRefinementId(),
                                    card.getHeaderText().toString(),
                                    null,
                                    "newTracks");

            }
        });

        card.populate(adapter, primeTrackList.size() >= 5);
        card.setHeaderText(trackResult.sectionTitle);
        mViewMonitor.notifyViewState(card, ViewLoadingMonitor.ViewState.LOADED);
    }

    private void subscribeNewlyReleasedRequest() {
        // onError marks all three cards as errored so the monitor shows the empty layout; onNext
        // fills the cards and then tells the base class the list view is ready.
        subscribe(mNewlyReleasedRequest, new Observer<BrowseResult>() {
            @Override
            public void onCompleted() {
                Log.debug(TAG, "Song Request On Completed");
            }

            @Override
            public void onError(Throwable e) {
                mViewMonitor.notifyViewState(mNewAlbumsCard, ViewLoadingMonitor.ViewState.ERROR);
                mViewMonitor.notifyViewState(mNewSongsCard, ViewLoadingMonitor.ViewState.ERROR);
                mViewMonitor.notifyViewState(mNewPlaylistsCard, ViewLoadingMonitor.ViewState.ERROR);
                Log.debug(TAG, "New to Prime Request On Error: " + e);
            }

            @Override
            public void onNext(BrowseResult result) {
                populateNewReleaseToPrimeCards(result);
                onListViewCreated();
            }
        });
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread, since the observer touches
     * views. Adding the subscription to mSubscriptions lets onDestroyView and requestData cancel
     * it.
     */
    private void subscribe(Observable<BrowseResult> request, Observer<BrowseResult> observer) {
        Subscription subscription = request
                .cache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        mSubscriptions.add(subscription);
    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenTitle() {
        return this.getString(R.string.dmusic_new_releases_tab);
    }

    @Override
    protected PageType getPageType() {
        return PageType.BROWSE_NEW_TO_PRIME;
    }

    @Override
    protected MediaProvider.PrimeBrowseTracksCollection.ContentSource getPageContentSource() {
        return MediaProvider.PrimeBrowseTracksCollection.ContentSource.NEW_TO_PRIME;
    }

    @Override
    protected void refreshData() {
        requestData(mRefinementSpinnerMenu.getCurrentRefinementId());
    }

    /**
     * Puts all three cards back into loading first so the monitor shows the spinner. It then
     * builds the new request, and clears the old subscriptions so an earlier, slower result cannot
     * fill the cards after the new one. Needs init to have created mSubscriptions.
     */
    private void requestData(String refinementId) {
        mViewMonitor.notifyViewState(mNewAlbumsCard, ViewLoadingMonitor.ViewState.LOADING);
        mViewMonitor.notifyViewState(mNewSongsCard, ViewLoadingMonitor.ViewState.LOADING);
        mViewMonitor.notifyViewState(mNewPlaylistsCard, ViewLoadingMonitor.ViewState.LOADING);

        createNewlyReleasedRequest(refinementId);
        mSubscriptions.clear();
        mSubscriptions = new CompositeSubscription();
        subscribeNewlyReleasedRequest();
    }

    /**
     * The listener keeps exactly one of the loading spinner, card container and empty layout
     * visible. On full load it also tells the spinner and restores the saved scroll position; on
     * error it notifies the spinner.
     */
    private void createViewMonitor() {
        mViewMonitor = new ViewLoadingMonitor();
        mViewMonitor.setOnViewsLoadingListener(new ViewLoadingMonitor.OnViewsLoadingListener() {
            @Override
            public void onViewsLoading() {
                mLoadingView.setVisibility(View.VISIBLE);
                mCardContainer.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAllViewsLoaded() {
                mLoadingView.setVisibility(View.GONE);
                mCardContainer.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
                mRefinementSpinnerMenu.onViewsLoaded();
                scrollToLastPosition();
            }

            @Override
            public void onViewsError() {
                mLoadingView.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mRefinementSpinnerMenu.onViewsError();
                mCardContainer.setVisibility(View.GONE);
            }
        });
        mViewMonitor.registerView(mNewAlbumsCard);
        mViewMonitor.registerView(mNewSongsCard);
        mViewMonitor.registerView(mNewPlaylistsCard);
        mViewMonitor.registerView(mSpinnerContainer);
    }
}
