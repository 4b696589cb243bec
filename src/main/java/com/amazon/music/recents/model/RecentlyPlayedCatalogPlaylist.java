/*
 * Represents a recently played catalog playlist as a MusicItem with playlist details and the asin
 * and luid of the played track. Instances come only from Builder, which inherits the shared
 * setters and the required-field check from MusicItem.Builder. Its own playlist setters write
 * straight into the one object being built, and build throws IllegalStateException until entityId,
 * title and timestamp are set.
 */
package com.amazon.music.recents.model;

public final class RecentlyPlayedCatalogPlaylist extends MusicItem { 

    private String description;
    private Integer durationSeconds;
    private String genre;
    private String parentPlaylist;
    /**
     * Asin of the track played.
     */
    private String trackAsin;
    /**
     * Luid of the track played.
     */
    private String trackLuid;

    /**
     * Private, so only the nested Builder, through createObject, can create an instance.
     */
    private RecentlyPlayedCatalogPlaylist() {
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

    public static final class Builder extends MusicItem.Builder<RecentlyPlayedCatalogPlaylist, RecentlyPlayedCatalogPlaylist.Builder> { 

        /**
         * Called once from the MusicItem.Builder constructor, so each builder owns exactly one
         * instance and build returns that same instance every time.
         */
        @Override
        protected RecentlyPlayedCatalogPlaylist createObject() {
            return new RecentlyPlayedCatalogPlaylist();
        }

        public final RecentlyPlayedCatalogPlaylist.Builder description(String description) {
            object.description = description;
            return thisObject;
        }

        public final RecentlyPlayedCatalogPlaylist.Builder durationSeconds(Integer durationSeconds) {
            object.durationSeconds = durationSeconds;
            return thisObject;
        }

        public final RecentlyPlayedCatalogPlaylist.Builder genre(String genre) {
            object.genre = genre;
            return thisObject;
        }

        public final RecentlyPlayedCatalogPlaylist.Builder parentPlaylist(String parentPlaylist) {
            object.parentPlaylist = parentPlaylist;
            return thisObject;
        }

        /**
         * Returning this gives the inherited setters the concrete builder type, so a chain such as
         * title(...).genre(...) compiles.
         */
        @Override
        protected RecentlyPlayedCatalogPlaylist.Builder thisObject() {
            return this;
        }

        public final RecentlyPlayedCatalogPlaylist.Builder trackAsin(String trackAsin) {
            object.trackAsin = trackAsin;
            return thisObject;
        }

        public final RecentlyPlayedCatalogPlaylist.Builder trackLuid(String trackLuid) {
            object.trackLuid = trackLuid;
            return thisObject;
        }
    }
}
