/*
 * Reads a JSON array of curation descriptor objects into a new ArrayList, delegating each element
 * to the shared item deserializer, and returns null for a JSON null instead of an empty list.
 */
package com.amazon.music.storeservice.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CurationDescriptorListDeserializer extends JsonDeserializer<List<CurationDescriptorItem>> {
    
    public static final JsonDeserializer<List<CurationDescriptorItem>> INSTANCE = new CurationDescriptorListDeserializer();
    
    private CurationDescriptorListDeserializer() {
    }
    
    @Override
    public List<CurationDescriptorItem> deserialize(JsonParser __parser, DeserializationContext __context) throws IOException {
        final JsonToken token = __parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) return null;
        if (token != JsonToken.START_ARRAY) throw new JsonParseException(__parser, "Expected start of array, got " + token, __parser.getTokenLocation());
        
        final List<CurationDescriptorItem> list = new ArrayList<>();
        // Each element is handed over on its first token, and the item deserializer stops on that
        // element's END_OBJECT, so the next nextToken reaches the following element or the closing
        // bracket. A null element is added to the list as null, and [] gives an empty list.
        while (__parser.nextToken() != JsonToken.END_ARRAY) {
            // A closed parser means input ran out before the closing bracket.
            if (__parser.isClosed()) throw new JsonParseException(__parser, "Unexpected end of input", __parser.getTokenLocation());
            list.add(CurationDescriptorItemDeserializer.INSTANCE.deserialize(__parser, __context));
        }
        return list;
    }
    
}
