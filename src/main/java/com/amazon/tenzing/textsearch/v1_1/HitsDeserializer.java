/*
 * Reads a JSON array of hits into a list by calling HitDeserializer.INSTANCE on each element. That
 * call ends on the element's END_OBJECT, so the loop's nextToken reaches the next element or
 * END_ARRAY. A JSON null gives null, an empty array gives an empty list, and any other first token
 * raises JsonParseException.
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

public class HitsDeserializer
    extends JsonDeserializer<List<Hit>> {

    public static final JsonDeserializer<List<Hit>> INSTANCE = new HitsDeserializer();

    private HitsDeserializer() { }

    @Override
    public List<Hit> deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException {

        final JsonToken token = jp.getCurrentToken();

        // Handle null
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token == JsonToken.START_ARRAY) {
            final List<Hit> values = new ArrayList<Hit>();

            while (jp.nextToken() != JsonToken.END_ARRAY) {
                // Jackson marks a parser closed once input is exhausted, which turns a truncated
                // array into a parse error.
                if (jp.isClosed()) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                // A JSON null element becomes a null entry.
                values.add(HitDeserializer.INSTANCE.deserialize(jp, ctxt));
            }

            return values;
        } else {
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        }
    }
}
