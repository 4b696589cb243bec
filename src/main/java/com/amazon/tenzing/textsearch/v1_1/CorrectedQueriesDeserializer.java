/*
 * Reads the current JSON token as an array of strings and returns them in order as a new
 * ArrayList. A JSON null returns null, and any other token that is not an array start throws a
 * JsonParseException. The parser must already sit on the value's first token when deserialize is
 * called.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserializes a JSON array of strings; a JSON null yields {@code null}.
 */
public class CorrectedQueriesDeserializer extends JsonDeserializer<List<String>> {

    /**
     * Shared stateless instance. The private constructor keeps callers on this one object.
     */
    public static final JsonDeserializer<List<String>> INSTANCE = new CorrectedQueriesDeserializer();

    private CorrectedQueriesDeserializer() {}

    @Override
    public List<String> deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        // Reads the current token without advancing, which is why the caller must have positioned
        // the parser.
        final JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + token, parser.getTokenLocation());
        }

        // An empty array "[]" ends the loop at once and returns this empty list, never null.
        final List<String> corrections = new ArrayList<String>();

        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // Guards against truncated input: if the parser has been closed before END_ARRAY
            // appears, reading stops with an error instead of going on.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // Reuse SimpleDeserializers's deserialization logic for String, which itself is a more general utility class
            corrections.add(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(parser, context));
        }

        return corrections;
    }
}
