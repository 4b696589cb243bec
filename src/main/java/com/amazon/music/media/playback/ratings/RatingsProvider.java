package com.amazon.music.media.playback.ratings;

import com.amazon.music.media.playback.MediaItem;

/**
 * Interface that defines a provider of ratings for media items.
 */
public interface RatingsProvider {
    /**
     * @return true if {@link MediaItem} instances can be rated, false otherwise.
     */
    boolean canRateMediaItems();

    /**
     * Adds a {@link OnRatingsChangedListener} that can be used to listen to
     * update events from rating changes.
     *
     * @param listener the listener to add
     */
    void addOnRatingsChangedListener(OnRatingsChangedListener listener);

    /**
     * Removes a {@link OnRatingsChangedListener} from being notified for
     * update events from rating changes.
     *
     * @param listener the listener to remove
     */
    void removeOnRatingsChangedListener(OnRatingsChangedListener listener);

    /**
     * An interface that defines a listener that can be notified for rating
     * changes.
     */
    public interface OnRatingsChangedListener {
        /**
         * Provides a notification that a rating has changed for
         * a media item.
         *
         * @param item the media item whose rating has changed
         * @param oldRating the old rating value
         * @param newRating the new rating value
         */
        void onRatingsChanged(MediaItem item, int oldRating, int newRating);

        /**
         * Provides a notification that all ratings have changed.
         */
        void onAllRatingsChanged();
    }
}
