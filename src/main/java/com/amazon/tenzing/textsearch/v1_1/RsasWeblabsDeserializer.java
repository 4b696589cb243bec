/*
 * Reads a JSON object of string keys and string values into a HashMap, starting from the token the
 * parser is already on. A JSON null yields a null map, and any token other than an opening brace
 * is rejected.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RsasWeblabsDeserializer extends JsonDeserializer<Map<String, String>> {

    private RsasWeblabsDeserializer() {}

    public static final JsonDeserializer<Map<String, String>> INSTANCE = new RsasWeblabsDeserializer();

    @Override
    public Map<String, String> deserialize(JsonParser parser,
                                           DeserializationContext ctx) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of map, got " + token, parser.getTokenLocation());
        }

        Map<String, String> WeblabTCMap = new HashMap<String, String>();
        // Advances one token per pass and ends on the closing brace, leaving the parser there. If
        // input ends early, nextToken returns null, which is not a field name, so the check below
        // throws.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + token, parser.getTokenLocation());
            }
            String key = parser.getCurrentName();

            // Moves onto the value token so the string reader starts there.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String value = SimpleDeserializers.deserializeString(parser, ctx);
            // A repeated key replaces the earlier value because HashMap.put keeps the last one; an
            // empty object gives an empty map.
            WeblabTCMap.put(key, value);
        }
        return WeblabTCMap;
    }
}
