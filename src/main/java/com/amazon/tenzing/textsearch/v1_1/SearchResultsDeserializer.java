/*
 * Reads a JSON array of search results into a list, returning null for a JSON null and passing
 * each element to SearchResultDeserializer.INSTANCE.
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

@SuppressWarnings("deprecation")
public class SearchResultsDeserializer extends JsonDeserializer<List<SearchResult>> {
    public static final JsonDeserializer<List<SearchResult>> INSTANCE = new SearchResultsDeserializer();

    private SearchResultsDeserializer() {
    }

    @Override
    public List<SearchResult> deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + currentToken,
                    parser.getTokenLocation());
        }
        List<SearchResult> result = new ArrayList<>();
        // Each pass advances to the next element's first token, and an empty array returns an
        // empty list. The element deserializer must stop on the element's last token so that this
        // nextToken reaches the next element or END_ARRAY.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // At end of input nextToken gives null rather than END_ARRAY, so this check stops the
            // loop from running on a spent parser.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            result.add(SearchResultDeserializer.INSTANCE.deserialize(parser, ctxt));
        }
        return result;
    }
}
