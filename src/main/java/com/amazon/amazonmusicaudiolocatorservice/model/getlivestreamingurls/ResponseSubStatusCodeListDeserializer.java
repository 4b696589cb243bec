/*
 * Reads a JSON array of strings into a new ArrayList, or returns null for a JSON null;
 * GetLiveStreamingURLsResponseDeserializer uses it for the subStatusCodes field. The parser must
 * be on START_ARRAY or VALUE_NULL, and after an array it is left on END_ARRAY.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseSubStatusCodeListDeserializer extends JsonDeserializer<List<String>> {

    /**
     * The constructor is private, so this is the only instance.
     */
    public static final JsonDeserializer<List<String>> INSTANCE = 
            new ResponseSubStatusCodeListDeserializer();

    private ResponseSubStatusCodeListDeserializer() {
    }
    
    @Override
    public List<String> deserialize(
            final JsonParser jp, final DeserializationContext ctx) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        }
        
        final List<String> result = new ArrayList<String>();
        while (true) {
            // Each pass advances to the next element. For "[]" the loop ends at once and returns
            // an empty list, not null.
            token = jp.nextToken();
            if (token == JsonToken.END_ARRAY) {
                // No more array data
                break;
            }
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // Elements are added in input order, and duplicates are kept.
            final String item = SimpleDeserializers.deserializeString(jp, ctx);
            result.add(item);
        }
        
        return result;
    }

}
