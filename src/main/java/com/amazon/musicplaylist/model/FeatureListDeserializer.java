/*
 * Reads a JSON array of strings into an ArrayList for Jackson, keeping element order. JSON null
 * gives null and [] gives an empty list.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class contains Jackson deserializers for the List<String> model data encoded as a json array
 */
public class FeatureListDeserializer extends JsonDeserializer<List<String>> {

    /**
     * This is a shared stateless instance; the private constructor forces use of this one.
     */
    public static final JsonDeserializer<List<String>> INSTANCE = new FeatureListDeserializer();

    // Prevent construction
    private FeatureListDeserializer() { }

    @Override
    public List<String> deserialize(JsonParser parser,
                                    DeserializationContext ctx)
            throws IOException {
        JsonToken token = parser.getCurrentToken();
        if(token == JsonToken.VALUE_NULL){
            return null;
        } else if (token == JsonToken.START_ARRAY) {
            List<String> list = new ArrayList<String>();
            // [ 1 , 2 ]
            // START_ARRAY, INT, INT, END_ARRAY
            for (;;) {
                // For ["a","b"] the loop sees two values, adds "a" then "b", and stops with
                // END_ARRAY current.
                token = parser.nextToken();
                if (token == JsonToken.END_ARRAY) break;
                // If input ends before the closing bracket, a parse error is thrown instead of
                // returning a partial list.
                if (parser.isClosed()) {
                    throw new JsonParseException(parser, "Unexpected end of input",
                                                 parser.getTokenLocation());
                }
                // Each element is converted by SimpleDeserializers.deserializeString.
                list.add(SimpleDeserializers.deserializeString(parser, ctx));
            }
            return list;
        } else {
            // A bare value such as "a" is not wrapped into a one-element list; it is rejected.
            throw new JsonParseException(parser,
                                         "Expected start of array, got " + token,
                                         parser.getTokenLocation());
        }
    }
}
