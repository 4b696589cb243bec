/*
 * Entry point that runs searches against a SearchService. search sends every service request of a
 * multi-type request, one after another, and bundles the responses, while seeMoreSync fetches a
 * single page through the request's pager iterator. Both require a non-empty term and skip the
 * service otherwise.
 */
package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.tenzing.textsearch.v1_1.SearchResponse;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Searching for items in the catalog.
 */
public final class Search
{
	private SearchService mService;

	/**
	 * Initialize the search.
	 *
	 * @param service .
	 */
	public Search( final SearchService service )
	{
		mService = service;
	}

	/**
	 * Multi-type search.
	 *
	 * @param request The request.
	 * @return The result.
	 * @throws VolleyError .
	 */
	public SearchResult search( final EverythingSearchRequest request ) throws VolleyError
	{
		SearchResult result = null;
		// A null request or an empty term returns an empty result without calling the service.
		if ( (request != null) && (request.getTerm() != null) && (request.getTerm().length() >= 1) )
		{
			final List<String> queryTerms = new ArrayList<String>();
			final List<SearchResponse> responses = new ArrayList<SearchResponse>( request.getRequests().size() );
			for ( final com.amazon.tenzing.textsearch.v1_1.SearchRequest serviceRequest : request.getRequests() )
			{
				// Calls run one after another; the first VolleyError propagates and the earlier
				// responses are discarded. Query terms stay index-aligned with the responses.
				responses.add( mService.search( serviceRequest ) );
				queryTerms.add( serviceRequest.getQuery() );
			}
			result = new SearchResult( responses, queryTerms );
		}
		else
		{
			result = new SearchResult();
		}
		return result;
	}

	/**
	 * See more for a given {@link ResultItem}.
	 *
	 * @param request The request.
	 * @return The result.
	 * @throws ExecutionException .
	 */
	public <TResultItem extends ResultItem> PageResult<TResultItem> seeMoreSync( final SeeMoreRequest<TResultItem> request ) throws ExecutionException
	{
		PageResult<TResultItem> result = null;
		final SearchRequest searchRequest = (SearchRequest)request;
		// Only a request holding exactly one service request is paged; otherwise null is returned.
		if ( (searchRequest != null) && (searchRequest.getTerm() != null) && (searchRequest.getTerm().length() >= 1)
			&& (searchRequest.getRequests().size() == 1) )
		{
			final com.amazon.tenzing.textsearch.v1_1.SearchRequest serviceRequest = (com.amazon.tenzing.textsearch.v1_1.SearchRequest)searchRequest
				.getRequests().get( 0 );
			final PagerIterator<PageResult<TResultItem>> pagerIt = searchRequest.getPagerIterator( mService, serviceRequest, serviceRequest
				.getResultSpecs().get( 0 ) );
			// Returns the first page, or null when that page is empty; a failed fetch surfaces as
			// the ExecutionException thrown by next.
			if ( pagerIt.hasNext() )
			{
				result = pagerIt.next();
			}
		}
		return result;
	}
}
