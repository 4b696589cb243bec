/*
 * Reads a JSON array into a list of DeviceCapabilityDetailsBase and hands each element to
 * DeviceCapabilityDetailsBaseDeserializer, so each element's own "__type" picks its reader. A JSON
 * null yields null and [] yields an empty list.
 */
package com.amazon.stratus;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceCapabilityDetailsDeserializer extends JsonDeserializer<List<DeviceCapabilityDetailsBase>> {

    public static final JsonDeserializer<List<DeviceCapabilityDetailsBase>> INSTANCE = new DeviceCapabilityDetailsDeserializer();

    private DeviceCapabilityDetailsDeserializer() {}

    @Override
    public List<DeviceCapabilityDetailsBase> deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {

        final JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser,
                    "Expected start of array, got " + token,
                    parser.getTokenLocation());
        }

        final List<DeviceCapabilityDetailsBase> object = new ArrayList<>();
        // After each element the parser sits on that element's END_OBJECT or VALUE_NULL, so
        // nextToken reaches the next element or the closing bracket.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // The parser reports itself closed at end of input, and this check turns an array that
            // never ends into a parse error.
            if (parser.isClosed()) {
                throw new JsonParseException(parser,
                        "Unexpected end of input",
                        parser.getTokenLocation());
            }
            // A null element is added to the list as null, because the element deserializer
            // returns null for VALUE_NULL.
            object.add(DeviceCapabilityDetailsBaseDeserializer.INSTANCE.deserialize(parser, context));
        }

        return object;
    }
}
