/*
 * Turns a JSON object with string values into a HashMap keyed by field name, reading each value
 * with SimpleDeserializers.deserializeString. The stateless class is used only through its shared
 * INSTANCE, since the constructor is private. The parser must already be positioned on the
 * object's opening token before deserialize runs.
 */
package com.amazon.musicidentityservice.shared.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MusicConsumerCidMapDeserializer extends JsonDeserializer<Map<String, String>> {
    public static final JsonDeserializer<Map<String, String>> INSTANCE = new MusicConsumerCidMapDeserializer();

    private MusicConsumerCidMapDeserializer() {}

    @Override
    public Map<String, String> deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        final JsonToken currentToken = parser.getCurrentToken();
        // A JSON null returns null. Any other non-object token throws JsonParseException.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of map, got " + currentToken, parser.getTokenLocation());
        }

        final Map<String, String> result = new HashMap<>();
        JsonToken token;
        // Each pass reads a field name and advances to its value. The loop ends on END_OBJECT, so
        // {} yields an empty map.
        while ((token = parser.nextToken()) != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + currentToken, parser.getTokenLocation());
            }
            final String key = parser.getCurrentName();
            token = parser.nextToken();

            // A missing value after a key, at end of input, is reported as a parse error.
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            final String value = SimpleDeserializers.deserializeString(parser, context);
            // If a key occurs twice, HashMap.put keeps the later value.
            result.put(key, value);
        }

        return result;
    }
}
