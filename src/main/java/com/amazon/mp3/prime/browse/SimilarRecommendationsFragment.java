/*
 * Shows recommendations similar to one item, named by an ASIN passed in the fragment arguments, as
 * album, song, playlist and, when the capability allows, station cards. onCreate reads the ASIN,
 * data type and page type that the Builder wrote; onCreateView binds the cards, moves the card for
 * the requested data type to the top, registers the cards with a loading monitor and calls init.
 * init reuses an Observable cached under this fragment's tag or builds a new similarity request,
 * then subscribes on an I/O thread and handles results on the main thread. Each populate method
 * fills one card and reports it LOADED to the monitor, which switches between the spinner, the
 * cards and the empty layout. onDestroyView saves the request to the cache, unsubscribes and
 * detaches the card listeners.
 */
package com.amazon.mp3.prime.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.actionbar.ActionBarProvider;
import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.card.Card;
import com.amazon.mp3.card.prime.AlbumCardAdapter;
import com.amazon.mp3.card.prime.PlaylistCardAdapter;
import com.amazon.mp3.card.prime.PrimeCard;
import com.amazon.mp3.card.prime.StationCardAdapter;
import com.amazon.mp3.card.prime.TrackCardAdapter;
import com.amazon.mp3.card.prime.manager.AlbumCardManager;
import com.amazon.mp3.card.prime.manager.PlaylistCardManager;
import com.amazon.mp3.card.prime.manager.StationCardManager;
import com.amazon.mp3.card.prime.manager.TrackCardManager;
import com.amazon.mp3.fragment.headerbar.OverflowMenuReceiver;
import com.amazon.mp3.fragment.navigation.NavigationProvider;
import com.amazon.mp3.library.fragment.BasePrimeFragment;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.prime.Branding;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.prime.browse.pager.PaginatedRankType;
import com.amazon.mp3.search.model.Station;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.util.extensions.ActivityKt;
import com.amazon.mp3.view.refinements.ViewLoadingMonitor;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.recommendation.RecommendationResult;
import com.amazon.music.recommendation.RecommendationsContentSelector;
import com.amazon.music.recommendation.SimilarityRequest;
import com.amazon.music.recommendation.rx.RxRecommendation;
import com.amazon.music.storeservice.model.RecommendedAlbumItem;
import com.amazon.music.storeservice.model.RecommendedPlaylistItem;
import com.amazon.music.storeservice.model.RecommendedStationItem;
import com.amazon.music.storeservice.model.RecommendedTrackItem;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.FontStyleKey;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fragment holding the similar-items cards; it reports overflow-menu support through
 * OverflowMenuReceiver and gets its paging, cache and list-view plumbing from BasePrimeFragment.
 */
public class SimilarRecommendationsFragment extends BasePrimeFragment implements OverflowMenuReceiver {

    private static final String TAG = "SimilarRecommendationsFragment";
    /**
     * Request stream for the recommendation result, either built by createMetadataRequest or read
     * back from the cache map in init; onDestroyView saves it again under the same tag.
     */
    private Observable<RecommendationResult> mMetadataRequest;
    /**
     * Live subscription to the request, created in subscribeMetadataRequest and unsubscribed in
     * onDestroyView so callbacks stop touching views that are being torn down.
     */
    private Subscription mSubscription;

    /**
     * Vertical container for the four cards; its child order decides the on-screen order, which
     * orderCardsByDataType changes.
     */
    private LinearLayout mCardContainer;

    private Card<Station, StationCardAdapter> mSimilarStationsCard;
    private PrimeCard<PrimePlaylist> mSimilarPlaylistsCard;
    private PrimeCard<PrimeTrack> mSimilarSongsCard;
    private PrimeCard<PrimeAlbum> mSimilarAlbumsCard;

    /**
     * Set from outside through setActionBarProvider and may still be null in onResume, which then
     * skips the header update.
     */
    private ActionBarProvider mActionBarProvider;

    /**
     * Tracks the load state of each registered card and drives the spinner, card container and
     * empty layout through the listener set in createViewMonitor.
     */
    private ViewLoadingMonitor mViewMonitor;
    private View mLoadingView;
    private View mEmptyLayout;
    /**
     * ASIN of the item that recommendations are computed for; it is sent in the request, passed to
     * every "more" footer and appended to the cache tag.
     */
    private String mSimilarToAsin;
    /**
     * Chooses which card goes first; it stays null when the Builder never set it.
     */
    private PaginatedDataType mDataType;
    /**
     * Page the fragment is shown on; DETAIL_ALBUM changes header styling, hides the empty layout
     * on failure and turns on album impression metrics.
     */
    private PageType mPageType;

    /**
     * Collects the fragment arguments in a Bundle under the same keys that onCreate reads, so a
     * key renamed here must be renamed there too.
     */
    public static class Builder extends BaseBuilder {

        public Builder(Bundle bundle) {
            super(bundle);
        }

        @Override
        public BasePrimeFragment build() {
            SimilarRecommendationsFragment fragment = SimilarRecommendationsFragment.newInstance();
            // Arguments must be attached before the fragment is added, because onCreate reads them
            // and never touches the Builder again.
            fragment.setArguments(bundle);
            return fragment;
        }

        public Builder setAsin(String asin) {
            bundle.putString("SIMILAR_RECS_FRAGMENT_ASIN_KEY", asin);
            return this;
        }

        public Builder setDataType(PaginatedDataType dataType) {
            bundle.putSerializable("SIMILAR_RECS_FRAGMENT_DATA_TYPE_KEY", dataType);
            return this;
        }

        public Builder setPageType(PageType pageType) {
            bundle.putSerializable("SIMILAR_RECS_FRAGMENT_PAGE_TYPE_KEY", pageType);
            return this;
        }
    }

    private static SimilarRecommendationsFragment newInstance() {
        return new SimilarRecommendationsFragment();
    }

    private void createMetadataRequest() {
        FragmentActivity activity = getActivity();

        // With no usable activity nothing is built and mMetadataRequest keeps its previous value.
        if (ActivityKt.isAvailable(activity)) {
            RxRecommendation rxRecs = RecommendationsFactory.createRxBrowseRecommendation(activity);

            final BrowseContentSelectionProvider selectionProvider = new BrowseContentSelectionProvider();
            RecommendationsContentSelector selector = selectionProvider.getRecommendationsContentSelection(activity);
            // The request carries the item count from getMaxItemsCount, the target ASIN, the
            // content selector, the device id and device type from stored account credentials, and
            // the explicit-language filter flag from app capabilities.
            SimilarityRequest similarityRequest = new SimilarityRequest(
                    getMaxItemsCount(),
                    mSimilarToAsin,
                    selector,
                    AccountCredentialStorage.get().getDeviceId(),
                    AccountCredentialStorage.get().getDeviceType()
            )
                    .setExplicitFilterEnabled(AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled());

            // Child accounts also send an identity context token with the request.
            if (ChildUserUtil.INSTANCE.isChildUser(activity)) {
                similarityRequest.setMusicRequestIdentityContextToken(ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(activity));
            }

            mMetadataRequest = rxRecs.getSimilarityRecommendationResult(similarityRequest);
        }
    }

    /**
     * Always returns 10: Math.max(5, 5) is 5, then Math.max(10, 5) is 10.
     */
    private int getMaxItemsCount() {
        final int minimum = 5;
        final int defaultCount = 10;
        return Math.max(defaultCount, Math.max(minimum, minimum));
    }

    /**
     * Builds the monitor and its listener; it must run after the views are bound in onCreateView,
     * because the listener and the register calls dereference those fields.
     */
    private void createViewMonitor() {
        mViewMonitor = new ViewLoadingMonitor();
        mViewMonitor.setOnViewsLoadingListener(new ViewLoadingMonitor.OnViewsLoadingListener() {
            @Override
            public void onViewsLoading() {
                // While any card is still loading only the spinner shows.
                mLoadingView.setVisibility(View.VISIBLE);
                mCardContainer.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAllViewsLoaded() {
                mLoadingView.setVisibility(View.GONE);
                mCardContainer.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);

                // Once every registered card is loaded the cards become visible and the list
                // returns to its saved scroll position.
                scrollToLastPosition();
            }

            @Override
            public void onViewsError() {
                mLoadingView.setVisibility(View.GONE);
                mCardContainer.setVisibility(View.GONE);
                // On the album detail page a failure hides the whole section instead of showing
                // the empty layout.
                if (PageType.DETAIL_ALBUM.equals(mPageType)) {
                    mEmptyLayout.setVisibility(View.GONE);
                } else {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mViewMonitor.registerView(mSimilarAlbumsCard);
        mViewMonitor.registerView(mSimilarPlaylistsCard);
        mViewMonitor.registerView(mSimilarSongsCard);

        // The stations card joins the monitor only when stations are enabled, so its state never
        // holds up the other cards otherwise; the same check guards the error and populate paths.
        if (AmazonApplication.getCapabilities().shouldShowStationsRecommendations()) {
            mViewMonitor.registerView(mSimilarStationsCard);
        }
    }
    
    /**
     * Sends an impression event for a collection view with its position on the page, the number of
     * items shown and the current time in milliseconds.
     */
    private void emitUIContentView(final ContentName contentName, final int containerIndex, final int numItemsSearchable) {
        final UiContentViewEvent event = UiContentViewEvent.clientEventBuilder()
                .withContainerType(ContainerType.UI_COLLECTION_VIEW)
                .withContentName(contentName)
                .withContainerIndex(containerIndex)
                .withNumItemsAccessible(numItemsSearchable)
                .withImpressionTimestamp(System.currentTimeMillis())
                .build();
        
        MetricsLogger.sendEvent(event);
    }

    @Override
    @SuppressWarnings("checkstyle:MethodLength")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Casts below assume the layout's card views are PrimeCard or Card instances with these
        // generic types; the casts are unchecked.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.similar_recommendations_layout,
                container, false);

        mSimilarAlbumsCard = (PrimeCard<PrimeAlbum>) view.findViewById(R.id.similar_albums);
        mSimilarStationsCard = (Card<Station, StationCardAdapter>) view.findViewById(R.id.similar_stations);
        mSimilarSongsCard = (PrimeCard<PrimeTrack>) view.findViewById(R.id.similar_songs);
        mSimilarPlaylistsCard = (PrimeCard<PrimePlaylist>) view.findViewById(R.id.similar_playlists);

        mSimilarAlbumsCard.setHeaderText(getString(R.string.dmusic_similar_albums_for_you));
        mSimilarSongsCard.setHeaderText(getString(R.string.dmusic_similar_songs_for_you));
        mSimilarPlaylistsCard.setHeaderText(getString(R.string.dmusic_similar_playlists_for_you));
        mSimilarStationsCard.setHeaderText(getString(R.string.dmusic_similar_stations_for_you));

        // On the album detail page every card header is tightened to the detail-page spacing.
        if (PageType.DETAIL_ALBUM.equals(mPageType)) {
            setAlbumDetailPageCardHeaderStyling(mSimilarAlbumsCard);
            setAlbumDetailPageCardHeaderStyling(mSimilarStationsCard);
            setAlbumDetailPageCardHeaderStyling(mSimilarSongsCard);
            setAlbumDetailPageCardHeaderStyling(mSimilarPlaylistsCard);
        }

        // With the Sonic Rush capability on, every card header follows the HEADLINE_4 font from
        // the current style sheet.
        if (AmazonApplication.getCapabilities().isSonicRushEnabled()) {
            setHeaderFontStyle(mSimilarAlbumsCard);
            setHeaderFontStyle(mSimilarStationsCard);
            setHeaderFontStyle(mSimilarSongsCard);
            setHeaderFontStyle(mSimilarPlaylistsCard);
        }

        mCardContainer = (LinearLayout) view.findViewById(R.id.card_container);
        // Cards start hidden and the spinner visible until the monitor reports a state.
        mCardContainer.setVisibility(View.GONE);

        mListView = (ScrollView) view.findViewById(R.id.list_view);
        mLoadingView = view.findViewById(R.id.loading_spinner);
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mEmptyLayout.setVisibility(View.GONE);
        // Must follow the card lookups and the mCardContainer lookup, since it moves one card
        // inside that container.
        orderCardsByDataType();

        createViewMonitor();
        // init runs last so that the monitor exists before the subscription can deliver results or
        // errors.
        init();

        return view;
    }

    /**
     * Moves the card matching mDataType to index 0 of the container, keeping the others in layout
     * order; for example TRACK puts the songs card above albums.
     */
    private void orderCardsByDataType() {
        Card card = null;

        // Switching on an enum throws NullPointerException when mDataType is null.
        switch (mDataType) {
            case STATION:
                card = mSimilarStationsCard;
                break;
            case TRACK:
                card = mSimilarSongsCard;
                break;
            case ALBUM:
                card = mSimilarAlbumsCard;
                break;
            case PLAYLIST:
                card = mSimilarPlaylistsCard;
                break;
            default:
                break;
        }

        mCardContainer.removeView(card);
        mCardContainer.addView(card, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving the request under the tag lets a recreated view for the same ASIN reuse it in
        // init instead of issuing a new request.
        getCacheMap().save(getFragmentTag(), mMetadataRequest);
        mSubscription.unsubscribe();
        // Clears the monitor's registrations and its listener, whose callbacks reference this
        // fragment's views.
        mViewMonitor.deregisterAllViews();
        mViewMonitor.setOnViewsLoadingListener(null);

        // Detaching footer and item listeners drops references from the card views to this
        // fragment and its card managers.
        mSimilarStationsCard.setFooterClickListener(null);
        mSimilarStationsCard.setOnItemClickListener(null);
        mSimilarPlaylistsCard.setFooterClickListener(null);
        mSimilarPlaylistsCard.setOnItemClickListener(null);
        mSimilarSongsCard.setFooterClickListener(null);
        mSimilarSongsCard.setOnItemClickListener(null);
        mSimilarAlbumsCard.setFooterClickListener(null);
        mSimilarAlbumsCard.setOnItemClickListener(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {
            mSimilarToAsin = arguments.getString("SIMILAR_RECS_FRAGMENT_ASIN_KEY", null);
            mDataType = (PaginatedDataType) arguments.getSerializable("SIMILAR_RECS_FRAGMENT_DATA_TYPE_KEY");
            // Page type falls back to BROWSE_SIMILARITY_RECOMMENDATIONS when no page type was put
            // in the arguments.
            mPageType = arguments.getSerializable("SIMILAR_RECS_FRAGMENT_PAGE_TYPE_KEY") == null ? PageType.BROWSE_SIMILARITY_RECOMMENDATIONS : (PageType) arguments.getSerializable("SIMILAR_RECS_FRAGMENT_PAGE_TYPE_KEY");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * True only when all four lists are empty; one station alone counts as non-empty, even when
     * stations are not shown.
     */
    private boolean isRecommentationEmpty(RecommendationResult recommendationResult) {
        return recommendationResult.getAlbums().isEmpty()
                && recommendationResult.getPlaylists().isEmpty()
                && recommendationResult.getStations().isEmpty()
                && recommendationResult.getTracks().isEmpty();
    }

    /**
     * Used when the service answered but had nothing to show, as opposed to the error path, which
     * goes through the monitor.
     */
    private void handleEmptyRecommentation() {
        mLoadingView.setVisibility(View.GONE);
        mCardContainer.setVisibility(View.GONE);
        if (PageType.DETAIL_ALBUM.equals(mPageType)) {
            mEmptyLayout.setVisibility(View.GONE);
        } else {
            // Outside the album detail page the empty layout's text is replaced with the "no music
            // found" message before it is shown.
            final TextView errorMessage = (TextView) mEmptyLayout.findViewById(R.id.error_service_text);
            errorMessage.setText(R.string.dmusic_library_empty_filter_no_music_found);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        // Cache key comes from getFragmentTag, so only a view for the same ASIN finds this entry.
        Observable cachedObservable = (Observable) getCacheMap().read(getFragmentTag());

        if (cachedObservable != null) {
            mMetadataRequest = cachedObservable;
        } else {
            createMetadataRequest();
        }

        // Subscribes whether the request came from the cache or was just built.
        subscribeMetadataRequest();

        // Hands the scroll view to the base class; mListView is set in onCreateView before init
        // runs.
        setListView(mListView);
    }

    private void subscribeMetadataRequest() {
        // cache() shares one run of the upstream among its subscribers, the work runs on the I/O
        // scheduler, and the callbacks below run on the Android main thread, where view changes
        // are allowed.
        mSubscription =
                mMetadataRequest
                        .cache()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<RecommendationResult>() {
                            @Override
                            public void onCompleted() {
                                Log.debug(TAG, "Metadata Request On Completed");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Each registered card is marked ERROR so the monitor can report
                                // onViewsError. The stations card is notified only when it was
                                // registered with the monitor.
                                mViewMonitor
                                        .notifyViewState(mSimilarPlaylistsCard, ViewLoadingMonitor.ViewState.ERROR);
                                mViewMonitor
                                        .notifyViewState(mSimilarAlbumsCard, ViewLoadingMonitor.ViewState.ERROR);
                                mViewMonitor
                                        .notifyViewState(mSimilarSongsCard, ViewLoadingMonitor.ViewState.ERROR);
                                if (AmazonApplication.getCapabilities().shouldShowStationsRecommendations()) {
                                    mViewMonitor
                                            .notifyViewState(mSimilarStationsCard, ViewLoadingMonitor.ViewState.ERROR);
                                }

                                Log.debug(TAG, "Metadata Request On Error: " + e);
                            }

                            @Override
                            public void onNext(RecommendationResult recommendationResult) {
                                // An empty result skips the cards and the monitor and goes
                                // straight to the empty state.
                                if (isRecommentationEmpty(recommendationResult)) {
                                    handleEmptyRecommentation();
                                } else {
                                    populateSimilarityCards(recommendationResult);
                                    // Base-class hook called only after all cards were filled.
                                    onListViewCreated();
                                }
                            }
                        });
    }

    /**
     * Each populate call notifies the monitor for its card, so onAllViewsLoaded fires once the
     * last registered card is filled.
     */
    private void populateSimilarityCards(RecommendationResult recommendationResult) {
        populateSimilarTracks(recommendationResult.getTracks());
        populateSimilarAlbums(recommendationResult.getAlbums());
        populateSimilarPlaylists(recommendationResult.getPlaylists());
        if (AmazonApplication.getCapabilities().shouldShowStationsRecommendations()) {
            populateSimilarStations(recommendationResult.getStations());
        }
    }

    private void populateSimilarAlbums(List<RecommendedAlbumItem> albums) {
        // Two full grid rows; with 3 columns this is 6 albums.
        int maxItems = getActivity().getResources().getInteger(R.integer.grid_tile_num_columns) * 2;
        List<PrimeAlbum> albumsList = PrimeItemsTransformationUtil.toPrimeAlbumListFromRecommendations(albums);
        // The card gets the trimmed list, while the size test and the item count below use the
        // full list.
        List<PrimeAlbum> cardAlbums = reduceListToCardSize(albumsList, maxItems);
        AlbumCardAdapter adapter = new AlbumCardAdapter.Builder(getActivity(), cardAlbums)
                .useGrid()
                .build();
        NavigationProvider navigationProvider;
        if (getActivity() instanceof NowPlayingFragmentActivity) {
            navigationProvider = (NowPlayingFragmentActivity) getActivity();
        } else {
            navigationProvider = (MusicHomeActivity) getActivity();
        }

        // The last argument tells the manager whether the cards are on the album detail page.
        final AlbumCardManager cardManager = new AlbumCardManager(
                this,
                mNetworkErrorDialogHandler,
                mSimilarAlbumsCard,
                null,
                getPageType().name(),
                PageType.DETAIL_ALBUM.equals(mPageType));

        mSimilarAlbumsCard.setOnItemClickListener(cardManager);
        mSimilarAlbumsCard.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each "more" click opens a similar-items paged view of this type for the same
                // ASIN, with the card's header as title and a fresh unique code.
                onMoreFooterClicked(PaginatedDataType.ALBUM, PaginatedRankType.SIMILAR, String.valueOf(UniqueCodeUtil.nextUniqueCode()), mSimilarAlbumsCard.getHeaderText().toString(), mSimilarToAsin);
            }
        });

        // Flag is true when the full list fills the card; with maxItems 6, 6 or more albums give
        // true and 5 give false.
        mSimilarAlbumsCard.populate(adapter, albumsList.size() >= maxItems);
        mViewMonitor.notifyViewState(mSimilarAlbumsCard, ViewLoadingMonitor.ViewState.LOADED);
        // Counts the albums actually shown; 9 albums with maxItems 6 give 6.
        int itemCount = Math.min(albumsList.size(), maxItems);
        // Impressions are sent only on the album detail page and only when there is at least one
        // album; the card is reported at container index 2.
        if (PageType.DETAIL_ALBUM.equals(mPageType) && albumsList.size() > 0) {
            emitUIContentView(ContentName.SIMILAR_ALBUMS_RECOMMENDER, 2, itemCount);
        }
    }

    private void populateSimilarPlaylists(List<RecommendedPlaylistItem> playlists) {
        List<PrimePlaylist> playlistList = PrimeItemsTransformationUtil.toPrimePlaylistListFromRecommendations(playlists);
        // The playlists card shows at most 5 items, and the same 5 decides the populate flag
        // below.
        List<PrimePlaylist> cardPlaylists = reduceListToCardSize(playlistList, 5);

        PlaylistCardAdapter adapter = new PlaylistCardAdapter(getActivity(), cardPlaylists, false);
        NavigationProvider navigationProvider;
        if (getActivity() instanceof NowPlayingFragmentActivity) {
            navigationProvider = (NowPlayingFragmentActivity) getActivity();
        } else {
            navigationProvider = (MusicHomeActivity) getActivity();
        }

        // Item clicks go to this manager, which gets the hosting activity as its navigation
        // provider.
        final PlaylistCardManager cardManager = new PlaylistCardManager(this,
                navigationProvider,
                mNetworkErrorDialogHandler,
                mSimilarPlaylistsCard);
        mSimilarPlaylistsCard.setOnItemClickListener(cardManager);
        mSimilarPlaylistsCard.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreFooterClicked(PaginatedDataType.PLAYLIST, PaginatedRankType.SIMILAR, String.valueOf(UniqueCodeUtil.nextUniqueCode()), mSimilarPlaylistsCard.getHeaderText().toString(), mSimilarToAsin);
            }
        });

        mSimilarPlaylistsCard.populate(adapter, playlistList.size() >= 5);
        mViewMonitor.notifyViewState(mSimilarPlaylistsCard, ViewLoadingMonitor.ViewState.LOADED);
    }

    private void populateSimilarStations(List<RecommendedStationItem> stations) {
        // Same two-row limit as the albums card, taken from the grid column count.
        int maxItems = getActivity().getResources().getInteger(R.integer.grid_tile_num_columns) * 2;
        List<Station> stationList = PrimeItemsTransformationUtil.toStationListFromRecommendations(stations);
        List<Station> cardStations = reduceListToCardSize(stationList, maxItems);
        StationCardAdapter stationCardAdapter = new StationCardAdapter(getActivity(), cardStations, true, false);
        final StationCardManager cardManager = new StationCardManager(this, mNetworkErrorDialogHandler, PlaybackPageType.UNKNOWN);
        mSimilarStationsCard.setOnItemClickListener(cardManager);
        mSimilarStationsCard.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreFooterClicked(PaginatedDataType.STATION, PaginatedRankType.SIMILAR, String.valueOf(UniqueCodeUtil.nextUniqueCode()), mSimilarStationsCard.getHeaderText().toString(), mSimilarToAsin);
            }
        });
        // Here the flag is computed from the raw station list size rather than the converted list.
        mSimilarStationsCard.populate(stationCardAdapter, stations.size() >= maxItems);
        mViewMonitor.notifyViewState(mSimilarStationsCard, ViewLoadingMonitor.ViewState.LOADED);
    }

    private void populateSimilarTracks(List<RecommendedTrackItem> tracks) {
        List<PrimeTrack> trackList = PrimeItemsTransformationUtil.toPrimeTrackListFromRecommendations(tracks);
        // The songs card shows at most 5 tracks.
        List<PrimeTrack> cardTracks = reduceListToCardSize(trackList, 5);

        // Listener and adapter refer to each other, so the adapter is set on the listener right
        // after the adapter is built.
        final BasePrimeFragment.AddButtonListener addButtonListener = new BasePrimeFragment.AddButtonListener();
        TrackCardAdapter adapter = new TrackCardAdapter(getActivity(), cardTracks,
                addButtonListener, false, false,
                Branding.shouldShowPrimeBranding());
        addButtonListener.setAdapter(adapter);

        // The manager receives the full track list, not only the 5 shown, along with the page type
        // name.
        final TrackCardManager cardManager = new TrackCardManager(
                this,
                mNetworkErrorDialogHandler,
                mSimilarSongsCard,
                trackList,
                null,
                getPageType().name());
        mSimilarSongsCard.setOnItemClickListener(cardManager);
        mSimilarSongsCard.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreFooterClicked(PaginatedDataType.TRACK, PaginatedRankType.SIMILAR, String.valueOf(UniqueCodeUtil.nextUniqueCode()), mSimilarSongsCard.getHeaderText().toString(), mSimilarToAsin);
            }
        });
        mSimilarSongsCard.populate(adapter, trackList.size() >= 5);
        mViewMonitor.notifyViewState(mSimilarSongsCard, ViewLoadingMonitor.ViewState.LOADED);
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.dmusic_similar_recs_context_menu_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        final ActionBarView actionBarView;
        final String screenTitle = getString(R.string.dmusic_similar_recs_context_menu_title);

        // Inside the now-playing activity the action bar is shown first and the header gets an
        // empty title; elsewhere it shows the screen title.
        if (getActivity() instanceof NowPlayingFragmentActivity) {
            ((NowPlayingFragmentActivity) getActivity()).showActionBar();
            actionBarView = new ActionBarView(getActivity(), "");
        } else {
            actionBarView = new ActionBarView(getActivity(), screenTitle);
        }
        // Skipped while no provider has been set; when set, the header view is replaced and the
        // home button acts as back.
        if (mActionBarProvider != null) {
            mActionBarProvider.setHeaderView(actionBarView);
            mActionBarProvider.requestHomeButtonAsBack();
        }
    }

    @Override
    public void setActionBarProvider(ActionBarProvider actionBarProvider) {
        mActionBarProvider = actionBarProvider;
    }

    @Override
    protected String getFragmentTag() {
        // One cache entry per ASIN, for example "SimilarRecommendationsFragment_B000"; a null ASIN
        // yields the suffix "null".
        return TAG + "_" + mSimilarToAsin;
    }

    @Override
    protected PageType getPageType() {
        return mPageType;
    }

    @Override
    protected MediaProvider.PrimeBrowseTracksCollection.ContentSource getPageContentSource() {
        return MediaProvider.PrimeBrowseTracksCollection.ContentSource.SIMILAR;
    }

    /**
     * Collapses the subheader to zero height and padding, and pads the header container so that
     * its top padding plus the header's own top padding add up to the 40dp spacing, with 20dp
     * below.
     */
    private void setAlbumDetailPageCardHeaderStyling(View card) {
        final TextView subHeader = (TextView) card.findViewById(R.id.subheader);
        final View container = card.findViewById(R.id.header_container);
        final View header = card.findViewById(R.id.header);
        final int spacing20dp = getContext().getResources().getDimensionPixelSize(R.dimen.spacing_20dp);
        final int spacing40dp = getContext().getResources().getDimensionPixelSize(R.dimen.spacing_40dp);

        subHeader.setPadding(0, 0, 0, 0);
        subHeader.setHeight(0);
        // With spacing40dp at 120px and a header top padding of 24px, the container gets 96px on
        // top and spacing20dp on the bottom.
        container.setPadding(0, spacing40dp - header.getPaddingTop(), 0, spacing20dp);
    }

    private void setHeaderFontStyle(Card card) {
        // The observer is tied to this fragment, and each style sheet it delivers re-applies the
        // HEADLINE_4 font to the card header.
        StyleSheetProvider.getStyleSheet().observe(SimilarRecommendationsFragment.this, (StyleSheet styleSheet) -> {
            card.setHeaderFontStyle(styleSheet.getFontStyle(FontStyleKey.HEADLINE_4));
        });
    }

    @Override
    protected void refreshData() {
        // Rebuilds mMetadataRequest with the current settings; nothing here subscribes to the new
        // request.
        createMetadataRequest();
    }
}
