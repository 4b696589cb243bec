/*
 * Collects a JSON array of strings into a new list through one shared instance. It returns null
 * when the value is a JSON null.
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

public class GenresDeserializer extends JsonDeserializer<List<String>> {
    public static final JsonDeserializer<List<String>> INSTANCE = new GenresDeserializer();

    private GenresDeserializer() {
        // empty
    }

    @Override
    public List<String> deserialize(final JsonParser parser,
                                    final DeserializationContext ctx) throws IOException {
        final JsonToken currentToken = parser.getCurrentToken();

        // The parser must already be on the value. Anything other than null or an opening bracket
        // raises a parse error.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + currentToken, parser.getTokenLocation());
        }

        final List<String> returnValue = new ArrayList<String>();

        // ["Rock","Pop"] gives a two-element list in input order. The parser stops on the closing
        // bracket, and the caller must advance past it.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // Input that runs out before the bracket raises an error here.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            returnValue.add(SimpleDeserializers.deserializeString(parser, ctx));
        }
        return returnValue;
    }
}
