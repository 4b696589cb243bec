/*
 * Contract for the three remote recommendation operations (browse, browse by source Asins, and
 * similarity), each taking a request model and returning its response model.
 * DefaultRecommendationService implements it with Volley calls, and every method reports a failed
 * call as VolleyError.
 */
package com.amazon.music.recommendation;

import com.amazon.music.storeservice.model.GetBrowseRecommendationsBySourceAsinsRequest;
import com.amazon.music.storeservice.model.GetBrowseRecommendationsBySourceAsinsResponse;
import com.amazon.music.storeservice.model.GetBrowseRecommendationsRequest;
import com.amazon.music.storeservice.model.GetBrowseRecommendationsResponse;
import com.amazon.music.storeservice.model.GetSimilarityRecommendationsRequest;
import com.amazon.music.storeservice.model.GetSimilarityRecommendationsResponse;
import com.android.volley.VolleyError;

public interface RecommendationService {

    GetBrowseRecommendationsResponse getBrowseRecommendation(GetBrowseRecommendationsRequest request)
            throws VolleyError;

    GetBrowseRecommendationsBySourceAsinsResponse getBrowseRecommendationsBySourceAsins(GetBrowseRecommendationsBySourceAsinsRequest request)
        throws VolleyError;


    GetSimilarityRecommendationsResponse getSimilarityRecommendation(GetSimilarityRecommendationsRequest request)
            throws VolleyError;

}
