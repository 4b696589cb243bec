/*
 * Fetches similarity recommendations for an item by building a GetSimilarityRecommendationsRequest
 * from a SimilarityRequest plus the provider's fixed locale, marketplace and territory, then
 * calling the RecommendationService. getRecommendations sends the request as built, while
 * getRecommendationsPage first adds a widget-to-token map when the page request carries a
 * continuation. Both cast the incoming request to SimilarityRequest, so any other
 * RecommendationRequest implementation throws ClassCastException.
 */
package com.amazon.music.recommendation;

import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.storeservice.model.BaseRecommendations;
import com.amazon.music.storeservice.model.GetSimilarityRecommendationsRequest;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

class SimilarityRecommendationProvider implements RecommendationProvider {
    private final RecommendationService service;
    private final Locale locale;
    private final Marketplace marketplace;
    private final String musicTerritory;

    public SimilarityRecommendationProvider(
            RecommendationService service,
            Locale locale,
            Marketplace marketplace,
            String musicTerritory) {
        this.service = service;
        this.locale = locale;
        this.marketplace = marketplace;
        this.musicTerritory = musicTerritory;
    }

    private GetSimilarityRecommendationsRequest createRequest(SimilarityRequest request) {
        GetSimilarityRecommendationsRequest serviceRequest = new GetSimilarityRecommendationsRequest();
        // Territory wins over marketplace. The marketplace id is sent only when the territory is
        // null or empty, and neither is sent if both are absent.
        if (!StringUtils.isEmpty(musicTerritory)) {
            serviceRequest.setMusicTerritory(musicTerritory);
        } else if (marketplace != null) {
            serviceRequest.setMarketplaceId(marketplace.getObfuscatedId());
        }
        // The maximum comes from itemsCount, which the SimilarityRequest constructor requires to
        // be positive.
        serviceRequest.setMinResultsPerWidget(0);
        serviceRequest.setMaxResultsPerWidget(request.getItemsCount());
        // The locale must be non-null, since only its language code is sent.
        serviceRequest.setLang(locale.getLanguage());
        serviceRequest.setAsin(request.getAsin());
        serviceRequest.setRequestedContent(request.getRequestedContent());
        serviceRequest.setDeviceType(request.getDeviceType());
        serviceRequest.setDeviceId(request.getDeviceId());
        // Configuration maps the explicit-filter flag to the parental-control values the service
        // accepts.
        serviceRequest.setAllowedParentalControls(
                Configuration.getParentalControls(request.isExplicitFilterEnabled()));
        serviceRequest.setMusicRequestIdentityContextToken(
                request.getMusicRequestIdentityContextToken());
        return serviceRequest;
    }

    /**
     * Both conditions must hold. For example, a token of -1 with widget id "w" is not initial, so
     * a map {"w": -1} is sent.
     */
    private boolean isInitialRequest(final int nextPageToken, final String widgetId) {
        return nextPageToken < 0 && widgetId == null;
    }

    @Override public List<BaseRecommendations> getRecommendations(RecommendationRequest request) throws VolleyError {
        GetSimilarityRecommendationsRequest serviceRequest = createRequest((SimilarityRequest) request);
        return service.getSimilarityRecommendation(serviceRequest).getRecommendations();
    }

    @Override public List<BaseRecommendations> getRecommendationsPage(RecommendationPageRequest request) throws VolleyError {
        GetSimilarityRecommendationsRequest serviceRequest = createRequest(((SimilarityRequest) request.getRequest()));
        final int nextPageToken = request.getNextPageToken();
        String widgetId = request.getWidgetId();
        if (!isInitialRequest(nextPageToken, widgetId) ) {
            // singletonMap accepts a null key, so a token of 3 with a null widget id still sends a
            // map keyed by null.
            serviceRequest.setWidgetIdTokenMap(Collections.singletonMap(
                    widgetId,
                    nextPageToken
            ));
        }
        return service.getSimilarityRecommendation(serviceRequest).getRecommendations();
    }
}
