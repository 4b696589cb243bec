/*
 * Concrete search service that builds a SearchCall to the configured URL with the configured
 * request interceptor and a fixed Volley retry policy.
 */
package com.amazon.music.search;

import com.amazon.hermes.CoralCall;
import com.amazon.tenzing.textsearch.v1_1.SearchResponse;
import com.amazon.tenzing.textsearch.v1_1.external.SearchCall;
import com.android.volley.DefaultRetryPolicy;

public final class SearchServiceImpl extends SearchService {

    public SearchServiceImpl(final Configuration configuration) {
        super(configuration);
    }

    @Override
    protected CoralCall<com.amazon.tenzing.textsearch.v1_1.SearchRequest, SearchResponse> getSearchCall(
            final com.amazon.tenzing.textsearch.v1_1.SearchRequest request) {
        final Configuration configuration = this.getConfiguration();
        final SearchCall searchCall = new SearchCall(configuration.getTenzingTextSearchUrl(), request,
                configuration.getRequestInterceptor());
        // Volley's DefaultRetryPolicy is set with a 20000 ms initial timeout, one retry and a
        // backoff multiplier of 1. Volley adds the timeout times the multiplier on each retry, so
        // the retry gets 40000 ms.
        searchCall.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1));
        return searchCall;
    }
}
