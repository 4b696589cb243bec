/*
 * Reads a JSON object into an UpsellActionStrategy, with the same entry rules as the other
 * deserializers in this package. A null literal gives null, anything other than an opening brace
 * is a parse error, and an optional leading "__type" tag must name UpsellActionStrategy. Only
 * "upsellType" is mapped, and every other field is skipped. Callers can use INSTANCE directly or
 * register MODULE with an ObjectMapper.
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

public class UpsellActionStrategyDeserializer extends JsonDeserializer<UpsellActionStrategy> {
    public static final UpsellActionStrategyDeserializer INSTANCE = new UpsellActionStrategyDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.track.UpsellActionStrategyDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is declared above this block, so it is already set when registered.
        MODULE.addDeserializer(UpsellActionStrategy.class, INSTANCE);
    }

    private UpsellActionStrategyDeserializer() {
    }

    public UpsellActionStrategy deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }
        currentToken = parser.nextToken();
        // An empty object "{}" lands here and yields an instance whose upsellType is null.
        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        if ("__type".equals(parser.getCurrentName())) {
            currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String tagValue = parser.getText();
            // Advances to the first real field or the closing brace before the tag is checked.
            currentToken = parser.nextToken();
            if ("com.amazon.musicplayqueueservice.client.v2.track#UpsellActionStrategy".equals(tagValue)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            // A tag naming any other type fails here instead of being ignored.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + tagValue);
        }
        return deserializeFields(parser, context);
    }

    public UpsellActionStrategy deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
        JsonToken currentToken;
        UpsellActionStrategy value = new UpsellActionStrategy();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            currentToken = parser.getCurrentToken();
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + currentToken, parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            } else if ("upsellType".equals(fieldName)) {
                value.setUpsellType(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // Unknown fields, including a "__type" that is not first, are skipped whole, with
                // any nested object or array.
                parser.skipChildren();
            }
            // Moves past the value so the loop test sees the next field name or END_OBJECT.
            parser.nextToken();
        }
        return value;
    }
}
