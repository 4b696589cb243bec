/*
 * Reads a JSON array of playlists into a List<AbstractPlaylist>, passing each element to
 * AbstractPlaylistDeserializer. There is no MODULE here, so callers use INSTANCE directly.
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

public class PlaylistsV2Deserializer extends JsonDeserializer<List<AbstractPlaylist>>
{
    public static final JsonDeserializer<List<AbstractPlaylist>> INSTANCE = new PlaylistsV2Deserializer();
   
    private PlaylistsV2Deserializer() {
        super();
    }

    @Override
    public List<AbstractPlaylist> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();
        if ( t == JsonToken.VALUE_NULL ) {
            return null;
        }
        else if ( t != JsonToken.START_ARRAY ) {
            throw new JsonParseException(jp, "Expected start of array, got " + t, jp.getTokenLocation());
        }

        // An empty array gives an empty list, while a JSON null gives null. Elements keep their
        // array order.
        List<AbstractPlaylist> result = new ArrayList<AbstractPlaylist>();
        while ( jp.nextToken() != JsonToken.END_ARRAY ) {
            // Guards the case where input ends before END_ARRAY, when nextToken yields null rather
            // than END_ARRAY.
            if ( jp.isClosed() ) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // The delegate starts on the element's first token, and the next nextToken call moves
            // past that element.
            result.add(AbstractPlaylistDeserializer.INSTANCE.deserialize(jp, ctxt));
        }

        return result;
    }
}
