package com.amazon.music.media.playback;

import com.amazon.music.media.playback.sequencer.Sequencer;

/**
 * PlaybackProvider with defined usage implications for Sequencer.
 */
public interface SequencerPlaybackProvider extends PlaybackProvider {
    /**
     * Verifies that a MediaItem is the expected one, by identity or by id.
     */
    class SimpleMediaItemVerifier implements SequencerPlaybackProvider.MediaItemVerifier {
        private final MediaItem mediaItem;

        public SimpleMediaItemVerifier(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }

        @Override
        public boolean isCorrectMediaItem(MediaItem mediaItem) {
            // A null on either side never matches, not even null against null.
            if (mediaItem == null || this.mediaItem == null) {
                return false;
            } else if (mediaItem == this.mediaItem) {
                // The same instance matches without an id comparison; different instances match
                // only when they share the same id.
                return true;
            } else {
                return this.mediaItem.hasSameId(mediaItem);
            }
        }
    }

    interface MediaItemVerifier {
        /**
         * Verifies if the given MediaItem is the intended one.
         *
         * @param mediaItem MediaItem
         * @return true if the mediaItem is the right one, false otherwise.
         */
        boolean isCorrectMediaItem(MediaItem mediaItem);
    }

    /**
     * Retrieves the current sequencer that has been set on this {@link PlaybackProvider}
     *
     * @return Sequencer
     */
    Sequencer getSequencer();

    /**
     * Attaches the given sequencer to the player
     *
     * @param sequencer Sequencer
     * @param controlSource ControlSource (determines if the playback event is explicitly user initiated)
     */
    void setSequencer(final Sequencer sequencer, final ControlSource controlSource);

    /**
     * Attaches the given sequencer and queue position, checking the loaded item with the given verifier.
     */
    void setSequencerAndPosition(final Sequencer sequencer, final long queuePosition, final MediaItemVerifier verifier, final ControlSource controlSource);

    /**
     * Will start playback on the new Sequencer if it is different that the one
     * currently being played.
     *
     * @param sequencer Sequencer
     * @param controlSource control source
     * @param queuePosition the queue position
     */
    void startSequencer(final Sequencer sequencer, final ControlSource controlSource, final long queuePosition);
}
