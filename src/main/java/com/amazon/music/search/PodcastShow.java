/*
 * Wraps one podcast-show search hit, exposing the catalog document's fields along with the hit's
 * block reference and the page's content info. The constructor captures all three from a Hit.
 * getContentAccess turns the document's tier strings into access types on its first call and
 * caches them, while the other getters read the document on every call. The nested enum maps field
 * selectors to podcast-catalog field names and rejects every other source.
 */
package com.amazon.music.search;

import com.amazon.music.ContentAccessType;
import com.amazon.music.platform.model.Art;
import com.amazon.music.platform.model.ArtURL;
import com.amazon.music.platform.model.CatalogPodcastShow;
import com.amazon.music.platform.model.ParentalControls;
import com.amazon.tenzing.textsearch.v1_1.Hit;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PodcastShow implements ResultItem
{
	/**
	 * The entity to which we are adding more information.
	 */
	private final CatalogPodcastShow mPodcastShow;
	/**
	 * Null until getContentAccess first runs with a document present; after that it holds the
	 * cached set, which may be empty.
	 */
	private Set<ContentAccessType> mContentAccess = null;
	private final Map<String, String> mContentInfo;
	private final String mBlockRef;

	public enum AdditionalFields implements com.amazon.music.search.AdditionalFields
	{
		/**
		 * Each constant carries the podcast-catalog field name that getPodcastCatalogField
		 * returns; for example, TitleGlobal gives "title.GLOBAL".
		 */
		Image("artOriginal"), Id("id"), TitleGlobal("title.GLOBAL"), Provider("provider");

		private final String mCatalogPodcastField;

		private AdditionalFields( final String catalogPodcastField )
		{
			mCatalogPodcastField = catalogPodcastField;
		}

		@Override
		public String getCatalogField()
		{
			// Podcast shows come only from the podcast catalog, so the catalog, community, library
			// and soccer accessors each throw.
			throw new UnsupportedOperationException( "There are no Amazon Music Catalog podcast shows." );
		}

		@Override
		public String getCommunityField()
		{
			throw new UnsupportedOperationException( "There are no community podcast shows." );
		}

		@Override
		public String getLibraryField()
		{
			throw new UnsupportedOperationException( "There are no library podcast shows." );
		}

		@Override
		public String getPodcastCatalogField()
		{
			return mCatalogPodcastField;
		}

		@Override
		public String getSoccerField()
		{
			throw new UnsupportedOperationException( "There are no soccer podcast shows." );
		}
	}

	public PodcastShow( final Hit result, final Map<String, String> contentInfo )
	{
		// Throws ClassCastException if the hit's document is not a CatalogPodcastShow.
		mPodcastShow = (CatalogPodcastShow)result.getDocument();
		mContentInfo = contentInfo;
		mBlockRef = result.getBlockRef();
	}

	public String getBlockRef()
	{
		return mBlockRef;
	}

	public Set<ContentAccessType> getContentAccess()
	{

		// The set is computed once and later calls return the cached set; with no document the
		// field stays null and null is returned.
		if ( (mPodcastShow != null) && (mContentAccess == null) )
		{
			final Set<ContentAccessType> accessTypes = new HashSet<ContentAccessType>();
			final List<String> contentTier = mPodcastShow.getContentTier();
			if ( contentTier != null )
			{
				// Tier strings are matched exactly, so ["PRIME", "UNLIMITED"] yields {PRIME,
				// HAWKFIRE}, and unrecognized strings are ignored.
				if ( contentTier.contains( "PRIME" ) )
				{
					accessTypes.add( ContentAccessType.PRIME );
				}
				if ( contentTier.contains( "SONIC_RUSH" ) )
				{
					accessTypes.add( ContentAccessType.SONIC_RUSH );
				}
				if ( contentTier.contains( "UNLIMITED" ) )
				{
					accessTypes.add( ContentAccessType.HAWKFIRE );
				}
				if ( contentTier.contains( "NIGHTWING" ) )
				{
					accessTypes.add( ContentAccessType.NIGHTWING );
				}
				if ( contentTier.contains( "NIGHTWING_ONDEMAND_PLAYABLE" ) )
				{
					accessTypes.add( ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE );
				}
			}
			// EnumSet.copyOf rejects an empty collection that is not an EnumSet with
			// IllegalArgumentException, so the empty case builds the set with noneOf instead.
			if ( accessTypes.isEmpty() )
			{
				mContentAccess = EnumSet.noneOf( ContentAccessType.class );
			}
			else
			{
				mContentAccess = EnumSet.copyOf( accessTypes );
			}
		}
		return mContentAccess;
	}

	public Map<String, String> getContentInfo()
	{
		return mContentInfo;
	}

	public String getId()
	{
		return mPodcastShow.getId();
	}

	public String getImage()
	{
		final Art art = mPodcastShow.getArtOriginal();
		// Only ArtURL art yields a URL; null art or any other Art type gives null.
		if ( art instanceof ArtURL )
		{
			final ArtURL artUrl = (ArtURL)art;
			return artUrl.getArtUrl();
		}

		return null;
	}

	public String getSubtitle()
	{
		return mPodcastShow.getProvider();
	}

	public Map<String, List<String>> getTierBenefits()
	{
		return mPodcastShow.getTierBenefit();
	}

	public String getTitle()
	{
		return mPodcastShow.getTitle();
	}

	public String getVariantId()
	{
		return mPodcastShow.getVariantId();
	}

	public boolean isExplicit()
	{
		final ParentalControls control = mPodcastShow.getParentalControls();
		// A missing parental-controls record counts as not explicit.
		return (control != null) && control.isHasExplicitLanguage();
	}
}
