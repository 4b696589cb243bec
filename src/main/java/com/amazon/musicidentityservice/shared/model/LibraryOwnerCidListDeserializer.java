/*
 * Reads a JSON array of strings into an ArrayList for Jackson, one
 * SimpleDeserializers.deserializeString call per element, keeping array order. A single shared,
 * stateless INSTANCE is exposed behind a private constructor. The parser must already be on the
 * array's opening token.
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

public class LibraryOwnerCidListDeserializer extends JsonDeserializer<List<String>> {
    public static final JsonDeserializer<List<String>> INSTANCE = new LibraryOwnerCidListDeserializer();

    private LibraryOwnerCidListDeserializer() {}

    @Override
    public List<String> deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        final JsonToken currentToken = parser.getCurrentToken();
        // JSON null gives a null list. Any token other than START_ARRAY is a parse error.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + currentToken, parser.getTokenLocation());
        }

        final List<String> result = new ArrayList<>();
        // Each pass reads one element, so [] returns an empty list and ["a","b"] returns a list of
        // two.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // Raises a parse error if the parser has closed before END_ARRAY arrives, so truncated
            // input fails instead of being read as elements.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            final String entry = SimpleDeserializers.deserializeString(parser, context);
            result.add(entry);
        }

        return result;
    }
}
