/*
 * Reads a JSON array of strings into a new ArrayList in input order. It returns null for a JSON
 * null and rejects any other non-array value, and each element is read by
 * SimpleDeserializers.deserializeString.
 */
package com.amazon.musicensembleservice.stations;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CategoryMapIdsDeserializer extends JsonDeserializer<List<String>> {
    public static final JsonDeserializer<List<String>> INSTANCE = new CategoryMapIdsDeserializer();

    private CategoryMapIdsDeserializer() {
    }

    @Override
    public List<String> deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        final JsonToken startToken = p.getCurrentToken();
        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (startToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(p, "Expected start of array, got " + startToken, p.getTokenLocation());
        }
        final List<String> result = new ArrayList<>();
        // Each pass advances to the next element, so an empty array returns an empty list. A
        // parser that has closed before the closing bracket is turned into an exception instead of
        // being read further.
        while (p.nextToken() != JsonToken.END_ARRAY) {
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            final String value = SimpleDeserializers.deserializeString(p, ctxt);
            result.add(value);
        }
        return result;
    }
}
