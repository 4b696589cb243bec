/*
 * Reads a JSON array of strings into a new ArrayList, keeping array order. A JSON null gives null,
 * "[]" gives an empty list, and any other non-array token is a parse error.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicStoreDeliveryRestrictionsListDeserializer extends JsonDeserializer<List<String>> {

    private MusicStoreDeliveryRestrictionsListDeserializer() {}

    public static final JsonDeserializer<List<String>> INSTANCE
            = new MusicStoreDeliveryRestrictionsListDeserializer();

    @Override
    public List<String> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken curr = jp.getCurrentToken();

        // Handle case of null instead of array
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        }

        if (curr != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp,
                                         "Expected start of array, got " + curr,
                                         jp.getTokenLocation());
        }


        List<String> list = new ArrayList<String>();

        // Each pass advances onto the next element. At end of input nextToken returns null rather
        // than END_ARRAY, so the isClosed check stops the loop with a parse error instead of
        // repeating.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Each element goes to SimpleDeserializers.deserializeString and is appended in order.
            String next = SimpleDeserializers.deserializeString(jp, ctxt);
            list.add(next);
        }

        return list;
    }
}
