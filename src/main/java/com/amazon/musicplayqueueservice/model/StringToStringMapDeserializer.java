/*
 * Reads a JSON object whose values are strings into a HashMap, or returns null for a JSON null.
 * The parser must already sit on the object's opening token, and on return it rests on the
 * matching END_OBJECT. Keys come from field names, and each value is read through a shared string
 * reader.
 */
package com.amazon.musicplayqueueservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class StringToStringMapDeserializer extends JsonDeserializer<Map<String, String>> {
    public static final JsonDeserializer<Map<String, String>> INSTANCE = new StringToStringMapDeserializer();

    private StringToStringMapDeserializer() {
    }

    @Override
    public Map<String, String> deserialize(
            JsonParser jp,
            DeserializationContext ctxt) throws IOException {

        // Inspects the current token instead of advancing, so the caller must already have moved
        // the parser onto the value.
        final JsonToken token30 = jp.getCurrentToken();
        if (token30 == JsonToken.VALUE_NULL) {
            return null;
        } else if (token30 != JsonToken.START_OBJECT) {
            throw new JsonParseException(
                    jp,
                    "Expected start of map, got " + token30,
                    jp.getTokenLocation());
        } else {
            final Map<String, String> map30 = new HashMap<>();
            // Each pass advances to the next field name. If input ends early, the token is null,
            // which fails the field-name check below.
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                final JsonToken keyToken30 = jp.getCurrentToken();
                if (keyToken30 != JsonToken.FIELD_NAME) {
                    throw new JsonParseException(
                            jp,
                            "Expected field name, got " + token30,
                            jp.getTokenLocation());
                } else {
                    final String key30 = jp.getCurrentName();

                    // Moves onto the value so the string reader starts there.
                    final JsonToken valueToken30 = jp.nextToken();
                    if (valueToken30 == null) {
                        throw new JsonParseException(
                                jp,
                                "Unexpected end of input",
                                jp.getTokenLocation());
                    } else {
                        final String value30 = SimpleDeserializers.deserializeString(jp, ctxt);

                        // A repeated key overwrites the earlier value: {"a":"1","a":"2"} yields
                        // a=2.
                        map30.put(key30, value30);
                    }
                }
            }
            // An empty object {} gives an empty map, not null.
            return map30;
        }
    }
}
