/*
 * Reads a flat JSON object whose values are strings into a HashMap for Jackson, one entry per
 * field. JSON null gives null and {} gives an empty map. Field order is not kept, and each value
 * goes through SimpleDeserializers.deserializeString.
 */
package com.amazon.musicplaylist.model;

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
 * This class contains Jackson deserializers for the Map<String, String> model data encoded as a json object
 */
public class GenericStringMapDeserializer extends JsonDeserializer<Map<String, String>> {

    public static final JsonDeserializer<Map<String, String>> INSTANCE = new GenericStringMapDeserializer();

    // Prevent construction
    private GenericStringMapDeserializer() { }

    @Override
    public Map<String, String> deserialize(JsonParser parser,
                                    DeserializationContext ctx)
            throws IOException {
        JsonToken token = parser.getCurrentToken();
        if(token == JsonToken.VALUE_NULL){
            return null;
        } else if (token == JsonToken.START_OBJECT) {
            // A repeated key keeps its last value because put overwrites, so {"k":"a","k":"b"}
            // yields k=b.
            Map<String, String> map = new HashMap<String,String>();
            for (;;) {
                // The previous value is still current, so this step lands on the next key or the
                // closing brace. Input ending early gives null, which fails the field-name check.
                JsonToken next = parser.nextToken();
                if (next == JsonToken.END_OBJECT) break;
                if (next != JsonToken.FIELD_NAME) {
                    throw new JsonParseException(parser, 
                                                 "Expected field name, got " + token,
                                                 parser.getTokenLocation());
                }
                String key = parser.getCurrentName();
                // A key with nothing after it ends the parse with an error rather than a null
                // entry.
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input",
                                                 parser.getTokenLocation());
                }
                map.put(key, SimpleDeserializers.deserializeString(parser, ctx));
            }
            return map;
        } else {
            // Arrays and bare scalars are rejected.
            throw new JsonParseException(parser,
                                         "Expected start of map, got " + token,
                                         parser.getTokenLocation());
        }
    }
}
