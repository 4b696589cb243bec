/*
 * Reads a JSON array of strings into an ArrayList, converting each element with
 * SimpleDeserializers.deserializeString and keeping array order. A JSON null gives null, and "[]"
 * gives an empty list.
 */
package com.amazon.musicensembleservice;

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

    public List<String> deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        final JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        // Anything but '[' or null, such as a bare string, is rejected rather than wrapped in a
        // one-element list.
        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got "
                    + currentToken, parser.getTokenLocation());
        }

        final List<String> list = new ArrayList<>();

        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // End of input before ']' makes nextToken return null instead of END_ARRAY, and the
            // closed parser raises this error rather than looping on.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            list.add(SimpleDeserializers.deserializeString(parser, context));
        }
        return list;
    }
}
