package com.amazon.alexa.voice.core.processor.superbowl.events;

/**
 * AudioPlayer.PlaybackStutterStarted: Reports that a stream stopped for lack of data, at the given offset.
 */
public final class AudioPlaybackStutterStartedEvent extends AudioPlaybackBaseEvent {
    /**
     * Private, so events are created only through Builder.build().
     */
    private AudioPlaybackStutterStartedEvent(final Builder builder) {
        super(builder);
    }

    public static final class Builder extends AudioPlaybackBaseEvent.Builder<AudioPlaybackStutterStartedEvent> {
        public Builder() {
            // This class adds nothing but this name; whatever else the event carries comes from
            // AudioPlaybackBaseEvent.
            super("PlaybackStutterStarted");
        }

        @Override
        public AudioPlaybackStutterStartedEvent build() {
            return new AudioPlaybackStutterStartedEvent(this);
        }
    }
}
