/*
 * Reads a JSON array of Track objects into an ArrayList, passing each element to TrackDeserializer
 * in turn. JSON null yields a null list.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TrackListDeserializer extends JsonDeserializer<List<Track>> {
    
    /**
     * Thread-safe singleton instance.
     */
    public static final JsonDeserializer<List<Track>> INSTANCE = new TrackListDeserializer();
    
    private TrackListDeserializer() {}
    
    @Override
    public List<Track> deserialize(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        final JsonToken _token = jp.getCurrentToken();
        final List<Track> _list;
        if (_token == JsonToken.VALUE_NULL) {
            _list = null;
        } else if (_token != JsonToken.START_ARRAY) {
            // Any token other than null or START_ARRAY, such as a single object, is rejected.
            throw new JsonParseException(jp, "Expected start of array, got "
                    + _token, jp.getTokenLocation());
        } else {
            _list = new ArrayList<Track>();
            // The loop runs until the array's END_ARRAY, so [] gives an empty list. A null element
            // yields a null entry in the list.
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                // This catches input that ends before END_ARRAY, where nextToken returns null.
                if (jp.isClosed()) {
                    throw new JsonParseException(jp,
                            "Unexpected end of input", jp.getTokenLocation());
                }
                _list.add(TrackDeserializer.INSTANCE.deserialize(jp, ctx));
            }
        }
        return _list;
    }

}
