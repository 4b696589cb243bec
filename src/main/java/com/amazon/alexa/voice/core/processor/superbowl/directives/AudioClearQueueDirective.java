/*
 * Represents a parsed AudioPlayer ClearQueue directive that carries a clear behavior along with
 * the dialog request and message ids set on the builder. The nested Factory reads the behavior
 * string from the JSON payload and maps it through ClearBehavior.parse. It passes that value and
 * both ids to the Builder, whose build step checks that the behavior was set before constructing
 * the immutable directive.
 */
package com.amazon.alexa.voice.core.processor.superbowl.directives;

import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.ContentProvider;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioClearQueueDirective extends SuperbowlDirective {
    /**
     * Non-null in a built instance because build checks it first; equals compares it by identity,
     * which is enough for enum constants.
     */
    private final ClearBehavior clearBehavior;

    AudioClearQueueDirective(Builder builder) {
        super(builder);
        clearBehavior = builder.clearBehavior;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        AudioClearQueueDirective that = (AudioClearQueueDirective) o;
        return clearBehavior == that.clearBehavior;
    }

    public ClearBehavior getClearBehavior() {
        return clearBehavior;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + clearBehavior.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AudioClearQueueDirective{" +
                "clearBehavior=" + clearBehavior +
                '}';
    }

    public enum ClearBehavior {
        CLEAR_ENQUEUED("CLEAR_ENQUEUED"),
        CLEAR_ALL("CLEAR_ALL"),

        UNKNOWN("UNKNOWN");

        private final String id;

        ClearBehavior(String id) {
            this.id = id;
        }

        /**
         * Matches each constant's id ignoring case, so "clear_all" yields CLEAR_ALL. A null or
         * unrecognized value such as "FOO" falls through to UNKNOWN instead of failing, so an
         * unfamiliar server value still produces a directive.
         */
        public static ClearBehavior parse(String id) {
            for (ClearBehavior clearBehavior : values()) {
                if (clearBehavior.id.equalsIgnoreCase(id)) {
                    return clearBehavior;
                }
            }
            return UNKNOWN;
        }

        public String getId() {
            return id;
        }
    }

    public static final class Factory extends DirectiveBaseFactory<AudioClearQueueDirective> {

        @Override
        public AudioClearQueueDirective create(JSONObject jsonObject, ContentProvider contentProvider) throws JSONException {
            // getJSONObject and getString throw JSONException when payload or clearBehavior is
            // absent, so a directive is produced only when both are present.
            JSONObject payload = jsonObject.getJSONObject("payload");
            return new Builder()
                .clearBehavior(ClearBehavior.parse(payload.getString("clearBehavior")))
                .dialogRequestId(getDialogRequestId(jsonObject))
                .messageId(getMessageId(jsonObject))
                .build();
        }
    }

    public static final class Builder extends SuperbowlDirective.Builder<AudioClearQueueDirective> {
        ClearBehavior clearBehavior;

        public Builder() {
            super("AudioPlayer", "ClearQueue");
        }

        @Override
        public AudioClearQueueDirective build() {
            // The behavior must be assigned before build, because hashCode dereferences it without
            // a null guard.
            Preconditions.notNull(clearBehavior, "clearBehavior == null");
            return new AudioClearQueueDirective(this);
        }

        public Builder clearBehavior(ClearBehavior clearBehavior) {
            this.clearBehavior = clearBehavior;
            return this;
        }
    }

}
