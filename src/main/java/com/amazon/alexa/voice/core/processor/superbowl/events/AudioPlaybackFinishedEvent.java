/*
 * Defines the finished-playback event as a thin subclass of AudioPlaybackBaseEvent; its builder
 * supplies only the event name, and everything else the event carries comes from that base.
 */
package com.amazon.alexa.voice.core.processor.superbowl.events;

/**
 * AudioPlayer.PlaybackFinished: Reports that a stream played to its end.
 */
public final class AudioPlaybackFinishedEvent extends AudioPlaybackBaseEvent {
    private AudioPlaybackFinishedEvent(final Builder builder) {
        super(builder);
    }

    public static final class Builder extends AudioPlaybackBaseEvent.Builder<AudioPlaybackFinishedEvent> {
        public Builder() {
            // The event name is the only thing this builder adds.
            super("PlaybackFinished");
        }

        @Override
        public AudioPlaybackFinishedEvent build() {
            return new AudioPlaybackFinishedEvent(this);
        }
    }
}
