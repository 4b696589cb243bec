/*
 * Builds a GetBrowseRecommendationsBySourceAsinsRequest from a
 * BrowseRecommendationsBySourceAsinsRequest and returns the recommendations the
 * RecommendationService sends back for those source ASINs. Locale, marketplace and territory are
 * fixed per provider and applied by createRequest. Both public methods go through createRequest
 * before calling the service directly. The paging variant may add a single widget-to-token entry,
 * so only that widget is advanced.
 */
package com.amazon.music.recommendation;

import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.storeservice.model.BaseRecommendations;
import com.amazon.music.storeservice.model.GetBrowseRecommendationsBySourceAsinsRequest;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class BrowseRecommendationsBySourceAsinsProvider implements RecommendationProvider {
    private final RecommendationService service;
    private final Locale locale;
    private final Marketplace marketplace;
    private final String musicTerritory;

    public BrowseRecommendationsBySourceAsinsProvider(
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
     * The territory is preferred over the marketplace, and the marketplace is used only when the
     * territory is null or empty. If both are absent, the request carries neither value. The
     * maximum count is sent as the per-widget maximum, with a minimum of 0.
     */
    private GetBrowseRecommendationsBySourceAsinsRequest createRequest(final BrowseRecommendationsBySourceAsinsRequest request) {
        final GetBrowseRecommendationsBySourceAsinsRequest invokeProviderRequest = new GetBrowseRecommendationsBySourceAsinsRequest();
        if (!StringUtils.isEmpty(this.musicTerritory)) {
            invokeProviderRequest.setMusicTerritory(this.musicTerritory);
        } else if (this.marketplace != null) {
            invokeProviderRequest.setMarketplaceId(marketplace.getObfuscatedId());
        }
        invokeProviderRequest.setMinResultsPerWidget(0);
        invokeProviderRequest.setMaxResultsPerWidget(request.getMaxCount());
        // Only the language code is sent, for example "de" for Locale.GERMANY.
        invokeProviderRequest.setLang(locale.getLanguage());
        // The source ASIN list is passed as the request object holds it, so a null or empty list
        // reaches the service unchanged.
        invokeProviderRequest.setAsins(request.getSourceAsins());
        invokeProviderRequest.setRequestedContent(request.getRequestedContent());
        invokeProviderRequest.setDeviceType(request.getDeviceType());
        invokeProviderRequest.setDeviceId(request.getDeviceId());
        // true means filter explicit content, which becomes hasExplicitLanguage false.
        invokeProviderRequest.setAllowedParentalControls(Configuration.getParentalControls(request.isExplicitFilterEnabled()));
        invokeProviderRequest.setMusicRequestIdentityContextToken(request.getMusicRequestIdentityContextToken());
        return invokeProviderRequest;
    }

    /**
     * Both conditions must hold: a negative token and no widget id. Any other combination is
     * treated as paging a specific widget.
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

        // The cast throws ClassCastException for any other RecommendationRequest type.
        final BrowseRecommendationsBySourceAsinsRequest lastKnownRequest =
                (BrowseRecommendationsBySourceAsinsRequest) req;
        final GetBrowseRecommendationsBySourceAsinsRequest invokeProviderRequest =
                this.createRequest(lastKnownRequest);

        return service.getBrowseRecommendationsBySourceAsins(invokeProviderRequest).getRecommendations();
    }

    /**
     * @see RecommendationProvider#getRecommendationsPage(RecommendationPageRequest)
     * @param req the recommendation page request
     * @return the recommendations that match the given request
     * @throws VolleyError if service fails.
     */
    @Override
    public List<BaseRecommendations> getRecommendationsPage(final RecommendationPageRequest req) throws VolleyError {
        // The wrapped request must also be of the source-ASIN type, or the cast fails before any
        // service call.
        final BrowseRecommendationsBySourceAsinsRequest lastKnownRequest =
                (BrowseRecommendationsBySourceAsinsRequest) req.getRequest();
        final GetBrowseRecommendationsBySourceAsinsRequest invokeProviderRequest =
                this.createRequest(lastKnownRequest);

        final int token = req.getNextPageToken();
        final String widgetId = req.getWidgetId();
        // On a follow-up page, for example token 2 on widget "top", the map {top: 2} is attached.
        // The first page is sent without a map.
        if (!this.isInitialRequest(token, widgetId)) {
            final Map<String, Integer> widgetIdTokenMap = Collections.singletonMap(widgetId, token);
            invokeProviderRequest.setWidgetIdTokenMap(widgetIdTokenMap);
        }
        return service.getBrowseRecommendationsBySourceAsins(invokeProviderRequest).getRecommendations();
    }
}
