/*
 * Holds optional podcast and season filters for completion queries, on top of QueryParameters; the
 * no-argument constructor leaves both null.
 */
package com.amazon.podcast.completed;

import androidx.annotation.Nullable;

import com.amazon.podcast.appsync.QueryParameters;

public final class CompletedQueryParameters extends QueryParameters {
    private final String podcastId;
    private final String seasonNumber;

    public CompletedQueryParameters() {
        this.podcastId = null;
        this.seasonNumber = null;
    }

    public CompletedQueryParameters(@Nullable String podcastId, @Nullable String seasonNumber) {
        this.podcastId = podcastId;
        this.seasonNumber = seasonNumber;
    }

    public String getPodcastId() {
        return podcastId;
    }

    /**
     * An ALL_EPISODES value and an absent season both read as null here, so callers cannot tell
     * them apart.
     */
    @Nullable
    public String getSeasonNumber() {
        // seasonNumber value of `ALL_EPISODES` is reported as null
        if ("ALL_EPISODES".equals(seasonNumber)) {
            return null;
        }
        return seasonNumber;
    }
}
