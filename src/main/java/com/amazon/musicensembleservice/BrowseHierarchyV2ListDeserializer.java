/*
 * Reads a JSON array of polymorphic BrowseHierarchyV2 elements into an ArrayList, decoding each
 * element with BrowseHierarchyV2Deserializer; a JSON null in place of the array gives null.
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

public class BrowseHierarchyV2ListDeserializer extends JsonDeserializer<List<BrowseHierarchyV2>> {

    public static final JsonDeserializer<List<BrowseHierarchyV2>> INSTANCE = new BrowseHierarchyV2ListDeserializer();

    private BrowseHierarchyV2ListDeserializer() {
    }

    public List<BrowseHierarchyV2> deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_ARRAY) {
            throw new com.fasterxml.jackson.core.JsonParseException(parser,
                    "Expected start of array, got " + token, parser.getTokenLocation());
        }

        List<BrowseHierarchyV2> data = new ArrayList<BrowseHierarchyV2>();
        token = parser.nextToken();
        while (token != JsonToken.END_ARRAY) {
            // Stops on truncated input that ends inside the array, where no END_ARRAY would ever
            // arrive.
            if (parser.isClosed()) {
                throw new com.fasterxml.jackson.core.JsonParseException(
                        parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // A JSON null element comes back as null here and is stored as a null entry in the
            // list.
            BrowseHierarchyV2 decoded =
                    BrowseHierarchyV2Deserializer.INSTANCE.deserialize(parser, ctxt);
            data.add(decoded);
            // Moves off the element's last token to the next element or to END_ARRAY.
            token = parser.nextToken();
        }
        return data;
    }

}
