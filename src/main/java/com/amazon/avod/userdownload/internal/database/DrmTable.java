/*
 * Describes the schema of the "drm" table for any database version: its columns, plus empty index
 * and constraint lists. The static fields cache the version-31 layout, which the DBTable getters
 * return; the static per-version methods let callers rebuild older layouts. Adding a column key
 * that already exists makes ImmutableMap's build throw, and for the version-31 cache that happens
 * during class initialisation.
 */
package com.amazon.avod.userdownload.internal.database;

import com.amazon.avod.db.DBConstraint;
import com.amazon.avod.db.DBTable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

public class DrmTable implements DBTable
{
	// Built for the current database version (31)
	private static final ImmutableMap< String, String >	COLUMNS			= DrmTable.getColumnsForVersion( 31 );
	private static final ImmutableMap< String, String >	INDICES			= DrmTable.getIndexesForVersion( 31 );
	private static final ImmutableList< DBConstraint >	CONSTRAINTS		= DrmTable.getConstraintsForVersion( 31 );

	public static ImmutableMap< String, String > getColumnsForVersion( final int version )
	{
		final ImmutableMap.Builder< String, String > builder = new ImmutableMap.Builder< String, String >()
			.put( "drm_asset_id", "TEXT PRIMARY KEY" )
			.put( "type", "TEXT" )
			.put( "expiry", "INTEGER" )
			.put( "view_hours", "INTEGER" );

		// Versions 1 to 6 only have the base columns
		if ( version != 1 && version != 2 && version != 3 && version != 4 && version != 5 && version != 6 )
		{
			if ( version > 7 )
			{
				builder.put( "offline_keyid", "TEXT" );
			}
			if ( version > 9 )
			{
				builder.put( "drm_scheme", "TEXT" );
			}
			if ( version > 10 )
			{
				builder.put( "renderer_scheme", "TEXT" );
			}
			if ( version > 18 )
			{
				builder.put( "error_code", "TEXT" );
			}
			if ( version > 21 )
			{
				// NOT NULL with DEFAULT 0 gives existing rows a value when this column is added.
				builder.put( "last_refresh_sec", "INTEGER NOT NULL DEFAULT 0" );
			}
		}

		return builder.build();
	}

	public static ImmutableList< DBConstraint > getConstraintsForVersion( final int version )
	{
		return new ImmutableList.Builder< DBConstraint >()
			.build();
	}

	public static ImmutableMap< String, String > getIndexesForVersion( final int version )
	{
		return new ImmutableMap.Builder< String, String >()
			.build();
	}

	@Override
	public String getCleanUpWhereClause()
	{
		return null;
	}

	@Override
	public ImmutableMap< String, String > getColumns()
	{
		return DrmTable.COLUMNS;
	}

	@Override
	public ImmutableList< DBConstraint > getConstraints()
	{
		return DrmTable.CONSTRAINTS;
	}

	@Override
	public ImmutableMap< String, String > getIndexes()
	{
		return DrmTable.INDICES;
	}

	@Override
	public String getTableName()
	{
		return "drm";
	}
}
