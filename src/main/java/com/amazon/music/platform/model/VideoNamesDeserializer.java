/*
 * Reads a JSON array of strings into a new ArrayList through one
 * SimpleDeserializers.deserializeString call per element. JSON null maps to a null list and [] to
 * an empty one, while any other opening token raises JsonParseException naming that token.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoNamesDeserializer extends JsonDeserializer<List<String>> {

    public static final JsonDeserializer<List<String>> INSTANCE = new VideoNamesDeserializer();

    private VideoNamesDeserializer() {
    }

    @Override
    public List<String> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken current0;
        current0 = jp.getCurrentToken();
        if (current0 == JsonToken.VALUE_NULL) {
            return null;
        } else if (current0 == JsonToken.START_ARRAY) {
            List<String> value;
            JsonToken current;
            value = new ArrayList<String>();
            // Each pass moves onto the next element, and the loop ends at END_ARRAY. A closed
            // parser met before the closing bracket raises "Unexpected end of input".
            while ((current = jp.nextToken()) != JsonToken.END_ARRAY) {
                if (jp.isClosed() == false) {
                    String deserializeString_1_0 = SimpleDeserializers.deserializeString(jp, ctxt);
                    value.add(deserializeString_1_0);
                } else {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
            }
            return value;
        } else {
            throw new JsonParseException(jp, "Expected start of array, got " + current0, jp.getTokenLocation());
        }
    }

}
