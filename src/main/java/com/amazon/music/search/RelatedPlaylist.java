/*
 * Read-only view over a platform related-playlist model that forwards its identifiers and title
 * and translates nested model objects into this package's types. Each getter reads the wrapped
 * model on every call. The entity-relation and playmode-eligibility wrappers are created anew on
 * each call, or are null when the model has none.
 */
package com.amazon.music.search;

import com.amazon.music.platform.model.Art;
import com.amazon.music.platform.model.ArtURL;

import java.util.Objects;

/**
 * The related playlist.
 *
 */
public final class RelatedPlaylist
{
	private final com.amazon.music.platform.model.RelatedPlaylist relatedPlaylist;

	/**
	 * The package constructor.
	 *
	 * @param relatedPlaylist the related playlist. Cannot be null.
	 */
	RelatedPlaylist( final com.amazon.music.platform.model.RelatedPlaylist relatedPlaylist )
	{
		// Rejects null at construction with a NullPointerException carrying this message, so the
		// getters can dereference the model without checks.
		Objects.requireNonNull( relatedPlaylist, "relatedPlaylist cannot be null" );
		this.relatedPlaylist = relatedPlaylist;
	}

	public String getAsin()
	{
		return relatedPlaylist.getAsin();
	}

	public String getBlockRef()
	{
		return relatedPlaylist.getBlockRef();
	}

	public EntityRelation getEntityRelation()
	{
		return relatedPlaylist.getEntityRelation() == null ? null : new EntityRelation( relatedPlaylist.getEntityRelation() );
	}

	/**
	 * @return Provides Cover art for the Playlist.
	 */
	public String getImageUrl()
	{
		final Art art = relatedPlaylist.getArtOriginal();
		// The instanceof test alone already excludes null; art that is not an ArtURL also yields
		// null.
		if ( (art != null) && (art instanceof ArtURL) )
		{
			final ArtURL artUrl = (ArtURL)art;
			return artUrl.getArtUrl();
		}
		return null;
	}

	public String getPlaylistId()
	{
		return relatedPlaylist.getPlaylistId();
	}

	public PlaymodeEligibility getPlaymodeEligibility()
	{
		final com.amazon.music.platform.model.PlaymodeEligibility eligibility = relatedPlaylist.getPlaymodeEligibility();
		return eligibility == null ? null : new PlaymodeEligibility( eligibility );
	}

	public String getTitle()
	{
		return relatedPlaylist.getTitle();
	}
}
