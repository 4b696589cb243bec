/*
 * Builds the playback-started event on AudioPlaybackBaseEvent; the builder names the event, and
 * build() hands itself to the private constructor, so instances are only ever made through the
 * builder.
 */
package com.amazon.alexa.voice.core.processor.superbowl.events;

/**
 * AudioPlayer.PlaybackStarted: Reports that a stream started playing, at the given offset.
 */
public final class AudioPlaybackStartedEvent extends AudioPlaybackBaseEvent {
    private AudioPlaybackStartedEvent(final Builder builder) {
        super(builder);
    }

    public static final class Builder extends AudioPlaybackBaseEvent.Builder<AudioPlaybackStartedEvent> {
        public Builder() {
            super("PlaybackStarted");
        }

        @Override
        public AudioPlaybackStartedEvent build() {
            return new AudioPlaybackStartedEvent(this);
        }
    }
}
