/*
 * Reads a two-level JSON object, whose outer keys map to objects of string values, into nested
 * HashMaps. Each inner object is handed to PreferenceMapDeserializer, which returns with the
 * parser on that inner object's closing brace, so this loop's nextToken moves straight on to the
 * next outer key.
 */
package com.amazon.stratus;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PreferencesByNamespaceMapDeserializer extends JsonDeserializer<Map<String, Map<String, String>>> {

    public static final JsonDeserializer<Map<String, Map<String, String>>> INSTANCE = new PreferencesByNamespaceMapDeserializer();

    private PreferencesByNamespaceMapDeserializer() {
        super();
    }

    @Override
    public Map<String, Map<String, String>> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of map, got " + currentToken, jp.getTokenLocation());
        }

        Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();
        // A repeated outer key replaces the earlier inner map, and {} gives an empty outer map.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + currentToken, jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // An inner JSON null is stored as a null map under its key, and an inner non-object
            // value throws; for example {"ui":{"theme":"dark"},"x":null} gives ui mapped to
            // {theme=dark} and x mapped to null.
            result.put(fieldName, PreferenceMapDeserializer.INSTANCE.deserialize(jp, ctxt));
        }
        return result;
    }
}
