package com.amazon.music.search;

import com.amazon.tenzing.textsearch.v1_1.Hit;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.Map;

/**
 * The iterator for a series of {@link PageResult}s each of which contains {@link Playlist} result items.
 */
final class PlaylistPagerIterator extends ResultItemPagerIterator<Playlist> {

	/**
	 * Construct a new {@link PlaylistPagerIterator}
	 *
	 * @param searchService {@link SearchService} from the platform to use to invoke the operation.
	 * @param request {@link com.amazon.tenzing.textsearch.v1_1.SearchRequest} for the search operation.
	 * @param resultSpecification the {@link ResultSpecification} for this request.
	 */
	PlaylistPagerIterator(final SearchService searchService, final com.amazon.tenzing.textsearch.v1_1.SearchRequest request, final ResultSpecification resultSpecification) {
		// Paging and fetching are left to the base class; this subclass only turns each Hit into a
		// Playlist.
		super(searchService, request, resultSpecification);
	}

	@Override
	protected Playlist getResultItem(Hit hit, Map<String, String> contentInfo) {
		return new Playlist(hit, contentInfo);
	}
}
