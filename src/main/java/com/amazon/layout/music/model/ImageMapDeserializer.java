/*
 * Reads a JSON object into a HashMap of String keys to String values, reading each value through
 * SimpleDeserializers.deserializeString. A JSON null gives null, and {} gives an empty map.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ImageMapDeserializer extends JsonDeserializer<Map<String, String>>{

public static final JsonDeserializer<Map<String, String>> INSTANCE =
        new ImageMapDeserializer();

private ImageMapDeserializer() {
}

@Override
public Map<String, String> deserialize(JsonParser parser,
        DeserializationContext context) throws IOException {
    // Precondition: the parser is on the value's first token, which must be null or the object's
    // opening brace.
    JsonToken token = parser.getCurrentToken();

    if (token == JsonToken.VALUE_NULL) {
        return null;
    } else if (token != JsonToken.START_OBJECT) {
        throw new JsonParseException(parser,
                "Expected start of map, got " + token,
                parser.getTokenLocation());
    }

    Map<String, String> map = new HashMap<String, String>();
    String key;
    // Each pass moves to the next field name; the loop ends on END_OBJECT and leaves the parser
    // there.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
        if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
            throw new JsonParseException(parser,
                    "Expected field name, got " + token,
                    parser.getTokenLocation());
        }

        // No key is special here: a "__type" key becomes an ordinary entry, and for a repeated key
        // put keeps the last value.
        key = parser.getCurrentName();

        // After the key, the parser has to move onto the value before the value is read.
        if (parser.nextToken() == null) {
            throw new JsonParseException(parser,
                    "Unexpected end of input",
                    parser.getTokenLocation());
        }
        map.put(key, SimpleDeserializers.deserializeString(parser, context));
    }

    return map;
}
}
