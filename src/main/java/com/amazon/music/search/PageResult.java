package com.amazon.music.search;

import java.util.List;

/**
 * Class representing a page of results in a search result.
 *
 * @param <TResultItem> the kind of {@link ResultItem} in this result.
 */
public final class PageResult<TResultItem extends ResultItem> {
	/**
	 * The list is stored as given and not copied, so later changes by the caller show through
	 * getPage().
	 */
	private final List<TResultItem> mPage;
	private final long mTotalHits;
	/**
	 * Null when the two-argument constructor was used.
	 */
	private final String mPageToken;

	/**
	 * Construct a new {@link PageResult} with a null page token.
	 *
	 * @param page the result items in this page.
	 * @param totalHits the total hits for the search request to which this page of results belongs.
	 */
	public PageResult(final List<TResultItem> page, final long totalHits) {
		// Leaves the page token null.
		this(page, totalHits, null);
	}

	/**
	 * Construct a new {@link PageResult}.
	 *
	 * @param page the result items in this page.
	 * @param totalHits the total hits for the search request to which this page of results belongs.
	 * @param pageToken the page token for this page of results.
	 */
	public PageResult(final List<TResultItem> page, final long totalHits, final String pageToken) {
		mPage = page;
		mTotalHits = totalHits;
		mPageToken = pageToken;
	}

	/**
	 * Get the result items in this page.
	 *
	 * @return the result items in this page.
	 */
	public List<TResultItem> getPage() {
		return mPage;
	}

	/**
	 * Get the total hits for the search request to which this page of results belongs.
	 *
	 * @return the total hits for the search request to which this page of results belongs.
	 */
	public long getTotalHits() {
		return mTotalHits;
	}

	/**
	 * Get the page token for this page of results.
	 *
	 * @return the page token for this page of results.
	 */
	public String getPageToken() {
		return mPageToken;
	}
}
