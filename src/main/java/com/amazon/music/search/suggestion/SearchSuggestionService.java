/*
 * Contract for sending one suggestion request and returning its response, with network failures
 * raised as VolleyError.
 */
package com.amazon.music.search.suggestion;

import com.amazon.tenzing.textsearch.v1_1.SuggestRequest;
import com.amazon.tenzing.textsearch.v1_1.SuggestResponse;
import com.android.volley.VolleyError;

public interface SearchSuggestionService {

    SuggestResponse query(final SuggestRequest suggestRequest) throws VolleyError;
}
