/*
 * Reads a JSON array of strings into a new ArrayList, and is used for the contentEncoding property
 * of track metadata. A JSON null yields null, any other non-array token is an error, and each
 * element is read in order by the shared string reader.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContentEncodingsDeserializer extends JsonDeserializer<List<String>> {
    public static final JsonDeserializer<List<String>> INSTANCE = new ContentEncodingsDeserializer();
    private ContentEncodingsDeserializer() {
    }
    @Override
    public List<String> deserialize(JsonParser p,
            DeserializationContext ctxt) throws IOException {
        JsonToken curr = p.getCurrentToken();
        // Handle case of null value
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        }
        if (curr != JsonToken.START_ARRAY) {
            throw new JsonParseException(p, "Expected start of array, got " + curr,
                    p.getTokenLocation());
        }
        List<String> list = new ArrayList<String>();
        // Each pass moves to the next element. When the loop exits, END_ARRAY is current, so the
        // caller's nextToken moves past the array; "[]" yields an empty list, not null.
        while (p.nextToken() != JsonToken.END_ARRAY) {
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            String item = SimpleDeserializers.deserializeString(p, ctxt);
            list.add(item);
        }
        return list;
    }
}
