/*
 * Reads a JSON array of strings into a new list for Jackson, passing each element to
 * SimpleDeserializers. A JSON null gives null, not an empty list, and any other starting token is
 * a parse error. The private constructor leaves INSTANCE as the only instance.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContentTypesDeserializer extends JsonDeserializer<List<String>> {

    public static final JsonDeserializer<List<String>> INSTANCE = new ContentTypesDeserializer();

    private ContentTypesDeserializer() {
    }

    @Override
    public List<String> deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        final JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(p, "Expected start of array, got " + token, p.getTokenLocation());
        }

        List<String> result = new ArrayList<String>();
        // Stops on the closing bracket and leaves the parser on END_ARRAY, as Jackson expects. []
        // gives an empty list, and ["a","b"] gives a list of two.
        while (p.nextToken() != JsonToken.END_ARRAY) {
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            result.add(SimpleDeserializers.deserializeString(p, ctxt));
        }
        return result;
    }
}
