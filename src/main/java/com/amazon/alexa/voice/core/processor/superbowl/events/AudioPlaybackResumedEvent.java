package com.amazon.alexa.voice.core.processor.superbowl.events;

/**
 * AudioPlayer.PlaybackResumed: Reports that playback of a paused stream resumed, at the given offset.
 */
public final class AudioPlaybackResumedEvent extends AudioPlaybackBaseEvent {
    /**
     * Private, so events are created only through Builder.build().
     */
    private AudioPlaybackResumedEvent(final Builder builder) {
        super(builder);
    }

    public static final class Builder extends AudioPlaybackBaseEvent.Builder<AudioPlaybackResumedEvent> {
        public Builder() {
            // This class adds nothing but this name; whatever else the event carries comes from
            // AudioPlaybackBaseEvent.
            super("PlaybackResumed");
        }

        @Override
        public AudioPlaybackResumedEvent build() {
            return new AudioPlaybackResumedEvent(this);
        }
    }
}
