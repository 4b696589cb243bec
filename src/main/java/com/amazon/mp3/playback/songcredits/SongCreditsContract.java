package com.amazon.mp3.playback.songcredits;

import com.amazon.music.browse.TrackLookup;

/**
 * Splits the song credits screen into a view that builds requests and shows text, and a presenter
 * that loads the data.
 */
public interface SongCreditsContract {

    /**
     * Implemented by the screen; calls come from the presenter, possibly off the main thread for
     * request building.
     */
    interface View {

        /**
         * builds a {@link com.amazon.music.browse.TrackLookup.Request}
         * @param id the id for the track to be looked up
         * @return the new {@link com.amazon.music.browse.TrackLookup.Request} to be used
         */
        TrackLookup.Request getTrackLookupRequest(String id);

        /**
         * Sets the TextView on screen to the value passed to it
         * @param text text to be set on the TextView
         */
        void setSongWriterText(String text);

    }

    /**
     * Owned by the view, which must call onDestroy when it goes away.
     */
    interface Presenter {

        /**
         * starts a load of song writers for the passed in trackId
         * @param trackId the track id to use
         */
        void presentSongWriterData(String trackId);

        /**
         * detach the View. Must be called to avoid memory leaks
         */
        void onDestroy();

    }

}
