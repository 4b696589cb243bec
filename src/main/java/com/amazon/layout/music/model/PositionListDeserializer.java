/*
 * Reads a JSON array of Position objects into an ArrayList, passing each element to
 * PositionDeserializer.INSTANCE; a JSON null gives null and [] gives an empty list.
 */
package com.amazon.layout.music.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON deserializer for {@code List<Position>}.
 */
public class PositionListDeserializer extends JsonDeserializer<List<Position>> {
    public static final JsonDeserializer<List<Position>> INSTANCE = new PositionListDeserializer();

    private PositionListDeserializer() {
    }

    @Override
    public List<Position> deserialize(JsonParser parser,
        DeserializationContext context) throws IOException {
        JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser,
                "Expected start of array, got " + token,
                parser.getTokenLocation());
        }

        List<Position> out = new ArrayList<Position>();

        // Each pass advances from the previous element's last token onto the next element or
        // END_ARRAY.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // At end of input the parser closes, so a missing closing bracket is reported here
            // instead of looping.
            if (parser.isClosed()) {
                throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());
            }

            // A null element is added as a null entry; a scalar element throws "Expected start of
            // object".
            out.add(PositionDeserializer.INSTANCE.deserialize(parser, context));
        }

        return out;
    }
}
