/*
 * Builds an immutable SpeechSynthesizer/SpeechStarted event that carries one token, and serializes
 * its payload as a JSON object holding only that token. The nested Builder fixes the namespace and
 * name, collects the token, and refuses to build without one. Equality and hashing extend the base
 * event's with the token.
 */
package com.amazon.alexa.voice.core.processor.superbowl.events;

import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpeechStartedEvent extends SuperbowlEvent {

    private final String token;

    private SpeechStartedEvent(final Builder builder) {
        super(builder);

        this.token = builder.token;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        SpeechStartedEvent that = (SpeechStartedEvent) o;

        // The token cannot be null here because build rejects a null token, so it is dereferenced
        // without a check.
        return token.equals(that.token);
    }

    @Override
    protected JSONObject getPayload() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        return jsonObject;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the token into the base hash with the usual 31 multiplier, so events equal under
        // equals also hash alike.
        result = 31 * result + token.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SpeechStartedEvent{" +
                "namespace='" + getNamespace() + '\'' +
                ", name='" + getName() + '\'' +
                ", messageId='" + getMessageId() + '\'' +
                ", dialogRequestId='" + getDialogRequestId() + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    public static final class Builder extends SuperbowlEvent.Builder<SpeechStartedEvent> {

        /**
         * Package-private so the outer class's private constructor can read it straight from the
         * builder.
         */
        String token;

        public Builder() {
            super("SpeechSynthesizer", "SpeechStarted");
        }

        @Override
        public SpeechStartedEvent build() {
            // Failing here is what lets equals and hashCode call methods on the token without
            // guarding against null.
            Preconditions.notNull(token, "token == null");

            return new SpeechStartedEvent(this);
        }

        public Builder token(final String token) {
            this.token = token;
            return this;
        }
    }
}
