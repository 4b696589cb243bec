/*
 * Turns a JSON array of strings into a new list, and gives null for a JSON null. Any other
 * starting token is an error, and all callers share the single instance.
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

@SuppressWarnings("all")
public class ErasDeserializer extends JsonDeserializer<List<String>> {

    public static final JsonDeserializer<List<String>> INSTANCE = new ErasDeserializer();

    private ErasDeserializer() {
        // empty
    }

    @Override
    public List<String> deserialize(final JsonParser _parser,
                                    final DeserializationContext ctx) throws IOException {
        final JsonToken localNextToken = _parser.getCurrentToken();

        // The caller must have placed the parser on the value already. Only null and an opening
        // bracket are accepted.
        if (localNextToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (localNextToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(_parser, "Expected start of array, got " + localNextToken, _parser.getTokenLocation());
        }

        final List<String> returnValue = new ArrayList<String>();
        // Each element is read as a string until the closing bracket, where the parser is left. An
        // empty array returns an empty list.
        while (_parser.nextToken() != JsonToken.END_ARRAY) {
            // Input that ends before the bracket is reported as a parse error.
            if (_parser.isClosed()) {
                throw new JsonParseException(_parser, "Unexpected end of input", _parser.getTokenLocation());
            }
            returnValue.add(SimpleDeserializers.deserializeString(_parser, ctx));
        }
        return returnValue;
    }
}
