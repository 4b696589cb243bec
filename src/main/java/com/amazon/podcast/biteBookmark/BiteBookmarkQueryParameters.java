/*
 * Query parameters that carry a set of bookmark ids. readStates uses them to fetch rows by id, and
 * a null or empty set yields an empty result.
 */
package com.amazon.podcast.biteBookmark;

import com.amazon.podcast.appsync.QueryParameters;

import java.util.Set;

public final class BiteBookmarkQueryParameters extends QueryParameters {

    private Set<String> ids;

    public Set<String> getIds() {
        return ids;
    }
}
