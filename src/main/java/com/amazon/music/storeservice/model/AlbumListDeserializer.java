/*
 * Reads a JSON array of album items into a new ArrayList, passing each element to
 * AlbumItemDeserializer.INSTANCE. A JSON null gives null and an empty array gives an empty list.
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

  /**
 * Deserializes a list of AlbumItem from a JSON array.
 */
public class AlbumListDeserializer extends JsonDeserializer<List<AlbumItem>> {
    public static final JsonDeserializer<List<AlbumItem>> INSTANCE = new AlbumListDeserializer();

    private AlbumListDeserializer() {}

    @Override
    public List<AlbumItem> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken curr = p.getCurrentToken();
        // Handle case of null instead of array
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        } else if (curr != JsonToken.START_ARRAY) {
            throw new JsonParseException(p, "Expected start of array, got " + curr, p.getTokenLocation());
        }

        List<AlbumItem> tempList = new ArrayList<AlbumItem>();
        // Each nextToken lands on the next element's first token, because AlbumItemDeserializer
        // leaves the parser on that element's END_OBJECT. A null element adds null to the list,
        // and a non-object element throws.
        while (p.nextToken() != JsonToken.END_ARRAY) {
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            tempList.add(AlbumItemDeserializer.INSTANCE.deserialize(p, ctxt));
        }
        return tempList;
    }
}
