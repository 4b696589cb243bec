/*
 * Reads a JSON object into a HashMap from each field name to a Date, passing every value to
 * SimpleDeserializers.deserializeDate. A JSON null gives null instead of a map, and an empty
 * object gives an empty map.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TierAvailabilityDisplayDateDeserializer extends JsonDeserializer<Map<String, Date>> {

    private TierAvailabilityDisplayDateDeserializer() { }

    public static final JsonDeserializer<Map<String, Date>> INSTANCE =
        new TierAvailabilityDisplayDateDeserializer();

    @Override
    public Map<String, Date> deserialize(JsonParser parser, DeserializationContext ctx)
            throws java.io.IOException
    {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                "Expected start of map, got " + token,
                parser.getTokenLocation());
        }

        // A HashMap keeps no key order. If a field name repeats, only its last value survives,
        // because put replaces the earlier entry.
        final Map<String, Date> result = new HashMap<>();

        token = parser.nextToken();
        while (token != JsonToken.END_OBJECT)
        {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser,
                    "Expected field name, got " + token,
                    parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            // Moves onto the value. End of input here is a parse error rather than a missing
            // entry.
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());
            }

            result.put(fieldName, SimpleDeserializers.deserializeDate(parser, ctx));

            // Moves from the value just read to the next field name or to END_OBJECT, which ends
            // the loop.
            token = parser.nextToken();
        }

        return result;
    }
}
