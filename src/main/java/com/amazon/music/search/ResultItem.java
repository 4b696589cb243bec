package com.amazon.music.search;

import java.util.Map;

/**
 * Represents a result item returned from a search.
 */
public interface ResultItem
{
	/**
	 * The block reference parameter.
	 *
	 * @return The BlockRef.
	 */
	String getBlockRef();

	/**
	 * Content info shared by every item from the same search result.
	 */
	Map<String, String> getContentInfo();
}
