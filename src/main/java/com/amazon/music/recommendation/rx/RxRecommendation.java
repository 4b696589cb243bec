package com.amazon.music.recommendation.rx;

import com.amazon.music.pager.Pager;
import com.amazon.music.recommendation.BrowseRequest;
import com.amazon.music.recommendation.Recommendation;
import com.amazon.music.recommendation.RecommendationException;
import com.amazon.music.recommendation.RecommendationRequestPageOptions;
import com.amazon.music.recommendation.RecommendationResult;
import com.amazon.music.recommendation.SimilarityRequest;
import com.amazon.music.recommendation.widgets.BrowseWidgetRequest;
import com.amazon.music.recommendation.widgets.RecommendationWidgetResult;
import com.amazon.music.storeservice.model.RecommendedAlbumItem;
import com.amazon.music.storeservice.model.RecommendedPlaylistItem;
import com.amazon.music.storeservice.model.RecommendedStationItem;
import com.amazon.music.storeservice.model.RecommendedTrackItem;

import java.util.List;

import org.apache.commons.lang3.Validate;

import rx.Observable;
import rx.Subscriber;

/**
 * Reactive Recommendation wrapper
 */
public final class RxRecommendation {
    /**
     * The Pager methods pass straight through to this delegate. Only the widget result and
     * similarity result calls are wrapped as Observables.
     */
    private final Recommendation recommendation;

    public RxRecommendation(Recommendation recommendation) {
        // A null delegate fails here with NullPointerException instead of on the first call.
        Validate.notNull(recommendation, "recommendation can't be null");
        this.recommendation = recommendation;
    }

    /**
     * Returns a Pager with recommended albums for the browse request.
     *
     * @param browseRequest offset request
     * @see Recommendation#getBrowseAlbums(BrowseRequest, RecommendationRequestPageOptions)
     */
    public Pager<List<RecommendedAlbumItem>> getBrowseAlbums(
            BrowseRequest browseRequest,
            final RecommendationRequestPageOptions options
    ) {
        // Returns the delegate's Pager unchanged, so paging behaviour and errors come from
        // Recommendation.
        return recommendation.getBrowseAlbums(browseRequest, options);
    }

    /**
     * Returns a Pager with recommended playlists for the browse request.
     *
     * @param browseRequest offset browse request
     * @see Recommendation#getBrowsePlaylists(BrowseRequest)
     */
    public Pager<List<RecommendedPlaylistItem>> getBrowsePlaylists(BrowseRequest browseRequest) {
        return recommendation.getBrowsePlaylists(browseRequest);
    }

    /**
     * Returns a Pager with recommended playlists for the browse request.
     *
     * @param browseRequest offset request
     * @see Recommendation#getBrowsePlaylists(BrowseRequest, RecommendationRequestPageOptions)
     */
    public Pager<List<RecommendedPlaylistItem>> getBrowsePlaylists(
            BrowseRequest browseRequest,
            final RecommendationRequestPageOptions options
    ) {
        return recommendation.getBrowsePlaylists(browseRequest, options);
    }

    public Observable<RecommendationWidgetResult> getBrowseRecommendationWidgetsResult(final BrowseWidgetRequest request) {
        // Nothing is fetched until subscription. Each subscriber triggers its own blocking call,
        // on whatever thread subscribes.
        return Observable.create(new Observable.OnSubscribe<RecommendationWidgetResult>() {
            @Override
            public void call(Subscriber<? super RecommendationWidgetResult> subscriber) {
                try {
                    // Only RecommendationException is routed to onError. Any other exception
                    // thrown here escapes call without passing through this block.
                    subscriber.onNext(recommendation.getBrowseRecommendationWidgetsResult(request));
                } catch (RecommendationException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Returns a Pager with recommended stations for the browse request.
     *
     * @param browseRequest offset request
     * @see Recommendation#getBrowseStations(BrowseRequest, RecommendationRequestPageOptions)
     */
    public Pager<List<RecommendedStationItem>> getBrowseStations(
            BrowseRequest browseRequest,
            RecommendationRequestPageOptions options
    ) {
        return recommendation.getBrowseStations(browseRequest, options);
    }

    /**
     * Returns a Pager with recommended tracks for the browse request.
     *
     * @param browseRequest offset request
     * @see Recommendation#getBrowseTracks(BrowseRequest, RecommendationRequestPageOptions)
     */
    public Pager<List<RecommendedTrackItem>> getBrowseTracks(
            BrowseRequest browseRequest,
            RecommendationRequestPageOptions options
    ) {
        return recommendation.getBrowseTracks(browseRequest, options);
    }

    /**
     * Returns a Pager with recommended albums for the similarity request.
     *
     * @param similarityRequest similarity request
     * @see Recommendation#getSimilarityAlbums(SimilarityRequest)
     */
    public Pager<List<RecommendedAlbumItem>> getSimilarityAlbums(
            SimilarityRequest similarityRequest) {
        return recommendation.getSimilarityAlbums(similarityRequest);
    }

    /**
     * Returns a Pager with recommended playlists for the similarity request.
     *
     * @param similarityRequest similarity request
     * @see Recommendation#getSimilarityPlaylists(SimilarityRequest)
     */
    public Pager<List<RecommendedPlaylistItem>> getSimilarityPlaylists(
            SimilarityRequest similarityRequest) {
        return recommendation.getSimilarityPlaylists(similarityRequest);
    }

    /**
     * get recommendation result for similarity
     */
    public Observable<RecommendationResult> getSimilarityRecommendationResult(
            final SimilarityRequest request
    ) {
        // Same deferred pattern as the widget result: one blocking fetch per subscription, run on
        // the subscribing thread.
        return Observable.create(new Observable.OnSubscribe<RecommendationResult>() {
            @Override
            public void call(Subscriber<? super RecommendationResult> subscriber) {
                try {
                    // Only RecommendationException reaches onError. Other exceptions leave call
                    // without being caught here.
                    subscriber.onNext(recommendation.getSimilarityRecommendationResult(request));
                } catch (RecommendationException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Returns a Pager with recommended stations for the similarity request.
     *
     * @param similarityRequest similarity request
     * @see Recommendation#getSimilarityStations(SimilarityRequest)
     */
    public Pager<List<RecommendedStationItem>> getSimilarityStations(
            SimilarityRequest similarityRequest) {
        return recommendation.getSimilarityStations(similarityRequest);
    }

    /**
     * Returns a Pager with recommended tracks for the similarity request.
     *
     * @param similarityRequest similarity request
     * @see Recommendation#getSimilarityTracks(SimilarityRequest)
     */
    public Pager<List<RecommendedTrackItem>> getSimilarityTracks(
            SimilarityRequest similarityRequest) {
        return recommendation.getSimilarityTracks(similarityRequest);
    }
}
