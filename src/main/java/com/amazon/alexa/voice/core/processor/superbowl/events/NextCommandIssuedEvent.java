package com.amazon.alexa.voice.core.processor.superbowl.events;

import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;

/**
 * PlaybackController.NextCommandIssued: Tells the voice service that the user asked on the device for the next item. It has no payload.
 */
public final class NextCommandIssuedEvent extends SuperbowlEvent {
    /**
     * Private, so events are created only through Builder.build().
     */
    private NextCommandIssuedEvent(final Builder builder) {
        super(builder);
    }

    @Override
    public String toString() {
        // Only the ids are listed, since the event carries no payload fields.
        return "NextCommandIssuedEvent{" +
                "messageId='" + getMessageId() + '\'' +
                ", dialogRequestId='" + getDialogRequestId() + '\'' +
                '}';
    }

    public static final class Builder extends SuperbowlEvent.Builder<NextCommandIssuedEvent> {
        public Builder() {
            // Namespace and name together identify the event; this class overrides no payload.
            super("PlaybackController", "NextCommandIssued");
        }

        @Override
        public NextCommandIssuedEvent build() {
            return new NextCommandIssuedEvent(this);
        }
    }
}
