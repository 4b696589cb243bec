/*
 * Content tier values whose toString returns the tier string, which is identical to each
 * constant's name.
 */
package com.amazon.music.search;

/**
 * The search tier values.
 *
 */
public enum SearchContentTier
{
	PRIME("PRIME"), SONIC_RUSH("SONIC_RUSH"), NIGHTWING_ONDEMAND_PLAYABLE("NIGHTWING_ONDEMAND_PLAYABLE"), UNLIMITED("UNLIMITED");

	private final String value;

	SearchContentTier( final String value )
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return value;
	}
}
