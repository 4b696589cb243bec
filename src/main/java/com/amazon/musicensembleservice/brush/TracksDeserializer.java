/*
 * Reads a JSON array of Track objects into an ArrayList by handing each element to
 * TrackDeserializer.INSTANCE. A JSON null gives null and [] gives an empty list.
 */
package com.amazon.musicensembleservice.brush;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TracksDeserializer extends JsonDeserializer<List<Track>> {
    public static final JsonDeserializer<List<Track>> INSTANCE;

    private TracksDeserializer() {
    }

    @Override
    public List<Track> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken currentJsonToken = jp.getCurrentToken();
        if (currentJsonToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentJsonToken  != JsonToken.START_ARRAY){
            throw new JsonParseException(jp, "Expected start of array, got " + currentJsonToken, jp.getTokenLocation());
        }
        List<Track> list = new ArrayList<Track>();
        // Each pass advances onto the next element. A JSON null element goes through
        // TrackDeserializer and is added as a null entry.
        while(jp.nextToken() != JsonToken.END_ARRAY) {
            // Reports input that ends inside the array before the closing bracket.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // TrackDeserializer leaves the parser on the element's END_OBJECT, so the next advance
            // reaches the following element or END_ARRAY.
            list.add(TrackDeserializer.INSTANCE.deserialize(jp, ctxt));
        }
        return list;
    }

    static {
        JsonDeserializer<List<Track>> _listDeser = TracksDeserializer.createListDeserializer();
        INSTANCE   = _listDeser;
    }

    static private JsonDeserializer<List<Track>> createListDeserializer() {
        return new TracksDeserializer();
    }
}
