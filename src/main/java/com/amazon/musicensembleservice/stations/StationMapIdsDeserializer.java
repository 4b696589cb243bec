/*
 * Reads a JSON array of strings into a list, reading each element with
 * SimpleDeserializers.deserializeString while the parser sits on that element. A JSON null gives
 * null rather than an empty list, and a non-array token throws JsonParseException.
 */
package com.amazon.musicensembleservice.stations;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StationMapIdsDeserializer
        extends JsonDeserializer<List<String>> {

    public static final JsonDeserializer<List<String>> INSTANCE =
            new StationMapIdsDeserializer();

    private StationMapIdsDeserializer() {
        // singleton
    }

    @Override
    public List<String> deserialize(JsonParser parser,
                                 DeserializationContext context)
            throws IOException {
        // Precondition: the caller has already moved the parser onto START_ARRAY or VALUE_NULL.
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + currentToken,
                    parser.getTokenLocation());
        }

        List<String> result = new ArrayList<String>();
        while (true) {
            currentToken = parser.nextToken();
            // [] returns an empty list. Otherwise elements are added in array order, and
            // duplicates are kept.
            if (currentToken == JsonToken.END_ARRAY) {
                return result;
            } else if (parser.isClosed()) {
                // A closed parser before END_ARRAY means the array was never terminated.
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // The string reader must leave the parser on the element's token, so the next
            // nextToken reaches the following element.
            result.add(SimpleDeserializers.deserializeString(parser, context));
        }
    }
}
