/*
 * Reads a JSON array into an ArrayList of PlaylistMetadata, passing each element to
 * PlaylistMetadataDeserializer.INSTANCE; JSON null yields null and any other non-array start token
 * is rejected.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlaylistMetadataListDeserializer extends JsonDeserializer<List<PlaylistMetadata>> {
    public static final JsonDeserializer<List<PlaylistMetadata>> INSTANCE = new PlaylistMetadataListDeserializer();

    private PlaylistMetadataListDeserializer() { }

    @Override
    public List<PlaylistMetadata> deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        final JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + token, parser.getTokenLocation());
        }

        final List<PlaylistMetadata> value = new ArrayList<PlaylistMetadata>();

        // Each pass advances to the next element's first token, so [] exits at once with an empty
        // list. A null element is added as null; e.g. [null,{}] gives a null entry followed by a
        // PlaylistMetadata with no fields set.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // Guards against the input ending before the closing bracket.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            value.add(PlaylistMetadataDeserializer.INSTANCE.deserialize(parser, context));
        }

        return value;
    }
}
