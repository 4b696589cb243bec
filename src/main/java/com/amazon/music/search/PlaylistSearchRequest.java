package com.amazon.music.search;

import com.amazon.music.pager.PagerIterator;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.List;

/**
 * Represents a request to search for playlists matching a query.
 */
public final class PlaylistSearchRequest extends SingleSearchRequest<Playlist> {

	PlaylistSearchRequest(List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests, SearchRequest.Builder.PagerCreator<Playlist> factory, String query) {
		super(searchRequests, factory, query);
	}

    /**
     * Builds {@link PlaylistSearchRequest}s.
     */
    public static final class Builder extends SingleSearchRequest.Builder<Builder, Playlist, PlaylistSearchRequest, Playlist.AdditionalFields> {

		/**
		 * Construct a new {@link Builder} for the given query for the given {@link ResultType}.
		 *
		 * @param query the search query.
		 * @param resultType the {@link ResultType} to return from the query.
		 */
		public Builder(String query, ResultType resultType) {
			// "playlist" is the label base passed to the parent builder; getResultLabel uses the
			// same string, so the two must stay equal.
			super(query, resultType, "playlist");
		}

		static String getResultLabel(ResultType resultType) {
			return SpecBuilder.getResultLabel("playlist", resultType);
		}

		@Override
		protected PlaylistSearchRequest create(List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> searchRequests, PagerCreator<Playlist> factory, String query) {
			return new PlaylistSearchRequest(searchRequests, factory, query);
		}

		@Override
		protected PagerCreator<Playlist> getPagerCreator() {
			// Each request built gets a factory that makes a new PlaylistPagerIterator per
			// platform search request.
			return new PagerCreator<Playlist>() {
				@Override
				public PagerIterator<PageResult<Playlist>> create(SearchService searchService, com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest, ResultSpecification resultSpecification) {
					return new PlaylistPagerIterator(searchService, searchRequest, resultSpecification);
				}
			};
		}
	}
}
