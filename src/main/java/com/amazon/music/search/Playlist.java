package com.amazon.music.search;

import com.amazon.music.ContentAccessType;
import com.amazon.music.platform.model.Art;
import com.amazon.music.platform.model.ArtURL;
import com.amazon.music.platform.model.CatalogPlaylist;
import com.amazon.music.platform.model.LibraryPlaylist;
import com.amazon.tenzing.textsearch.v1_1.Hit;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * The Playlist search result type.
 */
public final class Playlist implements ResultItem {
	/**
	 * The Hit's document is cast to the platform playlist; a hit holding another document type
	 * fails with ClassCastException.
	 */
	private final String mBlockRef;
	private final com.amazon.music.platform.model.Playlist mPlaylist;
	private final Map<String, String> mContentInfo;
	private Set<ContentAccessType> mContentAccess = null;

	/**
	 * Construct a new {@link Playlist} by wrapping the platform->model->Playlist from the given hit.
	 *
	 * @param hit the {@link Hit} to use as source for this {@link Playlist}.
	 * @param contentInfo the map of content info.
	 */
	Playlist(final Hit hit, final Map<String, String> contentInfo) {
		this.mPlaylist = (com.amazon.music.platform.model.Playlist) hit.getDocument();
		this.mContentInfo = contentInfo;
		this.mBlockRef = hit.getBlockRef();
	}

	/**
	 * Get the ASIN of this playlist.
	 *
	 * @return the ASIN of this playlist.
	 */
	public String getAsin() {
		// Only catalog playlists carry an ASIN; a library playlist returns null.
		return mPlaylist instanceof CatalogPlaylist 
			? ((CatalogPlaylist) mPlaylist).getAsin() 
			: null;
	}

	@Override
	public String getBlockRef() {
		return mBlockRef;
	}

	/**
	 * Returns the content access information of the playlist indicate whoever has access to this playlist. The
	 * possible values are {@link ContentAccessType#OWNED}, {@link ContentAccessType#PRIME},
	 * {@link ContentAccessType#SONIC_RUSH}, {@link ContentAccessType#HAWKFIRE}, {@link ContentAccessType#NIGHTWING}
	 * and {@link ContentAccessType#NIGHTWING_ONDEMAND_PLAYABLE}.
	 *
	 * @return the content access of this {@link Playlist}.
	 */
	public Set<ContentAccessType> getContentAccess() {
		// Worked out once and cached, so the content tier is read only on the first call.
		if (mContentAccess == null) {
			final Set<ContentAccessType> access = new HashSet<>();

			//Set content access based on content tier
			final List<String> contentTier = mPlaylist.getContentTier();
			if (contentTier != null) {
				// A library playlist is OWNED only when its tiers name none of the subscription
				// tiers; for example ["PRIME"] gives just PRIME and no OWNED.
				if (mPlaylist instanceof LibraryPlaylist 
					&& !contentTier.contains("PRIME") 
					&& !contentTier.contains("SONIC_RUSH")
					&& !contentTier.contains("UNLIMITED") 
					&& !contentTier.contains("NIGHTWING")
					&& !contentTier.contains("NIGHTWING_ONDEMAND_PLAYABLE")) {
						access.add(ContentAccessType.OWNED);
				}

				if (contentTier.contains("PRIME")) {
					access.add(ContentAccessType.PRIME);
				}

				if (contentTier.contains("SONIC_RUSH")) {
					access.add(ContentAccessType.SONIC_RUSH);
				}
				
				// The tier string UNLIMITED maps to HAWKFIRE, not to a constant of the same name.
				if (contentTier.contains("UNLIMITED")) {
					access.add(ContentAccessType.HAWKFIRE);
				}
				
				if (contentTier.contains("NIGHTWING")) {
					access.add(ContentAccessType.NIGHTWING);
				}

				if (contentTier.contains("NIGHTWING_ONDEMAND_PLAYABLE")) {
					access.add(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE);
				}
			}

			// EnumSet.copyOf throws on an empty collection, hence this branch; a null tier list
			// also ends here with an empty set.
			if (access.isEmpty()) {
				mContentAccess = EnumSet.noneOf(ContentAccessType.class);
			} else {
				mContentAccess =  EnumSet.copyOf(access);
			}
		}

		return mContentAccess;
	}

	@Override
	public Map<String, String> getContentInfo() {
		return mContentInfo;
	}

	/**
	 * Get the image URL for this playlist.
	 *
	 * @return the image URL for this playlist.
	 */
	public String getImage() {
		final Art artOriginal = mPlaylist.getArtOriginal();
		return (artOriginal != null && artOriginal instanceof ArtURL) ? ((ArtURL) artOriginal).getArtUrl() : null;
	}

	/**
	 * Get the {@link PlaymodeEligibility} for this playlist.
	 *
	 * @return the {@link PlaymodeEligibility} for this playlist.
	 */
	public PlaymodeEligibility getPlaymodeEligibility() {
		// Non-catalog playlists, and catalog playlists with no eligibility data, both give null.
		return mPlaylist instanceof CatalogPlaylist 
			? Optional.ofNullable(((CatalogPlaylist) mPlaylist).getPlaymodeEligibility()).map(PlaymodeEligibility::new).orElse(null)
			: null;
	}

	/**
	 * Get the title of this playlist.
	 *
	 * @return the title of this playlist.
	 */
	public String getTitle() {
		return mPlaylist.getTitle();
	}

	/**
	 * Enumeration of available {@link AdditionalFields} for a Playlist.
	 *
	 * Includes the catalog and library fields.
	 */
	public enum AdditionalFields implements com.amazon.music.search.AdditionalFields {
		Image("artOriginal", "artOriginal"),
		/**
		 * The library field is empty, so these fields are requested from the catalog index only.
		 */
		PlaymodeEligibilityOnDemand("playmodeEligibility.onDemand", ""),
		PlaymodeEligibilitySFA("playmodeEligibility.sfa", ""),
		PlaymodeEligibilityShuffleType("playmodeEligibility.shuffleType", "");

		private final String mCatalogField;
		private final String mLibraryField;

		/**
		 * Construct a new {@link AdditionalFields} instance.
		 *
		 * @param catalogField the catalog index field for this value.
		 * @param libraryField the library index field for this value.
		 */
		AdditionalFields(final String catalogField, final String libraryField) {
			this.mCatalogField = catalogField;
			this.mLibraryField = libraryField;
		}

		@Override
		public String getCatalogField() {
			return mCatalogField;
		}

		@Override
		public String getCommunityField() {
			// Calling this for a playlist field throws UnsupportedOperationException; callers must
			// ask only for catalog or library fields.
			throw new UnsupportedOperationException("There are no community playlists.");
		}

		@Override
		public String getLibraryField() {
			return mLibraryField;
		}

		@Override
		public String getPodcastCatalogField() {
			throw new UnsupportedOperationException("There are no podcast catalog playlists.");
		}

		@Override
		public String getSoccerField() {
			throw new UnsupportedOperationException("There are no soccer playlists.");
		}
	}
}
