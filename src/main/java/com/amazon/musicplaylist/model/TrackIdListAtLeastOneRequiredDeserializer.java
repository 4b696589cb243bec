/*
 * Reads a JSON array of polymorphic TrackId objects into an ArrayList, delegating each element to
 * TrackIdDeserializer. JSON null yields null and [] yields an empty list.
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

public class TrackIdListAtLeastOneRequiredDeserializer
        extends JsonDeserializer<List<TrackId>> {
    public static final JsonDeserializer<List<TrackId>> INSTANCE =
        new TrackIdListAtLeastOneRequiredDeserializer();


    private TrackIdListAtLeastOneRequiredDeserializer() {
    }

    @Override
    public List<TrackId> deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonToken startTok = parser.getCurrentToken();
        if (startTok == JsonToken.VALUE_NULL) {
            return null;
        } else if (startTok != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + startTok, parser.getTokenLocation());
        }
        List<TrackId> result = new ArrayList<TrackId>();
        // Each element deserializer leaves the parser on that element's last token, so nextToken
        // here moves to the next element or to END_ARRAY.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // If input ends before END_ARRAY, nextToken returns null, which is not END_ARRAY. A
            // closed parser is caught here and reported as a parse error instead of being handed
            // to the element deserializer.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            result.add(TrackIdDeserializer.INSTANCE.deserialize(parser, context));
        }
        return result;
    }
}
