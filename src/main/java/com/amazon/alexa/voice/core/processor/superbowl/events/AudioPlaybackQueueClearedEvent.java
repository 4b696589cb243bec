/*
 * Builds the event that reports a cleared play queue: the builder fixes both namespace and name,
 * and the event adds no fields of its own to SuperbowlEvent.
 */
package com.amazon.alexa.voice.core.processor.superbowl.events;

import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;

/**
 * AudioPlayer.PlaybackQueueCleared: Reports that the queue of streams to play was cleared. It has no payload.
 */
public final class AudioPlaybackQueueClearedEvent extends SuperbowlEvent {
    private AudioPlaybackQueueClearedEvent(final Builder builder) {
        super(builder);
    }

    @Override
    public String toString() {
        return "AudioPlaybackQueueClearedEvent{" +
                "messageId='" + getMessageId() + '\'' +
                ", dialogRequestId='" + getDialogRequestId() + '\'' +
                '}';
    }

    public static final class Builder extends SuperbowlEvent.Builder<AudioPlaybackQueueClearedEvent> {
        public Builder() {
            // Namespace and name are both given here because this event extends SuperbowlEvent
            // directly rather than the playback base the other AudioPlayer events use.
            super("AudioPlayer", "PlaybackQueueCleared");
        }

        @Override
        public AudioPlaybackQueueClearedEvent build() {
            return new AudioPlaybackQueueClearedEvent(this);
        }
    }
}
