/*
 * Reads a JSON object whose values are strings into a HashMap keyed by field name, using one
 * shared INSTANCE. A JSON null gives null, and any other non-object token fails.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CampaignIdMapDeserializer extends JsonDeserializer<Map<String, String>> {
    public static final JsonDeserializer<Map<String, String>> INSTANCE = new CampaignIdMapDeserializer();
    
    private CampaignIdMapDeserializer() {
    }
    
    @Override
    public Map<String, String> deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonToken token = parser.getCurrentToken();
        
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of map, got " + token, parser.getTokenLocation());
        }
        
        // An empty object {} yields an empty map, not null. The loop's nextToken both steps into
        // the object and moves past each value.
        Map<String, String> result = new HashMap<>();
            
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + token, parser.getTokenLocation());
            }
            
            String key = parser.getCurrentName();
            
            // skip to value token
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            
            String value = SimpleDeserializers.deserializeString(parser, context);
            // A key that appears twice keeps the value read last, since put replaces it. HashMap
            // keeps no key order.
            result.put(key, value);
        }
        
        return result;
    }
}
