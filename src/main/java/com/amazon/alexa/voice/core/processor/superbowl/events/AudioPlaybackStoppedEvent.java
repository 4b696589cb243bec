package com.amazon.alexa.voice.core.processor.superbowl.events;

/**
 * AudioPlayer.PlaybackStopped: Reports that playback of a stream stopped, at the given offset.
 */
public final class AudioPlaybackStoppedEvent extends AudioPlaybackBaseEvent {
    /**
     * Private, so events are created only through Builder.build().
     */
    private AudioPlaybackStoppedEvent(final Builder builder) {
        super(builder);
    }

    public static final class Builder extends AudioPlaybackBaseEvent.Builder<AudioPlaybackStoppedEvent> {
        public Builder() {
            // This class adds nothing but this name; whatever else the event carries comes from
            // AudioPlaybackBaseEvent.
            super("PlaybackStopped");
        }

        @Override
        public AudioPlaybackStoppedEvent build() {
            return new AudioPlaybackStoppedEvent(this);
        }
    }
}
