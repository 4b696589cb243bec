/*
 * Reads a JSON array into a list of RecommendedAlbumItem, passing each element to the shared item
 * deserializer.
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
 * Deserializer that reads a JSON array and return a list of {@link RecommendedAlbumItem} instances.
 */
public class RecommendedAlbumItemListDeserializer
        extends JsonDeserializer<List<RecommendedAlbumItem>> {

    public static final JsonDeserializer<List<RecommendedAlbumItem>> INSTANCE =
            new RecommendedAlbumItemListDeserializer();

    private RecommendedAlbumItemListDeserializer() {
    }

    @Override
    public List<RecommendedAlbumItem> deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        // A JSON null gives null, while [] gives an empty list.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        }

        List<RecommendedAlbumItem> value = new ArrayList<>();
        RecommendedAlbumItemDeserializer deserializer = RecommendedAlbumItemDeserializer.INSTANCE;
        // Each element must be an object or null; null elements are added as null entries. The
        // item deserializer leaves the parser on the element's END_OBJECT, so this advance reaches
        // the next element or END_ARRAY.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // Input cut off before the closing bracket never yields END_ARRAY; the closed parser
            // is reported as unexpected end of input.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            value.add(deserializer.deserialize(jp, ctxt));
        }
        return value;
    }
}
