/*
 * Fetches recommendation blocks from the server, either for a whole request (used for one-shot
 * results) or for one page (used by RecommendationPagerIterator); both throw VolleyError on
 * failure.
 */
package com.amazon.music.recommendation;

import com.amazon.music.storeservice.model.BaseRecommendations;
import com.android.volley.VolleyError;

import java.util.List;

/**
 * Interface which provides way to fetch recommendations from server.
 *
 */
interface RecommendationProvider {

    List<BaseRecommendations> getRecommendations(RecommendationRequest request) throws VolleyError;

    List<BaseRecommendations> getRecommendationsPage(RecommendationPageRequest pageRequest) throws VolleyError;
}
