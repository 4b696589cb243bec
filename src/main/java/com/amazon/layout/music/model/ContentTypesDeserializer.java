/*
 * Reads a JSON array into a new ArrayList of strings, converting one element at a time through
 * SimpleDeserializers.deserializeString. A JSON null yields null, "[]" yields an empty list, and
 * any other opening token raises JsonParseException.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContentTypesDeserializer extends JsonDeserializer<List<String>> {
    public static final JsonDeserializer<List<String>> INSTANCE = new ContentTypesDeserializer();

    private ContentTypesDeserializer() {
        super();
    }

    @Override
    public List<String> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + currentToken, jp.getTokenLocation());
        }

        List<String> result = new ArrayList<String>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // When input runs out, nextToken returns null rather than END_ARRAY, so the loop would
            // not stop on its own; the closed check turns truncated input into an error.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            result.add(SimpleDeserializers.deserializeString(jp, ctxt));
        }
        return result;
    }
}
