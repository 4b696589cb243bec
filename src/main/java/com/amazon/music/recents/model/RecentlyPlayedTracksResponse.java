/*
 * Carries one page of recently played tracks together with the token for fetching the following
 * page. The constructor is private, so instances come only from the nested Builder. build passes
 * on exactly what its setters received, so the list or the token is null when its setter was never
 * called.
 */
package com.amazon.music.recents.model;

import java.util.List;

public class RecentlyPlayedTracksResponse {
    private String pageToken;

    private List<RecentlyPlayedTrack> recentTrackList;

    private RecentlyPlayedTracksResponse(List<RecentlyPlayedTrack> recentTrackList, String pageToken) {
        this.recentTrackList = recentTrackList;
        this.pageToken = pageToken;
    }

    public String getPageToken() {
        return pageToken;
    }

    public List<RecentlyPlayedTrack> getRecentTrackList() {
        return recentTrackList;
    }

    public static final class Builder {
        private String pageToken;
        private List<RecentlyPlayedTrack> recentTrackList;


        public final RecentlyPlayedTracksResponse build() {
            // The constructor takes the list first and the token second, the reverse of the
            // builder's field order. The list reference is stored as passed and is not copied.
            return new RecentlyPlayedTracksResponse(this.recentTrackList, this.pageToken);
        }

        public final Builder pageToken(String val) {
            this.pageToken = val;
            return this;
        }

        public final Builder recentTrackList(List<RecentlyPlayedTrack> val) {
            this.recentTrackList = val;
            return this;
        }

    }
}
