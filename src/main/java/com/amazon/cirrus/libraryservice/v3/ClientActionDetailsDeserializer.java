/*
 * Reads a JSON object whose values are strings into a new HashMap, returning null for JSON null
 * and throwing on any other non-object token.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ClientActionDetailsDeserializer extends JsonDeserializer<Map<String,String>> {
    public static final JsonDeserializer< Map<String,String>> INSTANCE = new ClientActionDetailsDeserializer();

    private ClientActionDetailsDeserializer() { }

    @Override
    public Map<String,String> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of map, got " + token, jp.getTokenLocation());
        }

        // An empty object {} gives an empty map, not null, and the HashMap keeps no key order.
        final Map <String,String> ret = new HashMap <String,String>();

        while (true) {

            // Advances to the next key or to the closing brace; the method returns with the parser
            // on END_OBJECT, as the ClientAction field loop expects.
            jp.nextToken();

            if (jp.getCurrentToken() == JsonToken.END_OBJECT) {
                break;
            } else if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
            }

            String key = jp.getCurrentName();

            // Moves onto the value so the string reader starts on it.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            String value = com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt);

            // A duplicate key replaces the earlier value: {"a":"1","a":"2"} yields a=2.
            ret.put(key, value);

        }

        return ret;

    }

}
