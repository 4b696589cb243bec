package com.amazon.alexa.voice.core.processor.superbowl.events;

import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;

/**
 * PlaybackController.PreviousCommandIssued: Tells the voice service that the user asked on the device for the previous item. It has no payload.
 */
public final class PreviousCommandIssuedEvent extends SuperbowlEvent {
    /**
     * Private, so events are created only through Builder.build().
     */
    private PreviousCommandIssuedEvent(final Builder builder) {
        super(builder);
    }

    @Override
    public String toString() {
        // Only the ids are listed, since the event carries no payload fields.
        return "PreviousCommandIssuedEvent{" +
                "messageId='" + getMessageId() + '\'' +
                ", dialogRequestId='" + getDialogRequestId() + '\'' +
                '}';
    }

    public static final class Builder extends SuperbowlEvent.Builder<PreviousCommandIssuedEvent> {
        public Builder() {
            // Namespace and name together identify the event; this class overrides no payload.
            super("PlaybackController", "PreviousCommandIssued");
        }

        @Override
        public PreviousCommandIssuedEvent build() {
            return new PreviousCommandIssuedEvent(this);
        }
    }
}
