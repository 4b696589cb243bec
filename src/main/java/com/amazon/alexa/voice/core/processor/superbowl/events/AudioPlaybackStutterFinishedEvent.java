/*
 * Builds the AudioPlayer "PlaybackStutterFinished" event, reporting the token being played, the
 * playback offset and how long the stutter lasted, both in milliseconds. Builder.build validates
 * all three before the private constructor copies them, and getPayload writes them as three flat
 * keys. It extends SuperbowlEvent directly rather than AudioPlaybackBaseEvent, whose final
 * getPayload writes only token and offset, so the token and offset handling is repeated here.
 */
package com.amazon.alexa.voice.core.processor.superbowl.events;

import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioPlaybackStutterFinishedEvent extends SuperbowlEvent {

    private final String token;
    /**
     * Position in the audio identified by token, in milliseconds; build checks that it is not
     * negative.
     */
    private final long offsetInMilliseconds;
    private final long stutterDurationInMilliseconds;

    private AudioPlaybackStutterFinishedEvent(final Builder builder) {

        super(builder);
        token = builder.token;
        offsetInMilliseconds = builder.offsetInMilliseconds;
        stutterDurationInMilliseconds = builder.stutterDurationInMilliseconds;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        AudioPlaybackStutterFinishedEvent that = (AudioPlaybackStutterFinishedEvent) o;

        // Both primitive longs are compared before token, and token is dereferenced without a null
        // check because build rejects a null token.
        if (offsetInMilliseconds != that.offsetInMilliseconds) return false;
        if (stutterDurationInMilliseconds != that.stutterDurationInMilliseconds) return false;
        return token.equals(that.token);
    }

    @Override
    protected JSONObject getPayload() throws JSONException {

        final JSONObject payload = new JSONObject();
        payload.put("token", token);
        payload.put("offsetInMilliseconds", offsetInMilliseconds);
        payload.put("stutterDurationInMilliseconds", stutterDurationInMilliseconds);
        return payload;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each long is folded to an int by XORing its two 32-bit halves; for example 4294967297
        // has 1 in both halves and folds to 0.
        result = 31 * result + (int) (offsetInMilliseconds ^ (offsetInMilliseconds >>> 32));
        result = 31 * result + (int) (stutterDurationInMilliseconds ^ (stutterDurationInMilliseconds >>> 32));
        result = 31 * result + token.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AudioPlaybackStutterFinishedEvent{" +
                "namespace='" + getNamespace() + '\'' +
                ", name='" + getName() + '\'' +
                ", messageId='" + getMessageId() + '\'' +
                ", dialogRequestId='" + getDialogRequestId() + '\'' +
                ", offsetInMilliseconds=" + offsetInMilliseconds +
                ", stutterDurationInMilliseconds=" + stutterDurationInMilliseconds +
                ", token='" + token + '\'' +
                '}';
    }

    public static final class Builder extends SuperbowlEvent.Builder<AudioPlaybackStutterFinishedEvent> {

        String token;
        long offsetInMilliseconds;
        long stutterDurationInMilliseconds;

        public Builder() {
            super("AudioPlayer", "PlaybackStutterFinished");
        }

        @Override
        public AudioPlaybackStutterFinishedEvent build() {

            // Both durations default to 0 when never set, which meets the minimum of 0; only an
            // explicitly negative value is rejected.
            Preconditions.notNull(token, "token == null");
            Preconditions.min(offsetInMilliseconds, 0L, "offsetInMilliseconds cannot be negative");
            Preconditions.min(stutterDurationInMilliseconds, 0L, "stutterDurationInMilliseconds cannot be negative");
            return new AudioPlaybackStutterFinishedEvent(this);
        }

        public Builder offsetInMilliseconds(long offsetInMilliseconds) {
            this.offsetInMilliseconds = offsetInMilliseconds;
            return this;
        }

        public Builder stutterDurationInMilliseconds(long stutterDurationInMilliseconds) {
            this.stutterDurationInMilliseconds = stutterDurationInMilliseconds;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }
    }
}
