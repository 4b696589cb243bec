/*
 * Reads a JSON array of Filter objects into an ArrayList, passing each element to
 * FilterDeserializer.INSTANCE; JSON null gives null and an empty array gives an empty list.
 */
package com.amazon.layout.music.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FilterListDeserializer extends JsonDeserializer<List<Filter>> {

    public static final JsonDeserializer<List<Filter>> INSTANCE = new FilterListDeserializer();

    private FilterListDeserializer() {
    }

    @Override
    public List<Filter> deserialize(JsonParser jp, DeserializationContext dc) throws IOException {

        JsonToken curr = jp.getCurrentToken();
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        }
        if (curr != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + curr, jp.getTokenLocation());
        }
        List<Filter> result = new ArrayList<Filter>();
        // Each nextToken moves onto the next element's first token, and FilterDeserializer leaves
        // the parser on that element's last token, so the loop stays aligned. A JSON null element
        // adds null to the list, and a closed parser means input ran out before the array ended.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            result.add(FilterDeserializer.INSTANCE.deserialize(jp, dc));
        }
        return result;
    }
}
