/*
 * Builds the event sent once a stream's requested progress report delay has passed, as a subclass
 * of AudioPlaybackBaseEvent that adds nothing but its name.
 */
package com.amazon.alexa.voice.core.processor.superbowl.events;

/**
 * AudioPlayer.ProgressReportDelayElapsed: Reports that the progress report delay a stream asked for has passed.
 */
public final class AudioProgressReportDelayElapsedEvent extends AudioPlaybackBaseEvent {
    private AudioProgressReportDelayElapsedEvent(final Builder builder) {
        super(builder);
    }

    public static final class Builder extends AudioPlaybackBaseEvent.Builder<AudioProgressReportDelayElapsedEvent> {
        public Builder() {
            // Only this event name sets it apart from the other playback events built on the same
            // base.
            super("ProgressReportDelayElapsed");
        }

        @Override
        public AudioProgressReportDelayElapsedEvent build() {
            return new AudioProgressReportDelayElapsedEvent(this);
        }
    }
}
