/*
 * Reads a JSON array of BrowseHierarchy objects into a new ArrayList, handing each element to
 * BrowseHierarchyDeserializer.INSTANCE; a JSON null yields null and an empty array yields an empty
 * list.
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

public class BrowseHierarchyListDeserializer
    extends JsonDeserializer<List<BrowseHierarchy>> {

    /** Instance of the deserializer. */
    public static final JsonDeserializer<List<BrowseHierarchy>> INSTANCE =
        new BrowseHierarchyListDeserializer();

    /** Hide constructor. */
    private BrowseHierarchyListDeserializer() {}

    @Override
    public List<BrowseHierarchy> deserialize(
        final JsonParser jParser, 
        final DeserializationContext context)
        throws IOException {

        List<BrowseHierarchy> result = null;

        if (JsonToken.VALUE_NULL == jParser.getCurrentToken()) {
            result = null;
        } else if (JsonToken.START_ARRAY == jParser.getCurrentToken()) {
            result = new ArrayList<BrowseHierarchy>();

            // Each element read leaves the parser on its last token, END_OBJECT or VALUE_NULL, so
            // nextToken lands on the next element's start or on END_ARRAY. A null element is added
            // to the list as null.
            while (JsonToken.END_ARRAY != jParser.nextToken()) {
                // At end of input nextToken returns null, which is not END_ARRAY, so this check
                // ends the loop on a truncated array.
                if (jParser.isClosed()) {
                    throw new JsonParseException(jParser,
                                                "Unexpected end of input",
                                                jParser.getTokenLocation());
                }
                result.add(BrowseHierarchyDeserializer.INSTANCE.deserialize(jParser, context));
            }
        } else {
            // Anything but null or an array, such as a bare object, is rejected.
            throw new JsonParseException(jParser,
                                        "Expected start of array, got " +
                                        jParser.getCurrentToken(),
                                        jParser.getTokenLocation());
        }
        return result;
    }
}
