package com.amazon.music.search;

/**
 * This enum controls which type of search result type is in the tenzing request.
 */
public enum ResultType
{
	/**
	 * Each format takes the entity label, for example "show" for Podcast_Catalog gives
	 * "catalog_podcast_show".
	 */
	Catalog("catalog_%s"),
	Library("library_%s"),
	Sports("livesports_%s"),
	Community("community_%s"),
	Podcast_Catalog("catalog_podcast_%s"),
	/**
	 * Holds no placeholder, so the entity label is not added.
	 */
	LiveEvent("live_event");

	private final String mResultLabelFormat;

	ResultType( final String resultLabelFormat )
	{
		mResultLabelFormat = resultLabelFormat;
	}

	public String getResultLabelFormat()
	{
		return mResultLabelFormat;
	}

	public boolean isLibrary()
	{
		return this == Library;
	}
}
