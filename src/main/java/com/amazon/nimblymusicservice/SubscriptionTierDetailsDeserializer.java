/*
 * Reads a JSON object into a HashMap from field name to SubscriptionTierDetail, handing each value
 * to SubscriptionTierDetailDeserializer.INSTANCE while the loop here walks the field names. JSON
 * null gives null, and any other starting token that is not START_OBJECT gives a
 * JsonParseException. The parser must sit on the map's opening token when deserialize is called,
 * and it is left on the matching END_OBJECT.
 */
package com.amazon.nimblymusicservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Custom Deserializer implementation for SubscriptionTierDetails.
 */
public class SubscriptionTierDetailsDeserializer extends JsonDeserializer<Map<String, SubscriptionTierDetail>> {
    public static final JsonDeserializer<Map<String, SubscriptionTierDetail>> INSTANCE = new SubscriptionTierDetailsDeserializer();

    private SubscriptionTierDetailsDeserializer() { }

    public Map<String, SubscriptionTierDetail> deserialize(final JsonParser p, final DeserializationContext ctx) throws IOException {
        JsonToken token = p.getCurrentToken();
        Map<String, SubscriptionTierDetail> result = null;
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token == JsonToken.START_OBJECT) {
            result = new HashMap<String, SubscriptionTierDetail>();
            // Each pass starts on a field name. The delegate reads the value, and the loop's
            // nextToken then moves on to the next name or to END_OBJECT. An empty object {} gives
            // an empty map, not null, and a repeated key keeps its last value.
            for (JsonToken next = p.nextToken(); next != JsonToken.END_OBJECT; next = p.nextToken()) {
                if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
                    String key = p.getCurrentName();
                    if (p.nextToken() != null) {
                        result.put(key, SubscriptionTierDetailDeserializer.INSTANCE.deserialize(p, ctx));
                    } else {
                        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    }
                } else {
                    throw new JsonParseException(p, "Expected field name, got " + token, p.getTokenLocation());
                }
            }
        } else {
            throw new JsonParseException(p, "Expected start of map, got " + token, p.getTokenLocation());
        }
        return result;
    }
}
