/*
 * Reads a JSON object whose values are strings into a HashMap keyed by field name. A JSON null
 * gives null and any token other than an object start fails.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PreferenceMapDeserializer extends JsonDeserializer<Map<String, String>> {

    public static final JsonDeserializer<Map<String, String>> INSTANCE = new PreferenceMapDeserializer();

    private PreferenceMapDeserializer() {
        super();
    }

    @Override
    public Map<String, String> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of map, got " + currentToken, jp.getTokenLocation());
        }

        // HashMap does not keep the input's key order; a repeated key keeps the value read last,
        // so {"a":"1","a":"2"} gives a=2.
        Map<String, String> result = new HashMap<String, String>();
        // For {} the first token is END_OBJECT and an empty map is returned.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + currentToken, jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            // Steps onto the value so the string reader starts on it.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            result.put(fieldName, SimpleDeserializers.deserializeString(jp, ctxt));
        }
        return result;
    }
}
