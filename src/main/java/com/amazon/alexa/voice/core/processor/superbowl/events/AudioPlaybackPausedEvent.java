package com.amazon.alexa.voice.core.processor.superbowl.events;

/**
 * AudioPlayer.PlaybackPaused: Reports that playback of a stream was paused, at the given offset.
 */
public final class AudioPlaybackPausedEvent extends AudioPlaybackBaseEvent {
    /**
     * Private, so events are created only through Builder.build().
     */
    private AudioPlaybackPausedEvent(final Builder builder) {
        super(builder);
    }

    public static final class Builder extends AudioPlaybackBaseEvent.Builder<AudioPlaybackPausedEvent> {
        public Builder() {
            // This class adds nothing but this name; whatever else the event carries comes from
            // AudioPlaybackBaseEvent.
            super("PlaybackPaused");
        }

        @Override
        public AudioPlaybackPausedEvent build() {
            return new AudioPlaybackPausedEvent(this);
        }
    }
}
