/*
 * Extends QueryParameters with a set of bookmark ids, stored as the same reference passed in and
 * returned as is by the getter.
 */
package com.amazon.podcast.bookmark;

import com.amazon.podcast.appsync.QueryParameters;

import java.util.Set;

public final class BookmarkQueryParameters extends QueryParameters {

    private final Set<String> ids;

    public BookmarkQueryParameters(final Set<String> ids) {
        this.ids = ids;
    }

    public Set<String> getIds() {
        return ids;
    }
}
