/*
 * Reads a JSON object whose keys are playlist ids into a HashMap from id to PlaylistServiceError,
 * handing each value to PlaylistServiceErrorDeserializer.INSTANCE. When called, the parser must
 * sit on the object's opening brace or on null; JSON null yields null rather than an empty map.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PlaylistIdsToPlaylistErrorsMapDeserializer extends JsonDeserializer<Map<String, PlaylistServiceError>> {
    public static final JsonDeserializer<Map<String, PlaylistServiceError>> INSTANCE = new PlaylistIdsToPlaylistErrorsMapDeserializer();

    private PlaylistIdsToPlaylistErrorsMapDeserializer() { }

    @Override
    public Map<String, PlaylistServiceError> deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        final com.fasterxml.jackson.core.JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of map, got " + token, parser.getTokenLocation());
        }

        final Map<String, PlaylistServiceError> value = new HashMap<>();

        // Each pass moves to the next key or to the closing brace, so an empty object {} ends the
        // loop at once and returns an empty map.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(
                        parser,
                        "Expected field name, got " + token,
                        parser.getTokenLocation());
            }

            final String name = parser.getCurrentName();

            // Advances onto the value so the error deserializer starts on its first token.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // If a key appears twice in the input, HashMap.put keeps the later entry.
            value.put(name, PlaylistServiceErrorDeserializer.INSTANCE.deserialize(parser, context));
        }

        return value;
    }
}
