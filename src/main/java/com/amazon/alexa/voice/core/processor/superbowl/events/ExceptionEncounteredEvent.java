/*
 * Builds the System "ExceptionEncountered" event, which reports a directive the client could not
 * handle together with an error type and message. Builder.build requires both the raw directive
 * text and an Error before the private constructor copies them, and getPayload nests the error as
 * a JSON object beside the unparsedDirective string. Error itself requires a type and a message,
 * and Type.parse maps incoming id strings back to constants.
 */
package com.amazon.alexa.voice.core.processor.superbowl.events;

import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExceptionEncounteredEvent extends SuperbowlEvent {

    /**
     * Held as a plain string, so the payload echoes whatever text the builder received, whether or
     * not it is valid JSON.
     */
    private final String unparsedDirective;
    private final Error error;

    private ExceptionEncounteredEvent(final Builder builder) {

        super(builder);
        unparsedDirective = builder.unparsedDirective;
        error = builder.error;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ExceptionEncounteredEvent that = (ExceptionEncounteredEvent) o;
        // Both fields are dereferenced directly, which relies on build having rejected null values
        // for them.
        if (!unparsedDirective.equals(that.unparsedDirective)) return false;
        return error.equals(that.error);
    }

    @Override
    protected JSONObject getPayload() throws JSONException {

        final JSONObject payload = new JSONObject();
        payload.put("unparsedDirective", unparsedDirective);
        payload.put("error", error.toJsonObject());
        return payload;
    }

    @Override
    public int hashCode() {

        int result = super.hashCode();
        result = 31 * result + unparsedDirective.hashCode();
        result = 31 * result + error.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ExceptionEncounteredEvent{" +
                "namespace='" + getNamespace() + '\'' +
                ", name='" + getName() + '\'' +
                ", messageId='" + getMessageId() + '\'' +
                ", dialogRequestId='" + getDialogRequestId() + '\'' +
                ", unparsedDirective='" + unparsedDirective + '\'' +
                ", error=" + error +
                '}';
    }

    public static final class Builder extends SuperbowlEvent.Builder<ExceptionEncounteredEvent> {

        String unparsedDirective;
        Error error;

        public Builder() {
            super("System", "ExceptionEncountered");
        }

        @Override
        public ExceptionEncounteredEvent build() {

            // error is checked before unparsedDirective, which only affects which message is
            // reported when both are missing.
            Preconditions.notNull(error, "error == null");
            Preconditions.notNull(unparsedDirective, "unparsedDirective == null");
            return new ExceptionEncounteredEvent(this);
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public Builder unparsedDirective(String unparsedDirective) {
            this.unparsedDirective = unparsedDirective;
            return this;
        }
    }

    public static final class Error {

        private final Type type;
        private final String message;

        /**
         * Both arguments are required here, so equals, hashCode and toJsonObject use message
         * without null checks, unlike AudioPlaybackFailedEvent.Error where message may be null.
         */
        public Error(final Type type, final String message) {

            Preconditions.notNull(type, "type == null");
            Preconditions.notNull(message, "message == null");
            this.type = type;
            this.message = message;
        }

        @Override
        public boolean equals(Object o) {

            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Error error = (Error) o;
            // type is an enum, so equals here amounts to an identity check.
            if (!type.equals(error.type)) return false;
            return message.equals(error.message);
        }

        @Override
        public int hashCode() {
            int result = type.hashCode();
            result = 31 * result + message.hashCode();
            return result;
        }

        JSONObject toJsonObject() throws JSONException {

            final JSONObject object = new JSONObject();
            object.put("type", type.getId());
            object.put("message", message);
            return object;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "type='" + type + '\'' +
                    ", message='" + message + '\'' +
                    '}';
        }

        /**
         * Here each id equals its constant's name, so getId() and name() give the same string for
         * every constant.
         */
        public enum Type {

            UNEXPECTED_INFORMATION_RECEIVED("UNEXPECTED_INFORMATION_RECEIVED"),
            UNSUPPORTED_OPERATION("UNSUPPORTED_OPERATION"),
            INTERNAL_ERROR("INTERNAL_ERROR");

            private final String id;

            private Type(final String id) {
                this.id = id;
            }

            /**
             * Case-insensitive match, so "unsupported_operation" yields UNSUPPORTED_OPERATION; an
             * unknown id or null falls back to INTERNAL_ERROR instead of failing.
             */
            public static Type parse(final String name) {

                for (final Type type : Type.values()) {
                    if (type.id.equalsIgnoreCase(name)) {
                        return type;
                    }
                }

                return INTERNAL_ERROR;
            }

            public String getId() {
                return id;
            }
        }
    }
}
