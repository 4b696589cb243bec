/*
 * Reads a JSON array of track artist objects into a new ArrayList, passing each element to
 * TrackArtistDeserializer.INSTANCE. A JSON null gives a null list, [] gives an empty list, and any
 * other opening token raises JsonParseException.
 */
package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TrackArtistsDeserializer extends JsonDeserializer<List<TrackArtist>> {

    public static final JsonDeserializer<List<TrackArtist>> INSTANCE = new TrackArtistsDeserializer();

    private TrackArtistsDeserializer() {
    }

    @Override
    public List<TrackArtist> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken current0;
        current0 = jp.getCurrentToken();
        if (current0 == JsonToken.VALUE_NULL) {
            return null;
        } else if (current0 == JsonToken.START_ARRAY) {
            List<TrackArtist> value;
            JsonToken current;
            value = new ArrayList<TrackArtist>();
            // Each pass advances onto an element's first token, and the element reader leaves the
            // parser on that element's last token. A null element is added as null, so
            // [{"asin":"a"}, null] yields two entries.
            while ((current = jp.nextToken()) != JsonToken.END_ARRAY) {
                if (jp.isClosed() == false) {
                    TrackArtist deserialize_1_0 = TrackArtistDeserializer.INSTANCE.deserialize(jp, ctxt);
                    value.add(deserialize_1_0);
                } else {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
            }
            return value;
        } else {
            throw new JsonParseException(jp, "Expected start of array, got " + current0, jp.getTokenLocation());
        }
    }

}
