/*
 * Builds the SpeechRecognizer event for an ExpectSpeech wait that ran out; the builder sets
 * namespace and name, and the event adds no fields and no payload override to SuperbowlEvent.
 */
package com.amazon.alexa.voice.core.processor.superbowl.events;

import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;

/**
 * Tells the voice service that the user did not start speaking within the time an ExpectSpeech
 * directive allowed.
 */
public final class ExpectSpeechTimedOutEvent extends SuperbowlEvent {

    private ExpectSpeechTimedOutEvent(final Builder builder) {
        super(builder);
    }

    @Override
    public String toString() {
        // With no fields of its own, the event can only show the ids it inherits from
        // SuperbowlEvent.
        return "ExpectSpeechTimedOutEvent{" +
                "messageId='" + getMessageId() + '\'' +
                ", dialogRequestId='" + getDialogRequestId() + '\'' +
                '}';
    }

    public static final class Builder extends SuperbowlEvent.Builder<ExpectSpeechTimedOutEvent> {

        public Builder() {
            super("SpeechRecognizer", "ExpectSpeechTimedOut");
        }

        @Override
        public ExpectSpeechTimedOutEvent build() {
            return new ExpectSpeechTimedOutEvent(this);
        }
    }
}
