/*
 * Marker interface with no methods that ties a request to the item type it yields.
 */
package com.amazon.music.search;

public interface SeeMoreRequest<TResultItem extends ResultItem> {
}
