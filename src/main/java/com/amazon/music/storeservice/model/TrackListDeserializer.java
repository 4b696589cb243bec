/*
 * Reads a JSON array of track objects into an ArrayList by passing each element to
 * TrackItemDeserializer.INSTANCE; a JSON null gives null and an empty array gives an empty list.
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

public class TrackListDeserializer extends JsonDeserializer<List<TrackItem>> {
    
  
    
    private TrackListDeserializer() {}

    @Override
    public List<TrackItem> deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
          return null;
        } else if (currentToken != JsonToken.START_ARRAY) {
          throw new JsonParseException(parser, "Expected start of array, got " + currentToken, parser.getTokenLocation());
        }
  
        List<TrackItem> output = new ArrayList<TrackItem>();
        // Each element read leaves the parser on that element's last token, so nextToken lands on
        // the next element or END_ARRAY. Null elements become null entries, and any element that
        // is not an object throws.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
          // When the input runs out inside the array, nextToken gives null instead of END_ARRAY;
          // this check reports that as an unexpected end of input.
          if (parser.isClosed()) {
            throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
          }
  
          output.add(TrackItemDeserializer.INSTANCE.deserialize(parser, context));
        }
        return output;    
    }


    
    /**
     * Typed as the base JsonDeserializer; the private constructor makes this the only instance.
     */
    public static final JsonDeserializer<List<TrackItem>> INSTANCE = new TrackListDeserializer();
}
