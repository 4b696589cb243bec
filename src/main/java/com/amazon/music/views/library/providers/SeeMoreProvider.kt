/*
 * Handles a see-more tap. uri, viewId and nextPageToken may all be null.
 */
package com.amazon.music.views.library.providers

interface SeeMoreProvider {
    fun onSeeMoreClick(uri: String?, viewId: String?, nextPageToken: String?): Unit
}
