/*
 * Fetches pages of recommended radio stations from a StationManager and turns them into
 * StationItem objects. Each doFetch requests 20 stations with the current parental controls and
 * the continuation token map from the previous response. It then replaces that map from the new
 * response before converting the stations. requestNextPage adds an early end: when no more pages
 * exist, listeners are told the fetch completed with a null result and no request is made. Errors
 * are logged, flagged as processing errors, and return an empty list.
 */
package com.amazon.mp3.prime;

import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.library.fetcher.FetchListener;
import com.amazon.mp3.library.fetcher.Fetcher;
import com.amazon.mp3.util.Log;
import com.amazon.music.station.StationItem;
import com.amazon.music.station.StationManager;
import com.amazon.music.storeservice.model.GetStationRecommendationsResponse;
import com.amazon.music.storeservice.model.RecommendedStationItem;
import com.amazon.music.storeservice.model.StationRecommendations;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class RecommendedStationsFetcher extends Fetcher<StationItem> {

    private static final String TAG = RecommendedStationsFetcher.class.getSimpleName();

    /**
     * Null before the first fetch and after a response with no recommendations. Otherwise it maps
     * one widget id to its next results token.
     */
    private Map mNextTokenMap;

    private final StationManager mStationManager;

    /**
     * Get a recommended stations fetcher
     * @param stationManager
     */
    public RecommendedStationsFetcher(StationManager stationManager) {
        mStationManager = stationManager;
    }

    /**
     * Get number of items per page
     * @return items per page
     */
    @Override
    public int getItemsPerPage() {
        return 20;
    }

    /**
     * Do the service call to get the required recommended items.
     * @return fetched responses
     */
    @Override
    protected Collection<StationItem> doFetch() {
        try {
            GetStationRecommendationsResponse stationRecs = mStationManager.getStationRecommendations
                    (20, 20, getParentalControls(), mNextTokenMap);
            // Assigned only after the call returns, so after a VolleyError the old token stays and
            // the next fetch repeats the same request.
            mNextTokenMap = getNextTokenMap(stationRecs);
            return onResponse(stationRecs);
        } catch (VolleyError e) {
            onErrorResponse(e, ErrorType.PROCESSING);
            return new ArrayList<StationItem>(0);
        }
    }

    /**
     * Request the next page of stations.
     */
    @Override
    public void requestNextPage() {
        // Does nothing while a fetch is running. mIsFetching, hasMore and mFetchListeners come
        // from the superclass.
        if (!mIsFetching) {
            if (!hasMore()) {
                for (FetchListener<StationItem> listener : mFetchListeners) {
                    listener.onFetchCompleted(mPageNo, null);
                }
            } else {
                super.requestNextPage();
            }
        }
    }

    /**
     * Boolean.TRUE.equals turns a null flag into false, so a missing value reads as not
     * subscription, not prime or not explicit.
     */
    private StationItem createStationItemFromRecItem(RecommendedStationItem item){
        return new StationItem(
                Boolean.TRUE.equals(item.isIsMusicSubscription()),
                Boolean.TRUE.equals(item.isIsPrime()),
                Boolean.TRUE.equals(PrimeItemsTransformationUtil.isStationExplicit(item.getSubscriptionTierToDetails(), "PRIME")),
                Boolean.TRUE.equals(PrimeItemsTransformationUtil.isStationExplicit(item.getSubscriptionTierToDetails(), "MUSIC_SUBSCRIPTION")),
                item.getStationTitle(),
                item.getStationImageUrl(),
                item.getSeed().getSeedId(),
                item.getSeed().getType(),
                item.getStationKey()
        );
    }

    private Map getNextTokenMap(GetStationRecommendationsResponse response){
        if (response == null || response.getRecommendations() == null
                || response.getRecommendations().isEmpty()) {
            return null;
        }
        // Only the first recommendation group's widget id and token are kept, even if the response
        // has several groups.
        StationRecommendations recommendations = response.getRecommendations().get(0);
        if (recommendations == null) {
            return null;
        }
        // Map the widgetId to its nextResultsToken
        final Map<String, Integer> nextTokenMap = Collections.singletonMap(recommendations.getWidgetId(),
                recommendations.getNextResultsToken());
        return nextTokenMap;
    }

    private void onErrorResponse(VolleyError ex, ErrorType error){
        Log.error(TAG, ex.toString());
        setHasError(true, error);
    }

    private Collection<StationItem> onResponse(GetStationRecommendationsResponse response) throws VolleyError {
        if (response.getRecommendations() == null) {
            return new ArrayList<StationItem>(0);
        }
        // The initial capacity is the group count, not the station count. The list grows as
        // stations from all groups are added in order.
        Collection<StationItem> stationItems = new ArrayList<StationItem>(response.getRecommendations().size());
        for (StationRecommendations stationRecommandations : response.getRecommendations()){
            for (RecommendedStationItem stationItem: stationRecommandations.getStations()){
                stationItems.add(createStationItemFromRecItem(stationItem));
            }
        }
        return  stationItems;
    }
}
