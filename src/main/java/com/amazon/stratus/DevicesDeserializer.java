/*
 * Reads a JSON array of Device objects into a new ArrayList, one element at a time through
 * DeviceDeserializer. A JSON null yields null instead of a list, and any other token that does not
 * start an array is rejected.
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

@SuppressWarnings("all")
public class DevicesDeserializer extends JsonDeserializer<List<Device>> {
    public static final JsonDeserializer<List<Device>> INSTANCE = new DevicesDeserializer();

    private DevicesDeserializer() {}

    @Override
    public List<Device> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + currentToken, jp.getTokenLocation());
        } 
        List<Device> value = new ArrayList<Device>();
        // Each nextToken lands on the first token of the next element, and DeviceDeserializer
        // leaves the parser on that element's last token, so the next step reaches either the
        // following element or END_ARRAY. A null element is added as null, and an empty array
        // gives an empty list.
        while ((currentToken = jp.nextToken()) != JsonToken.END_ARRAY) {
            // Stops with a parse error once the parser has been closed, as happens at end of
            // input, instead of passing a missing element on.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            value.add(DeviceDeserializer.INSTANCE.deserialize(jp, ctxt));
        }
        return value;
    }
}
