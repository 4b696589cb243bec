/*
 * Represents the SpeechRecognizer ExpectSpeech directive, which adds a timeout in milliseconds to
 * the dialog request and message ids. The Factory requires payload.timeoutInMilliseconds and feeds
 * it with both ids through the Builder. The timeout takes part in equals, hashCode and toString.
 */
package com.amazon.alexa.voice.core.processor.superbowl.directives;

import com.amazon.alexa.voice.core.processor.superbowl.ContentProvider;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExpectSpeechDirective extends SuperbowlDirective {

    /**
     * Taken as-is from the payload with no range check; the Builder default of 0 applies only when
     * build is called without setting it.
     */
    private final long timeoutInMilliseconds;

    ExpectSpeechDirective(Builder builder) {
        super(builder);
        this.timeoutInMilliseconds = builder.timeoutInMilliseconds;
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

        ExpectSpeechDirective that = (ExpectSpeechDirective) o;
        return timeoutInMilliseconds == that.timeoutInMilliseconds;
    }

    public long getTimeoutInMilliseconds() {
        return timeoutInMilliseconds;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Uses the same high/low XOR fold as Long.hashCode; a timeout of 8000 contributes 8000
        // because its upper 32 bits are zero.
        result = 31 * result + (int) (timeoutInMilliseconds ^ (timeoutInMilliseconds >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "ExpectSpeech{" +
                "messageId='" + getMessageId() + '\'' +
                ", dialogRequestId='" + getDialogRequestId() + '\'' +
                ", timeoutInMilliseconds=" + timeoutInMilliseconds +
                '}';
    }

    public static final class Factory extends DirectiveBaseFactory<ExpectSpeechDirective> {

        @Override
        public ExpectSpeechDirective create(JSONObject jsonObject, ContentProvider contentProvider) throws JSONException {
            JSONObject payload = jsonObject.getJSONObject("payload");
            // getLong throws JSONException when the key is missing, so unlike the Builder the
            // Factory never falls back to 0 for an absent field.
            return new Builder()
                    .timeoutInMilliseconds(payload.getLong("timeoutInMilliseconds"))
                    .dialogRequestId(getDialogRequestId(jsonObject))
                    .messageId(getMessageId(jsonObject))
                    .build();
        }
    }

    public static final class Builder extends SuperbowlDirective.Builder<ExpectSpeechDirective> {
        long timeoutInMilliseconds;

        public Builder() {
            super("SpeechRecognizer", "ExpectSpeech");
        }

        @Override
        public ExpectSpeechDirective build() {
            return new ExpectSpeechDirective(this);
        }

        public Builder timeoutInMilliseconds(long timeoutInMilliseconds) {
            this.timeoutInMilliseconds = timeoutInMilliseconds;
            return this;
        }

    }

}
