/*
 * Pages through a single search result list with one service call per page. hasNext lazily fetches
 * the next page and holds it, and next hands that page out and clears it, so calls must alternate
 * between hasNext and next. The shared result spec is rewritten before each fetch: the first fetch
 * uses the original request's max results, and later fetches send the previous page's token. Fetch
 * errors are held and rethrown by next, and subclasses only convert each hit into a result item.
 */
package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.tenzing.textsearch.v1_1.Hit;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;
import com.amazon.tenzing.textsearch.v1_1.SearchRequest;
import com.amazon.tenzing.textsearch.v1_1.SearchResponse;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.StringUtils;

abstract class ResultItemPagerIterator<TResultItem extends ResultItem> implements PagerIterator<PageResult<TResultItem>>
{
	private final SearchService mService;
	private final SearchRequest mOriginalRequest;
	private final ResultSpecification mResultSpec;
	private String mNextToken = null;
	private List<TResultItem> mCurrentPage = null;
	private long mTotalHits = 0L;
	private ExecutionException mException = null;
	private boolean mFirstRequest = true;

	public ResultItemPagerIterator( final SearchService service, final SearchRequest originalRequest, final ResultSpecification resultSpec )
	{
		mService = service;
		mOriginalRequest = originalRequest;
		mResultSpec = resultSpec;
		// A spec that already carries a page token resumes from that token instead of starting
		// with a first-page request.
		mNextToken = mResultSpec.getPageToken();
		mFirstRequest = StringUtils.isEmpty( mNextToken );
	}

	private List<TResultItem> convertResultsList( final List<Hit> hits, final Map<String, String> contentInfo )
	{
		int size = 0;
		if ( hits != null )
		{
			size = hits.size();
		}
		// Null hits give an empty list, which hasNext then reports as no further pages.
		final List<TResultItem> list = new ArrayList<TResultItem>( size );
		if ( hits != null )
		{
			for ( int index = 0; index < hits.size(); ++index )
			{
				list.add( getResultItem( hits.get( index ), contentInfo ) );
			}
		}
		return list;
	}

	private SearchRequest createRequest()
	{
		if ( mFirstRequest )
		{
			// Only the first page takes its size from the original request's first result spec and
			// clears any token; later pages drop max results and rely on the token.
			final int maxResults = mOriginalRequest.getResultSpecs().get( 0 ).getMaxResults();
			mResultSpec.setMaxResults( maxResults );
			mResultSpec.setPageToken( null );
		}
		else if ( !StringUtils.isEmpty( mNextToken ) )
		{
			mResultSpec.setMaxResults( null );
			mResultSpec.setPageToken( mNextToken );
		}

		// Each page repeats the original query, features and metadata, paired with the mutated
		// result spec.
		final SearchRequest request = SearchRequest.builder().withQuery( mOriginalRequest.getQuery() ).withFeatures( mOriginalRequest.getFeatures() )
			.withQueryMetadata( mOriginalRequest.getQueryMetadata() ).build();
		request.setResultSpecs( Arrays.asList( mResultSpec ) );
		return request;
	}

	protected abstract TResultItem getResultItem( final Hit result, final Map<String, String> contentInfo );

	@Override
	public boolean hasNext()
	{
		// A pending error reports no further pages; a fetched page reports whether it holds items.
		boolean hasNext = ((mException != null) || (mCurrentPage != null)) ? ((mException == null) && (mCurrentPage.size() > 0))
			: (mFirstRequest || !StringUtils.isEmpty( mNextToken ));

		// Fetches only when no page is held and no error is pending, so repeated hasNext calls
		// issue no extra requests.
		if ( hasNext && (mException == null) && (mCurrentPage == null) )
		{
			final SearchRequest request = createRequest();

			try
			{
				final SearchResponse response = mService.search( request );
				final com.amazon.tenzing.textsearch.v1_1.SearchResult result = response.getResults().get( 0 );
				final Map<String, String> contentInfo = SearchResult.getContentInfo( result );
				final List<TResultItem> list = convertResultsList( result.getHits(), contentInfo );

				// State is updated only after a successful response; for example, a page of 20
				// hits with next page "t2" makes the following fetch send token "t2".
				mFirstRequest = false;
				mNextToken = result.getNextPage();
				mCurrentPage = list;
				mTotalHits = result.getTotalHitCount();
				hasNext = mCurrentPage.size() > 0;
			}
			catch ( final VolleyError e )
			{
				// hasNext stays true here, so the caller's next call rethrows this error.
				mException = new ExecutionException( e.getMessage(), e );
			}
		}

		return hasNext;
	}

	@Override
	public PageResult<TResultItem> next() throws NoSuchElementException, ExecutionException
	{
		final ExecutionException e = mException;
		if ( e != null )
		{
			// Clearing the error lets a later hasNext retry from the same token.
			mException = null;
			mCurrentPage = null;
			throw e;
		}
		if ( mCurrentPage == null )
		{
			throw new ExecutionException( "The current page is null." + "That usually mans hasNext() was never called.", new Exception() );
		}
		// An empty page stays held, so hasNext keeps returning false and next keeps throwing.
		if ( mCurrentPage.isEmpty() )
		{
			throw new NoSuchElementException();
		}
		final List<TResultItem> list = mCurrentPage;
		mCurrentPage = null;
		return new PageResult<TResultItem>( list, mTotalHits, mNextToken );
	}
}
