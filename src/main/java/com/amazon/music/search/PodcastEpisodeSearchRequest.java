package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.List;

/**
 * Represents a request to search for podcast episodes matching a query.
 */
public final class PodcastEpisodeSearchRequest extends SingleSearchRequest<PodcastEpisode> {

	PodcastEpisodeSearchRequest(final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> platformSearchRequests, final SearchRequest.Builder.PagerCreator<PodcastEpisode> creator, final String query) {
		super(platformSearchRequests, creator, query);
	}

	/**
     * Builds {@link PodcastEpisodeSearchRequest}s.
     */
	public static final class Builder extends SingleSearchRequest.Builder<Builder, PodcastEpisode, PodcastEpisodeSearchRequest, PodcastEpisode.AdditionalFields> {

		/**
         * Construct a new {@link Builder} for the given query for the given {@link ResultType}.
		 *
		 * @param query the search query.
		 * @param resultType the {@link ResultType} to return from the query.
		 */
		public Builder(final String query, final ResultType resultType) {
			// "episode" is the label base; getResultLabel below uses the same string, so the two
			// must change together.
			super(query, resultType, "episode");
		}

		static String getResultLabel(final ResultType resultType) {
			return SpecBuilder.getResultLabel("episode", resultType);
		}

		@Override
		protected PodcastEpisodeSearchRequest create(final List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> platformSearchRequests, final PagerCreator<PodcastEpisode> creator, final String query) {
			return new PodcastEpisodeSearchRequest(platformSearchRequests, creator, query);
		}

		@Override
		protected PagerCreator<PodcastEpisode> getPagerCreator() {
			// Returns a factory that makes a new PodcastEpisodePagerIterator for each platform
			// search request.
			return new PagerCreator<PodcastEpisode>() {
				@Override
				public PagerIterator<PageResult<PodcastEpisode>> create(final SearchService searchService, final com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest, final ResultSpecification resultSpecification) {
					return new PodcastEpisodePagerIterator(searchService, searchRequest, resultSpecification);
				}
			};
		}
	}
}
