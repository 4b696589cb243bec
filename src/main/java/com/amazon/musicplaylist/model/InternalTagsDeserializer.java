/*
 * Turns a JSON array into a mutable ArrayList of strings, reading each element through
 * SimpleDeserializers.deserializeString. A JSON null gives null, and anything other than "[" is
 * rejected. Unlike the model deserializers, this class builds no module.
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

import static com.fasterxml.jackson.core.JsonToken.END_ARRAY;
import static com.fasterxml.jackson.core.JsonToken.START_ARRAY;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

public class InternalTagsDeserializer extends JsonDeserializer<List<String>> {

    public static final JsonDeserializer<List<String>> INSTANCE = new InternalTagsDeserializer();

    private InternalTagsDeserializer() {

    }

    @Override
    public List<String> deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
        JsonToken t = jp.getCurrentToken();
        if (t == VALUE_NULL) {
            return null;
        }
        if (t != START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + t, jp.getTokenLocation());
        }

        List<String> list = new ArrayList<String>();

        // Each pass advances to the next element, so an empty array [] returns an empty list
        // rather than null. For example, ["a","b"] gives a two-item list in input order.
        while (jp.nextToken() != END_ARRAY) {
            // Throws once the parser reports itself closed, which covers input that ends before
            // the closing "]".
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            list.add(SimpleDeserializers.deserializeString(jp, ctx));
        }

        return list;
    }
}
