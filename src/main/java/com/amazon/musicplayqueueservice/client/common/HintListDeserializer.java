/*
 * Reads a JSON array into a List of Hint, passing each element to HintDeserializer.INSTANCE and
 * returning null for a JSON null. "[]" gives an empty list, and a null element, as in
 * [{"id":"a"},null], is stored as a null entry.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HintListDeserializer extends JsonDeserializer<List<Hint>> {
    public static final JsonDeserializer<List<Hint>> INSTANCE = new HintListDeserializer();

    private HintListDeserializer() {}

    @Override
    public List<Hint> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        final JsonToken START_TOKEN = p.getCurrentToken();

        if (START_TOKEN == JsonToken.VALUE_NULL) {
            return null;
        } else if (START_TOKEN != JsonToken.START_ARRAY) {
            throw new JsonParseException(p, "Expected start of array, got " + START_TOKEN,
                    p.getTokenLocation());
        }

        final List<Hint> DATA = new ArrayList<Hint>();
        // Each element deserializer leaves the parser on its own last token, so this nextToken
        // reaches the next element's start or END_ARRAY.
        while (p.nextToken() != JsonToken.END_ARRAY) {
            // Check for when parser has index at end of input
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            final Hint entry = HintDeserializer.INSTANCE.deserialize(p, ctxt);
            DATA.add(entry);
        }

        return DATA;
    }
}
