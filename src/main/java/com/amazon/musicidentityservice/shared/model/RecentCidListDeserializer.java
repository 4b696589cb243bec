/*
 * Reads a JSON array of strings into a new ArrayList through the singleton INSTANCE, keeping
 * element order; the parser must already be on the array's first token.
 */
package com.amazon.musicidentityservice.shared.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecentCidListDeserializer extends JsonDeserializer<List<String>> {
    public static final JsonDeserializer<List<String>> INSTANCE;

    static {
        INSTANCE = new RecentCidListDeserializer();
    }

    private RecentCidListDeserializer() {
    }

    @Override
    public List<String> deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        final JsonToken tok = parser.getCurrentToken();
        List<String> output;
        // JSON null gives null while [] gives an empty list, so callers can tell an absent list
        // from an empty one.
        if (tok == JsonToken.VALUE_NULL) {
            return null;
        } else if (tok != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + tok, parser.getTokenLocation());
        }
        output = new ArrayList<>();
        // Guards against input that ends inside the array, where nextToken can never yield
        // END_ARRAY.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String value;
            // Each element goes through the shared string reader, so how that reader handles a
            // null or non-string element decides what lands in the list.
            value = SimpleDeserializers.deserializeString(parser, context);
            output.add(value);
        }
        return output;
    }
}
