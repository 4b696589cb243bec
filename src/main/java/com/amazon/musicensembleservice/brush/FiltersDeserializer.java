/*
 * Reads a JSON array of filters into an ArrayList, one element at a time through
 * FilterDeserializer, which ends on each element's last token so the next nextToken lands on the
 * following element or the closing bracket. A JSON null gives null, and [] gives an empty list.
 */
package com.amazon.musicensembleservice.brush;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Jackson deserializer for List of Filter.
 */
public class FiltersDeserializer extends JsonDeserializer<List<Filter>> {

    public static final JsonDeserializer<List<Filter>> INSTANCE = new FiltersDeserializer();

    private FiltersDeserializer() {
    }

    @Override
    public List<Filter> deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        }
        final List<Filter> list = new ArrayList<>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // A parser that has reached end of input reports itself closed, so a truncated array
            // fails here with an end-of-input message.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // A JSON null element is kept as a null entry in the list.
            list.add(FilterDeserializer.INSTANCE.deserialize(jp, ctxt));
        }
        return list;
    }
}
