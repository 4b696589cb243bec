/*
 * Single-type search request for podcast shows, built through a typed Builder. The builder fixes
 * the entity key to "show" and constructs the request from the service requests and the term. It
 * also supplies a pager factory, so paging over this request yields pages from a
 * PodcastShowPagerIterator.
 */
package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;
import com.amazon.tenzing.textsearch.v1_1.SearchRequest;

import java.util.List;

public final class PodcastShowSearchRequest extends SingleSearchRequest<PodcastShow>
{
	PodcastShowSearchRequest( final List<SearchRequest> requests, final Builder.PagerCreator<PodcastShow> pagerCreator, final String term )
	{
		super( requests, pagerCreator, term );
	}

	public static final class Builder extends
		SingleSearchRequest.Builder<PodcastShowSearchRequest.Builder, PodcastShow, PodcastShowSearchRequest, PodcastShow.AdditionalFields>
	{
		public Builder( final String term, final ResultType resultType )
		{
			// Passes "show" as the entity key alongside the result type; getResultLabel resolves a
			// label from the same key.
			super( term, resultType, "show" );
		}

		static String getResultLabel( final ResultType resultType )
		{
			return SpecBuilder.getResultLabel( "show", resultType );
		}

		@Override
		protected PodcastShowSearchRequest create( final List<SearchRequest> requests, final PagerCreator<PodcastShow> pagerCreator, final String term )
		{
			return new PodcastShowSearchRequest( requests, pagerCreator, term );
		}

		@Override
		protected PagerCreator<PodcastShow> getPagerCreator()
		{
			// Each call returns a new factory, and each create call yields a fresh iterator over
			// the given request and result spec.
			return new PagerCreator<PodcastShow>()
			{
				@Override
				public PagerIterator<PageResult<PodcastShow>> create( final SearchService service, final SearchRequest originalRequest,
					final ResultSpecification resultSpec )
				{
					return new PodcastShowPagerIterator( service, originalRequest, resultSpec );
				}
			};
		}

	}
}
