/*
 * Declares one refresh call taking a URI and string query parameters.
 */
package com.amazon.music.find.skyfire.common

interface Refreshable {
    fun refresh(uri: String, queryParams: Map<String, String>)
}
