/*
 * Jackson deserializer that turns a JSON array of strings into a new ArrayList, or returns null
 * for a JSON null. Each element is read through SimpleDeserializers.deserializeString, and any
 * other starting token raises a JsonParseException.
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

public class AlbumNamesDeserializer extends JsonDeserializer<java.util.List<String>> {

    public static final JsonDeserializer<java.util.List<String>> INSTANCE = new com.amazon.music.platform.model.AlbumNamesDeserializer();

    private AlbumNamesDeserializer() {
    }

    public java.util.List<String> deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + currentToken, parser.getTokenLocation());
        }
        final List<String> collection = new ArrayList<String>();
        // Reads token by token until END_ARRAY; an empty array "[]" yields an empty list, not
        // null.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // Guards the loop against running past the end of input, where END_ARRAY never
            // arrives.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            collection.add(SimpleDeserializers.deserializeString(parser, context));
        }
        return collection;
    }
}
