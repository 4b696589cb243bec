/*
 * Reads a JSON array of polymorphic search results into a new ArrayList, delegating each element
 * to the single-result deserializer so every element may carry its own "__type" tag. A JSON null
 * gives a null list rather than an empty one, and any other non-array token is rejected.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InstantSearchResultsDeserializer
        extends JsonDeserializer<List<InstantSearchResult>> {

    public final static JsonDeserializer<List<InstantSearchResult>> INSTANCE;

    static {
        INSTANCE = new InstantSearchResultsDeserializer();
    }

    private InstantSearchResultsDeserializer() {
    }

    @Override
    public List<InstantSearchResult> deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        JsonToken currentToken;
        currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(
                    parser,
                    "Expected start of array, got " + currentToken,
                    parser.getTokenLocation());
        }
        List<InstantSearchResult> list;
        list = new ArrayList<InstantSearchResult>();
        // Each pass advances to the next element's first token, which the element deserializer
        // reads as its current token. A JSON null element is added to the list as null.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // Guards against a truncated array, where the parser closes before END_ARRAY.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            InstantSearchResult item;
            item = InstantSearchResultDeserializer.INSTANCE.deserialize(parser, context);
            list.add(item);
        }
        return list;
    }

}
