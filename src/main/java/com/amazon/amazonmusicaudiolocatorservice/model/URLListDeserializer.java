/*
 * Reads a JSON array of strings into a new ArrayList, element by element, through one shared
 * deserializer instance.
 */
package com.amazon.amazonmusicaudiolocatorservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class URLListDeserializer
    extends JsonDeserializer<List<String>> {

    public static final JsonDeserializer<List<String>> INSTANCE = new URLListDeserializer();

    private URLListDeserializer() {}

    @Override
    public List<String> deserialize(
        final JsonParser jp,
        final DeserializationContext ctxt
    ) throws IOException {
        JsonToken token = jp.getCurrentToken();
        // JSON null gives null, while [] gives an empty list; any token other than an array start
        // is a parse error.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(
                jp,
                "Expected start of array, got " + token,
                jp.getTokenLocation());
        }

        final List<String> list = new ArrayList<String>();

        token = jp.nextToken();
        while (token != JsonToken.END_ARRAY) {
            // Catches input that ends before END_ARRAY; without this check, a null token from
            // nextToken would never equal END_ARRAY and the loop would keep going.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // Each element is converted by SimpleDeserializers.deserializeString, so ["a","b"]
            // yields a two-element list in source order.
            final String val = SimpleDeserializers.deserializeString(jp, ctxt);
            list.add(val);

            token = jp.nextToken();
        }

        return list;
    }
}
