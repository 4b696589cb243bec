package com.amazon.music.search;

import com.amazon.tenzing.textsearch.v1_1.Hit;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.Map;

/**
 * The iterator for a series of {@link PageResult}s each of which contains {@link PodcastEpisode} result items.
 */
public final class PodcastEpisodePagerIterator extends ResultItemPagerIterator<PodcastEpisode> {

	/**
	 * Construct a new {@link PodcastEpisodePagerIterator}.
	 *
	 * @param searchService {@link SearchService} from the platform to use to invoke the operation.
	 * @param searchRequest {@link com.amazon.tenzing.textsearch.v1_1.SearchRequest} for the search operation.
	 * @param resultSpecification the {@link ResultSpecification} for this request.
	 */
	PodcastEpisodePagerIterator(final SearchService searchService, final com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest, final ResultSpecification resultSpecification) {
		// Paging is left to the base class; this subclass only builds a PodcastEpisode from each
		// Hit.
		super(searchService, searchRequest, resultSpecification);
	}

	@Override
	protected PodcastEpisode getResultItem(final Hit hit, final Map<String, String> contentInfo) {
		return new PodcastEpisode(hit, contentInfo);
	}
}
