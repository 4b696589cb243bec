package com.amazon.alexa.voice.core.processor.superbowl.events;

/**
 * AudioPlayer.PlaybackNearlyFinished: Reports that a stream is close enough to its end for the next one to be sent.
 */
public final class AudioPlaybackNearlyFinishedEvent extends AudioPlaybackBaseEvent {
    /**
     * Private, so events are created only through Builder.build().
     */
    private AudioPlaybackNearlyFinishedEvent(final Builder builder) {
        super(builder);
    }

    public static final class Builder extends AudioPlaybackBaseEvent.Builder<AudioPlaybackNearlyFinishedEvent> {
        public Builder() {
            // This class adds nothing but this name; whatever else the event carries comes from
            // AudioPlaybackBaseEvent.
            super("PlaybackNearlyFinished");
        }

        @Override
        public AudioPlaybackNearlyFinishedEvent build() {
            return new AudioPlaybackNearlyFinishedEvent(this);
        }
    }
}
