/*
 * Reads a JSON array of strings into a new ArrayList, returning null when the value itself is JSON
 * null and an empty list for [].
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeliveryRestrictionsListDeserializer extends JsonDeserializer<List<String>> {
    
    public static final JsonDeserializer<List<String>> INSTANCE = new DeliveryRestrictionsListDeserializer();
    
    private DeliveryRestrictionsListDeserializer() {
    }
    
    @Override
    public List<String> deserialize(JsonParser __parser, DeserializationContext __context) throws IOException {
        final JsonToken token = __parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) return null;
        // Anything other than an array opener, such as a bare string, is rejected rather than
        // wrapped in a one-element list.
        if (token != JsonToken.START_ARRAY) throw new JsonParseException(__parser, "Expected start of array, got " + token, __parser.getTokenLocation());
        
        final List<String> list = new ArrayList<>();
        // Each element is converted by the shared string helper from its current token, and input
        // order is kept, so ["a","b"] yields [a, b].
        while (__parser.nextToken() != JsonToken.END_ARRAY) {
            // Stops with a parse error if the parser closed before the closing bracket appeared.
            if (__parser.isClosed()) throw new JsonParseException(__parser, "Unexpected end of input", __parser.getTokenLocation());
            list.add(SimpleDeserializers.deserializeString(__parser, __context));
        }
        return list;
    }
    
}
