/*
 * Builds a DeviceEligibility from a JSON object token by token. deserialize checks the opening
 * token and accepts an optional leading "__type" field that names this exact type. It then hands
 * off to deserializeFields, which fills the fields by name and returns with the parser on the
 * object's closing brace. MODULE registers INSTANCE for DeviceEligibility so a Jackson
 * ObjectMapper can use it.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DeviceEligibilityDeserializer extends JsonDeserializer<DeviceEligibility> {

    public final static DeviceEligibilityDeserializer INSTANCE = new DeviceEligibilityDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.DeviceEligibilityDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE is already set here and the module
        // never holds a null deserializer.
        MODULE.addDeserializer(DeviceEligibility.class, INSTANCE);
    }

    private DeviceEligibilityDeserializer() {
    }

    @Override
    public DeviceEligibility deserialize(final JsonParser parser,
            final DeserializationContext ctx) throws IOException {
        final JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        final JsonToken nextToken = parser.nextToken();
        if (nextToken == JsonToken.FIELD_NAME) {
            final String nextFieldName = parser.getCurrentName();
            // Only a first field named __type is checked; a __type found later in the object is
            // skipped as an unknown field.
            if ("__type".equals(nextFieldName)) {
                JsonToken firstFieldValueToken = parser.nextToken();
                if (firstFieldValueToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                final String typeValue = parser.getText();
                // Moves past the type value so that deserializeFields starts on the next field
                // name or on the closing brace.
                parser.nextToken();
                if (("com.amazon.musicsubscriptionofferservice#DeviceEligibility".equals(typeValue) == false)) {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeValue);
                }
                return INSTANCE.deserializeFields(parser, ctx);
            } else {
                return deserializeFields(parser, ctx);
            }
        } else {
            // Here the token after the opening brace is not a field name. For {} that token is
            // END_OBJECT, which yields an object with all fields null.
            return deserializeFields(parser, ctx);
        }
    }

    /**
     * Precondition: the parser sits on a FIELD_NAME or END_OBJECT inside the object. Absent fields
     * stay null, and a repeated key overwrites the earlier value.
     */
    public DeviceEligibility deserializeFields(final JsonParser parser,
            final DeserializationContext ctx) throws IOException {
        JsonToken token;
        DeviceEligibility model = new DeviceEligibility();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            String currentName = parser.getCurrentName();
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("id".equals(currentName)) {
                model.setId(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("eligible".equals(currentName)) {
                model.setEligible(SimpleDeserializers.deserializeBoolean(parser, ctx));
            } else if ("type".equals(currentName)) {
                model.setType(SimpleDeserializers.deserializeString(parser, ctx));
            } else {
                // Unknown keys are ignored. skipChildren jumps over a nested value such as
                // "extra":{"a":1} and does nothing for a scalar.
                parser.skipChildren();
            }
            parser.nextToken();
        }
        return model;
    }
}
