/*
 * Turns a BrowseRequest into a GetBrowseRecommendationsRequest and sends it to the
 * RecommendationService, returning the recommendation list from the response. Locale, marketplace
 * and music territory are fixed at construction and applied to every request. Both public entry
 * points and the paging method build the service request through createRequest. The paging method
 * then optionally attaches a one-entry widget-to-token map, so it can resume a single widget's
 * page.
 */
package com.amazon.music.recommendation;

import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.recommendation.widgets.BrowseWidgetRequest;
import com.amazon.music.storeservice.model.BaseRecommendations;
import com.amazon.music.storeservice.model.GetBrowseRecommendationsRequest;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class BrowseRecommendationProvider implements RecommendationProvider {
    private final RecommendationService service;
    private final Locale locale;
    private final Marketplace marketplace;
    private final String musicTerritory;

    public BrowseRecommendationProvider(
            final RecommendationService service,
            final Locale locale,
            final Marketplace marketplace,
            final String musicTerritory) {
        this.service = service;
        this.locale = locale;
        this.marketplace = marketplace;
        this.musicTerritory = musicTerritory;
    }

    /**
     * Music territory wins over marketplace: when the territory is non-empty, only it is sent.
     * When the territory is null or empty and the marketplace is null, neither is set.
     * minResultsPerWidget is always 0, so a widget may come back with no items.
     */
    private GetBrowseRecommendationsRequest createRequest(final BrowseRequest req) {
        final GetBrowseRecommendationsRequest provRecoRequest = new GetBrowseRecommendationsRequest();
        if (!StringUtils.isEmpty(this.musicTerritory)) {
            provRecoRequest.setMusicTerritory(this.musicTerritory);
        } else if (this.marketplace != null) {
            provRecoRequest.setMarketplaceId(marketplace.getObfuscatedId());
        }
        provRecoRequest.setMinResultsPerWidget(0);
        provRecoRequest.setMaxResultsPerWidget(req.getMaxCount());
        // Sends only the language part of the locale, so Locale.US and Locale.UK both give "en".
        provRecoRequest.setLang(locale.getLanguage());
        provRecoRequest.setRequestedContent(req.getRequestedContent());
        provRecoRequest.setDeviceId(req.getDeviceId());
        provRecoRequest.setDeviceType(req.getDeviceType());
        // Inverts the flag: an explicit filter of true sends hasExplicitLanguage false.
        provRecoRequest.setAllowedParentalControls(Configuration.getParentalControls(req.isExplicitFilterEnabled()));
        provRecoRequest.setMusicRequestIdentityContextToken(req.getMusicRequestIdentityContextToken());
        return provRecoRequest;
    }

    private List<BaseRecommendations> getRecommendations(
            final GetBrowseRecommendationsRequest provRecoRequest) throws VolleyError {
        return service.getBrowseRecommendation(provRecoRequest).getRecommendations();
    }

    /**
     * Only a negative token together with a null widget id counts as the first page. Token -1 with
     * widget "w1" is not initial and still sends the map {w1: -1}.
     */
    private boolean isInitialRequest(final int token, final String widgetId) {
        return token < 0 && widgetId == null;
    }

    /**
     * @see RecommendationProvider#getRecommendations(RecommendationRequest)
     * @param req the recommendation request
     * @return the recommendations that match the given request
     * @throws VolleyError if service fails.
     */
    @Override
    public List<BaseRecommendations> getRecommendations(final RecommendationRequest req) throws VolleyError {
        // Throws ClassCastException when the request is not a BrowseRequest.
        return this.getRecommendations(this.createRequest((BrowseRequest) req));
    }

    public List<BaseRecommendations> getRecommendations(final BrowseWidgetRequest widgetRequest) throws VolleyError {
        // Compiles without a cast because createRequest accepts a BrowseRequest, so a
        // BrowseWidgetRequest is built the same way.
        return this.getRecommendations(this.createRequest(widgetRequest));
    }

    /**
     * @see RecommendationProvider#getRecommendationsPage(RecommendationPageRequest)
     * @param request the recommendation page request
     * @return the recommendations that match the given request
     * @throws VolleyError if service fails.
     */
    @Override
    public List<BaseRecommendations> getRecommendationsPage(final RecommendationPageRequest request) throws VolleyError {
        final GetBrowseRecommendationsRequest provRecoRequest = this.createRequest((BrowseRequest) request.getRequest());
        final int token = request.getNextPageToken();
        final String widgetId = request.getWidgetId();
        // For token 3 and widget "w1", the request carries {w1: 3} and the service pages only that
        // widget. For the initial request, no map is set at all.
        if (!this.isInitialRequest(token, widgetId)) {
            final Map<String, Integer> widgetIdTokenMap = Collections.singletonMap(widgetId, token);
            provRecoRequest.setWidgetIdTokenMap(widgetIdTokenMap);
        }
        return this.getRecommendations(provRecoRequest);
    }
}
