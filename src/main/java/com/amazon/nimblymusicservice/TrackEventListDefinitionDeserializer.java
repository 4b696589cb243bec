/*
 * Reads a JSON array into an ArrayList of TrackEvent, passing each element to
 * TrackEventDeserializer.INSTANCE. JSON null gives null, and any other starting token gives a
 * JsonParseException.
 */
package com.amazon.nimblymusicservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom Deserializer implementation for TrackEventListDefinition.
 */
public class TrackEventListDefinitionDeserializer extends JsonDeserializer<List<TrackEvent>> {
    public static final JsonDeserializer<List<TrackEvent>> INSTANCE = new TrackEventListDefinitionDeserializer();

    private TrackEventListDefinitionDeserializer() { }

    public List<TrackEvent> deserialize(final JsonParser p, final DeserializationContext ctx) throws IOException {
        JsonToken token = p.getCurrentToken();
        List<TrackEvent> result = null;
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token == JsonToken.START_ARRAY) {
            result = new ArrayList<TrackEvent>();
            // Every element is delegated, so a null element becomes a null list entry, a
            // non-object element fails inside TrackEventDeserializer, and [] yields an empty list.
            // The loop's nextToken steps past each element's closing token.
            for (token = p.nextToken(); token != JsonToken.END_ARRAY; token = p.nextToken()) {
                // A closed parser means the input ran out before END_ARRAY, which is reported as
                // end of input.
                if (!p.isClosed()) {
                    result.add(TrackEventDeserializer.INSTANCE.deserialize(p, ctx));
                } else {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
            }
        } else {
            throw new JsonParseException(p, "Expected start of array, got " + token, p.getTokenLocation());
        }
        return result;
    }
}
