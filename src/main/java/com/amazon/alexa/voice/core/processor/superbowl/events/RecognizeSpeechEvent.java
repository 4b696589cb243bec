/*
 * Builds the SpeechRecognizer "Recognize" event, whose payload names a recognition profile and an
 * audio format. The audio source and format live in the inherited builder and are required by
 * build, while the profile gets a default when unset; getPayload takes the format from the
 * inherited sanitizeAudioFormat rather than writing the stored value.
 */
package com.amazon.alexa.voice.core.processor.superbowl.events;

import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecognizeSpeechEvent extends SuperbowlEvent {

    private final String profile;

    private RecognizeSpeechEvent(final Builder builder) {
        super(builder);
        profile = builder.profile;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        RecognizeSpeechEvent that = (RecognizeSpeechEvent) o;
        // profile is not null here because build substitutes the default for a missing one.
        return profile.equals(that.profile);
    }

    @Override
    protected JSONObject getPayload() throws JSONException {

        final JSONObject payload = new JSONObject();
        payload.put("profile", profile);
        payload.put("format", sanitizeAudioFormat());
        return payload;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + profile.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "RecognizeSpeech{" +
                "namespace='" + getNamespace() + '\'' +
                ", name='" + getName() + '\'' +
                ", messageId='" + getMessageId() + '\'' +
                ", dialogRequestId='" + getDialogRequestId() + '\'' +
                ", audioFormat=" + getAudioFormat() +
                ", audioSource=" + getAudioSource() +
                ", profile='" + profile + '\'' +
                '}';
    }

    public static final class Builder extends SuperbowlEvent.Builder<RecognizeSpeechEvent> {

        String profile;

        public Builder() {
            super("SpeechRecognizer", "Recognize");
        }

        @Override
        public RecognizeSpeechEvent build() {

            Preconditions.notNull(audioSource, "audioSource == null");
            Preconditions.notNull(audioFormat, "audioFormat == null");
            // A null profile becomes "CLOSE_TALK"; the default is written into the builder itself,
            // so a later build from the same builder keeps it even if profile() is not called
            // again.
            if (profile == null) {
                profile = "CLOSE_TALK";
            }
            return new RecognizeSpeechEvent(this);
        }

        public Builder profile(String profile) {
            this.profile = profile;
            return this;
        }
    }
}
