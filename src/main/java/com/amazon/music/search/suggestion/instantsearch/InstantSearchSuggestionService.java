/*
 * Contract for sending a built search request and returning the service's response, with transport
 * failures reported as VolleyError.
 */
package com.amazon.music.search.suggestion.instantsearch;

import com.amazon.tenzing.textsearch.v1_1.InstantSearchRequest;
import com.amazon.tenzing.textsearch.v1_1.InstantSearchResponse;
import com.android.volley.VolleyError;

public interface InstantSearchSuggestionService {
    InstantSearchResponse query(InstantSearchRequest instantSearchRequest) throws VolleyError;
}
