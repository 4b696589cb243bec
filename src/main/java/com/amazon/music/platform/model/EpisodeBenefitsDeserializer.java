/*
 * Reads a JSON array of strings into a new list, and returns null for a JSON null.
 * EpisodeTierBenefitsDeserializer calls the shared instance for each map value.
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

public class EpisodeBenefitsDeserializer extends JsonDeserializer<List<String>> {
    public static final JsonDeserializer<List<String>> INSTANCE = new EpisodeBenefitsDeserializer();

    private EpisodeBenefitsDeserializer() {
        // empty
    }

    @Override
    public List<String> deserialize(final JsonParser parser,
                                    final DeserializationContext ctx) throws IOException {
        final JsonToken currentToken = parser.getCurrentToken();

        // The parser must already sit on the value's first token. A null gives null, while []
        // gives an empty list.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + currentToken, parser.getTokenLocation());
        }

        final List<String> returnValue = new ArrayList<String>();

        // ["a","b"] yields two elements. The loop ends on the closing bracket, and the caller must
        // step past it.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // Input that ends before the closing bracket raises an error here.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            returnValue.add(SimpleDeserializers.deserializeString(parser, ctx));
        }
        return returnValue;
    }
}
