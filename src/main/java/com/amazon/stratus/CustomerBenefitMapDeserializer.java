/*
 * Reads a JSON object of string values into a new HashMap; CustomerAccountDeserializer uses it for
 * customerBenefits.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for deserializing encoded map into 
 * {@code Map<String, String>}
 */
public class CustomerBenefitMapDeserializer extends JsonDeserializer<Map<String, String>> {

    public static final JsonDeserializer<Map<String, String>> INSTANCE = new CustomerBenefitMapDeserializer();

    private CustomerBenefitMapDeserializer() {
        // hidden constructor
    }

    @Override
    public Map<String, String> deserialize (JsonParser jp,
            DeserializationContext ctxt) throws IOException {

        // JSON null gives null, while {} gives an empty map, so callers can tell the two apart.
        JsonToken currentToken = jp.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of map, got " + currentToken, jp.getTokenLocation());
        }

        Map<String, String> map = new HashMap<String, String>();

        // Each pass advances to a key or END_OBJECT. The value read below leaves the parser on
        // that value's token, so the next nextToken reaches the following key.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + currentToken, jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();
            JsonToken token = jp.nextToken();

            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            String value = SimpleDeserializers.deserializeString(jp, ctxt);
            // Because of put, a repeated key keeps its last value, and HashMap does not keep the
            // input's key order.
            map.put(fieldName, value);
        }

        return map;
    }
}
