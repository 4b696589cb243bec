/*
 * Wraps one live-sports program search hit, exposing its title, link, start time and cover image
 * along with the hit's block reference and the page's content info. The constructor captures
 * everything from the Hit, and the getters read the document on every call. The nested enum maps
 * field selectors to soccer field names only and rejects every other source.
 */
package com.amazon.music.search;

import com.amazon.music.ContentAccessType;
import com.amazon.music.platform.model.LiveSportsImageElement;
import com.amazon.music.platform.model.LiveSportsProgram;
import com.amazon.tenzing.textsearch.v1_1.Hit;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An individual program.
 *
 */
public final class Program implements SportsItem
{
	public static enum AdditionalFields implements SportsItem.AdditionalFields
	{
		/**
		 * Image requests the soccer field "image".
		 */
		Image("image");

		private final String mSoccerField;

		AdditionalFields( final String soccerName )
		{
			mSoccerField = soccerName;
		}

		public String getCatalogField()
		{
			// Programs come only from the sports source, so the catalog, community, library and
			// podcast accessors each throw UnsupportedOperationException.
			throw new UnsupportedOperationException( "There are no catalog music programs." );
		}

		public String getCommunityField()
		{
			throw new UnsupportedOperationException( "There are no community music programs." );
		}

		public String getLibraryField()
		{
			throw new UnsupportedOperationException( "There are no customer created programs." );
		}

		public String getPodcastCatalogField()
		{
			throw new UnsupportedOperationException( "There are no podcast catalog music programs." );
		}

		public String getSoccerField()
		{
			return mSoccerField;
		}
	}

	/**
	 * The entity to which we are adding more information.
	 */
	private final LiveSportsProgram mProgram;
	private final String mBlockRef;
	private final Map<String, String> mContentInfo;
	private Set<ContentAccessType> mContentAccess = null;

	/**
	 * Package constructor.
	 *
	 * @param result the search hit holding the program.
	 * @param contentInfo the content info of the result.
	 */
	Program( final Hit result, final Map<String, String> contentInfo )
	{
		// Throws ClassCastException if the hit's document is not a LiveSportsProgram.
		mProgram = (LiveSportsProgram)result.getDocument();
		mContentInfo = contentInfo;
		mBlockRef = result.getBlockRef();
	}

	@Override
	public String getBlockRef()
	{
		return mBlockRef;
	}

	@Override
	public Map<String, String> getContentInfo()
	{
		return mContentInfo;
	}

	public String getImage()
	{
		// Returns the URL of the first PROGRAM_COVER image; a null image map, a missing key or an
		// empty list each yield null.
		if ( (mProgram.getLiveSportsImages() != null) && mProgram.getLiveSportsImages().containsKey( "PROGRAM_COVER" )
			&& !mProgram.getLiveSportsImages().get( "PROGRAM_COVER" ).isEmpty() )
		{
			return mProgram.getLiveSportsImages().get( "PROGRAM_COVER" ).get( 0 ).getUrl();
		}
		return null;
	}

	public String getLink()
	{
		return mProgram.getProgramLink();
	}

	public Date getStartTime()
	{
		return mProgram.getStartTime();
	}

	public String getTitle()
	{
		return mProgram.getTitle();
	}
}
