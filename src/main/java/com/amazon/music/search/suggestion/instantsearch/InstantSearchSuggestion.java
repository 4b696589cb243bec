/*
 * Turns an InstantSearchQueryRequest into a service request capped at a fixed number of results,
 * calls the InstantSearchSuggestionService, and repackages the returned results and query id.
 * Blank input and a null service response both yield null rather than an exception. Any failure
 * during the call is logged and rethrown as SearchSuggestionException, so callers must handle both
 * a null result and a checked exception.
 */
package com.amazon.music.search.suggestion.instantsearch;

import com.amazon.music.search.suggestion.SearchSuggestionException;
import com.amazon.tenzing.textsearch.v1_1.InstantSearchRequest;
import com.amazon.tenzing.textsearch.v1_1.InstantSearchResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InstantSearchSuggestion {
	private static final Logger LOGGER = LoggerFactory.getLogger(InstantSearchSuggestion.class.getSimpleName());
	private static final String TAG = "InstantSearchSuggestion";

	private final InstantSearchSuggestionService instantSearchService;
	private final int maxResults;
	
	public InstantSearchSuggestion(
			InstantSearchSuggestionService instantSearchService,
			int maxResults) {
		Validate.notNull(instantSearchService, "InstantSearchSuggestionService cannot be null");
		// The cap applies to every query from this instance; 0 or a negative value is rejected at
		// construction.
		Validate.isTrue(maxResults >= 1, "Max results cannot be less than 1");
		this.instantSearchService = instantSearchService;
		this.maxResults = maxResults;
	}
	
	/**
	 * Method to execute an instant search query
	 * @param request The request containing parameters for the query
	 * @return returns an object with the results of the query
	 * @throws SearchSuggestionException
	 */
	public InstantSearchQueryResult query(InstantSearchQueryRequest request) throws SearchSuggestionException {
		
		// isBlank treats null, empty and whitespace-only text alike, so a query of "   " returns
		// null without reaching the service.
		if (request == null || StringUtils.isBlank(request.getQuery())) {
			LOGGER.error("The query passed is null or empty. Returning null");
			return null;
		}
		
		InstantSearchRequest instantSearchRequest = InstantSearchRequest.builder()
				.withQuery(request.getQuery())
				.withMaxResults(maxResults)
				.withActivityId(request.getActivityId())
				.withContentTier(request.getContentTier())
				.withTextSpec(request.getTextSpec())
				.withEntitySpec(request.getEntitySpec())
				.withQueryId(request.getQueryId())
				.build();
		try {
			InstantSearchResponse instantSearchResponse = this.instantSearchService.query(instantSearchRequest);
			if (instantSearchResponse == null) {
				LOGGER.debug("Received null response");
				return null;
			}
			
			InstantSearchQueryResult result = InstantSearchQueryResult.builder()
					.withResults(instantSearchResponse.getResults())
					.withQueryId(instantSearchResponse.getQueryId()).build();
			return result;
		} catch (Exception e) {
			// Catching Exception wraps VolleyError and runtime failures alike, including those
			// raised while building the result, so callers see one exception type.
			LOGGER.error("Error while executing search suggestion call", e);
			throw new SearchSuggestionException(e);
		} 
	}	
}
