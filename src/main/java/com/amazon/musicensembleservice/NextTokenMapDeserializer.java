/*
 * Reads a JSON object of string-to-string pairs into a HashMap, returning null for a JSON null.
 * Each key is a field name, and each value goes through the shared string reader.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NextTokenMapDeserializer extends JsonDeserializer<Map<String,String>> {
    public static final JsonDeserializer<Map<String, String>> INSTANCE = new NextTokenMapDeserializer();

    private NextTokenMapDeserializer() {
    }

    @Override
    public Map<String, String> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        Map<String, String> returnValue;

        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            returnValue = null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of map, got " + token, jp.getTokenLocation());
        } else {
            returnValue = new HashMap<String, String>();

            // Each pass advances to the next FIELD_NAME; the loop relies on the value reader
            // leaving the parser on the value's token, so the next call reaches another field or
            // END_OBJECT.
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
                }

                String key = jp.getCurrentName();

                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                String value = SimpleDeserializers.deserializeString(jp, ctxt);

                // Duplicate keys overwrite: {"a":"1","a":"2"} yields a single entry a=2.
                returnValue.put(key, value);
            }
        }

        return returnValue;
    }
}
