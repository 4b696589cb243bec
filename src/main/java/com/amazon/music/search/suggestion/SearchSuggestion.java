/*
 * Turns a query string into a list of suggestion terms. It builds a SuggestRequest with the query
 * and a size of maxResults, sends it through the given SearchSuggestionService, and copies each
 * suggestion's term in the order the response lists them. A blank query, a null response or an
 * empty suggestion list yields null rather than an empty list. Any exception from the service,
 * including VolleyError, is logged and rethrown wrapped in a SearchSuggestionException.
 */
package com.amazon.music.search.suggestion;

import com.amazon.tenzing.textsearch.v1_1.SuggestRequest;
import com.amazon.tenzing.textsearch.v1_1.SuggestResponse;
import com.amazon.tenzing.textsearch.v1_1.Suggestion;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchSuggestion {
    private static final String TAG = SearchSuggestion.class.getSimpleName();
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);
    private final SearchSuggestionService searchSuggestionService;
    private final int maxResults;

    public SearchSuggestion(
            final SearchSuggestionService searchSuggestionService, final int maxResults) {
        Validate.notNull(searchSuggestionService, "SearchSuggestionService cannot be null");
        // This check also runs in the throttled builder, but it is repeated here because this
        // class can be constructed directly.
        Validate.isTrue(maxResults >= 1, "Max results cannot be less than 1");
        this.searchSuggestionService = searchSuggestionService;
        this.maxResults = maxResults;
    }

    /**
     * Retrieves a list of query suggestions for the provided query. The results are
     * sorted based on their relevance to the query. All other optional parameters
     * are automatically set by the service layer.
     *
     * @param query the requested query string
     * @return the resulting suggestion term or null if not results are found.
     */
    public List<String> query(final String query) throws SearchSuggestionException {
        // StringUtils.isBlank already treats null as blank. For example, "   " returns null
        // without any call to the service.
        if (query == null || StringUtils.isBlank(query)) {
            LOGGER.error("The query passed is null or empty. Returning null");
            return null;
        }
        final SuggestRequest suggestRequest = new SuggestRequest();
        suggestRequest.setQuery(query);
        // maxResults is sent as the requested size; the service may return fewer terms.
        suggestRequest.setSize(maxResults);
        try {
            final SuggestResponse suggestResponse = searchSuggestionService
                    .query(suggestRequest);
            if (suggestResponse == null) {
                LOGGER.debug(TAG, "Received null response");
                return null;
            } else {
                final List<Suggestion> suggestions = suggestResponse.getSuggestions();
                if (suggestions == null || suggestions.isEmpty()) {
                    LOGGER.debug(TAG, "Received null/empty suggestions in response");
                    return null;
                }
                final List<String> suggestionStrings = new ArrayList<String>();
                for (Suggestion suggestion : suggestions) {
                    suggestionStrings.add(suggestion.getTerm());
                }
                return suggestionStrings;

            }
        } catch (final Exception e) {
            LOGGER.error(TAG, "Error while executing search suggestion call", e);
            // SearchSuggestionException chooses its reason from the type of the wrapped exception.
            throw new SearchSuggestionException(e);
        }
    }

}
