/*
 * Reads a JSON array into an ArrayList of TrackArtist by handing each element to
 * TrackArtistDeserializer.INSTANCE; a JSON null gives null rather than an empty list.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A JSON deserializer for lists of elements of type TrackArtist.
 */
public class TrackArtistListDeserializer extends JsonDeserializer<List<TrackArtist>> {
    public static final JsonDeserializer<List<TrackArtist>> INSTANCE = new TrackArtistListDeserializer();

    private TrackArtistListDeserializer() {
    }

    @Override
    public List<TrackArtist> deserialize(final JsonParser _parser, final DeserializationContext _context)
            throws IOException {
        final JsonToken _token = _parser.getCurrentToken();
        if (_token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (_token != JsonToken.START_ARRAY) {
            throw new JsonParseException(_parser, "Expected start of array, got " + _token, _parser.getTokenLocation());
        }
        final List<TrackArtist> _result = new ArrayList<>();
        // The element deserializer leaves the parser on the element's last token, so each
        // nextToken lands on the next element or on END_ARRAY; for [] the list stays empty.
        while (_parser.nextToken() != JsonToken.END_ARRAY) {
            // On truncated input nextToken returns null instead of END_ARRAY; this check turns
            // that into a parse error rather than another loop pass.
            if (_parser.isClosed()) {
                throw new JsonParseException(_parser, "Unexpected end of input", _parser.getTokenLocation());
            }
            // A null element is added as a null entry.
            _result.add(TrackArtistDeserializer.INSTANCE.deserialize(_parser, _context));
        }
        return _result;
    }
}
