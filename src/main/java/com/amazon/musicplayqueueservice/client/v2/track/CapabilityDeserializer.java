/*
 * Turns one JSON object into a Capability, reading "action" as a string and "actionStrategy"
 * through the strategy deserializer, and skipping any other field. deserialize checks the opening
 * token and an optional leading "__type" tag, then deserializeFields fills the object field by
 * field. MODULE lets an ObjectMapper use INSTANCE for Capability.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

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
 * Deserializer for Capability.
 */
public class CapabilityDeserializer extends JsonDeserializer<Capability> {
    public static final CapabilityDeserializer INSTANCE =
            new CapabilityDeserializer();
    /**
     * Module named after this class at version 1.0.0; the static block registers INSTANCE in it at
     * class load, so a mapper that registers MODULE uses this deserializer.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(CapabilityDeserializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(Capability.class, INSTANCE);
    }

    private CapabilityDeserializer() {
    }

    @Override
    public Capability deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken,
                    parser.getTokenLocation());
        }
        // An empty object leaves the parser on END_OBJECT here, and deserializeFields then returns
        // a Capability with both fields null.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }
        // Only the first field is checked as a type tag; a "__type" later in the object is skipped
        // like any unknown field.
        if ("__type".equals(parser.getCurrentName())) {
            currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }
            String type = parser.getText();

            // Advances past the tag's value so deserializeFields starts on the next field name or
            // END_OBJECT.
            currentToken = parser.nextToken();
            if ("com.amazon.musicplayqueueservice.client.v2.track#Capability".equals(type)) {
                return INSTANCE.deserializeFields(parser, ctxt);
            }

            throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " +
                    type);
        }

        return deserializeFields(parser, ctxt);
    }

    /**
     * Expects the parser on a field name or END_OBJECT and returns with it on the object's
     * END_OBJECT, leaving the caller to advance. A field given twice keeps its last value.
     */
    public Capability deserializeFields(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        Capability ret = new Capability();
        for (JsonToken currentToken = parser.getCurrentToken();
            currentToken != JsonToken.END_OBJECT;
            currentToken = parser.nextToken()) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + currentToken,
                        parser.getTokenLocation());
            }

            String name = parser.getCurrentName();
            currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }

            if ("action".equals(name)) {
                ret.setAction(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("actionStrategy".equals(name)) {
                ret.setActionStrategy(AbstractActionStrategyDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else {
                // For an object or array value this moves to its matching end token, so the loop's
                // next advance lands on the following field.
                parser.skipChildren();
            }
        }

        return ret;
    }
}
