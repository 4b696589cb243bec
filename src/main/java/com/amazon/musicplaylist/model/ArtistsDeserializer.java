/*
 * Reads a JSON array of Artist values into a new ArrayList by passing each element to
 * ArtistDeserializer.INSTANCE. A JSON null yields null, "[]" an empty list, and any other
 * non-array token a JsonParseException.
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

/**
 * Custom deserializer for {@code java.util.List<com.amazon.musicplaylist.model.Artist>} that returns {@link java.util.ArrayList}.
 */
public class ArtistsDeserializer extends JsonDeserializer<List<Artist>> {
    /**
     * Singleton instance of deserializer.
     */
    public static final JsonDeserializer<List<Artist>> INSTANCE = new ArtistsDeserializer();

    private ArtistsDeserializer() {}

    @Override
    public List<Artist> deserialize(final JsonParser jp,
            final DeserializationContext dc) throws IOException {
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        } else if (jp.getCurrentToken() != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + jp.getCurrentToken(),
                    jp.getTokenLocation());
        }

        final List<Artist> result = new ArrayList<Artist>();
        // The loop relies on the element deserializer leaving the parser on the element's final
        // token. Each nextToken then reaches the next element's first token or END_ARRAY.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // Guards against truncated input, where the parser closes instead of producing
            // END_ARRAY.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input",
                        jp.getTokenLocation());
            }
            // Elements are appended in input order, and whatever the element deserializer returns
            // is added as is.
            result.add(ArtistDeserializer.INSTANCE.deserialize(jp, dc));
        }
        return result;
    }


}
