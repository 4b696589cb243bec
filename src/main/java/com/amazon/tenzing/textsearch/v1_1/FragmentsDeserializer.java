/*
 * Reads a JSON array of strings into a list of fragments, one element at a time, reading each
 * element through SimpleDeserializers.deserializeString.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserializes a JSON array of strings into a list of fragments.
 */
public class FragmentsDeserializer extends JsonDeserializer<List<String>> {
    public static final JsonDeserializer<List<String>> INSTANCE = new FragmentsDeserializer();

    private FragmentsDeserializer() {}

    @Override
    public List<String> deserialize(final JsonParser parser,
                                          final DeserializationContext ctxt) throws IOException {
        // The parser must be on the array's first token. A JSON null returns null, and [] returns
        // an empty list.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + token, parser.getTokenLocation());
        }

        final List<String> list = new ArrayList<String>();
        // Stops at END_ARRAY. A string element is a single token, so one nextToken per pass
        // reaches the next element.
        while ((token = parser.nextToken()) != JsonToken.END_ARRAY) {
            // If the input ends before END_ARRAY, nextToken returns null instead of END_ARRAY;
            // this check stops the loop when the parser has closed.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            final String item = SimpleDeserializers.deserializeString(parser, ctxt);
            list.add(item);
        }

        return list;
    }
}
