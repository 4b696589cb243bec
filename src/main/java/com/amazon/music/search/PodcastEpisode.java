package com.amazon.music.search;

import com.amazon.music.ContentAccessType;
import com.amazon.music.platform.model.Art;
import com.amazon.music.platform.model.ArtURL;
import com.amazon.music.platform.model.CatalogPodcastEpisode;
import com.amazon.music.platform.model.ParentalControls;
import com.amazon.tenzing.textsearch.v1_1.Hit;

import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The PodcastEpisode search result type.
 */
public final class PodcastEpisode implements ResultItem {

	private final String mBlockRef;
	private final CatalogPodcastEpisode mPodcastEpisode;
	private final Map<String, String> mContentInfo;
	private Set<ContentAccessType> mContentAccess = null;

	/**
	 * Construct a new {@link PodcastEpisode} by wrapping the platform->model->PodcastEpisode from the given hit.
	 *
	 * @param hit the {@link Hit} to use as source for this {@link PodcastEpisode}.
	 * @param contentInfo the map of content info.
	 */
	public PodcastEpisode(final Hit hit, Map<String, String> contentInfo) {
		// The document is cast to the catalog episode type; any other document type fails with
		// ClassCastException here.
		this.mPodcastEpisode = (CatalogPodcastEpisode) hit.getDocument();
		this.mContentInfo = contentInfo;
		this.mBlockRef = hit.getBlockRef();
	}

	public Map<String, Date> getAvailabilityDisplayDate() {
		return mPodcastEpisode.getAvailabilityDisplayDate();
	}

	@Override
	public String getBlockRef() {
		return mBlockRef;
	}

	/**
	 * Returns the content access information of the podcast episode indicate whoever has access to this episode. The
	 * possible values are {@link ContentAccessType#PRIME}, {@link ContentAccessType#SONIC_RUSH},
	 * {@link ContentAccessType#HAWKFIRE}, {@link ContentAccessType#NIGHTWING} and
	 * {@link ContentAccessType#NIGHTWING_ONDEMAND_PLAYABLE}.
	 *
	 * @return the content access of this {@link PodcastEpisode}.
	 */
	public Set<ContentAccessType> getContentAccess() {
		// The null check on the episode only skips the work; if it were ever null this would
		// return null instead of a set.
		if (mPodcastEpisode != null && mContentAccess == null) {
			final Set<ContentAccessType> access = new HashSet<>();

			//Set content access based on content tier
			final List<String> contentTier = mPodcastEpisode.getContentTier();
			if (contentTier != null) {
				if (contentTier.contains("PRIME")) {
					access.add(ContentAccessType.PRIME);
				}

				if (contentTier.contains("SONIC_RUSH")) {
					access.add(ContentAccessType.SONIC_RUSH);
				}

				// As with playlists, the UNLIMITED tier maps to HAWKFIRE; no OWNED value is
				// produced for episodes.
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

			// EnumSet.copyOf rejects an empty collection, so an empty result, including a null
			// tier list, becomes noneOf.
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
	 * Returns the id of this {@link PodcastEpisode}.
	 *
	 * @return the id of {@link PodcastEpisode}.
	 */
	public String getId() {
		return mPodcastEpisode.getId();
	}

	/**
	 * Returns the image url of this {@link PodcastEpisode}.
	 *
	 * @return the image url for this {@link PodcastEpisode}.
	 */
	public String getImage() {
		final Art artOriginal = mPodcastEpisode.getArtOriginal();
		// instanceof is false for null, so a missing artwork returns null with no separate check.
		return (artOriginal instanceof ArtURL) ? ((ArtURL) artOriginal).getArtUrl() : null;
	}

	/**
	 * Returns the Podcast Id of this {@link PodcastEpisode}.
	 *
	 * @return the Podcast Id for this {@link PodcastEpisode}.
	 */
	public String getPodcastId() {
		// This and the other show getters throw NullPointerException when the episode has no show.
		return mPodcastEpisode.getShow().getId();
	}

	/**
	 * Returns the Podcast Variant Id of this {@link PodcastEpisode}.
	 *
	 * @return the Podcast Variant Id for this {@link PodcastEpisode}.
	 */
	public String getPodcastVariantId() {
		return mPodcastEpisode.getShow().getVariantId();
	}

	/**
	 * Returns when was this {@link PodcastEpisode} published.
	 *
	 * @return publication date for this {@link PodcastEpisode}.
	 */
	public Date getPublishDate() {
		return mPodcastEpisode.getPublishDate();
	}

	/**
	 * Returns the tier benefits of this {@link PodcastEpisode} 's Podcast.
	 *
	 * @return the tier benefits of this {@link PodcastEpisode}'s Podcast.
	 */
	public Map<String, List<String>> getShowTierBenefits() {
		return mPodcastEpisode.getShow().getTierBenefit();
	}

	/**
	 * Returns the subtitle of this {@link PodcastEpisode}.
	 *
	 * @return subtitle for this {@link PodcastEpisode}.
	 */
	public String getSubtitle() {
		// The subtitle is the show's title, not a field of the episode itself.
		return mPodcastEpisode.getShow().getTitle();
	}

	/**
	 * Returns the tier benefits of this {@link PodcastEpisode}.
	 *
	 * @return the tier benefits of this {@link PodcastEpisode}.
	 */
	public Map<String, List<String>> getTierBenefits() {
		return mPodcastEpisode.getTierBenefit();
	}

	/**
	 * Returns the title of this {@link PodcastEpisode}.
	 *
	 * @return title for this {@link PodcastEpisode}.
	 */
	public String getTitle() {
		return mPodcastEpisode.getTitle();
	}

	/**
	 * Returns the variant Id of this {@link PodcastEpisode}.
	 *
	 * @return the variant Id of this {@link PodcastEpisode}.
	 */
	public String getVariantId() {
		return mPodcastEpisode.getVariantId();
	}

	/**
	 * Indicates whether this {@link PodcastEpisode} has explicit language.
	 *
	 * @return {@code true} if this {@link PodcastEpisode} has explicit language, else {@code false}.
	 */
	public boolean isExplicit() {
		final ParentalControls parentalControls = mPodcastEpisode.getParentalControls();
		// A missing parental-controls record counts as not explicit.
		return parentalControls != null && parentalControls.isHasExplicitLanguage();
	}

	/**
	 * Enumeration of available {@link AdditionalFields} for a Podcast Episode
	 */
	public enum AdditionalFields implements com.amazon.music.search.AdditionalFields {
		Image("artOriginal"),
		Id("id"),
		TitleGlobal("title.GLOBAL"),
		ShowTitleGlobal("podcast.title.GLOBAL");

		/**
		 * Episodes live only in the podcast catalog index; every other index getter throws
		 * UnsupportedOperationException.
		 */
		private final String mCatalogPodcastField;

		/**
		 * Construct a new {@link AdditionalFields} instance.
		 *
		 * @param catalogPodcastField the Podcast index field for this value.
		 */
		AdditionalFields(final String catalogPodcastField) {
			this.mCatalogPodcastField = catalogPodcastField;
		}

		@Override
		public String getCatalogField() {
			throw new UnsupportedOperationException("There are no Amazon Music Catalog podcast episodes.");
		}

		@Override
		public String getCommunityField() {
			throw new UnsupportedOperationException("There are no community podcast episodes.");
		}

		@Override
		public String getLibraryField() {
			throw new UnsupportedOperationException("There are no library podcast episodes.");
		}

		@Override
		public String getPodcastCatalogField() {
			return mCatalogPodcastField;
		}

		@Override
		public String getSoccerField() {
			throw new UnsupportedOperationException("There are no soccer podcast episodes.");
		}
	}
}
