/*
 * Reads a JSON array of ArtistRole objects into a new ArrayList, delegating each element to
 * ArtistRoleDeserializer.INSTANCE. A JSON null gives null and "[]" gives an empty list. Anything
 * other than an array start is rejected with a JsonParseException.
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
 * Custom deserializer for {@code java.util.List<com.amazon.musicplaylist.model.ArtistRole>} that returns {@link java.util.ArrayList}.
 */
public class ArtistRolesDeserializer extends JsonDeserializer<List<ArtistRole>> {
    /**
     * Singleton instance of deserializer.
     */
    public static final JsonDeserializer<List<ArtistRole>> INSTANCE = new ArtistRolesDeserializer();

    private ArtistRolesDeserializer() {}

    @Override
    public List<ArtistRole> deserialize(final JsonParser jp,
            final DeserializationContext dc) throws IOException {
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        } else if (jp.getCurrentToken() != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + jp.getCurrentToken(),
                    jp.getTokenLocation());
        }

        final List<ArtistRole> result = new ArrayList<ArtistRole>();
        // Each nextToken lands on an element's first token. The element deserializer leaves the
        // parser on that element's last token, so the next call moves to the following element or
        // to END_ARRAY.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // Truncated input can close the parser without ever producing END_ARRAY; this check
            // reports that as a parse error.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input",
                        jp.getTokenLocation());
            }
            // A null element is added as null, since ArtistRoleDeserializer returns null for
            // VALUE_NULL; a non-object element throws.
            result.add(ArtistRoleDeserializer.INSTANCE.deserialize(jp, dc));
        }
        return result;
    }


}
