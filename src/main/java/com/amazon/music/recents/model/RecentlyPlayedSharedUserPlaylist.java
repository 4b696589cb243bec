/*
 * Represents a recently played shared user playlist as a MusicItem with its duration, sharing
 * link, track count and the asin and luid of the played track. Builder adds these setters to those
 * inherited from MusicItem.Builder. The inherited build throws IllegalStateException until
 * entityId, title and timestamp have been set.
 */
package com.amazon.music.recents.model;

public final class RecentlyPlayedSharedUserPlaylist extends MusicItem { 

    private Integer durationSeconds;
    private String sharingUrl;
    /**
     * Asin of the track played.
     */
    private String trackAsin;
    /**
     * Total number of tracks in the playlist.
     */
    private Integer trackCount;
    /**
     * Luid of the track played.
     */
    private String trackLuid;

    /**
     * Private, so instances exist only through Builder.
     */
    private RecentlyPlayedSharedUserPlaylist() {
    }

    /**
     * Asin of the track played.
     * @return String
     */
    public String getTrackAsin() {
        return trackAsin;
    }

    /**
     * Luid of the track played.
     * @return String
     */
    public String getTrackLuid() {
        return trackLuid;
    }

    public static final class Builder extends MusicItem.Builder<RecentlyPlayedSharedUserPlaylist, RecentlyPlayedSharedUserPlaylist.Builder> { 

        /**
         * Runs inside the base builder's constructor and creates the single object that every
         * setter writes to.
         */
        @Override
        protected RecentlyPlayedSharedUserPlaylist createObject() {
            return new RecentlyPlayedSharedUserPlaylist();
        }

        public final RecentlyPlayedSharedUserPlaylist.Builder durationSeconds(Integer durationSeconds) {
            object.durationSeconds = durationSeconds;
            return thisObject;
        }

        /**
         * Setters write into the object that build returns, so calling one after build changes the
         * item already handed out.
         */
        public final RecentlyPlayedSharedUserPlaylist.Builder sharingUrl(String sharingUrl) {
            object.sharingUrl = sharingUrl;
            return thisObject;
        }

        @Override
        protected RecentlyPlayedSharedUserPlaylist.Builder thisObject() {
            return this;
        }

        public final RecentlyPlayedSharedUserPlaylist.Builder trackAsin(String trackAsin) {
            object.trackAsin = trackAsin;
            return thisObject;
        }

        public final RecentlyPlayedSharedUserPlaylist.Builder trackCount(Integer trackCount) {
            object.trackCount = trackCount;
            return thisObject;
        }

        public final RecentlyPlayedSharedUserPlaylist.Builder trackLuid(String trackLuid) {
            object.trackLuid = trackLuid;
            return thisObject;
        }
    }
}
