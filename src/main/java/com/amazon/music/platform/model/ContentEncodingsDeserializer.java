/*
 * Reads a JSON array into a List<String>, converting each element with
 * SimpleDeserializers.deserializeString; JSON null maps to null and an empty array to an empty
 * list.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContentEncodingsDeserializer extends JsonDeserializer<List<String>>{

    /**
     * No module is built here, so callers reach this reader only through INSTANCE; the private
     * constructor keeps it the single instance.
     */
    public static final JsonDeserializer<List<String>> INSTANCE = new ContentEncodingsDeserializer();

    private ContentEncodingsDeserializer() { }

    /**
     * Expects the parser on START_ARRAY or VALUE_NULL, and returns with it on the matching
     * END_ARRAY.
     */
    public List<String> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t != JsonToken.START_ARRAY) {
            throw new JsonParseException(p,
                                         "Expected start of array, got " + t,
                                         p.getTokenLocation());
        }
        List<String> result = new ArrayList<String>();

        while ((t = p.nextToken()) != JsonToken.END_ARRAY) {
            // If the parser has closed, for instance because input ran out mid-array, the array is
            // reported as truncated instead of passing a missing element on.
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // Elements keep input order: ["a","b"] gives the list [a, b].
            result.add(SimpleDeserializers.deserializeString(p,ctxt));
        }
        return result;
    }

}
