/*
 * Reads a JSON array of TrackError objects into an ArrayList, passing each element to
 * TrackErrorDeserializer in order. JSON null gives a null list rather than an empty one.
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

public class TrackErrorListDeserializer extends JsonDeserializer<List<TrackError>> {
    
    /**
     * Thread-safe singleton instance.
     */
    public static final JsonDeserializer<List<TrackError>> INSTANCE = new TrackErrorListDeserializer();
    
    private TrackErrorListDeserializer() {}
    
    @Override
    public List<TrackError> deserialize(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        final JsonToken _token = jp.getCurrentToken();
        final List<TrackError> _list;
        if (_token == JsonToken.VALUE_NULL) {
            _list = null;
        } else if (_token != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got "
                    + _token, jp.getTokenLocation());
        } else {
            _list = new ArrayList<TrackError>();
            // Each pass moves onto the next element's first token, so [] gives an empty list. A
            // null element becomes a null entry, because the element reader returns null for
            // VALUE_NULL.
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                // This covers input that ends inside the array, where nextToken yields null
                // instead of END_ARRAY.
                if (jp.isClosed()) {
                    throw new JsonParseException(jp,
                            "Unexpected end of input", jp.getTokenLocation());
                }
                // The element reader returns with the parser on that element's END_OBJECT or null
                // token, so the next nextToken reaches the following element.
                _list.add(TrackErrorDeserializer.INSTANCE.deserialize(jp, ctx));
            }
        }
        return _list;
    }

}
