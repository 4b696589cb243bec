/*
 * Plugs podcast shows into the generic search pager: the base iterator fetches and pages the
 * results, and this subclass turns each hit into a PodcastShow that shares that page's content
 * info.
 */
package com.amazon.music.search;

import com.amazon.tenzing.textsearch.v1_1.Hit;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;
import com.amazon.tenzing.textsearch.v1_1.SearchRequest;

import java.util.Map;

public final class PodcastShowPagerIterator extends ResultItemPagerIterator<PodcastShow>
{
	PodcastShowPagerIterator( final SearchService service, final SearchRequest originalRequest, final ResultSpecification resultSpec )
	{
		super( service, originalRequest, resultSpec );
	}

	@Override
	protected PodcastShow getResultItem( final Hit result, final Map<String, String> contentInfo )
	{
		return new PodcastShow( result, contentInfo );
	}
}
