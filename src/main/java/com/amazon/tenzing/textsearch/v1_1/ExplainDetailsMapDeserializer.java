/*
 * Reads a flat JSON object into a map from each key to its value read as a string; JSON null
 * yields null and {} yields an empty map.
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

public class ExplainDetailsMapDeserializer extends JsonDeserializer<Map<String, String>> {
    public static final JsonDeserializer<Map<String, String>> INSTANCE;

    static {
        INSTANCE = new ExplainDetailsMapDeserializer();
    }

    private ExplainDetailsMapDeserializer() {
        // prevents external instantiation
    }

    @Override
    public Map<String, String> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) return null;
        if (token != JsonToken.START_OBJECT) throw new JsonParseException(jp, "Expected start of map, got " + token, jp.getTokenLocation());

        // A HashMap keeps no key order, and a key that appears twice keeps its last value because
        // put overwrites.
        Map<String, String> result = new HashMap<>();

        JsonToken next = jp.nextToken();
        while (next != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
            String key = jp.getCurrentName();
            // Steps from the key onto its value; running out of input here is reported as a parse
            // error rather than producing a partial map.
            next = jp.nextToken();
            if (next == null) throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            String value = SimpleDeserializers.deserializeString(jp, ctxt);
            result.put(key, value);
            // Advances to the next key or the closing brace, which ends the loop with the parser
            // left on END_OBJECT.
            next = jp.nextToken();
        }

        return result;
    }
}
