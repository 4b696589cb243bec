/*
 * Shared base for AudioPlayer events whose payload is exactly a token and a playback offset in
 * milliseconds. Concrete subclasses supply the event name through the protected Builder
 * constructor and their own build method; this class's constructor validates the builder fields,
 * and the final getPayload serializes them, so subclasses cannot change the payload shape.
 */
package com.amazon.alexa.voice.core.processor.superbowl.events;

import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AudioPlaybackBaseEvent extends SuperbowlEvent {

    private final String token;
    private final long offsetInMilliseconds;

    /**
     * Validation lives here rather than in a build method, so every subclass gets the checks
     * through its required super call: token must be set and the offset must be at least 0; an
     * offset never set stays at the long default of 0 and passes.
     */
    protected AudioPlaybackBaseEvent(final Builder<? extends AudioPlaybackBaseEvent> builder) {

        super(builder);
        Preconditions.notNull(builder.token, "token == null");
        Preconditions.min(builder.offsetInMilliseconds, 0L, "offsetInMilliseconds cannot be negative");

        token = builder.token;
        offsetInMilliseconds = builder.offsetInMilliseconds;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        AudioPlaybackBaseEvent that = (AudioPlaybackBaseEvent) o;
        if (offsetInMilliseconds != that.offsetInMilliseconds) return false;
        return token.equals(that.token);
    }

    @Override
    protected final JSONObject getPayload() throws JSONException {

        final JSONObject payload = new JSONObject();
        payload.put("token", token);
        payload.put("offsetInMilliseconds", offsetInMilliseconds);
        return payload;
    }

    @Override
    public int hashCode() {

        int result = super.hashCode();
        // Folds the 64-bit offset into an int by XORing its high and low halves; for example 5000
        // has a zero high half and stays 5000.
        result = 31 * result + (int) (offsetInMilliseconds ^ (offsetInMilliseconds >>> 32));
        result = 31 * result + token.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "namespace='" + getNamespace() + '\'' +
                ", name='" + getName() + '\'' +
                ", messageId='" + getMessageId() + '\'' +
                ", dialogRequestId='" + getDialogRequestId() + '\'' +
                ", offsetInMilliseconds=" + offsetInMilliseconds +
                ", token='" + token + '\'' +
                '}';
    }

    public abstract static class Builder<T extends AudioPlaybackBaseEvent> extends SuperbowlEvent.Builder<T> {

        String token;
        long offsetInMilliseconds;

        protected Builder(final String name) {
            super("AudioPlayer", name);
        }

        public final Builder<T> offsetInMilliseconds(long offsetInMilliseconds) {
            this.offsetInMilliseconds = offsetInMilliseconds;
            return this;
        }

        public final Builder<T> token(String token) {
            this.token = token;
            return this;
        }
    }
}
