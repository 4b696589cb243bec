/*
 * Sits between a StationListPresenter and the caller's StationListView: an inner view wrapper
 * intercepts every presenter callback, and a separate recommended-stations fetcher feeds the same
 * view. start or resume must run before setRefinement, because they attach the view and build the
 * wrapper that setRefinement calls into. pause detaches the view, so later callbacks from the
 * presenter or fetcher are dropped. setRefinement routes each tab: the recommendations refinement
 * goes to the fetcher, the QA refinement gets one locally built station, and every other
 * refinement goes to the presenter. The mIsRecs flag decides which of these two sources reaches
 * the view and drives paging.
 */
package com.amazon.mp3.prime.station;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.auth.AuthExceptionMetricsLogger;
import com.amazon.mp3.library.fetcher.FetchListener;
import com.amazon.mp3.library.fetcher.Fetcher;
import com.amazon.mp3.library.fetcher.FetcherError;
import com.amazon.mp3.prime.RecommendedStationsFetcher;
import com.amazon.mp3.util.Log;
import com.amazon.music.station.StationException;
import com.amazon.music.station.StationItem;
import com.amazon.music.station.StationManager;
import com.amazon.music.station.model.RefinementItem;
import com.amazon.music.station.model.SectionItem;
import com.amazon.music.station.presenter.StationListPresenter;
import com.amazon.music.station.view.StationListView;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class StationPresenterWrapper {
    public static final String TAG = StationPresenterWrapper.class.getSimpleName();

    /**
     * The refinement item used to represent the Station Recs tab
     */
    private RefinementItem mStationRecsRefinement;

    /**
     * Matched by id only in setRefinement, whereas the recommendations refinement is matched with
     * equals.
     */
    private RefinementItem mQaRefinement = new RefinementItem("QA Stations", "QA Stations", null);

    private StationListView mStationListView;
    private StationListViewWrapper mStationListViewWrapper;
    private final StationListPresenter mStationListPresenter;

    private final Fetcher<StationItem> mRecommendedStationsFetcher;

    /**
     * True only while the recommendations tab is selected and the capability allows it; it blocks
     * presenter station lists from reaching the view and gates paging and fetch-completion
     * updates.
     */
    private boolean mIsRecs;

    /**
     * Constructor for the Station presenter.
     *
     * @param stationManager The station manager instance this wrapper is using
     *                       to load the stations
     */
    public StationPresenterWrapper(final StationManager stationManager) {
       // The fetcher here is null when recommendations are disabled, and the two-argument
       // constructor tolerates that by skipping listener registration.
       this(new StationListPresenter(stationManager), getRecommendedStationsFetcher(stationManager));
    }

    public StationPresenterWrapper(StationListPresenter stationListPresenter, Fetcher<StationItem> fetcher) {
        mStationListPresenter = stationListPresenter;
        mRecommendedStationsFetcher = fetcher;

        // Create the station recs refinement item
        mStationRecsRefinement = new RefinementItem("Recommended Stations", "Recommended Stations", null);

        // One listener per wrapper; it reads mStationListView at callback time, so it keeps
        // working across pause and resume.
        if (mRecommendedStationsFetcher != null) {
            mRecommendedStationsFetcher.addFetchListener(new StationFetchListener());
        }
    }

    /**
     * Creates a RecommendedStationsFetcher instance. Only creating it if we
     * know that it will be in use so there is no unnecessary memory consumption.
     *
     * @return The instance of RecommendedStationsFetcher or null if we should not
     * be showing recommended stations.
     */
    private static RecommendedStationsFetcher getRecommendedStationsFetcher(final StationManager stationManager) {
        // Checked once at construction, so a fetcher exists or not for this wrapper's whole
        // lifetime; setRefinement re-reads the capability only to set mIsRecs.
        if(AmazonApplication.getCapabilities().shouldShowStationsRecommendations()) {
            return new RecommendedStationsFetcher(stationManager);
        } else {
            return null;
        }
    }

    /**
     * Linear scan that returns the first section whose id matches, or null when none does; id must
     * be non-null because equals is called on it.
     */
    private SectionItem getSectionItemById(final Set<SectionItem> sectionSet, String id) {
        for (SectionItem sectionItem : sectionSet) {
            if (id.equals(sectionItem.getId())) {
                return sectionItem;
            }
        }
        return null;
    }

    public void pause() {
        mStationListPresenter.pause();
        // With the view cleared, both the wrapper and the fetch listener turn their callbacks into
        // no-ops until start or resume attaches a view again.
        mStationListView = null;
    }

    public void refreshData() {
        if (mStationListPresenter != null) {
            mStationListPresenter.refreshData();
        }
    }

    /**
     * Request that we load the next page of stations into the view.
     *
     * @return Whether the fetcher is fetching after the request.
     */
    public boolean requestNextPage() {
        // Paging is only driven here for the recommendations tab; for any other tab it returns
        // false without requesting anything.
        if (!mIsRecs || mRecommendedStationsFetcher == null) {
            return false;
        }
        mRecommendedStationsFetcher.requestNextPage();
        // Read after the request, so the caller learns whether a page load is now in flight.
        return mRecommendedStationsFetcher.isFetching();
    }

    public void resume(StationListView view, Context context) {
        mStationListView = view;
        // A new wrapper, with a new metrics logger, is built on every resume, replacing the one
        // used by earlier setRefinement calls.
        mStationListViewWrapper = new StationListViewWrapper(context);
        mStationListPresenter.resume(mStationListViewWrapper);
    }

    public void setRefinement(RefinementItem refinement) {
        // Reset first so that the QA and presenter branches always leave the flag false.
        mIsRecs = false;
        if (mStationRecsRefinement.equals(refinement)) {
            // If we are trying to request the recommendations refinement
            if (mRecommendedStationsFetcher != null && !mRecommendedStationsFetcher.isFetching()) {
                if (mRecommendedStationsFetcher.isEmpty()) {
                    // The first page is requested when nothing is cached; its result arrives later
                    // through StationFetchListener.onFetchCompleted, which forwards it only if
                    // mIsRecs has been set by then.
                    mRecommendedStationsFetcher.requestNextPage();
                } else {
                    // Cached pages are pushed through the wrapper, which forwards them only while
                    // mIsRecs is false; that holds here because the flag is reset above and set
                    // only after this call.
                    mStationListViewWrapper.onStationItemsLoaded(mStationRecsRefinement,
                            (List<StationItem>) mRecommendedStationsFetcher.getFetchedItems());
                }
            }
            // Set a flag so we know where to load the next page
            mIsRecs = AmazonApplication.getCapabilities().shouldShowStationsRecommendations();
        } else if (mQaRefinement.getId().equals(refinement.getId())){
            // One fake station whose title ends in a random digit from 0 to 9, for example "QA
            // Station 7"; its other fields are fixed.
            StationItem localDev = new StationItem(
                    true,
                    true,
                    false,
                    false,
                    "QA Station " + new Random().nextInt(10),
                    "https://images-na.ssl-images-amazon.com/images/G/01/Gotham/gotham_ArtTriangleTemplate_Country_TodaysCountry.jpg",
                    "b3961c75-3dbc-487d-9285-48af4fc621b9",
                    "",
                    "A2OT1MTTF0HDOK"
            );
            // Delivered through the wrapper like presenter results, so it is counted as a
            // successful call and passes the same null and empty-key filter.
            mStationListViewWrapper.onStationItemsLoaded(mQaRefinement, Collections.singletonList(localDev));
        } else {
            // The presenter loads asynchronously and reports back through the wrapper's callbacks.
            mStationListPresenter.setRefinement(refinement);
        }
    }

    public void start(StationListView view, Context context) {
        mStationListView = view;
        mStationListViewWrapper = new StationListViewWrapper(context);
        mStationListPresenter.start(mStationListViewWrapper);
    }

    /**
     * Call back that is used to get the bottom station fetcher's call backs so that we
     * can properly wrap them and pass them up the chain.
     */
    private class StationFetchListener implements FetchListener<StationItem> {
        /**
         * The id and items arguments are ignored; the fetcher's whole accumulated list is sent
         * instead, so after page three the view receives pages one to three together.
         */
        @Override
        public void onFetchCompleted(final int id, final Collection<StationItem> items) {
            // Only force an update if a view is attached
            if(mIsRecs && mStationListView != null && mRecommendedStationsFetcher != null) {
                // Goes straight to the view, bypassing the wrapper's key filter and metrics
                // logging.
                mStationListView.onStationItemsLoaded(mStationRecsRefinement,
                        (List<StationItem>) mRecommendedStationsFetcher.getFetchedItems());
            }
        }

        @Override
        public void onFetchStarted(final int id) {
            // do nothing
        }

        @Override
        public void onNetworkError(final int id, final FetcherError<StationItem> error) {
            // Fetcher errors are forwarded whatever the selected tab, with the fetcher's detail
            // message wrapped in a StationException.
            if (mStationListView != null) {
                mStationListView.onNetworkError(new StationException(new Exception(error.getDetailMessage())));
            }
        }

        @Override
        public void onProcessingError(final int id, final FetcherError<StationItem> error) {
            if (mStationListView != null) {
                mStationListView.onProcessingError(new StationException(new Exception(error.getDetailMessage())));
            }
        }
    }

    /**
     * Wrapper class that will intercept all calls made by the StationListPresenter into
     * the StationListView, so that we can make sure that we are adding analytics and
     * filtering things that appear in the top list views properly.
     */
    private class StationListViewWrapper implements StationListView {
        private final Context mContext;
        private final AuthExceptionMetricsLogger mExceptionMetricsLogger;

        public StationListViewWrapper(final Context context) {
            mContext = context.getApplicationContext();
            mExceptionMetricsLogger = new AuthExceptionMetricsLogger(context);
        }

        @Override
        public void onNetworkError(StationException error) {
            // Unlike processing errors, network errors are not reported to the metrics logger.
            if (mStationListView != null) {
                mStationListView.onNetworkError(error);
            }
        }

        @Override
        public void onProcessingError(StationException error) {
            mExceptionMetricsLogger.exceptionThrown(error);
            if (mStationListView != null) {
                mStationListView.onProcessingError(error);
            }
        }

        @Override
        public void onRefinementItemLoaded(final Map<SectionItem, List<RefinementItem>> map) {
            // Counted as a success before the map is modified or forwarded, even when no view is
            // attached.
            mExceptionMetricsLogger.successfulCall();
            if (AmazonApplication.getCapabilities().shouldShowStationsRecommendations(mContext)) {
                // Add the recommendations refinement to the all stations section
                final List<RefinementItem> allStations = map.get(getSectionItemById(map.keySet(), "allStations"));
                if (allStations != null) {
                    // This edits the presenter's own list in place, appending only when the last
                    // entry is not already the recommendations item: [A, B] becomes [A, B, Recs],
                    // and a repeat load of that list leaves it unchanged.
                    if (allStations.isEmpty() || !"Recommended Stations".equals(allStations.get(allStations.size() - 1).getId())) {
                        allStations.add(mStationRecsRefinement);
                    }
                } else {
                    // When no allStations section exists, a separate section holding only the
                    // recommendations refinement is added instead.
                    map.put(new SectionItem("Recommended Stations", "Recommended Stations"),
                            Collections.singletonList(mStationRecsRefinement));
                }
            }
            if(mStationListView != null) {
                mStationListView.onRefinementItemLoaded(map);
            }
        }

        @Override
        public void onStationItemsLoaded(final RefinementItem refinementItem, final List<StationItem> stations) {
            mExceptionMetricsLogger.successfulCall();
            // While the recommendations tab is selected, presenter lists are dropped so they
            // cannot overwrite the recommendations shown.
            if (!mIsRecs && mStationListView != null) {
                Observable.from(stations)
                        .filter(new Func1<StationItem, Boolean>() {
                            @Override
                            public Boolean call(final StationItem station) {
                                // Drops null stations, and drops and logs stations with an empty
                                // key; for example [a with key k1, b with key "", null] becomes
                                // [a].
                                if (station != null && TextUtils.isEmpty(station.getKey())) {
                                    Log.warning(TAG, "got one station which has null key title: %s seedId: %s seedType: %s ",
                                            station.getTitle(), station.getSeedId(), station.getSeedType());
                                    return false;
                                } else if (station == null) {
                                    return false;
                                }
                                return true;
                            }
                        })
                        .toList()
                        .toSingle()
                        .subscribe(new Action1<List<StationItem>>() {
                            @Override
                            public void call(List<StationItem> stationItems) {
                                mStationListView.onStationItemsLoaded(refinementItem, stationItems);
                            }
                        }, new Action1<Throwable>() {
                            // Errors from the chain are swallowed, so the view gets neither items
                            // nor an error.
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
            }

        }
    }
}
