/*
 * Builds the AudioPlayer "PlaybackFailed" event, whose payload carries the failing token, a
 * snapshot of the playback state and an error with a type and optional message. Builder.build
 * checks that token, error and playbackState are set before the private constructor copies them,
 * so the payload, equals and hashCode can dereference all three. The nested Error serializes its
 * Type as the protocol id string, and Type.parse maps incoming ids back to constants.
 */
package com.amazon.alexa.voice.core.processor.superbowl.events;

import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;
import com.amazon.alexa.voice.core.processor.superbowl.context.AudioPlaybackState;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioPlaybackFailedEvent extends SuperbowlEvent {

    private final String token;
    private final AudioPlaybackState playbackState;
    private final Error error;

    private AudioPlaybackFailedEvent(final Builder builder) {

        super(builder);

        token = builder.token;
        playbackState = builder.playbackState;
        error = builder.error;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        AudioPlaybackFailedEvent that = (AudioPlaybackFailedEvent) o;

        if (!token.equals(that.token)) return false;
        if (!playbackState.equals(that.playbackState)) return false;
        return error.equals(that.error);
    }

    @Override
    protected JSONObject getPayload() throws JSONException {

        final JSONObject payload = new JSONObject();
        payload.put("token", token);
        // The playback state and error are nested as JSON objects under "currentPlaybackState" and
        // "error" rather than flattened into the payload.
        payload.put("currentPlaybackState", playbackState.toJsonObject());
        payload.put("error", error.toJsonObject());
        return payload;
    }

    @Override
    public int hashCode() {

        int result = super.hashCode();
        result = 31 * result + token.hashCode();
        result = 31 * result + playbackState.hashCode();
        result = 31 * result + error.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AudioPlaybackFailedEvent{" +
                "namespace='" + getNamespace() + '\'' +
                ", name='" + getName() + '\'' +
                ", messageId='" + getMessageId() + '\'' +
                ", dialogRequestId='" + getDialogRequestId() + '\'' +
                ", playbackState=" + playbackState +
                ", error=" + error +
                ", token='" + token + '\'' +
                '}';
    }

    public static final class Builder extends SuperbowlEvent.Builder<AudioPlaybackFailedEvent> {

        String token;
        Error error;
        AudioPlaybackState playbackState;

        public Builder() {
            super("AudioPlayer", "PlaybackFailed");
        }

        @Override
        public AudioPlaybackFailedEvent build() {

            // All three fields are required; the order of the checks only decides which message is
            // reported when several are missing.
            Preconditions.notNull(token, "token == null");
            Preconditions.notNull(error, "error == null");
            Preconditions.notNull(playbackState, "playbackState == null");
            return new AudioPlaybackFailedEvent(this);
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public Builder playbackState(AudioPlaybackState playbackState) {
            this.playbackState = playbackState;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }
    }

    /**
     * Unlike the error type in ExceptionEncounteredEvent, this one requires only a type; message
     * may be null, and equality treats two null messages as equal.
     */
    public static final class Error {

        private final Type type;
        private final String message;

        public Error(final Type type, final String message) {

            Preconditions.notNull(type, "type == null");
            this.type = type;
            this.message = message;
        }

        @Override
        public boolean equals(Object o) {

            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Error error = (Error) o;
            // Type is an enum, so an identity comparison is enough.
            if (type != error.type) return false;
            return message != null ? message.equals(error.message) : error.message == null;
        }

        @Override
        public int hashCode() {

            int result = type.hashCode();
            result = 31 * result + (message != null ? message.hashCode() : 0);
            return result;
        }

        JSONObject toJsonObject() throws JSONException {

            final JSONObject object = new JSONObject();
            object.put("type", type.getId());
            // JSONObject.put removes the key when the value is null, so a null message leaves
            // "message" out of the serialized error instead of writing a JSON null.
            object.put("message", message);
            return object;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "type=" + type +
                    ", message='" + message + '\'' +
                    '}';
        }

        /**
         * Each constant carries the wire id written by toJsonObject; the ids differ from the
         * constant names by an inserted "ERROR" segment, as in MEDIA_UNKNOWN and
         * "MEDIA_ERROR_UNKNOWN", so name() cannot stand in for getId().
         */
        public enum Type {

            MEDIA_UNKNOWN("MEDIA_ERROR_UNKNOWN"),
            MEDIA_INVALID_REQUEST("MEDIA_ERROR_INVALID_REQUEST"),
            MEDIA_SERVICE_UNAVAILABLE("MEDIA_ERROR_SERVICE_UNAVAILABLE"),
            MEDIA_INTERNAL_SERVER_ERROR("MEDIA_ERROR_INTERNAL_SERVER_ERROR"),
            MEDIA_INTERNAL_DEVICE_ERROR("MEDIA_ERROR_INTERNAL_DEVICE_ERROR");

            private final String id;

            private Type(final String id) {
                this.id = id;
            }

            /**
             * Matches ids case-insensitively, so "media_error_invalid_request" yields
             * MEDIA_INVALID_REQUEST; an unknown id or null matches nothing and falls back to
             * MEDIA_UNKNOWN rather than failing.
             */
            public static Type parse(final String name) {

                for (final Type type : Type.values()) {
                    if (type.id.equalsIgnoreCase(name)) {
                        return type;
                    }
                }

                return MEDIA_UNKNOWN;
            }

            public String getId() {
                return id;
            }
        }
    }
}
