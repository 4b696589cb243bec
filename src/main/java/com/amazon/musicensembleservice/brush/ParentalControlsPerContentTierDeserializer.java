/*
 * Reads a JSON object into a map from each field name (a content-tier key) to ParentalControls.
 * Each value is passed to the shared ParentalControls deserializer. A JSON null gives null, and an
 * empty object gives an empty map.
 */
package com.amazon.musicensembleservice.brush;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ParentalControlsPerContentTierDeserializer extends JsonDeserializer<Map<String,ParentalControls>> {
    /**
     * A single stateless instance, the only one, since the constructor is private.
     */
    public static final JsonDeserializer<Map<String,ParentalControls>> INSTANCE = new ParentalControlsPerContentTierDeserializer();

    private ParentalControlsPerContentTierDeserializer() {
    }

    @Override
    public Map<String,ParentalControls> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken startToken = jp.getCurrentToken();
        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (startToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of map, got " + startToken, jp.getTokenLocation());
        } else {
            // Backed by a HashMap, so key order is not kept, and a repeated key keeps its last
            // value.
            HashMap map = new HashMap();

            // Each pass reads one name, steps onto its value and lets the nested deserializer
            // consume that value before the next nextToken.
            while(jp.nextToken() != JsonToken.END_OBJECT) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    throw new JsonParseException(jp, "Expected field name, got " + startToken, jp.getTokenLocation());
                }

                String fieldName = jp.getCurrentName();
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                // A JSON null value is stored as a null entry under its key.
                ParentalControls controls = ParentalControlsDeserializer.INSTANCE.deserialize(jp, ctxt);
                map.put(fieldName, controls);
            }

            return map;
        }
    }
}
