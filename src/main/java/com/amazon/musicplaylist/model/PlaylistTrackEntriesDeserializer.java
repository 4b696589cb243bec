/*
 * Reads a JSON array of track entries into a mutable ArrayList and hands each element to the
 * shared PlaylistTrackEntryDeserializer instance. A JSON null gives null and [] gives an empty
 * list.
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

public class PlaylistTrackEntriesDeserializer extends JsonDeserializer<List<PlaylistTrackEntry>> {

    public static final JsonDeserializer<List<PlaylistTrackEntry>> INSTANCE = new PlaylistTrackEntriesDeserializer();

    private PlaylistTrackEntriesDeserializer() { }

    @Override
    public List<PlaylistTrackEntry> deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final JsonToken firstToken = jp.getCurrentToken();
        if (firstToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (firstToken == JsonToken.START_ARRAY) {
            final List<PlaylistTrackEntry> collection = new ArrayList<PlaylistTrackEntry>();
            // Each nextToken moves onto the next element's first token. The element reader must
            // leave the parser on that element's last token, so that the following call reaches
            // the next element or END_ARRAY.
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                if (jp.isClosed()) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                collection.add(PlaylistTrackEntryDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            return collection;
        } else {
            // Any value that is not an array, such as a single object, is rejected.
            throw new JsonParseException(jp, "Expected start of array, got " + firstToken, jp.getTokenLocation());
        }
    }

}
