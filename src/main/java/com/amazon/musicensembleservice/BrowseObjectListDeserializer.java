/*
 * Reads a JSON array into an ArrayList of BrowseObject, passing each element to
 * BrowseObjectDeserializer.INSTANCE in array order. A JSON null gives null, and "[]" gives an
 * empty list.
 */
package com.amazon.musicensembleservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BrowseObjectListDeserializer extends JsonDeserializer<List<BrowseObject>> {
    /**
     * No module is built here, so the class is reached only through this instance.
     */
    public static final JsonDeserializer<List<BrowseObject>> INSTANCE = new BrowseObjectListDeserializer();

    private BrowseObjectListDeserializer() {
    }

    public List<BrowseObject> deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        final JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got "
                    + currentToken, parser.getTokenLocation());
        }

        final List<BrowseObject> list = new ArrayList<>();

        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // If the input ends before ']', nextToken yields null rather than END_ARRAY, and the
            // closed parser then stops the loop with an error.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // A null array entry is stored as a null element.
            list.add(BrowseObjectDeserializer.INSTANCE.deserialize(parser, context));
        }
        return list;
    }
}
