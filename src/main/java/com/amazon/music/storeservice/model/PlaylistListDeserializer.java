/*
 * Reads a JSON array of playlist objects into a new ArrayList, delegating each element to the
 * playlist item deserializer. JSON null yields null, "[]" yields an empty list, and any other
 * opening token throws.
 */
package com.amazon.music.storeservice.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlaylistListDeserializer extends JsonDeserializer<List<PlaylistItem>> {
    public static final JsonDeserializer<List<PlaylistItem>> INSTANCE = new PlaylistListDeserializer();
    
    private PlaylistListDeserializer() {
        
    }
    
    @Override
    public List<PlaylistItem> deserialize(JsonParser p,
            DeserializationContext ctxt) throws IOException {
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t != JsonToken.START_ARRAY) {
            throw new JsonParseException(p,
                    "Expected start of array, got " + t,
                    p.getTokenLocation());
        }
        final List<PlaylistItem> ret = new ArrayList<PlaylistItem>();
        // Each pass steps onto the next element. Because Jackson closes the parser at end of
        // input, isClosed catches an array cut short.
        while ((t = p.nextToken()) != JsonToken.END_ARRAY) {
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input",
                        p.getTokenLocation());
            }
            // A JSON null element adds a null entry. A non-object element makes the item
            // deserializer throw.
            ret.add(PlaylistItemDeserializer.INSTANCE.deserialize(p, ctxt));
        }
        return ret;
    }
}
