/*
 * Reports the speech synthesizer's state as the SpeechSynthesizer.SpeechState entry of an event's
 * context list. The Builder gathers activity, content token and offset; build() requires both
 * strings and a non-negative offset, and the built object is immutable. Its payload sends the
 * token, the offset and the activity, the activity under the key playerActivity.
 */
package com.amazon.alexa.voice.core.processor.superbowl.context;

import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SpeechSynthesizer context.
 */
public final class SynthesizeSpeechContext extends Context {

    /**
     * {@link SynthesizeSpeechContext} builder.
     */
    public static final class Builder extends Context.Builder<SynthesizeSpeechContext> {

        /**
         * A free-form string, unlike the AudioPlayerState enum used by the audio context; build()
         * only checks that it is not null.
         */
        private String activity;

        /**
         * Required; sent under the payload key token.
         */
        private String contentToken;

        /**
         * Defaults to 0 when offsetInMilliseconds() is never called.
         */
        private long offsetInMilliseconds;

        public Builder() {
            super("SpeechSynthesizer", "SpeechState");
        }

        /**
         * Stored as given; null is rejected only at build().
         */
        public Builder activity(String activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Builds a {@link SynthesizeSpeechContext} instance.
         *
         * @return the speech context
         */
        public SynthesizeSpeechContext build() {
            // These checks run before the constructor, so equals and hashCode can call methods on
            // both strings without null checks.
            Preconditions.min(offsetInMilliseconds, 0L, "Offset cannot be negative");
            Preconditions.notNull(contentToken, "contentToken == null");
            Preconditions.notNull(activity, "activity == null");

            return new SynthesizeSpeechContext(this);
        }

        /**
         * Stored as given; null is rejected only at build().
         */
        public Builder contentToken(String contentToken) {
            this.contentToken = contentToken;
            return this;
        }

        /**
         * Sets the offset in milliseconds.
         *
         * @param offsetInMilliseconds the offset
         * @return this for chaining
         */
        public Builder offsetInMilliseconds(long offsetInMilliseconds) {
            this.offsetInMilliseconds = offsetInMilliseconds;
            return this;
        }
    }

    private final String activity;

    private final String contentToken;

    private final long offsetInMilliseconds;

    private SynthesizeSpeechContext(Builder builder) {
        super(builder);

        this.contentToken = builder.contentToken;
        this.activity = builder.activity;
        this.offsetInMilliseconds = builder.offsetInMilliseconds;
    }

    /**
     * Equal only for the same class, equal superclass fields, offset, token and activity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SynthesizeSpeechContext that = (SynthesizeSpeechContext) o;
        if (offsetInMilliseconds != that.offsetInMilliseconds) return false;
        if (!contentToken.equals(that.contentToken)) return false;
        return activity.equals(that.activity);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + contentToken.hashCode();
        result = 31 * result + activity.hashCode();
        // Same 64-bit fold as Long.hashCode, XORing the high and low halves of the offset.
        result = 31 * result + (int) (offsetInMilliseconds ^ (offsetInMilliseconds >>> 32));
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SynthesizeSpeechContext{");
        sb.append("namespace='").append(getNamespace()).append('\'');
        sb.append(", name='").append(getName()).append('\'');
        sb.append(", contentToken='").append(contentToken).append('\'');
        sb.append(", activity='").append(activity).append('\'');
        sb.append(", offsetInMilliseconds=").append(offsetInMilliseconds);
        sb.append('}');
        return sb.toString();
    }

    /**
     * The keys match the audio playback payload, token, offsetInMilliseconds and playerActivity,
     * but here playerActivity carries the free-form activity string instead of an enum id.
     */
    @Override
    protected JSONObject getPayload() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", contentToken);
        json.put("offsetInMilliseconds", offsetInMilliseconds);
        json.put("playerActivity", activity);
        return json;
    }
}
