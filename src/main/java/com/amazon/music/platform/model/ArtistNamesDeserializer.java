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

/**
 * A deserializer for a JSON array of strings into a {@link java.util.List<String>}.
 */
public class ArtistNamesDeserializer extends JsonDeserializer<List<String>> {

    @Override
    public List<String> deserialize(final JsonParser jsonParser, final DeserializationContext context)
            throws IOException {
        // JSON null gives a null list, not an empty one; [] gives an empty list.
        final JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(jsonParser,
                    "Expected start of array, got " + token, jsonParser.getTokenLocation());
        }

        final List<String> result = new ArrayList<>();
        // Each element is read by the string deserializer; nested arrays or objects are not
        // flattened.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            // Input ended before the array was closed.
            if (jsonParser.isClosed()) {
                throw new JsonParseException(jsonParser,
                        "Unexpected end of input", jsonParser.getTokenLocation());
            }
            result.add(SimpleDeserializers.deserializeString(jsonParser, context));
        }
        return result;
    }

    /**
     * Stateless, so one shared INSTANCE can serve every caller.
     */
    private ArtistNamesDeserializer() {
        // Private constructor, for the INSTANCE pattern.
    }

    /**
     * A singleton instance of {@link ArtistNamesDeserializer}, which has no state of its own.
     */
    public static final JsonDeserializer<List<String>> INSTANCE = new ArtistNamesDeserializer();
}
