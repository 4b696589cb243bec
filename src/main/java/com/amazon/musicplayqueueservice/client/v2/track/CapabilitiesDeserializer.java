/*
 * Reads a JSON array into a list of Capability objects, passing each element to
 * CapabilityDeserializer; a JSON null gives null and [] gives an empty list.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserializer for List<Capability>.
 */
public class CapabilitiesDeserializer extends JsonDeserializer<List<Capability>> {
    public static final JsonDeserializer<List<Capability>> INSTANCE =
            new CapabilitiesDeserializer();

    private CapabilitiesDeserializer() {
    }

    @Override
    public List<Capability> deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + currentToken,
                    parser.getTokenLocation());
        }

        List<Capability> array = new ArrayList<Capability>();
        // Each advance puts the parser on an element's first token, as CapabilityDeserializer
        // needs, and that call returns on the element's END_OBJECT; a null element is added to the
        // list as null.
        while ((currentToken = parser.nextToken()) != JsonToken.END_ARRAY) {
            // At end of input nextToken gives null, which passes the loop test, so this check
            // turns a parser that reports itself closed into a parse error.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }
            array.add(CapabilityDeserializer.INSTANCE.deserialize(parser, ctxt));
        }

        return array;
    }
}
