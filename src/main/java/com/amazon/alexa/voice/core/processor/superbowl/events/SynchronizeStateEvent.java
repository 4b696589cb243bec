/*
 * Builds a System/SynchronizeState event whose JSON payload is always empty.
 */
package com.amazon.alexa.voice.core.processor.superbowl.events;

import android.util.ArrayMap;

import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class SynchronizeStateEvent extends SuperbowlEvent {

    private SynchronizeStateEvent(final Builder builder) {
        super(builder);
    }

    @Override
    protected JSONObject getPayload() throws JSONException {
        // A new empty object is returned on every call, so no payload instance is shared between
        // callers.
        return new JSONObject();
    }

    public static final class Builder extends SuperbowlEvent.Builder<SynchronizeStateEvent> {

        final ArrayMap<String, String> keyValues;

        public Builder() {
            // Namespace and name are fixed here, so callers set only the base builder's remaining
            // fields.
            super("System", "SynchronizeState");
            this.keyValues = new ArrayMap<>();
        }

        @Override
        public SynchronizeStateEvent build() {
            return new SynchronizeStateEvent(this);
        }
    }
}
