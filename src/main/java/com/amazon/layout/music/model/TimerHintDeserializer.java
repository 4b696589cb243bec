/*
 * Parses a TimerHint from JSON. deserialize handles null, the opening brace and an optional
 * first-field "__type" tag. deserializeFields reads the single timer string and skips all other
 * fields. Only the privately constructed INSTANCE exists, and MODULE registers it for TimerHint.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserialization for JSON (de)serializable TimerHint objects
 */

public class TimerHintDeserializer extends JsonDeserializer<TimerHint> {
    public static final TimerHintDeserializer INSTANCE = new TimerHintDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.TimerHintDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(TimerHint.class, INSTANCE);
    }

    private TimerHintDeserializer() {
    }

    /**
     * Called with the parser on the value's first token: VALUE_NULL gives null, START_OBJECT is
     * parsed, and anything else throws JsonParseException naming the token.
     */
    public TimerHint deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t == JsonToken.START_OBJECT) {
            // When the first token inside the braces is not a field name, deserializeFields
            // decides: END_OBJECT returns an empty TimerHint, and anything else throws.
            if (jp.nextToken() != JsonToken.FIELD_NAME) {
                return (deserializeFields(jp, ctxt));
            } else if ("__type".equals(jp.getCurrentName())) {
                String subclass = null;
                // A tag key with nothing after it means truncated input, which is reported as a
                // parse error.
                if (jp.nextToken() == null) throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                subclass = jp.getText();
                jp.nextToken();
                if ("com.amazon.layout.music.model#TimerHint".equals(subclass)) return INSTANCE.deserializeFields(jp, ctxt);
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subclass);
            } else {
                return (deserializeFields(jp, ctxt));
            }
        } else {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }
    }

    public TimerHint deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        TimerHint obj = new TimerHint();
        // Each pass starts on a field name. For {"timer":"5m","extra":{"a":1}}, timer is set to
        // "5m", the nested object is skipped, and the loop exits on the outer END_OBJECT.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = jp.getCurrentName();
                JsonToken t = jp.nextToken();
                if (t == null) throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                if ("timer".equals(fieldName)) {
                    obj.setTimer(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                    jp.skipChildren();
                }
            } else {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            jp.nextToken();
        }
        return obj;
    }
}
