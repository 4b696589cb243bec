/*
 * Reads a JSON array into a List of DeviceEligibility, passing each element to
 * DeviceEligibilityDeserializer.INSTANCE. A JSON null gives a null list, [] gives an empty list,
 * and any other starting token is a parse error.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceEligibilitiesDeserializer extends JsonDeserializer<List<DeviceEligibility>> {

    public static final JsonDeserializer<List<DeviceEligibility>> INSTANCE = new DeviceEligibilitiesDeserializer();

    private DeviceEligibilitiesDeserializer() {
    }

    @Override
    public List<DeviceEligibility> deserialize(final JsonParser parser,
            final DeserializationContext ctx) throws IOException {
        final JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + token, parser.getTokenLocation());
        }
        List<DeviceEligibility> list = new ArrayList<>();
        // Each element call ends with the parser on that element's last token: END_OBJECT, or
        // VALUE_NULL, which adds a null entry. This advance therefore reaches the next element or
        // the closing bracket.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            list.add(DeviceEligibilityDeserializer.INSTANCE.deserialize(parser, ctx));
        }
        return list;
    }
}
