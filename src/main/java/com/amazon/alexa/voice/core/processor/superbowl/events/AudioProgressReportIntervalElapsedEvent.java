/*
 * Builds the event sent each time a stream's progress report interval passes; because the
 * constructor is private, instances are made only through Builder.build(), which passes the
 * builder on to AudioPlaybackBaseEvent.
 */
package com.amazon.alexa.voice.core.processor.superbowl.events;

/**
 * AudioPlayer.ProgressReportIntervalElapsed: Reports that one more progress report interval of a stream has passed.
 */
public final class AudioProgressReportIntervalElapsedEvent extends AudioPlaybackBaseEvent {
    private AudioProgressReportIntervalElapsedEvent(final Builder builder) {
        super(builder);
    }

    public static final class Builder extends AudioPlaybackBaseEvent.Builder<AudioProgressReportIntervalElapsedEvent> {
        public Builder() {
            super("ProgressReportIntervalElapsed");
        }

        @Override
        public AudioProgressReportIntervalElapsedEvent build() {
            return new AudioProgressReportIntervalElapsedEvent(this);
        }
    }
}
