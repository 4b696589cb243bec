/*
 * Reads a JSON object whose values are booleans into a HashMap keyed by field name. Each value is
 * handed to SimpleDeserializers.deserializeBoolean. A single shared INSTANCE is exposed and the
 * constructor is private. The parser must already sit on the map's opening token when deserialize
 * is called.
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

public class IdentityFlagsMapDeserializer extends JsonDeserializer<Map<String, Boolean>> {
    public static final JsonDeserializer<Map<String, Boolean>> INSTANCE = new IdentityFlagsMapDeserializer();

    private IdentityFlagsMapDeserializer() {}

    @Override
    public Map<String, Boolean> deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        final JsonToken currentToken = parser.getCurrentToken();
        // JSON null yields a null map, not an empty one. Any token other than START_OBJECT is a
        // parse error.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of map, got " + currentToken, parser.getTokenLocation());
        }

        final Map<String, Boolean> result = new HashMap<>();
        JsonToken token;
        // Each pass consumes one field name and then its value. An empty object {} exits at once
        // and returns an empty map.
        while ((token = parser.nextToken()) != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + currentToken, parser.getTokenLocation());
            }
            final String key = parser.getCurrentName();
            token = parser.nextToken();

            // A null token means the input ended after a key with no value.
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            final Boolean value = SimpleDeserializers.deserializeBoolean(parser, context);
            // A repeated key keeps its last value, because HashMap.put replaces the earlier entry.
            result.put(key, value);
        }

        return result;
    }
}
