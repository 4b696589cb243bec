/*
 * Models a user playlist in the recently played list, adding track and count fields to what
 * MusicItem already holds. The nested Builder plugs into the generic MusicItem.Builder:
 * createObject supplies the empty instance, and each setter here writes straight into the
 * inherited object field, then returns the inherited thisObject.
 */
package com.amazon.music.recents.model;

public final class RecentlyPlayedUserPlaylist extends MusicItem {

    /** Time duration of the track in seconds */
    private Integer durationSeconds;
    /** Amazon ASIN of the song */
    private String trackAsin;
    /** Local unique identifier of the track */
    private String trackLuid;
    /** Track count for the playlist */
    private Integer trackCount;


    /**
     * Kept private so instances are created only through Builder.createObject.
     */
    private RecentlyPlayedUserPlaylist() {
    }

    public String getTrackAsin() {
        return trackAsin;
    }

    public String getTrackLuid() {
        return trackLuid;
    }

    /**
     * The second type argument, Builder, is what lets the inherited setters and thisObject return
     * this subclass type, so chained calls can mix MusicItem setters with the ones below.
     */
    public static final class Builder extends MusicItem.Builder<RecentlyPlayedUserPlaylist, Builder> {
        @Override
        protected RecentlyPlayedUserPlaylist createObject() {
            return new RecentlyPlayedUserPlaylist();
        }

        @Override
        protected Builder thisObject() {
            return this;
        }

        public final Builder durationSeconds(Integer val) {
            // Writes into the instance being built rather than into builder fields, so there is no
            // copy step at build time.
            object.durationSeconds = val;
            return thisObject;
        }

        public final Builder trackAsin(String val) {
            object.trackAsin = val;
            return thisObject;
        }

        public final Builder trackCount(Integer val) {
            object.trackCount = val;
            return thisObject;
        }


        public final Builder trackLuid(String val) {
            object.trackLuid = val;
            return thisObject;
        }

    }
}
