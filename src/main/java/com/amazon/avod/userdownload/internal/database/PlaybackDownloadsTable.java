/*
 * Describes the schema of the playback_download table for any database version: twenty base
 * columns, one foreign key from drm_asset_id to the drm table, and one index on offer_asin. Three
 * columns are added at versions 28, 29 and 30. The static fields cache the version-31 layout
 * returned by the DBTable getters. Adding a duplicate column key makes ImmutableMap's build throw,
 * which for the cached layout happens at class initialisation.
 */
package com.amazon.avod.userdownload.internal.database;

import com.amazon.avod.db.DBConstraint;
import com.amazon.avod.db.DBTable;
import com.amazon.avod.db.ForeignKeyConstraint;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;

/**
 * Playback Download Table
 *
 */
public class PlaybackDownloadsTable implements DBTable
{
	// Built for the current database version (31)
	private static final ImmutableMap< String, String >	COLUMNS		= PlaybackDownloadsTable.getColumnsForVersion(
			31 );
	private static final ImmutableMap< String, String >	INDICES		= PlaybackDownloadsTable.getIndexesForVersion(
			31 );
	private static final ImmutableList< DBConstraint >	CONSTRAINTS	= PlaybackDownloadsTable.getConstraintsForVersion(
			31 );

	public static ImmutableMap< String, String > getColumnsForVersion( final int version )
	{
		final ImmutableMap.Builder< String, String > builder = new ImmutableMap.Builder< String, String >()
			.put( "offer_asin", "TEXT PRIMARY KEY" )
			.put( "download_state", "TEXT not null" )
			.put( "download_error_code", "TEXT" )
			.put( "qos_session_id", "TEXT" )
			.put( "media_quality", "TEXT not null" )
			.put( "audio_format", "TEXT not null" )
			.put( "audio_track_ids", "TEXT not null" )
			.put( "storage_path_type", "TEXT not null" )
			.put( "storage_path", "TEXT not null" )
			.put( "file_size_kb", "INTEGER not null" )
			.put( "percent_downloaded", "INTEGER not null" )
			.put( "manifest_url", "TEXT" )
			.put( "drm_asset_id", "TEXT" )
			.put( "audio_track_metadata_json", "TEXT" )
			.put( "download_store_type", "TEXT not null DEFAULT ''" )
			.put( "relative_storage_path", "TEXT" )
			.put( "session_context", "TEXT NOT NULL DEFAULT ''" )
			.put( "player_sdk_playback_token_id", "TEXT" )
			.put( "player_sdk_audio_stream_matchers_id", "TEXT" )
			.put( "player_sdk_timed_text_stream_matchers_id", "TEXT" );

        // These thresholds use >= rather than the > used in DrmTable; for example version 28 gives
        // 21 columns, 29 gives 22, and 30 or 31 gives 23.
        if (version >= 28) {
            // NOT NULL with DEFAULT 0 gives existing rows a value when the column is added.
            builder.put("is_ready_to_watch", "INTEGER NOT NULL DEFAULT 0");
        }
			if ( version >= 29 ) {
            builder.put("actual_runtime_ms", "INTEGER");
            }
        if (version >= 30) {
            builder.put("cuepoint_playlist", "TEXT");
        }

		return builder.build();
	}

	public static ImmutableList< DBConstraint > getConstraintsForVersion( final int version )
	{
		final ImmutableList.Builder< DBConstraint > builder = ImmutableList.builder();
		// The version argument is ignored, so every version gets the same single foreign key.
		builder.add( Constraints.DRM_FOREIGN_KEY );

		return builder.build();
	}

	public static ImmutableMap< String, String > getIndexesForVersion( final int version )
	{
		final ImmutableMap.Builder< String, String > builder = ImmutableMap.builder();
		// The index definition is formatted with Locale.US to "(offer_asin)", the column list the
		// index covers.
		builder.put( "playback_downloads_asin_index", String.format( Locale.US, "(%s)", "offer_asin" ) );

		return builder.build();
	}

	@Override
	public String getCleanUpWhereClause()
	{
		return null;
	}

	@Override
	public ImmutableMap< String, String > getColumns()
	{
		return PlaybackDownloadsTable.COLUMNS;
	}

	@Override
	public ImmutableList< DBConstraint > getConstraints()
	{
		return PlaybackDownloadsTable.CONSTRAINTS;
	}

	@Override
	public ImmutableMap< String, String > getIndexes()
	{
		return PlaybackDownloadsTable.INDICES;
	}

	@Override
	public String getTableName()
	{
		return "playback_download";
	}

	/**
	 * Holds the foreign key tying drm_asset_id here to the drm table, whose primary key column has
	 * the same name.
	 */
	private static class Constraints_V1
	{
		public static final DBConstraint	DRM_FOREIGN_KEY	= new ForeignKeyConstraint( "drm_asset_id", "drm" );
	}

	/**
	 * Inherits DRM_FOREIGN_KEY from Constraints_V1, so Constraints.DRM_FOREIGN_KEY refers to that
	 * same static instance.
	 */
	private static class Constraints extends Constraints_V1
	{
	}
}
