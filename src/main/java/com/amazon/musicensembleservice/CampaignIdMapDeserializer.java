/*
 * Reads a JSON object into a HashMap from each field name to a string value produced by
 * SimpleDeserializers.deserializeString. A JSON null gives null, and "{}" gives an empty map.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CampaignIdMapDeserializer extends JsonDeserializer<Map<String, String>> {
    public static final JsonDeserializer<Map<String, String>> INSTANCE = new CampaignIdMapDeserializer();

    private CampaignIdMapDeserializer() {
    }

    public Map<String, String> deserialize(final JsonParser parser,
            final DeserializationContext context) throws IOException {
        final JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of map, got "
                    + currentToken, parser.getTokenLocation());
        }
        // HashMap keeps no key order, so the input's field order is lost.
        final Map<String, String> map = new HashMap<>();

        // Each pass moves to the next field name, and the closing brace ends the loop.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got "
                        + currentToken, parser.getTokenLocation());
            }
            final String name = parser.getCurrentName();

            // Null means the input ended after a key and before its value.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // A repeated key overwrites its earlier value, so {"a":"1","a":"2"} yields a mapped to
            // "2".
            map.put(name, SimpleDeserializers.deserializeString(parser, context));
        }
        return map;
    }
}
