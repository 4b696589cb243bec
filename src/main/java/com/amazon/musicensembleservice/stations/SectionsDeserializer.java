/*
 * Reads a JSON array into a list of Section values by handing each element to
 * SectionDeserializer.INSTANCE. A JSON null gives null rather than an empty list, and any other
 * non-array token throws JsonParseException.
 */
package com.amazon.musicensembleservice.stations;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SectionsDeserializer
        extends JsonDeserializer<List<Section>> {

    public static final JsonDeserializer<List<Section>> INSTANCE =
            new SectionsDeserializer();

    /**
     * The constructor is private, so every caller shares INSTANCE; it holds no state between
     * calls.
     */
    private SectionsDeserializer() {
        // singleton
    }

    @Override
    public List<Section> deserialize(JsonParser parser,
                                 DeserializationContext context)
            throws IOException {
        // Precondition: the caller has already moved the parser onto the array's first token,
        // START_ARRAY, or onto VALUE_NULL.
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + currentToken,
                    parser.getTokenLocation());
        }

        List<Section> result = new ArrayList<Section>();
        while (true) {
            currentToken = parser.nextToken();
            // An empty array such as [] returns an empty list on the first pass.
            if (currentToken == JsonToken.END_ARRAY) {
                return result;
            } else if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // SectionDeserializer is called with the parser on the element's first token. It must
            // leave the parser on that element's last token, because the next pass calls nextToken
            // to reach the following element or END_ARRAY.
            result.add(SectionDeserializer.INSTANCE.deserialize(parser, context));
        }
    }
}
