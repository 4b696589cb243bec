/*
 * Reads a JSON array of recommended album items into an ArrayList and passes each element to the
 * shared item deserializer. A JSON null gives null, and an empty array gives an empty list.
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

public class AddToLibraryRecommendedAlbumItemListDeserializer extends JsonDeserializer<List<AddToLibraryRecommendedAlbumItem>> {

    public static final JsonDeserializer<List<AddToLibraryRecommendedAlbumItem>> INSTANCE = new AddToLibraryRecommendedAlbumItemListDeserializer();

    private AddToLibraryRecommendedAlbumItemListDeserializer() {}

    @Override
    public List<AddToLibraryRecommendedAlbumItem> deserialize( JsonParser jp, DeserializationContext ctx ) throws IOException {
        JsonToken curr = jp.getCurrentToken(); // usually START_ARRAY

        if ( curr == JsonToken.VALUE_NULL ) {
            return null;
        } else if (curr != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + curr, jp.getTokenLocation());
        }

        List<AddToLibraryRecommendedAlbumItem> result = new ArrayList<AddToLibraryRecommendedAlbumItem>();
        // Each step moves onto the next element's first token, and the item reader consumes the
        // rest of that element. A null element is added as a null entry, and a non-object element
        // makes the item reader throw.
        while ( (curr = jp.nextToken()) != JsonToken.END_ARRAY ) {
            if ( jp.isClosed() ) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            result.add(AddToLibraryRecommendedAlbumItemDeserializer.INSTANCE.deserialize(jp, ctx));
        }

        // Returns with the parser on the closing bracket, for the caller to step past.
        return result;
    }
}
