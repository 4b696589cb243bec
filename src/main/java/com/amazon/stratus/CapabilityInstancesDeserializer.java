/*
 * Reads a JSON array of CapabilityInstance objects into an ArrayList. It returns null for JSON
 * null and an empty list for [].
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

public class CapabilityInstancesDeserializer extends JsonDeserializer<List<CapabilityInstance>> {

    public static final JsonDeserializer<List<CapabilityInstance>> INSTANCE = new CapabilityInstancesDeserializer();

    private CapabilityInstancesDeserializer() {
        // hidden constructor
    }

    @Override
    public List<CapabilityInstance> deserialize(JsonParser jp,
            DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp,
                "Expected start of array, got " + currentToken,
                jp.getTokenLocation());
        }

        List<CapabilityInstance> list = new ArrayList<>();

        // Each element read ends on that element's END_OBJECT, so nextToken lands on the next
        // element or END_ARRAY. A JSON null element is added as a null entry.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // At end of input nextToken yields null rather than END_ARRAY, so this check raises a
            // parse error instead of passing it to the element deserializer.
            if (jp.isClosed()) {
                throw new JsonParseException(jp,
                    "Unexpected end of input", jp.getTokenLocation());
            }

            list.add(CapabilityInstanceDeserializer.INSTANCE.deserialize(jp,
                    ctxt));
        }

        return list;
    }
}
