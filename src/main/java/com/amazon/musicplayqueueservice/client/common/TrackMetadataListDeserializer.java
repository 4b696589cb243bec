/*
 * Reads a JSON array of TrackMetadata into a new ArrayList, passing each element to
 * TrackMetadataDeserializer.INSTANCE. That call leaves the parser on the element's last token, so
 * the loop's nextToken reaches either the next element or END_ARRAY.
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

public class TrackMetadataListDeserializer extends JsonDeserializer<List<TrackMetadata>> {
    /**
     * Shared instance; the class keeps no per-call state.
     */
    public static final JsonDeserializer<List<TrackMetadata>> INSTANCE = new TrackMetadataListDeserializer();
    
    private TrackMetadataListDeserializer() {
    }
    
    @Override
    public List<TrackMetadata> deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
        final JsonToken currentToken = jsonParser.getCurrentToken();

        // A JSON null gives a null list, while [] gives an empty list.
        if (currentToken == JsonToken.VALUE_NULL) {
            // null case
            return null;
        }

        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jsonParser, "Expected start of array, got " + currentToken,
                    jsonParser.getTokenLocation());
        }

        // create a new list
        final List<TrackMetadata> rv = new ArrayList<TrackMetadata>();

        // token after the first is going to either be something or an end array
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            // Guards against input that ends before END_ARRAY, where nextToken yields null rather
            // than END_ARRAY and the loop would not stop on its own.
            if (jsonParser.isClosed()) {
                throw new JsonParseException(jsonParser, "Unexpected end of input",
                        jsonParser.getTokenLocation());
            }

            // the current token is the start object value here
            final TrackMetadata subitem = TrackMetadataDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext);
            // A null element comes back as null and is added as is, so [{}, null] gives two
            // entries: a TrackMetadata with no fields set, and null.
            rv.add(subitem);
        }

        return rv;
    }
}
