/*
 * Reads a JSON array of curation items into a new ArrayList, keeping JSON nulls as null entries.
 * It hands each object element to the item deserializer singleton. A null array yields null, and
 * any other non-array start is an error.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CurationDescriptorListDeserializer
        extends JsonDeserializer<List<CurationDescriptorItem>> {
    public static final JsonDeserializer<List<CurationDescriptorItem>> INSTANCE =
            new CurationDescriptorListDeserializer();
    private CurationDescriptorListDeserializer() {
    }
    @Override
    public List<CurationDescriptorItem> deserialize(JsonParser p,
            DeserializationContext ctxt) throws IOException {
        JsonToken curr = p.getCurrentToken();
        // Handle case of null value
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        }
        if (curr != JsonToken.START_ARRAY) {
            throw new JsonParseException(p, "Expected start of array, got " + curr,
                    p.getTokenLocation());
        }
        List<CurationDescriptorItem> list = new ArrayList<CurationDescriptorItem>();
        while ((curr = p.nextToken()) != JsonToken.END_ARRAY) {
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // Explicit nulls are kept in place, so [null,{"rank":1}] becomes a two-element list
            // whose first entry is null.
            if (curr == JsonToken.VALUE_NULL) {
                list.add(null);
            } else {
                // The item deserializer leaves END_OBJECT current, so the loop's next nextToken
                // reaches the following element or END_ARRAY.
                CurationDescriptorItem item = CurationDescriptorItemDeserializer.INSTANCE.deserialize(p,
                        ctxt);
                list.add(item);
            }
        }
        return list;
    }
}
