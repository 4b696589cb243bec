/*
 * Reads a flat JSON object into a map from field name to string value, returning null for a JSON
 * null and an empty map for {}.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Deserializer for Map<String, String>.
 */
public class ContentToUrlMapDeserializer extends JsonDeserializer<Map<String, String>> {
    /**
     * Single shared instance; the private constructor stops others from being made.
     */
    public static final JsonDeserializer<Map<String, String>> INSTANCE =
            new ContentToUrlMapDeserializer();

    private ContentToUrlMapDeserializer() {
    }

    @Override
    public Map<String, String> deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of map, got " + currentToken,
                    parser.getTokenLocation());
        }

        // A HashMap, so the order of fields in the input is not kept. A repeated key keeps its
        // last value, e.g. {"a":"x","a":"y"} maps a to "y".
        Map<String, String> map = new HashMap<String, String>();
        for (currentToken = parser.nextToken();
            currentToken != JsonToken.END_OBJECT;
            currentToken = parser.nextToken()) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                // Reports the map's opening token
                throw new JsonParseException(parser, "Expected field name, got " + JsonToken.START_OBJECT,
                        parser.getTokenLocation());
            }

            String key = parser.getCurrentName();
            // Moves onto the value; a null token means input ended before the value.
            currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }

            // Every value is handed to the string deserializer, and no other type is read here.
            // The loop's next advance then moves to the following key or END_OBJECT.
            String value = SimpleDeserializers.deserializeString(parser, ctxt);
            map.put(key, value);
        }

        return map;
    }
}
