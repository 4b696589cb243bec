/*
 * Reads a JSON object whose values are StationSubscriptionTierDetail payloads into a HashMap keyed
 * by the field names. Each value goes to StationSubscriptionTierDetailDeserializer. A JSON null
 * yields null, and an empty object yields an empty map.
 */
package com.amazon.musicensembleservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class StationSubscriptionTierDetailsDeserializer
    extends JsonDeserializer<Map<String,StationSubscriptionTierDetail>>
{

    public final static JsonDeserializer<Map<String,StationSubscriptionTierDetail>> INSTANCE = new StationSubscriptionTierDetailsDeserializer();

    private StationSubscriptionTierDetailsDeserializer() {
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Map<String, StationSubscriptionTierDetail> deserialize(JsonParser parser, DeserializationContext context)
        throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token!= JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of map, got "+ token), parser.getTokenLocation());
        }
        String entryKey;
        Map<String,StationSubscriptionTierDetail> value = new HashMap<>();
        // Each pass moves to the next key; the loop ends on this map's END_OBJECT, and for {} that
        // is the first token read.
        while (parser.nextToken()!= JsonToken.END_OBJECT) {
            if (parser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ token), parser.getTokenLocation());
            }
            entryKey = parser.getCurrentName();
            // Steps onto the entry's value, where the element deserializer expects to start; a
            // null value is stored as a null entry.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // A repeated key replaces the earlier entry, and HashMap does not keep the JSON key
            // order.
            value.put(entryKey, StationSubscriptionTierDetailDeserializer.INSTANCE.deserialize(parser, context));
        }
        return value;
    }
}
