/*
 * Reads a JSON array of highlight objects into a list, delegating each element to
 * HighlightDeserializer.INSTANCE. That call stops on the element's END_OBJECT, so the next
 * nextToken reaches the following element or END_ARRAY. A JSON null yields null, an empty array
 * yields an empty list, and any other starting token raises JsonParseException.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HighlightsDeserializer
    extends JsonDeserializer<List<Highlight>> {

    public static final JsonDeserializer<List<Highlight>> INSTANCE = new HighlightsDeserializer();

    private HighlightsDeserializer() { }

    @Override
    public List<Highlight> deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException {

        final JsonToken token = jp.getCurrentToken();

        // Handle null
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token == JsonToken.START_ARRAY) {
            final List<Highlight> values = new ArrayList<Highlight>();

            while (jp.nextToken() != JsonToken.END_ARRAY) {
                // Jackson closes a parser that has hit end of input, so a truncated array is
                // reported here instead of looping on null tokens.
                if (jp.isClosed()) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                // A JSON null element is added as a null entry.
                values.add(HighlightDeserializer.INSTANCE.deserialize(jp, ctxt));
            }

            return values;
        } else {
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        }
    }
}
