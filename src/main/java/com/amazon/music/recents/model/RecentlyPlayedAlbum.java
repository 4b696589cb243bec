package com.amazon.music.recents.model;

/**
 * A recently played album.
 */
public final class RecentlyPlayedAlbum extends MusicItem { 

    /**
     * The artist name of the album.
     */
    private String artistName;
    /**
     * The catalog artist identifier for the album.
     */
    private String catalogArtistId;
    /**
     * Asin of the track played.
     */
    private String trackAsin;
    /**
     * Luid of the track played.
     */
    private String trackLuid;

    /**
     * Private so that instances come only from Builder, which enforces entityId, title and
     * timestamp.
     */
    private RecentlyPlayedAlbum() {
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

    /**
     * Only the track getters exist, so artistName and catalogArtistId can be set here but cannot
     * be read outside this class.
     */
    public static final class Builder extends MusicItem.Builder<RecentlyPlayedAlbum, RecentlyPlayedAlbum.Builder> { 

        public final RecentlyPlayedAlbum.Builder artistName(String artistName) {
            object.artistName = artistName;
            return thisObject;
        }

        public final RecentlyPlayedAlbum.Builder catalogArtistId(String catalogArtistId) {
            object.catalogArtistId = catalogArtistId;
            return thisObject;
        }

        /**
         * Called from the base builder constructor, so it must not use builder fields.
         */
        @Override
        protected RecentlyPlayedAlbum createObject() {
            return new RecentlyPlayedAlbum();
        }

        @Override
        protected RecentlyPlayedAlbum.Builder thisObject() {
            return this;
        }

        public final RecentlyPlayedAlbum.Builder trackAsin(String trackAsin) {
            object.trackAsin = trackAsin;
            return thisObject;
        }

        public final RecentlyPlayedAlbum.Builder trackLuid(String trackLuid) {
            object.trackLuid = trackLuid;
            return thisObject;
        }
    }
}
