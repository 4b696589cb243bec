/*
 * Reads a JSON array of CastingDevice objects into a new ArrayList, handing each element to
 * CastingDeviceDeserializer.INSTANCE. A JSON null gives a null list, and any other token that is
 * not an array start is an error.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CastingDeviceListDeserializer extends JsonDeserializer<List<CastingDevice>> {
    public static final JsonDeserializer<List<CastingDevice>> INSTANCE =
            new CastingDeviceListDeserializer();

    private CastingDeviceListDeserializer() {
    }

    @Override
    public List<CastingDevice> deserialize(JsonParser jp,
                                           DeserializationContext ctxt) throws IOException {
        // Expect start of array
        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (JsonToken.START_ARRAY != token) {
            throw new JsonParseException(jp,
                    "Expected start of array, got " + token, jp.getTokenLocation());
        }

        List<CastingDevice> lst = new ArrayList<CastingDevice>();

        // Each element deserializer returns with the parser on that element's END_OBJECT or
        // VALUE_NULL, so nextToken here lands on the next element or on the closing bracket.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // Turns a truncated array, where no END_ARRAY ever arrives, into a parse error instead
            // of looping on.
            if (jp.isClosed()) {
                throw new JsonParseException(jp,
                        "Unexpected end of input", jp.getTokenLocation());
            }

            // A JSON null element is added to the list as null, and an element that is not an
            // object throws.
            lst.add(CastingDeviceDeserializer.INSTANCE.deserialize(jp, ctxt));
        }

        return lst;
    }
}
