/*
 * Fetches recommendations one page at a time for a single content type and feeds them to a Pager.
 * Each next() call builds a page request from the current token and widget id, picks the first
 * response block whose type matches, and returns its items. It then updates the token, widget id
 * and hasNext from that block for the following call. Paging ends when no block matches, or when
 * the response omits or repeats the token.
 */
package com.amazon.music.recommendation;

import com.amazon.music.pager.PagerIterator;
import com.amazon.music.storeservice.model.BaseRecommendations;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutionException;

/**
 * Iterator helper for {@link Recommendation} API
 *
 * @param <T> Interface of the content returned. For example: album, playlist etc.
 */
public final class RecommendationPagerIterator<T> implements PagerIterator<List<T>> {

    private final RecommendationProvider provider;
    private final RecommendationRequest request;
    private final RecommendationType type;

    /**
     * -1 marks a first request made without page options. RecommendationRequestPageOptions cannot
     * supply -1, since it only accepts tokens of 0 or more.
     */
    private int nextPageToken = -1;
    private boolean hasNext = true;
    private String widgetId;
    private Map<String,String> contentInfo;

    public RecommendationPagerIterator(RecommendationProvider provider, RecommendationRequest request, RecommendationType type) {
        this.provider = provider;
        this.request = request;
        this.type = type;

    }

    /**
     * pageOptions must be non-null; its widget id and token replace the defaults before the first
     * fetch.
     */
    public RecommendationPagerIterator(RecommendationProvider provider, RecommendationRequest request,
                                       RecommendationType type, RecommendationRequestPageOptions pageOptions) {
        this(provider, request, type);
        widgetId = pageOptions.getWidgetId();
        nextPageToken = pageOptions.getNextPageToken();
    }

    private void prepareNextRequest(BaseRecommendations recommendations) {
        Integer nextPageTokenFromResponse = recommendations.getNextResultsToken();
        // The Integer is unboxed for the comparison. For example, a request with token 20 whose
        // response again carries 20 stops paging, and so does a null token; next() still returns
        // the page just fetched.
        if (nextPageTokenFromResponse == null || nextPageTokenFromResponse == nextPageToken) {
            hasNext = false;
            return;
        }

        nextPageToken = nextPageTokenFromResponse;
        widgetId = recommendations.getWidgetId();

        // keeps the last non-null content info of the page
        RecommendationResult recommendationResult = RecommendationUtils.fromResponse(Collections.singletonList(recommendations));
        for (RecommendationInfo recommendationInfo : recommendationResult.getRecommendationInfos()) {
            Map<String, String> contentInfo = recommendationInfo.getContentInfoMap();
            if (null != contentInfo) {
                this.contentInfo = contentInfo;
            }
        }
    }

    /**
     * @return true if there are more batches of content to be returned
     */
    @Override
    public boolean hasNext() {
        return hasNext;
    }

    /**
     * @return Content items to the caller.
     */
    @Override
    public List<T> next() throws NoSuchElementException, ExecutionException {
        RecommendationPageRequest pageRequest;
        List<BaseRecommendations> recommendations;

        try {
            // On a VolleyError the token, widget id and hasNext stay unchanged, so calling next()
            // again repeats the same request.
            pageRequest = new RecommendationPageRequest(request, nextPageToken, widgetId);
            recommendations = provider.getRecommendationsPage(pageRequest);
            BaseRecommendations recToReturn = null;
            for(BaseRecommendations recommendation: recommendations){
                // fromString returns null for an unknown or differently cased type string, so such
                // blocks match none of the four types.
                if (this.type == RecommendationType.fromString(recommendation.getRecommendationType())) {
                    recToReturn = recommendation;
                    break;
                }
            }
            if (recToReturn == null) {
                hasNext = false;
                return Collections.emptyList();
            }

            prepareNextRequest(recToReturn);
            return RecommendationUtils.fromRecommendations(recToReturn);
        } catch (VolleyError error) {
            throw new ExecutionException(new RecommendationException(error));
        }
    }
}
