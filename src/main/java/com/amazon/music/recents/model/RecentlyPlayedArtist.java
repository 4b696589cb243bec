package com.amazon.music.recents.model;

/**
 * A recently played artist.
 */
public class RecentlyPlayedArtist extends MusicItem { 

    /**
     * Asin of the track played.
     */
    private String trackAsin;
    /**
     * Luid of the track played.
     */
    private String trackLuid;
    
    /**
     * Title of the track played.
     */
    private String trackTitle;

    /**
     * Private so that instances come only from Builder, which checks the required base attributes.
     */
    private RecentlyPlayedArtist() {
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
     * trackTitle can be set but has no getter, so it is not visible outside this class.
     */
    public static final class Builder extends MusicItem.Builder<RecentlyPlayedArtist, RecentlyPlayedArtist.Builder> { 

        /**
         * Runs during super construction, before this builder's own initialization.
         */
        @Override
        protected RecentlyPlayedArtist createObject() {
            return new RecentlyPlayedArtist();
        }

        @Override
        protected RecentlyPlayedArtist.Builder thisObject() {
            return this;
        }

        public final RecentlyPlayedArtist.Builder trackAsin(String trackAsin) {
            object.trackAsin = trackAsin;
            return thisObject;
        }

        public final RecentlyPlayedArtist.Builder trackLuid(String trackLuid) {
            object.trackLuid = trackLuid;
            return thisObject;
        }
        
        public final RecentlyPlayedArtist.Builder trackTitle(String trackTitle) {
            object.trackTitle = trackTitle;
            return thisObject;
        }
    }
}
