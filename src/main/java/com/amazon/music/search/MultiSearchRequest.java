package com.amazon.music.search;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Base class for {@link SearchRequest}s that can return multiple types of search results.
 */
public abstract class MultiSearchRequest extends SearchRequest<ResultItem> {

	/**
	 * Wraps one or more platform search requests; every result is a ResultItem, so one request can
	 * mix albums, tracks, podcasts and other kinds.
	 */
	MultiSearchRequest(List<com.amazon.tenzing.textsearch.v1_1.SearchRequest> requests, SearchRequest.Builder.PagerCreator<ResultItem> factory, String query) {
		super(requests, factory, query);
	}

	/**
	 * Base builder class for {@link MultiSearchRequest}s.
	 *
	 * @param <TBuilder> fluid sub-class of this class.
	 * @param <TSearchRequest> sub-class of {@code MultiSearchRequest} that this builder sub-class builds.
	 */
	public static abstract class Builder<TBuilder extends Builder<?, ?>, TSearchRequest extends MultiSearchRequest>
		extends SearchRequest.Builder<TBuilder, ResultItem, TSearchRequest> {

		/**
		 * One list per result kind holds the fields to request for that kind; each starts empty
		 * and is replaced, never merged, by withAdditionalFields.
		 */
		private final List<Album.AdditionalFields> mAlbumAdditionals = new LinkedList<>();
		private final List<Artist.AdditionalFields> mArtistAdditionals = new LinkedList<>();
		private final List<Playlist.AdditionalFields> mPlaylistAdditionals = new LinkedList<>();
		private final List<CommunityPlaylist.AdditionalFields> mCommunityPlayListAdditionals = new LinkedList<>();
		private final List<Station.AdditionalFields> mStationAdditionals = new LinkedList<>();
		private final List<Track.AdditionalFields> mTrackAdditionals = new LinkedList<>();
		private final List<Program.AdditionalFields> mProgramAdditionals = new LinkedList<>();
		private final List<Competition.AdditionalFields> mCompetitionAdditionals = new LinkedList<>();
		private final List<Video.AdditionalFields> mVideoAdditionals = new LinkedList<>();
		private final List<VideoPlaylist.AdditionalFields> mVideoPlaylistAdditionals = new LinkedList<>();
		private final List<PodcastShow.AdditionalFields> mPodcastShowAdditionals = new LinkedList<>();
		private final List<PodcastEpisode.AdditionalFields> mPodcastEpisodeAdditionals = new LinkedList<>();
		/**
		 * Typed as Object because no AdditionalFields enum is used for live events here, so no
		 * overload below fills this list.
		 */
		private final List<Object> mLiveEventAdditionals = new LinkedList<>();
		/**
		 * Optional; while null, every result type falls back to the builder-wide asset qualities.
		 */
		private AssetQualitiesProvider mAssetQualitiesProvider = null;

		/**
		 * Construct a new {@link Builder} for the given query.
		 *
		 * @param query the search query.
		 */
		public Builder(final String query) {
			super(query);
		}

		/**
		 * These getters return the live lists rather than copies, so a subclass that changes them
		 * changes what this builder requests.
		 */
		protected List<Album.AdditionalFields> getAlbumAdditionals() {
			return mAlbumAdditionals;
		}

		protected List<Artist.AdditionalFields> getArtistAdditionals() {
			return mArtistAdditionals;
		}

		/**
		 * Get the list of asset qualities associated with the given {@link ResultType} and asset type (for podcasts and soccer).
		 *
		 * @param resultType the {@link ResultType} to get asset qualities for.
		 * @param searchAssetType the asset type for podcasts and soccer.
		 *
		 * @return the asset qualities associated with the given {@link ResultType} and asset type (for podcasts and soccer).
		 */
		protected List<String> getAssetQualitiesForSearchType(final ResultType resultType, final String searchAssetType) {
			// A provider answer wins only when it is not null; a null answer and a missing
			// provider both use the general qualities.
			if (null != mAssetQualitiesProvider){

				final List<String> searchSpecificQualities =
					mAssetQualitiesProvider.getAssetQualities(resultType, searchAssetType);

				// An empty list from the provider is returned as is and does not fall back, since
				// only null triggers getAssetQualities().
				return null != searchSpecificQualities ? searchSpecificQualities : getAssetQualities();

			} else {
				return getAssetQualities();
			}
		}

		protected AssetQualitiesProvider getAssetQualitiesProvider() {
			return this.mAssetQualitiesProvider;
		}

		protected List<CommunityPlaylist.AdditionalFields> getCommunityPlaylistAdditionals() {
			return mCommunityPlayListAdditionals;
		}

		protected List<Competition.AdditionalFields> getCompetitionAdditionals() {
			return mCompetitionAdditionals;
		}

		protected List<Object> getLiveEventAdditionals() {
			return mLiveEventAdditionals;
		}

		protected List<Playlist.AdditionalFields> getPlaylistAdditionals() {
			return mPlaylistAdditionals;
		}

		protected List<PodcastEpisode.AdditionalFields> getPodcastEpisodeAdditionals() {
			return mPodcastEpisodeAdditionals;
		}

		protected List<PodcastShow.AdditionalFields> getPodcastShowAdditionals() {
			return mPodcastShowAdditionals;
		}

		protected List<Program.AdditionalFields> getProgramAdditionals() {
			return mProgramAdditionals;
		}

		protected List<Station.AdditionalFields> getStationAdditionals() {
			return mStationAdditionals;
		}

		protected List<Track.AdditionalFields> getTrackAdditionals() {
			return mTrackAdditionals;
		}

		protected List<Video.AdditionalFields> getVideoAdditionals() {
			return mVideoAdditionals;
		}

		protected List<VideoPlaylist.AdditionalFields> getVideoPlaylistAdditionals() {
			return mVideoPlaylistAdditionals;
		}

		/**
		 * Set the to-be-requested {@link AdditionalFields} for the given list.
		 *
		 * @param <TAdditionalFields> the specific {@link AdditionalFields} type for the given list.
		 * @param list the list to include the given {@link AdditionalFields}.
		 * @param additionalFields the additional fields to include.
		 *
		 * @return this builder (for fluency).
		 */
		public <TAdditionalFields extends AdditionalFields> TBuilder withAdditionalFields(final List<TAdditionalFields> list, TAdditionalFields... additionalFields) {
			// Clearing first makes each call replace the list: calling with (A, B) and then with
			// (C) leaves only C, and calling with no arguments empties it.
			list.clear();
			Collections.addAll(list, additionalFields);
			// Unchecked cast; it holds only when TBuilder is the concrete subclass that declares
			// itself as that parameter.
			return (TBuilder) this;
		}

		/**
		 * Set the to-be-requested {@link AdditionalFields} to include in a returned {@link Album}.
		 *
		 * @param additionalFields the additional fields to include.
		 *
		 * @return this builder (for fluency).
		 */
		public TBuilder withAdditionalFields(final Album.AdditionalFields... additionalFields) {
			return withAdditionalFields(mAlbumAdditionals, additionalFields);
		}

		/**
		 * Set the to-be-requested {@link AdditionalFields} to include in a returned {@link Artist}.
		 *
		 * @param additionalFields the additional fields to include.
		 *
		 * @return this builder (for fluency).
		 */
		public TBuilder withAdditionalFields(final Artist.AdditionalFields... additionalFields) {
			return withAdditionalFields(mArtistAdditionals, additionalFields);
		}

		/**
		 * Set the to-be-requested {@link AdditionalFields} to include in a returned {@link CommunityPlaylist}.
		 *
		 * @param additionalFields the additional fields to include.
		 *
		 * @return this builder (for fluency).
		 */
		public TBuilder withAdditionalFields(final CommunityPlaylist.AdditionalFields... additionalFields) {
			return withAdditionalFields(mCommunityPlayListAdditionals, additionalFields);
		}

		/**
		 * Set the to-be-requested {@link AdditionalFields} to include in a returned {@link Competition}.
		 *
		 * @param additionalFields the additional fields to include.
		 *
		 * @return this builder (for fluency).
		 */
		public TBuilder withAdditionalFields(final Competition.AdditionalFields... additionalFields) {
			return withAdditionalFields(mCompetitionAdditionals, additionalFields);
		}

		/**
		 * Set the to-be-requested {@link AdditionalFields} to include in a returned {@link Playlist}.
		 *
		 * @param additionalFields the additional fields to include.
		 *
		 * @return this builder (for fluency).
		 */
		public TBuilder withAdditionalFields(final Playlist.AdditionalFields... additionalFields) {
			return withAdditionalFields(mPlaylistAdditionals, additionalFields);
		}

		/**
		 * Set the to-be-requested {@link AdditionalFields} to include in a returned {@link PodcastEpisode}.
		 *
		 * @param additionalFields the additional fields to include.
		 *
		 * @return this builder (for fluency).
		 */
		public TBuilder withAdditionalFields(final PodcastEpisode.AdditionalFields... additionalFields) {
			return withAdditionalFields(mPodcastEpisodeAdditionals, additionalFields);
		}

		/**
		 * Set the to-be-requested {@link AdditionalFields} to include in a returned {@link PodcastShow}.
		 *
		 * @param additionalFields the additional fields to include.
		 *
		 * @return this builder (for fluency).
		 */
		public TBuilder withAdditionalFields(final PodcastShow.AdditionalFields... additionalFields) {
			return withAdditionalFields(mPodcastShowAdditionals, additionalFields);
		}

		/**
		 * Set the to-be-requested {@link AdditionalFields} to include in a returned {@link Program}.
		 *
		 * @param additionalFields the additional fields to include.
		 *
		 * @return this builder (for fluency).
		 */
		public TBuilder withAdditionalFields(final Program.AdditionalFields... additionalFields) {
			return withAdditionalFields(mProgramAdditionals, additionalFields);
		}

		/**
		 * Set the to-be-requested {@link AdditionalFields} to include in a returned {@link Station}.
		 *
		 * @param additionalFields the additional fields to include.
		 *
		 * @return this builder (for fluency).
		 */
		public TBuilder withAdditionalFields(final Station.AdditionalFields... additionalFields) {
			return withAdditionalFields(mStationAdditionals, additionalFields);
		}

		/**
		 * Set the to-be-requested {@link AdditionalFields} to include in a returned {@link Track}.
		 *
		 * @param additionalFields the additional fields to include.
		 *
		 * @return this builder (for fluency).
		 */
		public TBuilder withAdditionalFields(final Track.AdditionalFields... additionalFields) {
			return withAdditionalFields(mTrackAdditionals, additionalFields);
		}

		/**
		 * Set the to-be-requested {@link AdditionalFields} to include in a returned {@link Video}.
		 *
		 * @param additionalFields the additional fields to include.
		 *
		 * @return this builder (for fluency).
		 */
		public TBuilder withAdditionalFields(final Video.AdditionalFields... additionalFields) {
			return withAdditionalFields(mVideoAdditionals, additionalFields);
		}

		/**
		 * Set the to-be-requested {@link AdditionalFields} to include in a returned {@link VideoPlaylist}.
		 *
		 * @param additionalFields the additional fields to include.
		 *
		 * @return this builder (for fluency).
		 */
		public TBuilder withAdditionalFields(final VideoPlaylist.AdditionalFields... additionalFields) {
			return withAdditionalFields(mVideoPlaylistAdditionals, additionalFields);
		}

		/**
		 * Set the {@link AssetQualitiesProvider} for this request.
		 *
		 * @param assetQualitiesProvider the {@code AssetQualitiesProvider} for this request.
		 *
		 * @return this builder (for fluency).
		 */
		public TBuilder withAssetQualitiesProvider(final AssetQualitiesProvider assetQualitiesProvider) {
			// Passing null removes any earlier provider and restores the fallback to the general
			// asset qualities.
			this.mAssetQualitiesProvider = assetQualitiesProvider;
			return (TBuilder) this;
		}
	}
}
