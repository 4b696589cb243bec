/*
 * Builds the "SpeechFinished" event in the SpeechSynthesizer namespace, the same namespace as
 * SynthesizeSpeechDirective's "Speak"; its payload holds only a token string. Builder.build
 * requires the token before the private constructor copies it, which lets equals and hashCode use
 * it without null checks.
 */
package com.amazon.alexa.voice.core.processor.superbowl.events;

import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpeechFinishedEvent extends SuperbowlEvent {

    private final String token;

    private SpeechFinishedEvent(final Builder builder) {

        super(builder);
        token = builder.token;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SpeechFinishedEvent that = (SpeechFinishedEvent) o;
        return token.equals(that.token);
    }

    @Override
    protected JSONObject getPayload() throws JSONException {

        final JSONObject payload = new JSONObject();
        // The payload is a single "token" key; the messageId and dialogRequestId that toString
        // shows come from inherited SuperbowlEvent state, not from this method.
        payload.put("token", token);
        return payload;
    }

    @Override
    public int hashCode() {

        int result = super.hashCode();
        result = 31 * result + token.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SpeechFinishedEvent{" +
                "namespace='" + getNamespace() + '\'' +
                ", name='" + getName() + '\'' +
                ", messageId='" + getMessageId() + '\'' +
                ", dialogRequestId='" + getDialogRequestId() + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    public static final class Builder extends SuperbowlEvent.Builder<SpeechFinishedEvent> {

        String token;

        public Builder() {
            super("SpeechSynthesizer", "SpeechFinished");
        }

        @Override
        public SpeechFinishedEvent build() {

            // token is the only field this event adds and it has no default, so it must be set
            // before build.
            Preconditions.notNull(token, "token == null");
            return new SpeechFinishedEvent(this);
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }
    }
}
