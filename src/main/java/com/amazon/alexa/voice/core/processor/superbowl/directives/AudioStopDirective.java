/*
 * Represents the AudioPlayer Stop directive, which carries no fields beyond those of its base
 * class. The Factory reads only the dialog request and message ids from the JSON and passes them
 * to the Builder.
 */
package com.amazon.alexa.voice.core.processor.superbowl.directives;

import com.amazon.alexa.voice.core.processor.superbowl.ContentProvider;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioStopDirective extends SuperbowlDirective {

    AudioStopDirective(Builder builder) {
        super(builder);
    }

    /**
     * Unlike the ExpectSpeech and SetEndpoint directives, this output includes neither id.
     */
    @Override
    public String toString() {
        return "AudioStopDirective{}";
    }

    public static final class Factory extends DirectiveBaseFactory<AudioStopDirective> {

        @Override
        public AudioStopDirective create(JSONObject jsonObject, ContentProvider contentProvider) throws JSONException {
            // The payload is never read, so a Stop message with or without one produces the same
            // directive.
            return new Builder()
                .dialogRequestId(getDialogRequestId(jsonObject))
                .messageId(getMessageId(jsonObject))
                .build();
        }
    }

    public static final class Builder extends SuperbowlDirective.Builder<AudioStopDirective> {

        public Builder() {
            super("AudioPlayer", "Stop");
        }

        @Override
        public AudioStopDirective build() {
            return new AudioStopDirective(this);
        }
    }

}
