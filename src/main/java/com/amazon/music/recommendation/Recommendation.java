/*
 * Public entry point that turns a recommendation service, a marketplace or music territory, and a
 * locale into providers, then exposes them as typed results. Paged methods pick a provider and a
 * content type, build a RecommendationPagerIterator that fetches one server page per next() call,
 * and wrap it in a Pager. The one-shot methods fetch once through a provider and convert the
 * response into a RecommendationResult or RecommendationWidgetResult. Every VolleyError from a
 * fetch becomes a RecommendationException, wrapped inside an ExecutionException when it comes from
 * the pager iterator. The providers are created once in the constructor and shared by all later
 * calls.
 */
package com.amazon.music.recommendation;

import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.pager.Pager;
import com.amazon.music.recommendation.widgets.BrowseWidgetRequest;
import com.amazon.music.recommendation.widgets.RecommendationWidgetResult;
import com.amazon.music.storeservice.model.BaseRecommendations;
import com.amazon.music.storeservice.model.RecommendedAlbumItem;
import com.amazon.music.storeservice.model.RecommendedPlaylistItem;
import com.amazon.music.storeservice.model.RecommendedStationItem;
import com.amazon.music.storeservice.model.RecommendedTrackItem;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * Recommendation API for clients to get music content. Requests are made for a marketplace or
 * music territory and a locale.
 *
 * This API also provides content items one page (batch) at a time through a {@link Pager}.
 */
public class Recommendation {

    /**
     * Serves every getBrowse* method, including the widget result.
     */
    private final BrowseRecommendationProvider browseProvider;
    /**
     * Serves every getSimilarity* method.
     */
    private final RecommendationProvider similarityProvider;
    private final RecommendationProvider sourceAsinsProvider;

    /**
     * Validate.notNull throws NullPointerException for a null service or locale. A marketplace
     * alone is enough, and so is a territory alone. For example, a null marketplace with a
     * territory of "" or null fails, because StringUtils.isEmpty treats both as empty.
     */
    public Recommendation(RecommendationService recommendationService, Marketplace marketplace, String musicTerritory, Locale musicLocale) {
        Validate.notNull(recommendationService, "service can't be null");
        Validate.notNull(musicLocale, "locale  can't be null");

        if (marketplace == null && StringUtils.isEmpty(musicTerritory)) {
            throw new NullPointerException("Either marketplace or musicTerritory can't be null.");
        }
        // Every provider gets the same service, locale, marketplace and territory.
        browseProvider = new BrowseRecommendationProvider(recommendationService, musicLocale, marketplace, musicTerritory);
        similarityProvider = new SimilarityRecommendationProvider(recommendationService, musicLocale, marketplace, musicTerritory);
        sourceAsinsProvider = new BrowseRecommendationsBySourceAsinsProvider(recommendationService, musicLocale, marketplace, musicTerritory);
    }

    /**
     * Territory-only form: it passes a null marketplace, so musicTerritory must be non-empty or
     * the main constructor throws NullPointerException.
     */
    public Recommendation(RecommendationService recommendationService, String musicTerritory, Locale musicLocale) {
        this(recommendationService, null, musicTerritory, musicLocale);
    }

    /**
     * With no page options, the iterator sends its first request with page token -1 and a null
     * widget id.
     */
    private Pager<List<RecommendedAlbumItem>> getAlbums(RecommendationProvider provider,
                                                        RecommendationRequest recommendationRequest) {
        // Fails here with NullPointerException before any iterator or Pager is built. Without this
        // check, a null request would only fail at the first next() call, with
        // IllegalArgumentException from RecommendationPageRequest.
        Validate.notNull(recommendationRequest, "request can't be null");

        RecommendationPagerIterator<RecommendedAlbumItem> iterator = new RecommendationPagerIterator<>(
                provider, recommendationRequest, RecommendationType.ALBUM);
        // Only the items of the ALBUM block in each server response reach the Pager; the iterator
        // drops other content types in the same response.
        return Pager.create(iterator).replay().build();
    }

    /**
     * Same as the two-argument form, except that the iterator starts from the options' widget id
     * and page token. This lets a client resume at a page it already knows, for example token 20
     * of a given widget.
     */
    private Pager<List<RecommendedAlbumItem>> getAlbums(RecommendationProvider provider,
                                                        RecommendationRequest recommendationRequest,
                                                        RecommendationRequestPageOptions pageOptions) {
        Validate.notNull(recommendationRequest, "request can't be null");

        RecommendationPagerIterator<RecommendedAlbumItem> iterator = new RecommendationPagerIterator<>(
                provider, recommendationRequest, RecommendationType.ALBUM, pageOptions);
        return Pager.create(iterator).replay().build();
    }

    /**
     * Playlist counterpart of getAlbums: the iterator keeps only the PLAYLIST block of each
     * response.
     */
    private Pager<List<RecommendedPlaylistItem>> getPlaylists(RecommendationProvider provider,
                                                              RecommendationRequest recommendationRequest) {
        Validate.notNull(recommendationRequest, "request can't be null");

        RecommendationPagerIterator<RecommendedPlaylistItem> iterator = new RecommendationPagerIterator<>(
                provider, recommendationRequest, RecommendationType.PLAYLIST);
        return Pager.create(iterator).replay().build();
    }

    /**
     * Starts the playlist iterator at the options' widget id and token instead of -1 and null.
     */
    private Pager<List<RecommendedPlaylistItem>> getPlaylists(RecommendationProvider provider,
                                                              RecommendationRequest recommendationRequest,
                                                              RecommendationRequestPageOptions pageOptions) {
        Validate.notNull(recommendationRequest, "request can't be null");

        RecommendationPagerIterator<RecommendedPlaylistItem> iterator = new RecommendationPagerIterator<>(
                provider, recommendationRequest, RecommendationType.PLAYLIST, pageOptions);
        return Pager.create(iterator).replay().build();
    }

    /**
     * Single fetch with no paging: the provider returns every recommendation block for the
     * request, and RecommendationUtils converts them into one RecommendationResult.
     */
    private RecommendationResult getRecommendationResult(RecommendationProvider provider,
                                                         RecommendationRequest recommendationRequest)
            throws RecommendationException {
        Validate.notNull(recommendationRequest, "request can't be null");
        List<BaseRecommendations> recs;
        try {
            recs = provider.getRecommendations(recommendationRequest);
            return RecommendationUtils.fromResponse(recs);
        } catch (VolleyError e) {
            throw new RecommendationException(e);
        }
    }

    /**
     * Like getRecommendationResult, but it uses the browse provider's widget-request overload and
     * keeps the raw blocks in a RecommendationWidgetResult instead of converting them.
     */
    private RecommendationWidgetResult getRecommendationWidgetResult(BrowseRecommendationProvider provider,
                                                         BrowseWidgetRequest widgetRequest)
            throws RecommendationException {
        Validate.notNull(widgetRequest, "request can't be null");
        List<BaseRecommendations> recs;
        try {
            recs = provider.getRecommendations(widgetRequest);
            return new RecommendationWidgetResult(recs);
        } catch (VolleyError e) {
            throw new RecommendationException(e);
        }
    }

    /**
     * Station counterpart of getAlbums, keeping only the STATION block of each response.
     */
    private Pager<List<RecommendedStationItem>> getStations(RecommendationProvider provider,
                                                            RecommendationRequest recommendationRequest) {
        Validate.notNull(recommendationRequest, "request can't be null");

        RecommendationPagerIterator<RecommendedStationItem> iterator = new RecommendationPagerIterator<>(
                provider, recommendationRequest, RecommendationType.STATION);
        return Pager.create(iterator).replay().build();
    }

    /**
     * Station pager starting from the given widget id and token.
     */
    private Pager<List<RecommendedStationItem>> getStations(RecommendationProvider provider,
                                                            RecommendationRequest recommendationRequest,
                                                            RecommendationRequestPageOptions pageOptions) {
        Validate.notNull(recommendationRequest, "request can't be null");

        RecommendationPagerIterator<RecommendedStationItem> iterator = new RecommendationPagerIterator<>(
                provider, recommendationRequest, RecommendationType.STATION, pageOptions);
        return Pager.create(iterator).replay().build();
    }

    /**
     * Track counterpart of getAlbums, keeping only the TRACK block of each response.
     */
    private Pager<List<RecommendedTrackItem>> getTracks(RecommendationProvider provider,
                                                        RecommendationRequest recommendationRequest) {
        Validate.notNull(recommendationRequest, "request can't be null");

        RecommendationPagerIterator<RecommendedTrackItem> iterator = new RecommendationPagerIterator<>(
                provider, recommendationRequest, RecommendationType.TRACK);
        return Pager.create(iterator).replay().build();
    }

    /**
     * Track pager starting from the given widget id and token.
     */
    private Pager<List<RecommendedTrackItem>> getTracks(RecommendationProvider provider,
                                                        RecommendationRequest recommendationRequest,
                                                        RecommendationRequestPageOptions pageOptions) {
        Validate.notNull(recommendationRequest, "request can't be null");

        RecommendationPagerIterator<RecommendedTrackItem> iterator = new RecommendationPagerIterator<>(
                provider, recommendationRequest, RecommendationType.TRACK, pageOptions);
        return Pager.create(iterator).replay().build();
    }


    /**
     * Returns the list of albums for a browse widget.
     */
    public Pager<List<RecommendedAlbumItem>> getBrowseAlbums(BrowseRequest browseRequest,
                                                             RecommendationRequestPageOptions pageOptions) {
        // pageOptions must not be null, because the iterator reads its widget id and token
        // directly.
        return getAlbums(browseProvider, browseRequest, pageOptions);
    }

    /**
     * Returns the list of playlists for a browse widget.
     */
    public Pager<List<RecommendedPlaylistItem>> getBrowsePlaylists(BrowseRequest browseRequest) {
        // Without options, the first request uses token -1 and no widget id.
        return getPlaylists(browseProvider, browseRequest);
    }

    /**
     * Returns the list of playlists for a browse widget.
     */
    public Pager<List<RecommendedPlaylistItem>> getBrowsePlaylists(BrowseRequest browseRequest,
                                                                   RecommendationRequestPageOptions pageOptions) {
        return getPlaylists(browseProvider, browseRequest, pageOptions);
    }

    /**
     * Returns the RecommendationWidgetResult for a browse widget request.
     */
    public RecommendationWidgetResult getBrowseRecommendationWidgetsResult(BrowseWidgetRequest browseWidgetRequest)
            throws RecommendationException {
        // Fetches once; a failure is thrown directly as RecommendationException rather than inside
        // an ExecutionException.
        return getRecommendationWidgetResult(browseProvider, browseWidgetRequest);
    }

    /**
     * Returns the list of stations for a browse widget
     * @param pageOptions for initial page call with widgetId
     */
    public Pager<List<RecommendedStationItem>> getBrowseStations(BrowseRequest browseRequest,
                                                                 RecommendationRequestPageOptions pageOptions) {
        return getStations(browseProvider, browseRequest, pageOptions);
    }

    /**
     * Returns the list of tracks for a browse widget
     * @param pageOptions for initial page call with widgetId
     */
    public Pager<List<RecommendedTrackItem>> getBrowseTracks(BrowseRequest browseRequest,
                                                             RecommendationRequestPageOptions pageOptions) {
        return getTracks(browseProvider, browseRequest, pageOptions);
    }

    /**
     * Returns the list of albums for similarity widget request
     */
    public Pager<List<RecommendedAlbumItem>> getSimilarityAlbums(RecommendationRequest similarityRequest) {
        // Each similarity pager starts at token -1 with no widget id; none of the similarity
        // methods takes page options.
        return getAlbums(similarityProvider, similarityRequest);
    }

    public Pager<List<RecommendedPlaylistItem>> getSimilarityPlaylists(RecommendationRequest similarityRequest) {
        return getPlaylists(similarityProvider, similarityRequest);
    }


    /**
     * @param similarityRequest for which recommendation needs to be returned
     * @return {@link RecommendationResult}
     */
    public RecommendationResult getSimilarityRecommendationResult(SimilarityRequest similarityRequest)
            throws RecommendationException {
        // Throws NullPointerException for a null request and RecommendationException when the
        // service call fails.
        return getRecommendationResult(similarityProvider, similarityRequest);
    }

    public Pager<List<RecommendedStationItem>> getSimilarityStations(RecommendationRequest similarityRequest) {
        return getStations(similarityProvider, similarityRequest);
    }

    public Pager<List<RecommendedTrackItem>> getSimilarityTracks(RecommendationRequest similarityRequest) {
        return getTracks(similarityProvider, similarityRequest);
    }
}
