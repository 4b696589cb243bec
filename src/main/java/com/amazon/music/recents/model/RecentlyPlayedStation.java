package com.amazon.music.recents.model;

/**
 * This class has its own isExplicit field, separate from the parental-control settings in a
 * request.
 */
public final class RecentlyPlayedStation extends MusicItem { 

    /**
     * Whether the station is explicit.
     */
    private Boolean isExplicit;
    /**
     * Asin of the station/track played.
     */
    private String trackAsin;
    /**
     * Luid of the station/track played.
     */
    private String trackLuid;

    /**
     * Private so that instances come only through Builder.
     */
    private RecentlyPlayedStation() {
    }

    /**
     * Whether the station is explicit.
     * @return Boolean 
     */
    public Boolean getIsExplicit() {
        return isExplicit;
    }

    /**
     * Asin of the station/track played.
     * @return String
     */
    public String getTrackAsin() {
        return trackAsin;
    }

    /**
     * Luid of the station/track played.
     * @return String
     */
    public String getTrackLuid() {
        return trackLuid;
    }

    public static final class Builder extends MusicItem.Builder<RecentlyPlayedStation, RecentlyPlayedStation.Builder> { 

        /**
         * Runs inside the base builder constructor, so it must stay free of builder state.
         */
        @Override
        protected RecentlyPlayedStation createObject() {
            return new RecentlyPlayedStation();
        }

        public final RecentlyPlayedStation.Builder isExplicit(Boolean isExplicit) {
            object.isExplicit = isExplicit;
            return thisObject;
        }

        @Override
        protected RecentlyPlayedStation.Builder thisObject() {
            return this;
        }

        public final RecentlyPlayedStation.Builder trackAsin(String trackAsin) {
            object.trackAsin = trackAsin;
            return thisObject;
        }

        public final RecentlyPlayedStation.Builder trackLuid(String trackLuid) {
            object.trackLuid = trackLuid;
            return thisObject;
        }
    }
}
